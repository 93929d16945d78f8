package user;

import command.AdminContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

import project.Project;

import util.Crypto;
import util.SendMail;

/**
 * Pilote de base des accès aux utilisateurs
 */
public abstract class UserManagerImpl implements UM4Admin {
	protected boolean debug = false;
	protected String dataDir;
	protected String dataDirSvg;
	protected String tmp;
	protected String pwDir;
	protected URL projectXmlSchema;
	protected URL jspContent;
	protected static ConcurrentHashMap<String, byte[]> passwords;
	protected static ConcurrentHashMap<String, byte[]> adminPasswords;
	protected static ConcurrentHashMap<String, User> connectedUsers;
	protected static ConcurrentHashMap<String, String> users;	
	protected static GroupManager groupManager;
	protected static Crypto crypto;

	public UserManagerImpl() {
		passwords = new ConcurrentHashMap<String, byte[]>();
		adminPasswords = new ConcurrentHashMap<String, byte[]>();
		connectedUsers = new ConcurrentHashMap<String, User>();
		users = new ConcurrentHashMap<String, String>();
		groupManager = new GroupManagerImpl();
	}
	
	public boolean getDebug() {
		return debug;
	}

	public void setDebug(boolean b) {
		debug = b;
	}

	public String getTmp() {
		return tmp;
	}
	
	public URL getProjectXmlSchema() {
		return projectXmlSchema;
	}
	
	public String getDataDir() {
		return dataDir;
	}

	public Map<String, User> getConnectedUsers() {
		return connectedUsers;
	}
	
	public Map<String, String> getUsers() {
		return users;
	}
	
	public Collection<String> getAdmins () {
		return adminPasswords.keySet();
	}
	
	public GroupManager getGroupManager() {
		return groupManager;
	}

	/**
	 * Connecter l'utilisateur.
	 * 
	 * @param u
	 *            l'utilisateur à connecter.
	 * @param e
	 *            son email (qui sert d'identifiant).
	 * @param m
	 *            son mot de passe.
	 * @throws UserManagerException
	 */
	public void authenticateUser(User u, String e, String m)
			throws UserManagerException {
		if (e == null || (passwords.get(e) == null)) {
			throw new UserManagerException("Utilisateur inconnu");
		} else if (!crypto.decryptInString(passwords.get(e)).equals(m)) {
			throw new UserManagerException("Mauvais mot de passe");
		}
		initUser(u, e);
		// supprimer le rôle par défaut
		u.removeRole(DefaultRole.getName());
		// associer ce gestionnaire au contexte de chaque rôle
		for (Role r : u.getRoles().values()) {
			r.getContext().setUserManager(this);	
		}
		connectedUsers.put(e, u);
		users.put(e, dataDir+e);
		u.setSaveDir(dataDir);
		u.setIsAuthenticated(true);
	}
	
	/**
	 * Charger l'utilisateur.
	 * 
	 * @param u
	 *            l'utilisateur à charger.
	 * @param e
	 *            son email (qui sert d'identifiant).
	 * @throws UserManagerException
	 */
	
	public void loadUser (User u, String e) throws UserManagerException {
		if (e == null) {
			throw new UserManagerException("Utilisateur inconnu");
		} 
		initUser(u, e);
		// si administrateur, reprendre les instructions pour le passer admin sans ouvrir une session
		if (adminPasswords.containsKey(e) && (u.getRoles().get(AdminRole.class.getSimpleName()) != null)) {
			((AdminContext)u.getRoles().get(AdminRole.getName()).getContext()).setUserManager(this);	
		}
		u.setSaveDir(dataDir);
		// on ne considère pas que l'utilisateur est authentifié!!
		u.setIsAuthenticated(false);
		}
	
	
	
	/**
	 * Mot de passe oublié => l'envoyer par mail.
	 * 
	 * @param u
	 *            l'utilisateur connecté
	 * @param e
	 *            son email (qui sert d'identifiant).
	 * @throws UserManagerException
	 */
	public void forgottenPassword(User u, String e)
			throws UserManagerException {
		if (e != null && (passwords.get(e) != null)) {
			String sujet = "Prorisk";
			String texte = "mot de passe : " + crypto.decryptInString(passwords.get(e));
			try {
				new SendMail(e, sujet, texte);
			} catch (AddressException ae) {
				throw new UserManagerException("Email invalide");
			} catch (MessagingException e1) {
				throw new UserManagerException("PB lors de l'envoi du message");
			}
		} else {
			throw new UserManagerException("Utilisateur inconnu");
		}

	}
	
