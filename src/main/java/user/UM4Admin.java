/*
 * Extends the project-manager view of the user manager with what administrator commands need:
 * connected users, all accounts, the group manager, the data directory, user removal, and the
 * storage of administrator passwords.
 */
package user;

import java.util.Map;

/**
 * User manager as the commands of an administrator see it.
 */
public interface UM4Admin extends UM4ProjectManager {

	public Map<String, User> getConnectedUsers();

	public Map<String, String> getUsers();

	public GroupManager getGroupManager();

	public String getDataDir();

	/**
	 * Removal is offered both by a string and by a User object.
	 */
	public void removeUser(String s) throws UserManagerException;

	public void removeUser(User u) throws UserManagerException;

	public void addAdminPassword(String e, String m) throws UserManagerException;

	public void copyAdminPassword(String e) throws UserManagerException;

	public void savePasswords() throws UserManagerException;

	public void saveAdminPasswords() throws UserManagerException;
}
