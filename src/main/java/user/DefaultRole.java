package user;

import command.DefaultContext;
import command.user.CmdForgottenPassword;
import command.user.CmdLogin;
import command.user.CmdNewAccount;

/**
 * Role of a user who is not authenticated: login, account creation, forgotten password.
 */
public class DefaultRole extends Role {

	public DefaultRole(DefaultContext c) {
		super(c);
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

	@Override
	public String getRoleName() {
		return getName();
	}
}
