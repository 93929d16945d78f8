/*
 * Builds the administrator role from seven commands: group creation and removal, adding users to a
 * group, logging a user out, removing a user, plus logging out and editing one's own account.
 * Every command is built on the same AdminContext, and Role stores each one under its simple class
 * name.
 */
package user;

import command.AdminContext;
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
public class AdminRole extends Role {

	public AdminRole(AdminContext c) {
		super(c);
		addCommand(new CmdAddGroup(c));
		addCommand(new CmdAddUsersInGroup(c));
		addCommand(new CmdLogoutUser(c));
		addCommand(new CmdRemoveGroup(c));
		addCommand(new CmdRemoveUser(c));
		addCommand(new CmdLogout(c));
		addCommand(new CmdEditAccount(c));
	}

	/**
	 * Gives "AdminRole", the key under which this role is known; getRoleName delegates here so the
	 * static and instance names always agree.
	 */
	public static String getName() {
		return AdminRole.class.getSimpleName();
	}

	/**
	 * Builds a new context on each call.
	 */
	public static AdminContext getContextInstance(User u) {
		return new AdminContext(u);
	}

	@Override
	public String getRoleName() {
		return getName();
	}
}
