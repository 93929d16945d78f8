package command.admin;

import command.AdminContext;
import command.CommandException;
import command.CommandImpl;
import command.InputDataField;

import java.util.Map;

import user.UserManagerException;

/**
 * <code>CmdRemoveGroup</code> is the Command interface implementation to manage a
 * command to delete groups.
 */
public class CmdRemoveGroup extends CommandImpl {
	private String groupName;
	private String errorMessage = "";

	/**
	 * Constructor.
	 * @param c
	 * AdminContext: context for the Command CmdRemoveGroup.
	 */
	public CmdRemoveGroup(AdminContext c) {
		super(c);
		setDescriptionCmd("To remove a group (allowed for admin only).");
		endMsg = "Group removed.";
	}

	@Override
	public AdminContext getContext() {
		return (AdminContext)contextImpl;
	}

	/**
	 * Execute command: read inputs from context, check and apply the
	 * input values. The output values are placed in the context.
	 * 
	 * @throws CommandException if an error has occurred or the context is not initialised
	 */
	@Override
	public void execute() throws CommandException{
		/* verification context initialisation */
		if (!checkContext()) {
			errorMessage = "CmdRemoveGroup - Group not removed: context initialization problem.";
			throw new CommandException(errorMessage);
		}
		
		
		/*read context data*/
		if(!readData(getContext().getData())){
			throw new CommandException(errorMessage);
		}
		
		// An unknown name fails before removeGroup is called; a later false from removeGroup uses
		// the same wording plus the name.
		if (getContext().getUserManager().getGroupManager().getGroup( groupName)== null) {
			throw new CommandException(
					"CmdRemoveGroup - Group not removed: group name unknown.");
		} else if (!getContext().getUserManager().getGroupManager().removeGroup( groupName)) {
			
			throw new CommandException(
					"CmdRemoveGroup - Group not removed: group name unknown ("
							+ groupName + ").");
		}
	

		try {
			// Groups are saved only after a successful removal.
			getContext().getUserManager().saveGroups();
		} catch (UserManagerException e1) {
			throw new CommandException("CmdRemoveGroup - Group not removed. "+e1.getMessage());
		}
		

	}



	
	/**
	* read inputs from context.
	* @param donnees
	* Map of inputs
	* @return a boolean: true = everything is correct.
	 */
	private boolean readData(Map<String, String[]> donnees) {
		boolean res = true;

		/* read input data */
		groupName = null;
	
			
		// Only a missing field fails here; a present value, even an empty one, passes on to the
		// group lookup in execute.
		if (donnees.get(InputDataField.GROUP_NAME) != null) {
			// Only the first value of the field is used.
			groupName = donnees.get(InputDataField.GROUP_NAME)[0];
		} else if ((groupName == null) || (groupName.isEmpty())) {
			errorMessage = "CmdRemoveGroup - Group not removed: name can't be empty. ";
			res = false;
		}

		return res;
	}

	
}
