package command;

import java.util.Map;

import user.User;
import user.UserManagerGeneral;

import util.SelectUserElt;

/**
 * Context of a command: the user, the data of the request and the user manager.
 */
public class ContextImpl {

	/**
	 * Selection of the project elements of a user by their path.
	 */
	public static SelectUserElt selectElt = new SelectUserElt();

	private User user;

	private Map<String, String[]> data;

	private UserManagerGeneral userManager;

	public ContextImpl(User u) {
		user = u;
	}

	public User getUser() {
		return user;
	}

	public Map<String, String[]> getData() {
		return data;
	}

	public void setData(Map<String, String[]> d) {
		data = d;
	}

	public UserManagerGeneral getUserManager() {
		return userManager;
	}

	public void setUserManager(UserManagerGeneral um) {
		userManager = um;
	}
}
