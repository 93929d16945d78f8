package user;

import java.util.HashMap;
import java.util.Map;

import command.Command;
import command.DefaultContext;
import command.user.CmdForgottenPassword;
import command.user.CmdLogin;
import command.user.CmdNewAccount;

/**
 * Role of a user who is not authenticated: login, account creation, forgotten password.
 */
public class DefaultRole implements Role {

	private DefaultContext context;

	private Map<String, Command> commands = new HashMap<String, Command>();

	public DefaultRole(DefaultContext c) {
		context = c;
		addCommand(new CmdLogin(c));
		addCommand(new CmdNewAccount(c));
		addCommand(new CmdForgottenPassword(c));
	}

	public static String getName() {
		return DefaultRole.class.getSimpleName();
	}

	public static DefaultContext getContextInstance(User u) {
		return new DefaultContext(u);
	}

	private void addCommand(Command c) {
		commands.put(c.getClass().getSimpleName(), c);
	}

	@Override
	public String getRoleName() {
		return getName();
	}

	@Override
	public DefaultContext getContext() {
		return context;
	}

	@Override
	public Map<String, Command> getCommands() {
		return commands;
	}

	@Override
	public Command selectCommand(String s) {
		return commands.get(s);
	}
}
