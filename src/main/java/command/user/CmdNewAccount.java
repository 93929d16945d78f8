package command.user;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.DefaultContext;
import command.InputDataField;

import java.util.Map;

import user.UserManagerException;

/**
 * Implements the behavior of command "NewAccount".
 */
public class CmdNewAccount extends CommandImpl {

  /**
   * The e-mail address of the user.
   */
  protected String email = "";
  /**
   * The password of the user.
   */
  protected String pw = "";
  /**
   * The name of the user.
   */
  protected String name = "";
  /**
   * The forename of the user.
   */
  protected String forename = "";
  /**
   * The role of the user when he create a new account (optional).
   */
  protected String role = "";
  /**
   * Error message of the command.
   */
  private String errorMsg = "";

  /**
   * Creates a new command.
   *
   * @param c context of the command
   */
  public CmdNewAccount(DefaultContext c) {
    super(c);
    this.setDescriptionCmd("To create a new user account (identified by an e-mail address)");
    this.setEndMsg("New account created.");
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
    // A user manager is required because account creation is handed to it.
    if (super.checkContext() && (this.getContext().getUserManager() != null)) {
      return true;
    }
    return false;
  }

  @Override
  public void execute() throws CommandException {
    // Is the context ok ?
    if (!this.checkContext()) {
      this.errorMsg = "CmdNewAccount - context initialization problem.";
      throw new CommandException(errorMsg);
    }
    // Read data of the request.
    // If at least one data is incorrect, throw an exception.
    if (!readData()) {
      throw new CommandException(this.errorMsg);
    }
    // The account is created through the user held by the context. A UserManagerException is
    // rethrown with only its message, prefixed with the command name.
    try {
      // Transfers the request to the instance in charge of users management.
      // If at least one data is incorrect, throw an exception
      this.getContext().getUserManager().createUser(this.getContext().getUser(), email, pw, name, forename, role);
    } catch (UserManagerException e) {
      throw new CommandException("CmdNewAccount - " + e.getMessage());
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

    // Set data in fields.
    // + detect if at least one test is not ok.
    this.email = "";
    // Fields are reset so that a reused command never carries values from an earlier request.
    this.pw = "";
    this.name = "";
    this.forename = "";
    this.role = "";

    if (donnees.get(InputDataField.EMAIL) != null) {
      email = donnees.get(InputDataField.EMAIL)[0];
    }
    if (donnees.get(InputDataField.PW) != null) {
      pw = donnees.get(InputDataField.PW)[0];
    }
    if (donnees.get(InputDataField.NAME) != null) {
      name = donnees.get(InputDataField.NAME)[0];
    }
    if (donnees.get(InputDataField.FORENAME) != null) {
      forename = donnees.get(InputDataField.FORENAME)[0];
    }
    // Name, forename and role are optional and stay empty when absent. Only the first value of
    // each field is used.
    if (donnees.get(InputDataField.ROLE) != null) {
      role = donnees.get(InputDataField.ROLE)[0];
    }

    // Mandatory fields are not empty
    if ((email == null) || email.isEmpty()) {
      res = false;
      this.errorMsg = "CmdNewAccount - email can't be empty.";
    }
    // Both checks always run. If email and password are both empty, the password message is
    // reported because it is written last.
    if ((pw == null) || pw.isEmpty()) {
      res = false;
      this.errorMsg = "CmdNewAccount - password can't be empty.";
    }
    return res;

  }
}
