package command.user;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.ProjectManagerContext;

import user.UserManagerException;

/**
 * Implements the behavior of command "Logout".
 */
public class CmdLogout extends CommandImpl {

  /**
   * Error message of the command.
   */
  private String errorMessage = "";

  /**
   * Creates a new command.
   *
   * @param c context of the command
   */
  public CmdLogout(ProjectManagerContext c) {
    super(c);
    this.setDescriptionCmd("To logout a user from a session.");
    this.setEndMsg("logged out");
  }

  @Override
  public ProjectManagerContext getContext() {
    // The cast throws ClassCastException unless the context is a ProjectManagerContext.
    return (ProjectManagerContext) super.getContext();
  }

  @Override
  public void setContext(ContextImpl c) {
    super.contextImpl = (ProjectManagerContext) c;
  }

  @Override
  protected boolean checkContext() {
    if (super.checkContext() && (this.getContext().getUserManager() != null)) {
      return true;
    }
    return false;
  }

  @Override
  public void execute() throws CommandException {
    // Is the context ok ?
    if (!this.checkContext()) {
      this.errorMessage = "CmdLogout - context initialization problem.";
      throw new CommandException(errorMessage);
    }
    // No request data is read; only the user held by the context is logged out. A
    // UserManagerException is rethrown with only its message, prefixed with the command name.
    try {
      // Transfers the request to the instance in charge of users management.
      this.getContext().getUserManager().logoutUser(this.getContext().getUser());
    } catch (UserManagerException e) {
      throw new CommandException("CmdLogout - " + e.getMessage());
    }
  }
}