	/**
	 * Créer l'utilisateur.
	 * 
	 * @param u
	 *            l'utilisateur à enregistrer.
	 * @param e
	 *            son email (qui sert d'identifiant).
	 * @param m
	 *            son mot de passe.
	 * @param n
	 *            son nom.
	 * @param r
	 *            son prénom.
	 * @param s
	 *            le nom du rôle demandé.
	 * @throws UserManagerException
	 */
	public void createUser(User u, String e, String m, String n, String r,
			String s) throws UserManagerException {
		if ((e == null || !e.contains("@"))) {
			throw new UserManagerException("Email invalide");
		} else if (passwords.containsKey(e)) {
			throw new UserManagerException("Compte utilisateur d\u00c3\u00a9j\u00c3\u00a0 existant");
		} else if (m == null || m.isEmpty()) {
			throw new UserManagerException("Mot de passe invalide");
		// si pas de rôle définir le rôle par défaut
		} else if (s == null || s.isEmpty()) {
			s = ProjectManagerRole.getName();
		}
		u.setEmail(e);
		u.setName(n);
		u.setForename(r);
		// administrateur seulement si le mot de passe correspond à celui enregistré pour les administrateurs
		if (s.equals(AdminRole.getName()) && adminPasswords.get(e) != null && crypto.decryptInString(adminPasswords.get(e)).equals(m)) {
			AdminContext c = new AdminContext(u);
			c.setUserManager(this);
			u.addRole(new ProjectManagerRole(ProjectManagerRole.getContextInstance(u)));
			u.addRole(new AdminRole(AdminRole.getContextInstance(u)));
			u.getRoles().get(ProjectManagerRole.getName()).getContext().setUserManager(this);
			u.setActiveRole(AdminRole.getName());
		} else if (s.equals(ProjectManagerRole.getName()) && adminPasswords.get(e) == null) {
			u.addRole(new ProjectManagerRole(ProjectManagerRole.getContextInstance(u)));
			u.setActiveRole(ProjectManagerRole.getName());
		} else {
			throw new UserManagerException("Nom de role incorrect");
		}
		// authentifié seulement une fois le rôle accepté
		if (passwords.putIfAbsent(e, crypto.crypt(m)) != null) {
			throw new UserManagerException("Compte utilisateur d\u00c3\u00a9j\u00c3\u00a0 existant");
		}
		u.setIsAuthenticated(true);
		// supprimer le rôle par défaut
		u.removeRole(DefaultRole.getName());
		// associer ce gestionnaire au contexte de chaque rôle
		for (Role r2 : u.getRoles().values()) {
			r2.getContext().setUserManager(this);
		}
		connectedUsers.put(e, u);
		users.put(e, dataDir+e);
		u.setSaveDir(dataDir);
		saveUser(u);
		savePasswords();
	}
	
	/**
	 * Mettre à jour les données de l'utilisateur
	 * 
	 * @param u
	 *            l'utilisateur à mettre à jour.
	 * @param e
	 *            ignoré, remplacé par l'email de l'utilisateur.
	 * @param m
	 *            son mot de passe.
	 * @param ne
	 *            son nouveau email.
	 * @param n
	 *            son nouveau nom.
	 * @param r
	 *            son nouveau prénom.
	 * @param msg
	 *            son nouveau mot de passe.
	 * @throws UserManagerException
	 */
	public void updateUser(User u, String e, String m, String ne, String n,
			String r, String msg) throws UserManagerException {
		e = u.getEmail();
		if (e == null || e.isEmpty() || passwords.get(e) == null) {
			throw new UserManagerException("Utilisateur inconnu");
		} 
		if (!crypto.decryptInString(passwords.get(e)).equals(m)) {
			throw new UserManagerException("Mauvais mot de passe");
		} 
		if (ne != null && !ne.isEmpty() && !ne.equals(u.getEmail()) && passwords.containsKey(ne)) {
			throw new UserManagerException("Utilisateur d\u00c3\u00a9j\u00c3\u00a0 existant");
		}
		if (n != null && !n.isEmpty()) {
			u.setName(n);
		}
		if (r != null && !r.isEmpty()) {
			u.setForename(r);
		}
		if (msg != null && !msg.isEmpty()) {
			passwords.remove(e);
			passwords.put(e, crypto.crypt(msg));
			savePasswords();
			// si administrateur, on remplace le mot de passe aussi dans les mots de passe des admin (on suppose que le mot de passe est le même!)
			if (adminPasswords.containsKey(e)) {
				adminPasswords.remove(e);
				adminPasswords.put(e, crypto.crypt(msg));
				saveAdminPasswords();
			}
		}
		if (ne != null && !ne.isEmpty() && !ne.equals(u.getEmail())) {
			u.setEmail(ne);
			byte[] currentPw = passwords.remove(e);
			passwords.put(ne, currentPw);
			connectedUsers.remove(e);
			connectedUsers.put(ne,u);
			users.remove(e);
			users.put(ne,dataDir + ne);
			savePasswords();
			// si administrateur, on déplace aussi le mot de passe administrateur vers le nouvel email
			if (adminPasswords.containsKey(e)) {
				adminPasswords.put(ne, adminPasswords.remove(e));
				saveAdminPasswords();
			}
			// mise à jour éventuelle des groupes de l'utilisateur (et du responsable)
			updateGroupsUser(e,ne);
		}
		saveUser(u);
	}

