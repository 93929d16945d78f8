package user;

import java.net.URL;

/**
 * User manager as the controller and the commands of a user who is not authenticated see it.
 */
public interface UserManagerGeneral {

	public void init(String data, String svg, String tmp, String pwDir, URL projectXmlSchema, URL jspContent)
			throws UserManagerException;

	public void saveUser(User u) throws UserManagerException;

	public String getTmp();

	public URL getProjectXmlSchema();

	public void authenticateUser(User u, String e, String m) throws UserManagerException;

	public void createUser(User u, String e, String m, String n, String r, String s) throws UserManagerException;

	public void forgottenPassword(User u, String e) throws UserManagerException;
}
