package user;

import java.util.HashMap;
import java.util.Map;

import command.Command;
import command.ContextImpl;

/**
 * A role of a user: its context and the commands it allows, indexed by the simple name of their
 * class. Each role class also has a static getName() (its simple class name) and a static
 * getContextInstance(User).
 */
public abstract class Role {

	private ContextImpl context;

	private Map<String, Command> commands = new HashMap<String, Command>();

	protected Role(ContextImpl c) {
		context = c;
	}

	protected void addCommand(Command c) {
		commands.put(c.getClass().getSimpleName(), c);
	}

	public abstract String getRoleName();

	public ContextImpl getContext() {
		return context;
	}

	public Map<String, Command> getCommands() {
		return commands;
	}

	public Command selectCommand(String s) {
		return commands.get(s);
	}
}
