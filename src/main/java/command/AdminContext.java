package command;

import user.UM4Admin;
import user.User;

/**
 * Context of the commands of an administrator (AdminRole).
 */
public class AdminContext extends ProjectManagerContext {

	public AdminContext(User u) {
		super(u);
	}

	@Override
	public UM4Admin getUserManager() {
		return (UM4Admin) super.getUserManager();
	}
}
