package command.user;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.DefaultContext;
import command.InputDataField;

import java.util.Map;

import user.UserManagerException;

/**
 * Implements the behavior of command "ForgottenPassword".
 */
public class CmdForgottenPassword extends CommandImpl {

  /**
   * The e-mail address of the user.
   */
  protected String email = "";
  /**
   * Error message of the command.
   */
  private String errorMessage = "";

  /**
   * Creates a new command.
   *
   * @param c context of the command
   */
  public CmdForgottenPassword(DefaultContext c) {
    super(c);
    this.setDescriptionCmd("To send a forgotten password per email.");
    this.setEndMsg("Email send.");
  }

  @Override
  public DefaultContext getContext() {
    // The cast throws ClassCastException unless the context is a DefaultContext.
    return (DefaultContext) super.getContext();
  }

  @Override
  public void setContext(ContextImpl c) {
    super.contextImpl = (DefaultContext) c;
  }

  @Override
  protected boolean checkContext() {
    // A user manager is required because the request is handed to it.
    if (super.checkContext() && (this.getContext().getUserManager() != null)) {
      return true;
    }
    return false;
  }

  @Override
  public void execute() throws CommandException {
    // Is the context ok ?
    if (!this.checkContext()) {
      this.errorMessage = "CmdForgottenPassword - context initialization problem.";
      throw new CommandException(errorMessage);
    }
    // Read data of the request.
    // If at least one data is incorrect, throw an exception.
    if (!readData()) {
      throw new CommandException(this.errorMessage);
    }
    try {
      // Transfers the request to the instance in charge of users management.
      this.getContext().getUserManager().forgottenPassword(this.getContext().getUser(), this.email);

    } catch (UserManagerException e) {
      // Only the message of the UserManagerException is kept, prefixed with the command name.
      throw new CommandException("CmdForgottenPassword - " + e.getMessage());
    }
  }

  /**
   * Read data included in the request.
   *
   * @return true if the e-mail address is correct
   */
  private boolean readData() {
    Map<String, String[]> donnees = this.getContext().getData();
    boolean res = true;

    // Reset so that a reused command never acts on the address from an earlier request.
    this.email = "";
    if (donnees.get(InputDataField.EMAIL) != null) {
      // Only the first value is used. A null first value is caught by the check below.
      this.email = donnees.get(InputDataField.EMAIL)[0];
    }
    if ((this.email == null) || this.email.isEmpty()) {
      res = false;
      this.errorMessage = "CmdForgottenPassword - email can't be empty.";
    }
    return res;

  }
}
