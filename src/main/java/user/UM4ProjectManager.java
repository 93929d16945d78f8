package user;

import java.util.Map;

/**
 * User manager as the commands of a project manager see it.
 */
public interface UM4ProjectManager extends UserManagerGeneral {

	public Map<String, Group> getUserGroups(User u);

	public void saveGroups() throws UserManagerException;

	public void logoutUser(User u) throws UserManagerException;

	public void updateUser(User u, String e, String m, String ne, String n, String r, String msg)
			throws UserManagerException;
}
