package command.user;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.DefaultContext;
import command.InputDataField;

import java.util.Map;

import user.UserManagerException;

/**
 * Implements the behavior of command "Login".
 */
public class CmdLogin extends CommandImpl {

  /**
   * The e-mail address of the user.
   */
  protected String email = "";
  /**
   * The password of the user.
   */
  protected String pw = "";
  /**
   * Error message of the command.
   */
  private String messageErreur = "";

  /**
   * Creates a new command.
   *
   * @param c context of the command
   */
  public CmdLogin(DefaultContext c) {
    super(c);
    this.setDescriptionCmd("To login a user with identified by an email and password.");
    this.setEndMsg("Logged in.");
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
    // A user manager is required because authentication is handed to it.
    if (super.checkContext() && (this.getContext().getUserManager() != null)) {
      return true;
    }
    return false;
  }

  @Override
  public void execute() throws CommandException {
    // Is the context ok ?
    if (!this.checkContext()) {
      this.messageErreur = "CmdLogin - context initialization problem.";
      throw new CommandException(messageErreur);
    }
    // Read data of the request.
    // If at least one data is incorrect, throw an exception.
    if (!readData()) {
      throw new CommandException(this.messageErreur);
    }
    // The credentials are checked for the user held by the context. A UserManagerException is
    // rethrown with only its message, prefixed with the command name.
    try {
      // Transfers the request to the instance in charge of users management.
      // If at least one data is incorrect, throw an exception
      this.getContext().getUserManager().authenticateUser(this.getContext().getUser(), email, pw);
    } catch (UserManagerException e) {
      throw new CommandException("CmdLogin - " + e.getMessage());
    }
  }

  /**
   * Read data included in the request.
   *
   * @return true if all data are correct
   */
  private boolean readData() {
    Map<String, String[]> donnees = this.getContext().getData();
    boolean res = true;

    // Reset so that a reused command never authenticates with credentials from an earlier request.
    this.email = "";
    this.pw = "";
    if (donnees.get(InputDataField.EMAIL) != null) {
      email = donnees.get(InputDataField.EMAIL)[0];
    }
    if (donnees.get(InputDataField.PW) != null) {
      pw = donnees.get(InputDataField.PW)[0];
    }

    if ((email == null) || email.isEmpty()) {
      res = false;
      this.messageErreur = "CmdLogin - email can't be empty.";
    }
    // Both checks always run. If email and password are both empty, the password message is
    // reported because it is written last.
    if ((pw == null) || pw.isEmpty()) {
      res = false;
      this.messageErreur = "CmdLogin - password can't be empty.";
    }
    return res;

  }
}
