/*
 * Describes a user: identity and language, an authentication flag, a debug flag, groups by name, a
 * save directory, projects selected and removed by name, and roles kept by name with one of them
 * active.
 */
package user;

import java.util.Collection;
import java.util.Map;

import project.Project;

/**
 * A user: identity, projects and roles.
 */
public interface User {

	public boolean getDebug();

	public void setDebug(boolean b);

	public String getEmail();

	public void setEmail(String e);

	public String getName();

	public void setName(String n);

	public String getForename();

	public void setForename(String n);

	public String getLang();

	public void setLang(String l);

	public boolean getIsAuthenticated();

	public void setIsAuthenticated(boolean b);

	public Map<String, Group> getGroups();

	public void setSaveDir(String s);

	public String getSaveDir();

	public Collection<Project> getProjects();

	public void addProject(Project p);

	public Project selectProject(String nomP);

	public void removeProject(String nomP);

	public Role getRole();

	public String getRoleName();

	public Map<String, Role> getRoles();

	public void addRole(Role r);

	public void removeRole(String s);

	/**
	 * Role names come from each role class's static getName; for example, AdminRole.getName()
	 * gives "AdminRole".
	 */
	public void setActiveRole(String s);

	public void reset();
}
