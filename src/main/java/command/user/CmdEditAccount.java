package command.user;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;
import command.ProjectManagerContext;

import java.util.Map;

import user.UserManagerException;

/**
 * Implements the behavior of command "EditAccount".
 */
public class CmdEditAccount extends CommandImpl {

  /**
   * Current user's e-mail address; identifies this user.
   */
  protected String email = "";
  /**
   * Current user's password.
   */
  protected String pw = "";
  /**
   * New user's e-mail address.
   */
  protected String newEmail = "";
  /**
   * New user's password.
   */
  protected String newPw = "";
  /**
   * New user's name.
   */
  protected String newName = "";
  /**
   * New user's forename.
   */
  protected String newForename = "";
  /**
   * Error message of the command.
   */
  private String errorMessage = "";

  /**
   * Creates a new command.
   *
   * @param c context of the command
   */
  public CmdEditAccount(ProjectManagerContext c) {
    super(c);
    this.setDescriptionCmd("To edit user account settings.");
    this.setEndMsg("Account settings updated.");
  }

  @Override
  /**
   * @return the context
   */
  public ProjectManagerContext getContext() {
    // The cast throws ClassCastException if the command was given a context other than a
    // ProjectManagerContext.
    return (ProjectManagerContext) super.getContext();
  }

  @Override
  /**
   * Set the context
   * @param c context
   */
  public void setContext(ContextImpl c) {
    // Casting here makes a wrong context type fail when the context is set, not when it is first
    // used.
    super.contextImpl = (ProjectManagerContext) c;
  }

  @Override
  protected boolean checkContext() {
    // Besides the base checks, a user manager is required because execute hands the update to it.
    if (super.checkContext() && (this.getContext().getUserManager() != null)) {
      return true;
    }
    return false;
  }

  @Override
  public void execute() throws CommandException {
    // Is the context ok ?
    if (!this.checkContext()) {
      this.errorMessage = "CmdEditAccount - Account settings not updated: context initialization problem.";
      throw new CommandException(errorMessage);
    }
    // Read data of the request.
    // If at least one data is incorrect, throw an exception.
    if (!readData()) {
      throw new CommandException(this.errorMessage);
    }
    // The update is applied to the user held by the context. Only the message of a
    // UserManagerException is kept, prefixed with the command name.
    try {
      // Transfers the request to the instance in charge of users management.
      // If at least one data is incorrect, throw an exception
      /**
       * update user infos
       */
      this.getContext().getUserManager().updateUser(this.getContext().getUser(), this.email, this.pw, this.newEmail, this.newName, this.newForename, this.newPw);
    } catch (UserManagerException e) {
      throw new CommandException("CmdEditAccount - " + e.getMessage());
    }
  }

  /**
   * Read data included in the request.
   *
   * @return true if all data are correct
   */
  private boolean readData() {
    Map<String, String[]> donnees = this.getContext().getData();
    // Detects if one data is incorrect.
    boolean res = true;
    // Fields are reset first so that a reused command never keeps values from an earlier request.
    this.email = "";
    this.pw = "";
    this.newEmail = "";
    this.newName = "";
    this.newForename = "";
    this.newPw = "";

    if (donnees.get(InputDataField.EMAIL) != null) {
      // Only the first value of a repeated field is used.
      this.email = donnees.get(InputDataField.EMAIL)[0];
    }
    if (donnees.get(InputDataField.PW) != null) {
      this.pw = donnees.get(InputDataField.PW)[0];
    }
    if (donnees.get(InputDataField.NEW_EMAIL) != null) {
      this.newEmail = donnees.get(InputDataField.NEW_EMAIL)[0];
    }
    if (donnees.get(InputDataField.NEW_NAME) != null) {
      this.newName = donnees.get(InputDataField.NEW_NAME)[0];
    }
    if (donnees.get(InputDataField.NEW_FORENAME) != null) {
      this.newForename = donnees.get(InputDataField.NEW_FORENAME)[0];
    }
    if (donnees.get(InputDataField.NEW_PW) != null) {
      this.newPw = donnees.get(InputDataField.NEW_PW)[0];
    }

    // Both checks always run. When email and password are both empty, the password message is
    // reported because it is written last. New values are not checked and may stay empty.
    if ((this.email == null) || this.email.isEmpty()) {
      res = false;
      this.errorMessage = "CmdEditAccount - Account settings not updated: email can't be empty.";
    }
    if ((this.pw == null) || this.pw.isEmpty()) {
      res = false;
      this.errorMessage = "CmdEditAccount - Account settings not updated: password can't be empty.";
    }

    return res;

  }
}
