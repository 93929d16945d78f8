package command.admin;

import command.AdminContext;
import command.CommandException;
import command.CommandImpl;
import command.InputDataField;

import user.User;
import user.UserManagerException;

/**
 * <code>CmdRemoveUser</code> is the Command interface implementation to manage
 * a command to remove an user account (allowed for admin only).
 */
public class CmdRemoveUser extends CommandImpl {

	private String errorMessage = "";
	private String userEmail;

	/**
	 * Constructor.
	 * 
	 * @param c
	 *            AdminContext: context for the Command CmdRemoveUser.
	 */
	public CmdRemoveUser(AdminContext c) {
		super(c);
		setDescriptionCmd("To remove an user account (allowed for admin only).");
		endMsg = "User account removed";
	}

	@Override
	public AdminContext getContext() {
		return (AdminContext) contextImpl;
	}

	/**
	 * Execute command: read inputs from context, check and apply the input
	 * values. The output values are placed in the context.
	 * 
	 * @throws CommandException
	 *             if an error has occurred or the context is not initialised
	 */
	@Override
	public void execute() throws CommandException {

		/* verification of the context initialisation */
		if (!checkContext()) {
			errorMessage = "CmdRemoveUser - User account not removed: context initialization problem.";
			throw new CommandException(errorMessage);
		}

		if (!readData()) {
			throw new CommandException(errorMessage);
		}

		if (!removeUser()) {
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

		userEmail = null;

		/* read input data */

		if (getContext().getData().get(InputDataField.USER_EMAIL) != null) {
			// Only the first value of the field is used.
			userEmail = getContext().getData()
					.get(InputDataField.USER_EMAIL)[0];
		}
		if ((userEmail == null) || (userEmail.isEmpty())) {
			errorMessage = "CmdRemoveUser - User not removed: user email must be specified. ";
			res = false;
		}

		return res;
	}

	private boolean removeUser() {
		User u;
		boolean res = true;

		// if user is logged, logout him
		u = getContext().getUserManager().getConnectedUsers().get(userEmail);
		// A connected user is logged out first; a user who is not connected goes straight to
		// removal.
		if (getContext().getUserManager().getConnectedUsers()
				.containsKey(userEmail)) {
			try {
				getContext().getUserManager().logoutUser(u);
			} catch (UserManagerException e) {
				// Removal is still attempted after a logout failure; this message stays unless
				// removal also fails.
				errorMessage = "CmdRemoveUser - User not removed: logout problem. "
						+ e.getMessage();
				res = false;
			}
		}

		try {
			getContext().getUserManager().removeUser(userEmail);
		} catch (UserManagerException e) {
			// Overwrites any logout message, so only the last failure is reported.
			errorMessage = "CmdRemoveUser - User not removed: " + e.getMessage();
			res = false;
		}
		// False when either step failed, even if the account was removed.
		return res;
	}

	

}
