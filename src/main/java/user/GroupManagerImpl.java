package user;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Classe représentant le gestionnaire des groupes et de leurs liens avec les utilisateurs d'un gestionnaire de projet
 *
 */
public class GroupManagerImpl implements GroupManager {
	
	/**
	 * Collection des groupes indexés par leur nom.
	 */
	private ConcurrentMap<String,Group> groups;
	
	/**
	 * Contructeur par défaut de GroupManagerImpl
	 */
	public GroupManagerImpl() {
		// ConcurrentHashMap rejects null keys, so a null group name throws NullPointerException in
		// addGroup() and getGroup().
		groups = new ConcurrentHashMap<String,Group>();
	}
	
	/**
	 * Retourne tous les groupes d'utilisateurs du gestionnaire
	 * @return la collection des groupes d'utilisateurs
	 */
	public Map<String,Group> getGroups() {
		// Returns the live map, so changes made through it bypass addGroup().
		return groups;
	}

	/**
	 * Retourne un groupe spéficique
	 * @return un groupe d'utilisateurs
	 */
	public Group getGroup(String g) {
		return groups.get(g);
	}
	
	/**
	 * Ajoute un groupe d'utilisateurs s'il n'existe pas déjà
	 * @param g le groupe à  ajouter
	 * @return true si l'ajout a été effectué, false si le groupe existait déj&agrave;
	 */
	public boolean addGroup(Group g) {
		boolean b=false;
		//Si le groupe n'existe pas encore on l'ajoute
		if (!groups.containsKey(g.getGroupName())) {
			groups.put(g.getGroupName(),g);
			b=true;
		}
		return b;
	}

	/**
	 * Ajoute un utilisateur à  un groupe d'utilisateurs 
	 * @param g le nom du groupe où ajouter l'utilisateur
	 * @param u le nom de l'utilisateur à  ajouter
	 * @return true si l'utilisateur a été ajouté, false sinon
	 */
	public boolean addUserInGroup(String g, String u) {
		//Vérification de l'existence du groupe
		if ((groups.containsKey(g)) && (getGroup(g).addUser(u))) {
			// Reached only when the group exists and the user was not already a member; both other
			// cases return false.
			return true;
		}
		else return false;
	}

	/**
	 * Retourne tous les groupes d'utilisateurs du gestionnaire auquels l'utilisateur appartient
	 * @return la collection des groupes d'utilisateurs
	 */
	public Map<String, Group> getUserGroups(String u) {
		// A new map on each call, but the groups in it are the managed instances. Keys are the
		// groups' current names, which differ from the stored keys if a group was renamed after
		// being added.
		Map<String,Group> gr=new ConcurrentHashMap<String,Group>();
		for(Group g:groups.values())
			if (g.containsUser(u))
				gr.put(g.getGroupName(),g);
		return gr;
	}

	/**
	 * Supprime un groupe d'utilisateurs s'il existe
	 * @param gn le nom du groupe à  supprimer
	 * @return true si le groupe a été supprimé, false si le groupe n'existe pas
	 */
	public boolean removeGroup(String gn) {
		boolean b=false;
		if (groups.containsKey(gn)) {
			groups.remove(gn);
			b=true;
		}
		return b;
	}

}
