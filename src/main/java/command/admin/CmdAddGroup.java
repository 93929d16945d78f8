package command.admin;

import command.AdminContext;
import command.CommandException;
import command.CommandImpl;
import command.InputDataField;

import java.util.Map;

import user.Group;
import user.GroupImpl;
import user.UserManagerException;

/**
 * <code>CmdAddGroup</code> is the Command interface implementation to manage a
 * command to add new Group.
 */
public class CmdAddGroup extends CommandImpl {
	private String emailResponsible;
	private String groupName;
	private String[] users;
	private String errorMessage = "";

	/**
	 * Constructor.
	 * 
	 * @param c
	 *            AdminContext : context for the Command CmdAddGroup.
	 */
	public CmdAddGroup(AdminContext c) {
		super(c);
		setDescriptionCmd("To add a new user group (allowed for admin only).");
		endMsg = "Group added.";
	}

	@Override
	public AdminContext getContext() {
		return (AdminContext) contextImpl;
	}

	
	/**
	 * Execute command: read inputs from context, check and apply the
	 * input values. The output values are placed in the context.
	 * 
	 * @throws CommandException if an error has occurred or the context is not initialised
	 */
	@Override
	public void execute() throws CommandException {

		/* verification of the context initialisation */
		if (!checkContext()) {
			errorMessage = "CmdAddGroup - Group not added: context initialization problem.";
			throw new CommandException(errorMessage);
		}

		/* read context input data */
		if (!readData(getContext().getData())) {
			throw new CommandException(errorMessage);
		}

		// The group is built before the responsible is checked, but it is only registered once
		// that email belongs to a known user.
		Group g=new GroupImpl(groupName, emailResponsible, getContext()
				.getUserManager().getDataDir());
		if(getContext().getUserManager().getUsers().containsKey(emailResponsible)){
			// A false result means the name is already taken; nothing has been saved at this
			// point.
			if(!getContext()
					.getUserManager().getGroupManager().addGroup(g)){
				
				throw new CommandException(
						"CmdAddGroup - Group not added: group name already used.");
			}
			if(users!=null){
				for(int i=0;i<users.length;i++){
					// Emails with no user account are skipped without error.
					if(getContext().getUserManager().getUsers().containsKey(users[i]))
						getContext().getUserManager().getGroupManager().addUserInGroup(g.getGroupName(), users[i]);
				}
			}
				
		}
		 else{
			throw new CommandException(
					"CmdAddGroup - Group not added: unknown email of group responsible.");
		 }
		
	
		try {
			// Changes are written only after every step has passed; a save failure leaves the
			// added group in the group manager.
			getContext().getUserManager().saveGroups();
		} catch (UserManagerException e1) {
			throw new CommandException("CmdaddGroup - Group not added. "+e1.getMessage());
		}		

	}


	
	/**
	* read inputs from context.
	* @param donnees Map of inputs Strings
	* @return a boolean: true = everything is correct.
	 */
	private boolean readData(Map<String, String[]> donnees) {
		boolean res = true;
		/* read inputs valeurs */
		emailResponsible = null;
		groupName = null;
		users=null;
		
		// Only the first value of each field is used.
		if (donnees.get(InputDataField.EMAIL_RESPONSIBLE) != null) {
			emailResponsible = donnees.get(InputDataField.EMAIL_RESPONSIBLE)[0];
		}
		if (donnees.get(InputDataField.GROUP_NAME) != null) {
			groupName = donnees
					.get(InputDataField.GROUP_NAME)[0];
		}
		// Stays null when no users are given; execute then skips adding members.
		users = donnees
				.get(InputDataField.USERS);
		
	
		/* verify input data: */
		if ((emailResponsible == null) || (emailResponsible.isEmpty())) {
			errorMessage = "CmdAddGroup - Group not added: email of group responsible can't be empty. ";
			res = false;
		} else if ((groupName == null) || (groupName.isEmpty())) {
			errorMessage = "CmdAddGroup - Group not added: group name can't be empty. ";
			res = false;
		}

		return res;
	}

	
}
