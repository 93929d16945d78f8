package command.admin;

import command.AdminContext;
import command.CommandException;
import command.CommandImpl;
import command.InputDataField;

import java.util.Map;

import user.Group;
import user.UserManagerException;

/**
 * <code>CmdAddUsersInGroup</code> is the Command interface implementation to manage a
 * command to add users into a group
 */
public class CmdAddUsersInGroup extends CommandImpl {
	private String groupName;
	private String[] users;
	private String errorMessage = "";

	/**
	 * Constructor.
	 * 
	 * @param c
	 *            AdminContext: context for the Command CmdAddUsersInGroup.
	 */
	public CmdAddUsersInGroup(AdminContext c) {
		super(c);
		setDescriptionCmd("To add user in an existing group (allowed for admin only).");
		endMsg = "Group updated.";
	}

	@Override
	public AdminContext getContext() {
		return (AdminContext) contextImpl;
	}

	/**
	 * Execute command: read inputs from context, check and apply the
	 * input values. The output values are placed in the context.
	 * 
	 * @throws CommandException
	 *             if an error has occurred or the context is not initialised
	 */
	@Override
	public void execute() throws CommandException {
		
		/* check the context initialisation */
		if (!checkContext()) {
			errorMessage = "CmdAddUsersInGroup - Group not updated: context initialization problem.";
			throw new CommandException(errorMessage);
		}

		/* read input data */
		if (!readData(getContext().getData())) {
			throw new CommandException(errorMessage);
		}

		/* update group for new user */
		Group group = getContext().getUserManager().getGroupManager()
				.getGroup(groupName);
		// An unknown group fails before any user is looked at.
		if (group == null) {
			throw new CommandException(
					"CmdAddUsersInGroup - Group not updated: group name unknown.");
		}
		if (users != null) {
			for (int i = 0; i < users.length; i++) {
				// Unknown emails are skipped silently, so the command can succeed with no member
				// added.
				if (getContext().getUserManager().getUsers()
						.containsKey(users[i]))
					getContext().getUserManager().getGroupManager()
							.addUserInGroup(group.getGroupName(), users[i]);
			}
		}

		try {
			// Saved even when no user was added, for example with a null or empty users list.
			getContext().getUserManager().saveGroups();
		} catch (UserManagerException e1) {
			throw new CommandException(
					"CmdAddUsersInGroup - Group not updated. "
							+ e1.getMessage());
		}

	}

	/**
	 * read inputs from context.
	 * 
	 * @param donnees
	 *            Map of inputs Strings
	 * @return a boolean: true = everything is correct.
	 */
	private boolean readData(Map<String, String[]> donnees) {
		boolean res = true;
		/* read inputs valeurs */

		groupName = null;
		// Reset on each read so values from an earlier run never carry over.
		users = null;

		if (donnees.get(InputDataField.GROUP_NAME) != null) {
			// Only the first value of the field is used.
			groupName = donnees.get(InputDataField.GROUP_NAME)[0];
		}

		// Optional; null means there are no users to add.
		users = donnees.get(InputDataField.USERS);

		/* verify input data: */
		if ((groupName == null) || (groupName.isEmpty())) {
			errorMessage = "CmdAddUsersInGroup - Group not updated:  group name must be specified. ";
			res = false;
		}

		return res;
	}

	
}
