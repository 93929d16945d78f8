package user;

import java.util.Collection;

/**
 * A group of users and the projects each member makes visible to the group.
 */
public interface Group {

	public String getGroupName();

	public String getResponsibleUser();

	public void setResponsibleUser(String c);

	public Collection<String> getUsers();

	public boolean addUser(String u);

	public boolean containsUser(String u);

	public boolean removeUser(String u);

	public Collection<String> getProjects();

	public Collection<String> getProjects(String user);

	public boolean addProject(String user, String project);

	public boolean removeProject(String user, String project);

	public boolean isVisible(String userLookingForTheProject, String projectName);
}