	private void updateGroupsUser(String oldId, String newId) throws UserManagerException {
		boolean updated = false;
		for(Group gr : getGroupManager().getGroups().values()) {
			if (gr.containsUser(oldId)) {
				updated = true;
				if (gr.getResponsibleUser().equals(oldId)) {
					gr.setResponsibleUser(newId);
				}
				gr.removeUser(oldId);
				gr.addUser(newId);
			}
		}
		if (updated) {
			saveGroups();
		}
	}

	
	public boolean isAdmin(String s) {
		boolean res = false;
		if (adminPasswords.containsKey(s)) {
			res = true;
		}
		return res;
	}
	
	
	/**
	 * Deconnecter l'utilisateur
	 * 
	 * @param u
	 *            l'utilisateur à déconnecter.
	 * @throws UserManagerException
	 */
	public void logoutUser(User u) throws UserManagerException {
		u.setIsAuthenticated(false);
		saveUser(u);
		connectedUsers.remove(u.getEmail());
		u.reset();
	}

	/**
	 * Supprimer l'utilisateur de la liste des utilisateurs connectés et effacer les données d'utilisateur
	 * 
	 * @param u
	 *            l'utilisateur à supprimer.
	 * @throws UserManagerException
	 */
	@Override
	public void removeUser(User u) throws UserManagerException {
		String nomFichier = dataDir+u.getEmail();
		File file = new File(nomFichier);
		file.delete();
		Iterator<Project> it = u.getProjects().iterator();
		while (it.hasNext()) {
			Project p = it.next();
			nomFichier=dataDir+u.getEmail() + "." + p.getName();
			file = new File(nomFichier);
		    file.delete();
		}
		connectedUsers.remove(u.getEmail());
		users.remove(u.getEmail());
		passwords.remove(u.getEmail());
		// si administrateur, il faut supprimer aussi dans les mots de passe administrateur!
		adminPasswords.remove(u.getEmail());
		savePasswords();
		saveAdminPasswords();
	}

	
	/**
	 * Supprimer l'utilisateur de la liste des utilisateurs connectés et effacer les données d'utilisateur
	 * 
	 * @param s
	 *            email de l'utilisateur à supprimer.
	 * @throws UserManagerException
	 */
	@Override
	public void removeUser(String s) throws UserManagerException {
		String nomFichier = dataDir+s;
		File file = new File(nomFichier);
		file.delete();
		file = new File(dataDir);
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i=0; i<files.length; i++) {
				if (files[i].getAbsolutePath().startsWith(dataDir+s+".",0)) {
					files[i].delete();
				}
			}
		}
		connectedUsers.remove(s);
		users.remove(s);
		passwords.remove(s);
		// si administrateur, il faut supprimer aussi dans les mots de passe administrateur!
		adminPasswords.remove(s);
		savePasswords();
		saveAdminPasswords();
	}

	
	/**
	 * Ajouter l'utilisateur à la liste des administrateurs.
	 * 
	 * @param e
	 *            l'utilisateur à ajouter.
	 * @param m
	 *            son mot de passe.
	 * @throws UserManagerException
	 */
	@Override
	public void addAdminPassword(String e, String m) throws UserManagerException {
		if (e == null || m == null || e.isEmpty() || m.isEmpty()) {
			throw new UserManagerException("login (" + e + ") ou mot de passe (" + (m == null || m.isEmpty() ? m : "****") + ") vide");
		}	
		adminPasswords.put(e,crypto.crypt(m));
		saveAdminPasswords();
	}
	
	/**
	 * Spécifier qu'un utilisateur déjà défini est administrateur.
	 * 
	 * @param e
	 *            l'utilisateur à ajouter.
	 * @throws UserManagerException
	 */
	@Override
	public void copyAdminPassword(String e) throws UserManagerException {
		adminPasswords.put(e,passwords.get(e));
		saveAdminPasswords();
	}

	
	/**
	 * Ajouter un administrateur dont le login et le mot de passe sont lus sur l'entrée standard.
	 * 
	 * @throws UserManagerException
	 */
	public void addAdminPassword() throws UserManagerException {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String luE="";
		String luP="";
		try {
			System.out.print("login de l'administrateur (email) : \n");
			luE = in.readLine();
			System.out.print("mot de passe : \n");
			luP = in.readLine();
			addAdminPassword(luE,luP);			
			in.close();			
		} catch (IOException e) {
			throw new UserManagerException("PB d'initialisation du fichier adm");
		}
	}

	/**
	 * Initialiser un utilisateur spécifié
	 * 
	 * @param u
	 *            l'utilisateur à initialiser.
	 * @param e
	 *            email de l'utilisateur à initialiser.
	 * @throws UserManagerException
	 */
	public abstract void initUser(User u, String e) throws UserManagerException;
	
	/**
	 * Sauvegarder si nécessaire une copie de secours des mots de passe.
	 * 
	 * @throws UserManagerException
	 */
	private void copySavedPasswords() throws UserManagerException{
		if (dataDirSvg != null && !dataDirSvg.isEmpty() && !dataDir.equals(dataDirSvg)) {
			String nomFich = dataDirSvg + "mdp";
			File file = new File(nomFich);
			file.renameTo(new File(nomFich + "_old"));
			try {
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(nomFich));
				out.writeObject(UserManagerXml.passwords);
				out.close();
			} catch (FileNotFoundException e) {
				throw new UserManagerException("PB de sauvegarde du gestionnaire d'utilisateurs");
			} catch (IOException e) {
				throw new UserManagerException("PB de sauvegarde du gestionnaire d'utilisateurs");
			}	
		}
	}
	
	
	/**
	 * Sauvegarder les mots de passe.
	 * 
	 * @throws UserManagerException
	 */
	@Override
	public void savePasswords() throws UserManagerException{
		String nomFich = pwDir + "mdp";
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(nomFich));
			out.writeObject(UserManagerXml.passwords);
			out.close();
			copySavedPasswords();
		} catch (FileNotFoundException e) {
			throw new UserManagerException("PB de sauvegarde du gestionnaire d'utilisateurs");
		} catch (IOException e) {
			throw new UserManagerException("PB de sauvegarde du gestionnaire d'utilisateurs");
		}	
	}
	
	
	/**
	 * Sauvegarder la liste des administrateurs.
	 * 
	 * @throws UserManagerException
	 */
	@Override
	public void saveAdminPasswords() throws UserManagerException{
		String nomFichA = pwDir + "mdpA";
		try {
			ObjectOutputStream outA = new ObjectOutputStream(new FileOutputStream(nomFichA));
			outA.writeObject(UserManagerXml.adminPasswords);
			outA.close();
			copySavedAdminPasswords();
		} catch (FileNotFoundException e1) {
			throw new UserManagerException("PB de sauvegarde du gestionnaire d'utilisateurs");
		} catch (IOException e1) {
			throw new UserManagerException("PB de sauvegarde du gestionnaire d'utilisateurs");
		}
	}
	
	private void copySavedAdminPasswords() throws UserManagerException {
		if (dataDirSvg != null && !dataDirSvg.isEmpty() && !dataDir.equals(dataDirSvg)) {
			String nomFichA = dataDirSvg + "mdpA";
			File file = new File(nomFichA);
			file.renameTo(new File(nomFichA + "_old"));
			try {
				ObjectOutputStream outA = new ObjectOutputStream(new FileOutputStream(nomFichA));
				outA.writeObject(UserManagerXml.adminPasswords);
				outA.close();
			} catch (FileNotFoundException e1) {
				throw new UserManagerException("PB de sauvegarde du gestionnaire d'utilisateurs");
			} catch (IOException e1) {
				throw new UserManagerException("PB de sauvegarde du gestionnaire d'utilisateurs");
			}
		}	
	}

	
	@Override
	public Map<String, Group> getUserGroups(User u) {
		return getGroupManager().getUserGroups(u.getEmail());
	}
	
	@Override
	public String toString() {
		String res = new String();
		res+= "Liste des utilisateurs enregistr\u00c3\u00a9s :\n";
		return res;
	}
}
