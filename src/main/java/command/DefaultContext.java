package command;

import user.User;

/**
 * Context of the commands of a user who is not authenticated (DefaultRole).
 */
public class DefaultContext extends ContextImpl {

	public DefaultContext(User u) {
		super(u);
	}
}
