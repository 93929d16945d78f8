/*
 * Keeps the user manager's state on disk. An encryption key and two serialized password maps sit
 * in a password directory, and each user is an XML file in a data directory, mirrored into a
 * backup directory as dated copies; groups live in groups.xml in the backup directory. init, or
 * initPw when main sets up the password directory, must run first: it loads or creates the key,
 * loads both password maps, maps each known user to a path under the data directory, copies that
 * user's backup XML files there and reads the groups. saveUser then writes the user and rotates
 * backups through copySavedUser, and initUser reads a user back from the backup directory. The
 * state they share is held in fields inherited from UserManagerImpl.
 */
package user;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import util.Crypto;
import util.XmlReader;
import util.XmlWriter;

import web.Content;

public class UserManagerXml extends UserManagerImpl {

	/**
	 * Reads the secret key, stored as one serialized byte array in pwDir + "key", into a new
	 * Crypto. If the file is missing, a key is generated and written there so later starts reuse
	 * the same key. Any other read or write failure becomes a UserManagerException, so pwDir must
	 * be assigned before this runs, as init and initPw both do.
	 */
	private void initCrypto() throws UserManagerException{
		crypto = new Crypto();
		String nom = new String(pwDir + "key");
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(
					nom));
			try {
				byte[] secretKey = (byte[]) in.readObject();
				crypto.setSecretKey(secretKey);
			} finally {
				in.close();
			}
		} catch (FileNotFoundException e) {
			// La clef n'existe pas : on en cree une nouvelle
			crypto.generateKey();
			byte[] secretKey = crypto.getSecretKeyInBytes();
			try {
				System.out.println("**************************** nom = " + nom);
				ObjectOutputStream out = new ObjectOutputStream(
						new FileOutputStream(nom));
				try {
					out.writeObject(secretKey);
				} finally {
					out.close();
				}
			} catch (FileNotFoundException e1) {
				throw new UserManagerException(
						"PB d'initialisation du gestionnaire d'utilisateurs : FileNotFoundException");

			} catch (IOException e1) {
				throw new UserManagerException(
						"PB d'initialisation du gestionnaire d'utilisateurs : IOException");
			}
		} catch (IOException e) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs : IOException");
		} catch (ClassNotFoundException e) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs : ClassNotFoundException");
		}
	}
	private static void checkFileName(String nom) throws UserManagerException {
		if (nom != null && (nom.indexOf('/') >= 0
				|| nom.indexOf(File.separatorChar) >= 0 || nom.indexOf('\0') >= 0)) {
			throw new UserManagerException("Nom de fichier invalide (" + nom + ")");
		}
	}
	/**
	 * Copies in 10 KB chunks until read returns -1 at end of file. The nested finally blocks close
	 * the source even if opening the destination throws.
	 */
	private void copyFile(String fichierOrigine, String fichierDest) throws IOException{
		FileInputStream read = new FileInputStream(fichierOrigine);
    	try {
			FileOutputStream write = new FileOutputStream(fichierDest);
	    	try {
	    		int tailleCopie = 10*1024;
	    		byte[] tabLu = new byte[tailleCopie];
	    		int nbLu;
	    		while ((nbLu=read.read(tabLu))>0){
	    			write.write(tabLu,0,nbLu);
	    		}    		
		    } 
	    	finally {
				write.close();
			}
    	} 
    	finally {
			read.close();
		}
	}
	/**
	 * Does init's key, password, restore and group steps but sets only pwDir, leaving dataDir,
	 * dataDirSvg and the content untouched and creating no directories.
	 */
	public void initPw(String pwDir) throws UserManagerException {
		this.pwDir = pwDir;

		initCrypto();
		connectedUsers = new ConcurrentHashMap<String, User>();

		String nomFich = new String(this.pwDir + "mdp");
		String nomFichA = new String(this.pwDir + "mdpA");
		// Initialisation des mots de passe
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(
					nomFich));
			try {
				// The map's keys are used below as user e-mails, and its values are the stored
				// password bytes.
				passwords = (ConcurrentHashMap<String, byte[]>) in.readObject();
			} finally {
				in.close();
			}
			Enumeration<String> it = passwords.keys();
			while (it.hasMoreElements()) {
				String e = new String(it.nextElement());
				if(debug) {
					System.out.println("*** " + e);
				}
				users.put(e, dataDir + e);
			}
			savePasswords();
		} catch (FileNotFoundException e) {
			// A missing mdp file is not an error; the manager starts with an empty password map.
			passwords = new ConcurrentHashMap<String, byte[]>();
		} catch (IOException e) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs");
		} catch (ClassNotFoundException e) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs");
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(
					nomFichA));
			try {
				adminPasswords = (ConcurrentHashMap<String, byte[]>) in.readObject();
			} finally {
				in.close();
			}
			saveAdminPasswords();
		} catch (FileNotFoundException e) {
			// Likewise, no mdpA file means an empty admin password map.
			adminPasswords = new ConcurrentHashMap<String, byte[]>();
		} catch (IOException e) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs");
		} catch (ClassNotFoundException e) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs");
		}
		// Restauration des utilisateurs (main leaves dataDirSvg null: nothing to restore)
		if (dataDirSvg != null)
		for(String eMailUser : users.keySet()){
		// On cherche les fichiers de sauvegarde de cet utilisateur 
			File file = new File(dataDirSvg);
			// If the backup path is not a directory, the empty array makes the copy loop do
			// nothing for this user.
			File[] files = new File[0];  		
			if(file.isDirectory()){
				files = file.listFiles();
			}
			for(int i=0;i<files.length;i++){ 
				if(files[i].getAbsolutePath().startsWith(dataDirSvg+eMailUser) && files[i].getAbsolutePath().endsWith(".xml")){
					// The copy keeps its file name and is appended directly to dataDir, which
					// therefore must end with a separator.
					String fichierDest = dataDir+files[i].getName();
					try{
						System.out.println("copy : "+files[i].getAbsolutePath());
						copyFile(files[i].getAbsolutePath(),fichierDest);
					}
					catch (IOException e) {
						throw new UserManagerException("PB d'initialisation du gestionnaire d'utilisateurs ("+files[i].getAbsolutePath()+")");
					}	
				}
			}
		}		
	// Initialisation des groupes
		String fileGroups = dataDirSvg+"groups.xml";
		XmlReader lectureXml = new XmlReader();
		try {
			// Groups are read from the backup directory. A missing file leaves no groups and is
			// ignored; other read errors stop start-up.
			lectureXml.xmlRead(getGroupManager(),fileGroups,dataDir);
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs (Gestion des groupes)");
		} 
	}
	/**
	 * Records every directory and URL and loads the page content. It creates the data and
	 * temporary directories when both paths are non-empty, then loads passwords, restores user
	 * files and reads groups as initPw does. A content failure is reported with the content URL.
	 */
	@Override
	public void init(String data, String svg, String tmp, String pwDir, URL projectXmlSchema, URL jspContent)
			throws UserManagerException {

		dataDir = data;
		dataDirSvg = svg;
		this.tmp = tmp;
		this.pwDir = pwDir ;
		this.projectXmlSchema=projectXmlSchema;
		this.jspContent=jspContent;
		try {
			Content.initContent(jspContent);
		} catch (Exception e1) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs. Fichier de contenu introuvable"+this.jspContent);
		}
		initCrypto();
		connectedUsers = new ConcurrentHashMap<String, User>();

		if (!data.isEmpty() && !tmp.isEmpty()) {
			// Création des répertoires si besoin
			boolean exists = false;
			try {// Repertoire des projets
				// mkdir creates only the last path level, so the parent of dataDir must already
				// exist.
				File f = new File(dataDir).getCanonicalFile();
				exists = f.exists();
				System.out.println("new File(this.dataDir).getCanonicalFile() = " + f);
				System.out.println("new File(this.dataDir).getCanonicalFile() = "
						+ f.exists());
				if (!exists) {
					boolean success = f.mkdir();
					if (!success) {
						throw new UserManagerException(
								"PB d'initialisation du gestionnaire d'utilisateurs. Impossible de crÃ©er "
										+ dataDir + " (" + f + ")");
					}
				}
			} catch (Exception e) {
				// Also catches the exception thrown just above for a failed mkdir and rethrows a
				// new one carrying only its message.
				throw new UserManagerException(e.getMessage());
			}
			File f = new File(tmp);
			exists = f.exists();
			if (!exists) {
				// Repertoire pour les fichiers temporaires de téléchargement
				// etc
				boolean success = (new File(tmp)).mkdir();
				if (!success) {
					throw new UserManagerException(
							"PB d'initialisation du gestionnaire d'utilisateurs. Impossible de crÃ©er "
									+ tmp);
				}
			}
			
		}

		String nomFich = new String(pwDir + "mdp");
		String nomFichA = new String(pwDir + "mdpA");
		// Initialisation des mots de passe
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(
					nomFich));
			try {
				passwords = (ConcurrentHashMap<String, byte[]>) in.readObject();
			} finally {
				in.close();
			}
			Enumeration<String> it = passwords.keys();
			while (it.hasMoreElements()) {
				String e = new String(it.nextElement());
				if(debug) {
					System.out.println("*** " + e);
				}
				users.put(e, dataDir + e);
			}
			savePasswords();
		} catch (FileNotFoundException e) {
			passwords = new ConcurrentHashMap<String, byte[]>();
		} catch (IOException e) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs");
		} catch (ClassNotFoundException e) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs");
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(
					nomFichA));
			try {
				adminPasswords = (ConcurrentHashMap<String, byte[]>) in.readObject();
			} finally {
				in.close();
			}
			saveAdminPasswords();
		} catch (FileNotFoundException e) {
			adminPasswords = new ConcurrentHashMap<String, byte[]>();
		} catch (IOException e) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs");
		} catch (ClassNotFoundException e) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs");
		}
		// Restauration des utilisateurs

		for(String eMailUser : users.keySet()){
		// On cherche les fichiers de sauvegarde de cet utilisateur 
			File file = new File(dataDirSvg);
			File[] files = new File[0];  		
			if(file.isDirectory()){
				files = file.listFiles();
			}
			for(int i=0;i<files.length;i++){ 
				// Same matching and copy rule as in initPw: only files named e-mail prefix and
				// ending in ".xml" are copied into dataDir.
				if(files[i].getAbsolutePath().startsWith(dataDirSvg+eMailUser) && files[i].getAbsolutePath().endsWith(".xml")){
					String fichierDest = dataDir+files[i].getName();
					try{
						System.out.println("copy : "+files[i].getAbsolutePath());
						copyFile(files[i].getAbsolutePath(),fichierDest);
					}
					catch (IOException e) {
						throw new UserManagerException("PB d'initialisation du gestionnaire d'utilisateurs ("+files[i].getAbsolutePath()+")");
					}	
				}
			}
		}		
		
	// Initialisation des groupes
		String fileGroups = dataDirSvg+"groups.xml";
		XmlReader lectureXml = new XmlReader();
		try {
			lectureXml.xmlRead(getGroupManager(),fileGroups,dataDir);
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs (Gestion des groupes)");
		} 
	}

	// Ajoute l'utilisateur u ou le met à jour s'il existe déjà
	@Override
	public void saveUser(User u) throws UserManagerException {
		// Writes dataDir + "/" + e-mail + ".xml", then rotates the backup copies. A user with a
		// null or empty e-mail is skipped without error.
		String nomFichier = dataDir + "/" + u.getEmail() + ".xml";
		XmlWriter ecritureXml = new XmlWriter();
		try {
			if (u != null && u.getEmail() != null && !u.getEmail().isEmpty()) {
				checkFileName(u.getEmail());
				System.out.println("sauvegarde : "+ nomFichier);
				ecritureXml.xmlWrite(u, nomFichier);
				copySavedUser(u);				
			}
		} catch (FileNotFoundException e) {
			throw new UserManagerException(
					"PB de sauvegarde du gestionnaire d'utilisateurs");
		} 
		catch (IOException e) {
			throw new UserManagerException(
					"PB de sauvegarde du gestionnaire d'utilisateurs");
		} catch (UserManagerException e) {
			// Rethrown unchanged so checkFileName's message is not replaced by the generic branch
			// below.
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new UserManagerException("PB de sauvegarde");
			}			
	}

	/**
	 * Runs only when a backup directory is set, non-empty and different from dataDir. It collects
	 * the dates of the user's dated copies and finds the newest and oldest. It writes the current
	 * state when the newest is old enough, stamps the undated file with today's date and deletes
	 * the oldest date once more than four dates exist. It then writes a fresh undated e-mail.xml,
	 * the file initUser reads.
	 */
	private void copySavedUser(User u) throws UserManagerException {
		checkFileName(u.getEmail());
		if(dataDirSvg != null && !dataDirSvg.isEmpty() && !dataDir.equals(dataDirSvg)){
			
			ArrayList<String> listeDates = new ArrayList<String>();
			File file = new File(dataDirSvg);
			File[] files = new File[0];  		
			if(file.isDirectory()){
				files = file.listFiles();}
			// On construit la liste des dates de sauvegarde
				for(int i=0;i<files.length;i++){ 
					// Dated copies are named e-mail.xml_ followed by the date with '_' in place of
					// '/'.
					if(files[i].getAbsolutePath().startsWith(dataDirSvg+u.getEmail()+".xml")){
						int debDate = files[i].getAbsolutePath().lastIndexOf(".xml_");
					if(debDate >= 0 && debDate < files[i].getAbsolutePath().length()) {	
					System.out.println("** "+files[i].getAbsolutePath());
					String s = files[i].getAbsolutePath().substring(debDate+5).replace("_", "/");
						listeDates.add(s);
					}
					}
				}
				// On cherche les deux dates extrêmes
				int indDateRec,indDateAnc;
				indDateRec = -1;
				indDateAnc = -1;
				Date d;
				Calendar dateRec = null;
				Calendar dateAnc = null;
				// The French short format is day/month/two-digit year, which is why dates are
				// stored with '_' in file names, where '/' cannot appear.
				DateFormat formateur = DateFormat.getDateInstance(DateFormat.SHORT,Locale.FRANCE);
				for(int i=0;i<listeDates.size();i++){
					// Pour chaque date
					String s = listeDates.get(i);
					try {
						d = formateur.parse(s);
						Calendar c = new GregorianCalendar(Locale.FRANCE);				
						c.setTime(d);
						// Comparisons are strict, so when two copies share a date the first one
						// listed is kept as newest or oldest.
						if(indDateRec<0  || c.compareTo(dateRec)>0){
							indDateRec = i;
							dateRec = c;
						}
						if(indDateAnc<0  || c.compareTo(dateAnc)<0){
							indDateAnc = i;
							dateAnc = c;
						}						
					} catch (Exception  e) {			
						// An unparsable date is skipped for newest and oldest but still counts in
						// listeDates' size for the limit of four.
						e.printStackTrace();
					}
				}
			// On renomme la sauvegarde courante avec la date d'aujourd'hui
				Calendar dateActuelle = new GregorianCalendar(Locale.FRANCE);
				String sDateActuelle = formateur.format(dateActuelle.getTime());
				sDateActuelle = sDateActuelle.replace("/", "_");	
				// Shifted after sDateActuelle is formatted, so that string still holds today's
				// date while this calendar becomes now minus two days.
				dateActuelle.add(Calendar.DATE,-2);
				
				// Parsed dates fall at midnight but dateActuelle keeps the current time. A newest
				// copy from exactly two days ago therefore already counts as older, and the
				// current state is written.
				if(dateRec == null || (dateRec != null && dateActuelle.after(dateRec))){
				// PRE : La plus récente est moins récente que 2 jours ou il n'y a aucun fichier de sauvegarde		
					XmlWriter ecritureXml = new XmlWriter();		
					try{
						String nomFichierSvg = dataDirSvg + u.getEmail() + ".xml";
						ecritureXml.xmlWrite(u, nomFichierSvg);	
					} catch (FileNotFoundException e) {
						throw new UserManagerException(
								"PB de sauvegarde du gestionnaire d'utilisateurs");
					} 
					catch (IOException e) {
						throw new UserManagerException(
								"PB de sauvegarde du gestionnaire d'utilisateurs");
					} catch (Exception e) {
						e.printStackTrace();
						throw new UserManagerException("PB de sauvegarde");
					}
				}
				file = new File(dataDirSvg);
				files = new File[0];  		
				if(file.isDirectory()){
					files = file.listFiles();}
					for(int i=0;i<files.length;i++){ 
						if(files[i].getAbsolutePath().startsWith(dataDirSvg+u.getEmail()+".") && files[i].getAbsolutePath().endsWith(".xml")){
							// Renames every e-mail.*.xml file, including any just written, to the
							// same name plus "_" and today's date; the result of renameTo is not
							// checked.
							files[i].renameTo(new File(files[i].getAbsolutePath()+"_"+sDateActuelle));
						}
					}
				// On supprime le plus ancien
					
					if(indDateAnc>=0){
						String sDateAnc = listeDates.get(indDateAnc);
						sDateAnc = sDateAnc.replace("/", "_");
						// The count was taken before today's copy was added. With five collected
						// dates, every file ending in ".xml_" plus the oldest date is deleted, and
						// the names in files are from before the renames above.
						if(listeDates.size() > 4){	
							for(int i=0;i<files.length;i++){ 
								if(files[i].getAbsolutePath().startsWith(dataDirSvg+u.getEmail()+".") && files[i].getAbsolutePath().endsWith(".xml_"+sDateAnc)){
									files[i].delete();
								}
							}
						}
					}
					
					// Always rewrites the undated backup, so the latest state is there even when
					// no dated copy was made.
					XmlWriter ecritureXml = new XmlWriter();		
					try {
						String nomFichierSvg = dataDirSvg + u.getEmail() + ".xml";
						ecritureXml.xmlWrite(u, nomFichierSvg);
					} catch (FileNotFoundException e) {
						throw new UserManagerException(
								"PB de sauvegarde du gestionnaire d'utilisateurs");
					} 
					catch (IOException e) {
						throw new UserManagerException(
								"PB de sauvegarde du gestionnaire d'utilisateurs");
					} catch (Exception e) {
						e.printStackTrace();
						throw new UserManagerException("PB de sauvegarde");
					}
		}
		}

	// Restore l'utilisateur eu dans u
	@Override
	public void initUser(User u, String eu) throws UserManagerException {
		// Si on trouve un fichier eu.xml on charge les données à partir de
		// celui-ci
		checkFileName(eu);
		// Reads from the backup directory, not dataDir, with a reader given the project schema
		// URL.
		String nomFich = new String(dataDirSvg + eu + ".xml");
		try {
			XmlReader lectureXml = new XmlReader(projectXmlSchema);
			System.out.println("Read user backup file: "+nomFich);
			lectureXml.xmlRead(u, nomFich);
		} catch (FileNotFoundException e) {
			// A missing file or an I/O error removes the user from the manager; any other
			// exception keeps the user listed and only reports the error.
			e.printStackTrace();
			// S'il n'existe pas, on supprime l'utilisateur de la liste
			removeUser(eu);
			throw new UserManagerException("Fichier de sauvegarde non trouvÃ© ("
					+ nomFich + ")");
		} catch (IOException e) {
			e.printStackTrace();
			//S'il y a un autre problème, l'accès à l'utilisateur est refusé
			removeUser(eu);
			throw new UserManagerException("Erreur de lecture du fichier de sauvegarde ("+ nomFich + ")");
		} catch (Exception e) {
			e.printStackTrace();
			throw new UserManagerException("Erreur de lecture du fichier de sauvegarde ("+ nomFich + ")");
		}
	}

	// Sauvegarde la liste des groupes
	@Override
	public void saveGroups() throws UserManagerException {
		// Writes to the same groups.xml in the backup directory that init reads.
		File fileName = new File(dataDirSvg + "groups.xml");
		System.out.println("sauvegarde : "+ fileName);
		XmlWriter ecritureXml = new XmlWriter();
		try {
			ecritureXml.xmlWrite(getGroupManager(), fileName);
		} catch (FileNotFoundException e) {
			throw new UserManagerException(
					"PB de sauvegarde du gestionnaire d'utilisateurs");
		} 
		catch (IOException e) {
			throw new UserManagerException(
					"PB de sauvegarde du gestionnaire d'utilisateurs");
		} catch (Exception e) {
			e.printStackTrace();
			throw new UserManagerException("PB de sauvegarde");
		}		
	}

	// main pour initialiser le gestionnaire d'utilisateurs
	public static void main(String[] args) {
		// Command-line setup: the password directory comes from the first argument or from one
		// console line, end of input exits quietly, and a trailing "/" is added when missing.
		// initPw then loads or creates the key and password files, and addAdminPassword adds the
		// administrator.
		UserManagerXml gestion = new UserManagerXml();
		String repPw = new String();
		if (args.length > 0) {
			// Lecture du nom du répertoire des mots de passe dans les paramètres
			// du programme
			repPw = new String(args[0]);
		} else {
			// Ou dans la console
			BufferedReader in = new BufferedReader(new InputStreamReader(
					System.in));
			try {
				System.out
						.print("Entrer le nom rÃ©pertoire devant contenir les mots de passe : \n> ");
				String luRep = in.readLine();
				in.close();
				if (luRep == null) {
					return;
				}
				repPw = luRep;
			} catch (IOException e) {
				// After a read error repPw stays empty and becomes "/" below.
				e.printStackTrace();
			}
		}
		if (!repPw.endsWith("/")) {
			repPw =repPw+"/";
		}
		// Initialise le dossier des mots de passe
		try {
			gestion.initPw(repPw);
			System.out.println("Le repertoire contenant les mots de passe ("
					+ repPw + ") a ete initialise.");
			// Ajout de l'administrateur
			gestion.addAdminPassword();
			System.out.println("L'administrateur a ete ajoute.");
		} catch (UserManagerException e1) {
			System.out.println(e1);
		}
	}
}
