package command;

import user.UM4ProjectManager;
import user.User;

/**
 * Context of the commands of a project manager (ProjectManagerRole).
 */
public class ProjectManagerContext extends ContextImpl {

	public ProjectManagerContext(User u) {
		super(u);
	}

	@Override
	public UM4ProjectManager getUserManager() {
		return (UM4ProjectManager) super.getUserManager();
	}
}
