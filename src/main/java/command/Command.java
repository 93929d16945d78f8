package command;

/**
 * A command run by the controller: it reads its input from its context and leaves a message
 * for the view.
 */
public interface Command {

	public ContextImpl getContext();

	public void execute() throws CommandException;

	public String getEndMsg();
}
