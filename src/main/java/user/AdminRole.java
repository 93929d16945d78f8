package user;

import java.util.HashMap;
import java.util.Map;

import command.AdminContext;
import command.Command;
import command.admin.CmdAddGroup;
import command.admin.CmdAddUsersInGroup;
import command.admin.CmdLogoutUser;
import command.admin.CmdRemoveGroup;
import command.admin.CmdRemoveUser;
import command.user.CmdEditAccount;
import command.user.CmdLogout;

/**
 * Role of an administrator: groups and user accounts, plus account and logout.
 */
public class AdminRole implements Role {

	private AdminContext context;

	private Map<String, Command> commands = new HashMap<String, Command>();

	public AdminRole(AdminContext c) {
		context = c;
		addCommand(new CmdAddGroup(c));
		addCommand(new CmdAddUsersInGroup(c));
		addCommand(new CmdLogoutUser(c));
		addCommand(new CmdRemoveGroup(c));
		addCommand(new CmdRemoveUser(c));
		addCommand(new CmdLogout(c));
		addCommand(new CmdEditAccount(c));
	}

	public static String getName() {
		return AdminRole.class.getSimpleName();
	}

	public static AdminContext getContextInstance(User u) {
		return new AdminContext(u);
	}

	private void addCommand(Command c) {
		commands.put(c.getClass().getSimpleName(), c);
	}

	@Override
	public String getRoleName() {
		return getName();
	}

	@Override
	public AdminContext getContext() {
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
