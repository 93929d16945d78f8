package command;

import util.XmlReader;

/**
 * Base of every command: its context, its description and its end message.
 */
public abstract class CommandImpl implements Command {

	/**
	 * Context of the command (user, request data, user manager).
	 */
	protected ContextImpl contextImpl;

	/**
	 * Message given to the view once the command has succeeded.
	 */
	protected String endMsg;

	private String descriptionCmd;

	public CommandImpl(ContextImpl c) {
		contextImpl = c;
	}

	public void setDescriptionCmd(String s) {
		descriptionCmd = s;
	}

	@Override
	public String getEndMsg() {
		return endMsg;
	}

	public void setEndMsg(String s) {
		endMsg = s;
	}

	@Override
	public ContextImpl getContext() {
		return contextImpl;
	}

	public void setContext(ContextImpl c) {
		contextImpl = c;
	}

	/**
	 * The context, its user and its request data are set. The user manager is not required.
	 */
	protected boolean checkContext() {
		return contextImpl != null && contextImpl.getUser() != null && contextImpl.getData() != null;
	}

	/**
	 * True when every character occurs in Parameter.authChar (the rule of XmlReader when names are
	 * read back). An empty string passes.
	 */
	protected boolean checkString(String s) {
		return XmlReader.stringChecking(s);
	}

	@Override
	public abstract void execute() throws CommandException;
}
