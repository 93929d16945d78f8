package user;

import java.util.Map;

/**
 * The groups of users, indexed by their name.
 */
public interface GroupManager {

	public Map<String, Group> getGroups();

	public Group getGroup(String g);

	public boolean addGroup(Group g);

	public boolean addUserInGroup(String g, String u);

	public Map<String, Group> getUserGroups(String u);

	public boolean removeGroup(String gn);
}
