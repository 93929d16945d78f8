package user;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Classe représentant un groupe d'utilisateurs d'un gestionnaire de projet
 *
 */
public class GroupImpl implements Group {

	/**
	 * Nom du groupe
	 */
	private String groupName;
	
	/**
	 * Utilisateur responsable et associé à une liste
	 */
	private String responsibleUser;
		
	/**
	 * Collection des utilisateurs et des projets associés à chacun
	 */
	private Map<String,ArrayList<String>> users;
	
	/**
	 * Chemin du répertoire où se trouvent les projets
	 */
	private String dataDir;
	/**
	 * Constructeur de GroupImpl
	 */
	public GroupImpl(String g, String c, String projectsDir) {
		groupName = new String();
		responsibleUser = new String();
		users = new HashMap<String,ArrayList<String>>();
		dataDir = new String();
	
		// The responsible user is always made a member, starting with an empty project list.
		groupName=g;
		responsibleUser=c;
		dataDir=projectsDir;
		addUser(c);
	}
	
	/**
	 * Retourne le nom du groupe
	 * @return son nom
	 */
	public String getGroupName() {
		return groupName;
	}
	
	/**
	 * Retourne le nom du responsable
	 * @return le nom du responsable
	 */
	public String getResponsibleUser() {
		return responsibleUser;
	}
	
	/**
	 * Attribue un responsable
	 * @param c le nom du responsable
	 */
	public void setResponsibleUser(String c) {
		// The previous responsible user stays a member of the group.
		responsibleUser=c;
		//On l'ajoute au groupe si le responsable n'est pas encore un utilisateur
		if(!containsUser(c))
			addUser(c);
	}

	/**
	 * Retourne les utilisateurs du groupe
	 * @return la liste des utilisateurs du groupe
	 */
	public Collection <String> getUsers() {
		// This is the live key view of the map, so removing from it removes the user and bypasses
		// the responsible-user check in removeUser().
		return users.keySet();
	}
	
	/**
	 * Ajoute un nouvel utilisateur au groupe
	 * @param u le nom du nouvel utilisateur
	 * @return true si insert ok, false sinon
	 */
	public boolean addUser(String u) {
		boolean b=false;
		if (!containsUser(u)) {
			// An existing member keeps its project list, and a duplicate name returns false.
			users.put(u,new ArrayList<String>());
			b=true;
		}
		return b;
	}
	
	/**
	 * Détermine si l'utilisateur u appartient au groupe
	 * @param u le nom de l'utilisateur dont l'appartenance est à déterminer
	 * @return true s'il appartient au groupe, false sinon
	 */
	public boolean containsUser(String u) {
		return users.containsKey(u);
	}
	

	/**
	 * Supprime un utilisateur
	 * @param u le nom de l'utilisateur à supprimer
	 * @return true si l'utilisateur est supprimé, false sinon
	 */
	public boolean removeUser(String u) {
		// The result only says that u is not the responsible user; it is true even when u was not
		// a member. A null u throws NullPointerException.
		boolean res=false;
		//On vérifie que l'utilisateur n'est pas le responsable du groupe
		if (!u.equals(responsibleUser)) {
			res=true;
			users.remove(u);
		}
		return res;
	}
	
	/**
	 * Retourne tous les projets auxquels un groupe a accès
	 * @return la liste des projets du groupe
	 */
	public Collection <String> getProjects() {
		Collection <String> projects=new ArrayList <String>();
		
		// A project counts only if its file is named user.project.xml inside dataDir. For example,
		// dataDir "/data/", user "u1" and project "p1" match "/data/u1.p1.xml" and add
		// "u1.p1.xml". The path is compared as text with getAbsolutePath(), so dataDir must be
		// absolute and end with a separator.
		for(String u:users.keySet())
		{
			// The directory is listed again for each user, and a missing directory yields no
			// projects.
			File file = new File(dataDir);
			File[] files = new File[0]; //s'il n'y a pas de projets enregistrés
			if (file.isDirectory()==true)
			{
				files = file.listFiles(); 
			}
			for(String p:users.get(u))
				for (int i=0;i<files.length;i++)
					if (files[i].getAbsolutePath().equals(dataDir+u+"."+p+".xml"))
						projects.add(files[i].getName());
		}
				

		
		return projects;
	}
	
	/**
	 * Retourne les projets d'un utilisateur du groupe
	 * @return la liste des projets d'un utilisateur du groupe
	 */
	public Collection <String> getProjects(String user) {
		Collection <String> projects=new ArrayList <String>();
		// For members this returns the group's own list, so changes to it change the group.
		// Unknown users get a new empty list.
		if (users.get(user)!=null)
			projects = users.get(user);

		return projects;
	}
	
	/**
	 * Ajoute un nouveau projet à un utilisateur
	 * @param user le nom de l'utilisateur
	 * @param project le nom du projet
	 * @return true si ajout ok, false sinon
	 */
	public boolean addProject(String user, String project) {
		boolean res=false;
		// Returns false for an unknown user and for a project the user already has.
		if (users.get(user)!=null)
			if (!users.get(user).contains(project))
				res=users.get(user).add(project);
		return res;
	}
	
	/**
	 * Supprime un projet associé à un utilisateur
	 * @param user le nom de l'utilisateur
	 * @param project le nom du projet
	 * @return true si suppression ok, false sinon
	 */
	public boolean removeProject(String user, String project) {
		boolean res=false;
		// Returns false for an unknown user or a project that is not in the list.
		if (users.get(user)!=null)
			res=users.get(user).remove(project);
		return res;
	}

	/**
	 * Indique si le projet fait partie des projets associés à l'utilisateur passé en paramètre
	 * @param userLookingForTheProject l'utilisateur demandant le projet
	 * @param projectName le nom du projet recherché
	 * @return true si le projet est associé à l'utilisateur, false sinon
	 */
	public boolean isVisible(String userLookingForTheProject, String projectName) {
		boolean res = false; 
		if ((users.get(userLookingForTheProject) != null))
			res = users.get(userLookingForTheProject).contains(projectName);
		return res;
	}	

}
