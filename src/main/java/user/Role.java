package user;

import java.util.Map;

import command.Command;
import command.ContextImpl;

/**
 * A role of a user: its context and the commands it allows, indexed by the simple name of their
 * class. Each role class also has a static getName() (its simple class name) and a static
 * getContextInstance(User).
 */
public interface Role {

	public String getRoleName();

	public ContextImpl getContext();

	public Map<String, Command> getCommands();

	public Command selectCommand(String s);
}
