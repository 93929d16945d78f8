package command.admin;

import command.AdminContext;
import command.CommandException;
import command.CommandImpl;
import command.InputDataField;

import user.User;
import user.UserManagerException;

/**
 * <code>CmdLogoutUser</code> is the Command interface implementation to manage a
 * command to logout an user (allowed for admin only).
 */

public class CmdLogoutUser extends CommandImpl {

	private String userEmail;
	private String errorMessage = "";

	/**
	 * Constructor.
	 * 
	 * @param c
	 *            AdminContext: context for the Command CmdLogoutUser.
	 */
	public CmdLogoutUser(AdminContext c) {
		super(c);
		setDescriptionCmd("To logout an user (allowed for admin only)");
		endMsg = "User logged out";
	}

	@Override
	public AdminContext getContext() {
		return (AdminContext) contextImpl;
	}

	@Override
	public void execute() throws CommandException {

		if (!checkContext()) {
			errorMessage = "CmdLogoutUser - User not logged out: context initialization problem.";
			throw new CommandException(errorMessage);
		}

		if (!readData()) {
			throw new CommandException(errorMessage);
		}

		// A user who is not connected is not an error, so execute returns normally.
		if (!logoutUser()) {
			throw new CommandException(errorMessage);

		}

	}

	/**
	 * read inputs from context.
	 * 
	 * @return a boolean: true = everything is correct.
	 */
	private boolean readData() {
		boolean res = true;
	
			/* read input values */
			userEmail = null;
			if (getContext().getData().get(InputDataField.USER_EMAIL) != null) {
				// Only the first value supplied for the email is read.
				userEmail = getContext().getData()
						.get(InputDataField.USER_EMAIL)[0];
			}

			/* verify input data: */
			if ((userEmail == null) || (userEmail.isEmpty())) {
				errorMessage = "CmdLogoutUser - User not logged out: email can't be empty. ";
				res = false;
			}
		
		return res;
	}

	private boolean logoutUser() {
		User u;
		boolean res = true;

		// Looked up before the membership test, but only used when the email is a connected-user
		// key.
		u = getContext().getUserManager().getConnectedUsers().get(userEmail);
		if (getContext().getUserManager().getConnectedUsers()
				.containsKey(userEmail)) {
			try {
				getContext().getUserManager().logoutUser(u);
			} catch (UserManagerException e) {
				// The user manager's failure text is appended so the caller sees its cause.
				errorMessage = "CmdLogoutUser - User not logged out: "
						+ e.getMessage();
				res = false;
			}
		}

		return res;
	}

	

}
