/*
 * Loads application data from XML files with a StAX cursor. It fills a GroupManager from a group
 * list, a User with its roles and listed projects, or a whole Project tree of tasks, sets, risks,
 * dependencies, critical resources and results. Each read method expects the cursor on a given
 * start tag, consumes that element and returns false or throws on unexpected structure, and
 * callers chain the methods with && so the first failure stops the rest. Cross references written
 * as names or paths are only collected in maps while parsing; the link methods resolve them once
 * the whole tree exists, and checkProject runs on the linked result. The cursor, the current file
 * name and the error message are kept in fields that each read overwrites.
 */
package util;

import command.AdminContext;
import command.ProjectManagerContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import project.CriticalResource;
import project.DelayImpact;
import project.Dependency;
import project.Impact;
import project.Node;
import project.PlanningTask;
import project.Project;
import project.ProjectElt;
import project.ProjectFactory;
import project.ProjectParameters;
import project.Result;
import project.Risk;
import project.TableResult;
import project.Task;
import project.TasksSet;
import project.TextResult;
import project.TreatmentAction;
import project.TreatmentStrategy;

import user.AdminRole;
import user.DefaultRole;
import user.Group;
import user.GroupImpl;
import user.GroupManager;
import user.ProjectManagerRole;
import user.Role;
import user.User;

// lire un fichier xml respectant le schema xml, charger un projet, changer le projet en consequence
public class XmlReader {
	/**
	 * When true, progress and the failing step of a parse are printed to standard output; the
	 * per-step messages in readProject show which section rejected a file.
	 */
	private boolean debug = true;

	/**
	 * Configured once in a constructor and reused to create a fresh cursor for every xmlRead call.
	 */
	private XMLInputFactory xmlif = null;
	/**
	 * Cursor of the read in progress. Each xmlRead reassigns it, which is why xmlRead(User,
	 * String) closes the user-file cursor before it reads the project files.
	 */
	private XMLStreamReader xmlr = null;
	/**
	 * Path of the last group or user file opened; used in IOException messages and to derive the
	 * project file names.
	 */
	private String fileName = null;
	/**
	 * Diagnostic text set by the critical resource readers and the link methods. It is cleared at
	 * the start of each project read and appended to the IOException thrown when that read fails.
	 * Most setters overwrite it, so only the last failure is kept; linkTasksActions appends
	 * instead.
	 */
	private String errorMessage = "";

	/**
	 * Built only by the URL constructor and null otherwise.
	 */
	private XmlSchema xmlSchema = null;

	public XmlReader(){		
		try {
			xmlif = XMLInputFactory.newInstance();
			// Entity references are expanded and external entities are not fetched. Names are
			// namespace aware, and coalescing merges adjacent text events so that getElementText
			// returns an element's whole text as one string.
			xmlif.setProperty(XMLInputFactory.IS_REPLACING_ENTITY_REFERENCES, Boolean.TRUE);
			xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			xmlif.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.TRUE);
			xmlif.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
		} catch (Exception ex) { 
			ex.printStackTrace(); 
		}
	}

	/**
	 * Same factory setup as the no-argument constructor, plus an XmlSchema built from the given
	 * XSD location.
	 */
	public XmlReader(URL xsdFileName){		
		try {
			xmlif = XMLInputFactory.newInstance();
			xmlif.setProperty(XMLInputFactory.IS_REPLACING_ENTITY_REFERENCES, Boolean.TRUE);
			xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			xmlif.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.TRUE);
			xmlif.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
			
			xmlSchema = new XmlSchema(xsdFileName);
		} catch (Exception ex) { 
			ex.printStackTrace(); 
		}
	}
	
	public boolean getDebug(){
		return this.debug;}
	
	public void setDebug(boolean b){
		this.debug = b;}

	/**
	 * Returns true only when every character of s appears in Parameter.authChar. The loop stops at
	 * the first rejected character, and an empty string passes. Element names go through this
	 * check, so a name with any other character is refused or throws, depending on the caller.
	 */
	public static boolean stringChecking(String s){
		boolean res = true;
		for (int i = 0; res && i < s.length(); i++){
			if (Parameter.authChar.indexOf(s.charAt(i)) < 0){ // signifie que le caractere n'est pas autorise
				res = false;
			}
		}
		return res;
	}
	
	/**
	 * Removes only leading and trailing whitespace, so an indented value surrounded by newlines
	 * compares equal to its bare form while inner spaces are kept.
	 */
	private String cleaning(String texte){
		String nouveau = texte.trim();
		return nouveau;

	}

	/**
	 * Reads a group list file into gm. The raw cursor is wrapped in a filtered reader using
	 * XmlFilter, and readGroupManager starts on the first event that reader yields. A false result
	 * or any XMLStreamException becomes an IOException naming the file, and the stream is closed
	 * in every case.
	 */
	public void xmlRead(GroupManager gm, String f, String dataDir) throws FileNotFoundException, IOException{
		fileName = f;
		boolean res = false;	
		FileInputStream fis = new FileInputStream(f);
		try {
		    this.xmlr = xmlif.createFilteredReader(this.xmlif.createXMLStreamReader(fis), new XmlFilter());
		    res = readGroupManager(gm, xmlr, dataDir);
		    if (!res){throw new IOException("PB de format pour le fichier : " + fileName + ".\n");}
		    this.xmlr.close();
		} catch (XMLStreamException e){
			throw new IOException("PB de format pour le fichier : " + fileName + ".\n" + e.getMessage());
		} finally {
			fis.close();
		}	
	}	
	
	/**
	 * Expects a GROUPS start tag, reads consecutive GROUP elements for as long as each one
	 * succeeds, then requires the GROUPS end tag.
	 */
	private boolean readGroupManager(GroupManager gm, XMLStreamReader xmlr, String dataDir) 
			throws XMLStreamException {
		boolean res = true;

		if (debug){System.out.println("lireGroupManager");}
		if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.GROUPS) 
				&& xmlr.hasNext()){
			xmlr.next();
			while (res && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.GROUP) 
					&& xmlr.hasNext()){		
				res = readGroup(gm, xmlr, dataDir);}	
			if (!xmlr.isEndElement() || !xmlr.getLocalName().equals(XMLMarker.GROUPS)){res = false;}
		}
		return res;		
	}
	
	/**
	 * Reads one GROUP. The name and responsible attributes must both be present before the group
	 * is built with dataDir. Inside, USERS holds USER elements keyed by their e-mail attribute,
	 * and each may hold PROJECTS with PROJECT text entries that are attached to that user in the
	 * group. The group goes to gm.addGroup only after its end tag has been seen, and that call's
	 * result becomes the return value, so a refused group fails the whole file.
	 */
	private boolean readGroup(GroupManager gm, XMLStreamReader xmlr, String dataDir) throws XMLStreamException{
		boolean res = true;		
		Group group = null;
		String grName = "";
		String resp = "";

		if (debug){System.out.println("lireGroup");}
		if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.GROUP) 
				&& xmlr.hasNext()){
			if (xmlr.getAttributeCount() > 0){
				int count = xmlr.getAttributeCount();
				for (int i = 0; i < count; i++){
					QName name = xmlr.getAttributeName(i);
					String value = cleaning(xmlr.getAttributeValue(i));
					if (name.toString().equals(XMLMarker.GROUP_NAME)){grName = value;}
					if (name.toString().equals(XMLMarker.RESPONSIBLE)){resp = value;}
				}
			}
			// When either attribute is empty, res turns false and nothing more of this group is
			// read.
			if (!grName.isEmpty() && !resp.isEmpty()){
				xmlr.next();
				group = new GroupImpl(grName, resp, dataDir);
				if (debug){System.out.println("name : " + grName + ", resp : " + resp);}
			}				
			else{res = false;}
			if (res){
				if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.USERS) && xmlr.hasNext()){
					xmlr.next();
					if (debug){System.out.println("users");}
					while (res && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.USER) 
							&& xmlr.hasNext()){
						String u = "";
						if (xmlr.getAttributeCount() > 0){
							int count = xmlr.getAttributeCount();
							for (int i = 0; i < count; i++){
								QName name = xmlr.getAttributeName(i);
								String value = cleaning(xmlr.getAttributeValue(i));
								if (name.toString().equals(XMLMarker.E_MAIL)){u = value;}
							}
						}
						// The user is registered before its PROJECT entries are read, and each
						// entry is then added under the same key u.
						group.addUser(u);
						if (debug){System.out.println("user : " + u);}
						xmlr.next();
						if (res && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.PROJECTS) 
								&& xmlr.hasNext()){
							xmlr.next();		
							while (res && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.PROJECT) 
									&& xmlr.hasNext()){		
								// The trimmed text is the project name. getElementText leaves the
								// cursor on the PROJECT end tag, which the next check consumes.
								String p = cleaning(xmlr.getElementText());
								group.addProject(u, p);
								if (xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.PROJECT)){
									xmlr.next();
								}
								else {
									res = false;}
							}
							if (xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.PROJECTS)){
								xmlr.next();						
							}
							else{res = false;}											
						}				
						if (xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.USER)){
							xmlr.next();						
						}
						else{res = false;}
					}
					if (xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.USERS)){
						xmlr.next();						
					}
					else{res = false;}
				}
				else{res = false;}
				if (res && group != null){
					if (xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.GROUP)){
						xmlr.next();
						res = gm.addGroup(group);
					}
				}
			}
		}
		return res;
	}
	
	/**
	 * Reads a user file, then loads every project it lists. Project files sit next to the user
	 * file and are named by getProjectFileName. When one cannot be read, the latest dated backup
	 * found by getBackUpProjectFileName is tried. If that also fails, the project is skipped with
	 * a stack trace so the remaining projects still load.
	 */
	public void xmlRead(User user, String f) throws FileNotFoundException, IOException{
		fileName = f;
		boolean res = false;	
		ArrayList<String> listeProjets = new ArrayList<String>();
		FileInputStream fis = new FileInputStream(f);
		try {
		    this.xmlr = xmlif.createFilteredReader(this.xmlif.createXMLStreamReader(fis), new XmlFilter());
		    res = readUser(user, listeProjets, xmlr);
		    // Closed before the project loop, because each project read replaces the xmlr field.
		    this.xmlr.close();
		    if (!res){throw new IOException("PB de format pour le fichier : " + fileName + ".\n");}
		    for (String nomProjet : listeProjets){
		    	if (debug){System.out.println("Lecture du projet : " + nomProjet);}
		    	// Empty names, which come from empty PROJECT elements, are skipped.
		    	if (!nomProjet.isEmpty()){
			    	Project projet = null;
					projet = ProjectFactory.projectInstance();
			    	projet.setDebug(false);
			        try {
						xmlRead(projet, getProjectFileName(fileName, nomProjet));
						// A project already held under the same name is removed first, so
						// reloading replaces it instead of keeping two entries.
						if (user.selectProject(projet.getName()) != null){user.removeProject(projet.getName());}
						if (debug){System.out.println("Ajout du projet : " + nomProjet);}
						user.addProject(projet);
					} catch (Exception e) {
						// LIRE LA DERNIERE DATE...
						try {
							// A fresh projet object is read, so nothing the first attempt added
							// leaks into this one.
							projet = ProjectFactory.projectInstance();
							projet.setDebug(false);
							xmlRead(projet, getBackUpProjectFileName(fileName, nomProjet));							
							if (user.selectProject(projet.getName()) != null){user.removeProject(projet.getName());}
							if (debug){System.out.println("*Ajout du projet : " + nomProjet);}
							user.addProject(projet);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
		    	}
		    }			
		} catch (XMLStreamException e){
			throw new IOException("PB de format pour le fichier : " + fileName + ".\n" + e.getMessage());
		} finally {
			fis.close();}	
	}
	
	/**
	 * Reads the USER element in a fixed order: e-mail, name, forename, roles, active role, project
	 * list, end tag. The && chain short-circuits, so nothing after the first false is called.
	 * Several of the steps throw XMLStreamException instead of returning false, and xmlRead turns
	 * that into an IOException.
	 */
	private boolean readUser(User user, ArrayList<String> listeProjets, XMLStreamReader xmlr) throws XMLStreamException {
		boolean res = false;
				
		res = 
				readBeginUser(user, xmlr) 
				
				&& readUserEmail(user, xmlr) 
				
				&& readUserName(user, xmlr) 
				
				&& readUserForename(user, xmlr) 
				
				&& readRoles(user, xmlr) 
										
				&& readRoleName(user, xmlr) 
									
				&& readProjectsList(user, listeProjets, xmlr) 
			
				&& readEndUser(user, xmlr);
		
		return res;
	}
	
	/**
	 * Consumes the USER start tag; false when the cursor is anywhere else.
	 */
	private boolean readBeginUser(User user, XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = false;
		
		if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.USER) 
				&& xmlr.hasNext()){
			xmlr.next();
			res = true;
		}	
		return res;
	}

	/**
	 * The E_MAIL element is mandatory and its trimmed text must contain '@'. A missing element or
	 * a text without '@' throws, each with its own message.
	 */
	private boolean readUserEmail(User user1, XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = false;

		if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.E_MAIL) 
				&& xmlr.hasNext()){
			String texte = cleaning(xmlr.getElementText());
			if (texte.contains("@") && xmlr.hasNext()){
				user1.setEmail(texte);
				res = true;
				xmlr.next();
			}
			else{
				throw new XMLStreamException("email incorrect");
			}
		}	
		else {
			throw new XMLStreamException("PB de format (email)");}	
		return res;
	}

	/**
	 * Mandatory NAME element. Its trimmed text is stored, getElementText ends on the end tag, and
	 * next() moves to the following element.
	 */
	private boolean readUserName(User user1, XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = false;

		if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.NAME) 
				&& xmlr.hasNext()){
			String texte = cleaning(xmlr.getElementText());
			if (xmlr.hasNext()){
				user1.setName(texte);
				res = true;
				xmlr.next();
			}
			else {
				throw new XMLStreamException("PB de format (nom)");}
		}
		else {
				throw new XMLStreamException("PB de format (nom)");}
		return res;
	}

	/**
	 * Mandatory FORENAME element, handled the same way as the name.
	 */
	private boolean readUserForename(User user1, XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = false;
		
		if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.FORENAME) 
				&& xmlr.hasNext()){
			String texte = cleaning(xmlr.getElementText());
			if (xmlr.hasNext()){
				user1.setForename(texte);
				res = true;
				xmlr.next();
			}
			else {
				throw new XMLStreamException("PB de format (prenom)");}
		}
		else {
				throw new XMLStreamException("PB de format (prenom)");}	
		return res;
	}
	
	
	/**
	 * Sets the active role. The name must be a key among the roles readRoles has already added, so
	 * this must run after readRoles. Returns false when the cursor is not on ROLE_NAME, and throws
	 * on a name the user does not hold.
	 */
	private boolean readRoleName(User user1, XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = false;
		
		if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.ROLE_NAME) 
				&& xmlr.hasNext()){
			String texte = cleaning(xmlr.getElementText());
			if (xmlr.hasNext() && user1.getRoles().containsKey(texte)){
				user1.setActiveRole(texte);
				res = true;
				xmlr.next();
			}
			else {
				throw new XMLStreamException("nom de role incorrect");
			}
		}	
		return res;
	}
	
	/**
	 * Each ROLE_NAME inside ROLES builds the matching role. The project manager and admin roles
	 * each get a new context bound to the user, the default role name is accepted without adding
	 * anything, and any other name throws. The result is true once a role is added or the ROLES
	 * end tag is consumed, and false when the cursor is not on a start tag.
	 */
	private boolean readRoles(User user1, XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = false;
		
		if (xmlr.isStartElement()){
			if (xmlr.getLocalName().equals(XMLMarker.ROLES) && xmlr.hasNext()){
				xmlr.next();
				while (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.ROLE_NAME)){
					String texte = cleaning(xmlr.getElementText());
					Role r = null;  // cas du defaultRole et role inconnu
					if (xmlr.hasNext() && texte.equals(ProjectManagerRole.getName())){
						r = new ProjectManagerRole(new ProjectManagerContext(user1));
						user1.addRole(r);
						res = true;
						xmlr.next();
					}
					else if (xmlr.hasNext() && texte.equals(AdminRole.getName())){
						r = new AdminRole(new AdminContext(user1));
						user1.addRole(r);
						res = true;
						xmlr.next();
					}
					else if (xmlr.hasNext() && texte.equals(DefaultRole.getName())){
						xmlr.next();
					}
					else{throw new XMLStreamException("nom de role incorrect");}
				}
				if (xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.ROLES)){
					res = true;
					xmlr.next();
				}
			}
		}
		else{res = false;}	
		return res;
	}
	
	/**
	 * When the cursor is not on a start tag, the list counts as absent and passes empty. A start
	 * tag other than PROJECTS fails. The cursor is left just after the PROJECTS end tag.
	 */
	private boolean readProjectsList(User user, ArrayList<String> listeProjets, XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = false;
		
		if (xmlr.isStartElement()){
			if (xmlr.getLocalName().equals(XMLMarker.PROJECTS) && xmlr.hasNext()){
				xmlr.next();
				// Each PROJECT text is trimmed and appended in document order. getElementText ends
				// on the PROJECT end tag and next() steps to the following sibling.
				while (xmlr.hasNext() && xmlr.getLocalName().equals(XMLMarker.PROJECT)){
					listeProjets.add(cleaning(xmlr.getElementText()));
					xmlr.next();
				}
				if (xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.PROJECTS)){
					res = true;
					xmlr.next();}
			}
		}
		else {res = true;}
		return res;
	}
	
	/**
	 * Checks for the USER end tag without advancing, since it is the last element of the file.
	 */
	private boolean readEndUser(User user, XMLStreamReader xmlr){
		boolean res = false;
		
		if (xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.USER)){
			res = true;
		}
		return res;
	}
	
	/**
	 * Drops the last three characters of the user file name and appends the project name plus
	 * .xml. Example: user file data/u1.xml and project P give data/u1.P.xml.
	 */
	private String getProjectFileName(String nomFichierU, String nomProjet){
		String nomFichierP = nomFichierU.substring(0, nomFichierU.length() - 3);
		nomFichierP += nomProjet + ".xml";
		return nomFichierP;
	}
	
	/**
	 * Scans the user file's directory, taken up to the last '/', for files whose absolute path
	 * starts with the project file name and has a suffix after .xml_. Each suffix has its
	 * underscores turned into slashes and is parsed with the French short date format. The latest
	 * parsed date is appended back in underscore form to give the backup name, and suffixes that
	 * fail to parse are printed and ignored.
	 */
	private String getBackUpProjectFileName(String nomFichierU, String nomProjet){
		String nomFichierP = getProjectFileName(nomFichierU, nomProjet);
		String dir = nomFichierU.substring(0, nomFichierU.lastIndexOf("/"));
		File file = new File(dir);
		ArrayList<String> listeDates = new ArrayList<String>();
		System.out.println("getBackUpProjectFileName --> " + dir);
		if (file.isDirectory()){
			File[] files = file.listFiles();
			for (int i=0; i < files.length; i++){
				System.out.println(files[i].getAbsolutePath());
				if (files[i].getAbsolutePath().startsWith(nomFichierP)){
					System.out.println("*");
					int debDate = files[i].getAbsolutePath().lastIndexOf(".xml_");
					if (debDate >= 0 && debDate < files[i].getAbsolutePath().length()){
						System.out.println("*");
						String s = files[i].getAbsolutePath().substring(debDate + 5).replace("_", "/");
						listeDates.add(s);
					}					
				}
			}
			int indDateRec = -1;
			Calendar dateRec = null;
			DateFormat formateur = DateFormat.getDateInstance(DateFormat.SHORT, Locale.FRANCE);
			for (int i=0; i < listeDates.size(); i++){
				String s = listeDates.get(i);
				try {
					Date d = formateur.parse(s);
					Calendar c =  new GregorianCalendar(Locale.FRANCE);
					c.setTime(d);
					System.out.println(s);
					// The first parsed date seeds the maximum, and later ones replace it only when
					// strictly later, so equal dates keep the file listed first.
					if (indDateRec < 0 || c.compareTo(dateRec) > 0){
						System.out.println("*");
						indDateRec = i;
						dateRec = c;}
				} catch (Exception e) {
					e.printStackTrace(); 
				}
			}
			String suffixe = listeDates.get(indDateRec).replace("/", "_");
			nomFichierP += "_" + suffixe;
		}
		return nomFichierP;
	}

	/**
	 * Opens the named file and reads the project from it; the stream is closed in a finally block
	 * even when parsing fails.
	 */
	public void xmlRead(Project projet, String fileName) throws FileNotFoundException, IOException{
		if (debug){System.out.println("Lecture du projet : " + fileName);}
		boolean res = true;
		if (xmlSchema != null && !res){
			throw new IOException(xmlSchema.getErrorMessage());}
		if (res){
			FileInputStream fis = new FileInputStream(fileName);
			try {
				xmlRead(projet, fis);
			} finally {
				fis.close();
			}
		}
	}

	/**
	 * Parses a project from a stream that the caller owns and closes. errorMessage is cleared
	 * first, so the IOException raised on failure carries only messages from this read.
	 */
	public void xmlRead(Project projet, InputStream in) throws IOException{
		boolean res = false;
		this.errorMessage = "";
		try {
			
			this.xmlr = xmlif.createFilteredReader(this.xmlif.createXMLStreamReader(in), new XmlFilter());
			res = readProject(projet, xmlr);
		    this.xmlr.close();
			if (!res){throw new IOException("PB de format\n" + errorMessage);}
		} catch (XMLStreamException e){
			throw new IOException("PB de format.\n" + e.getMessage() + "\n" + errorMessage);}
	}

	/**
	 * Parses a whole PROJECT element, then links and checks it. Sections must come in this order:
	 * description, task tree, risks, dependencies, critical resources, results, end tag. A section
	 * whose reader returns true on absence is optional. References are resolved only after the end
	 * tag, because one may point to an element written later in the file.
	 */
	private boolean readProject(Project projet, XMLStreamReader xmlr) throws XMLStreamException {
		boolean res = false;
		
		// Maps a task to the references of its previous tasks.
		HashMap<PlanningTask, ArrayList<String>> tachesPrec = 
				new HashMap<PlanningTask, ArrayList<String>>();
		// Maps an impact to the reference of the task it affects; initial, reduced and modified
		// impacts all land here.
		HashMap<Impact, String> tachesImpactees = new HashMap<Impact, String>();
		// Maps a risk to the task references listed in its OCCURRENCE element.
		HashMap<Risk, ArrayList<String>> occurrence = new HashMap<Risk, ArrayList<String>>();
		// Maps a treatment action to a two-entry list: the removed task reference, then the added
		// one. Either entry may be null.
		HashMap<TreatmentAction, ArrayList<String>> actions = new HashMap<TreatmentAction, ArrayList<String>>();
		// Maps a risk and one of its strategies to names of the risk's initial impacts that the
		// strategy refers to.
		HashMap<Risk, HashMap<TreatmentStrategy, ArrayList<String>>> impactsR = new HashMap<Risk, HashMap<TreatmentStrategy, ArrayList<String>>>();
		// Maps a dependency to the names of its source risks. The next two maps hold the target
		// risk name and the referenced initial impacts of that target risk.
		HashMap<Dependency, ArrayList<String>> risquesSource = new HashMap<Dependency, ArrayList<String>>();
		HashMap<Dependency, String> risquesCible = new HashMap<Dependency, String>();
		HashMap<Dependency, ArrayList<String>> impactsM = new HashMap<Dependency, ArrayList<String>>();
		// Maps a dependency and one of its special strategies to names of the dependency's
		// modified impacts.
		HashMap<Dependency, HashMap<TreatmentStrategy, ArrayList<String>>> impactsMR = 
				new HashMap<Dependency, HashMap<TreatmentStrategy, ArrayList<String>>>();	
		
		// Maps a task to (critical resource name, rate) pairs. They are resolved after
		// CRITICAL_RESOURCES has been read, since that section comes after the tasks.
		HashMap<PlanningTask, ArrayList<Pair<String,Integer>>> assignments = 
				new HashMap<PlanningTask,ArrayList<Pair<String,Integer>>>();
		
		res = readBeginProject(projet, xmlr);
		if (debug && !res){System.out.println("PB dans lireDebutProjet");}
		if (res){
			res = res && readDescription(projet, xmlr);
			if (debug && !res){System.out.println("PB dans lireDescription");}
		}
		if (res){
			res = res && readNode(projet, projet, xmlr, tachesPrec, assignments);
			if (debug && !res){System.out.println("PB dans lireNoeud");}
		}
		if (res){
			res = res && readRisks(projet, xmlr, occurrence, tachesImpactees, actions, impactsR);
			if (debug && !res){System.out.println("PB dans lireRisques");}
		}
		if (res){
			res = res && readDependencies(projet, xmlr, risquesSource, risquesCible, impactsM, impactsMR, tachesImpactees, actions);
			if (debug && !res){System.out.println("PB dans lireDependances");}
		}
		if (res){
			res = res && readCriticalResources(projet, xmlr);
			if (debug && !res){System.out.println("PB dans readCriticalResources");}
		}
		if (res){
			res = res && readResults(projet, xmlr);
			if (debug && !res){System.out.println("PB dans lireResultats");}
		}
		if (res){
			res = res && readEndProject(projet, xmlr);
			if (debug && !res){System.out.println("PB dans lireFinProjet");}
		}
		// Linking starts only after the end tag, and the order matters. Target risks must be set
		// before linkImpactsM looks up their initial impacts. Modified impacts must be added
		// before linkImpactsMR selects them. checkProject needs the removed and impacted tasks set
		// by the earlier steps.
		if (res){
			res = res && linkTasks(projet, tachesPrec);
			if (debug && !res){System.out.println("PB dans relierTaches");}
		}
		if (res){
			res = res && linkTasksOccurrence(projet, occurrence);
			if (debug && !res){System.out.println("PB dans relierTachesOccurrence");}
		}
		if (res){
			res = res && linkImpactedTasks(projet, tachesImpactees);
			if (debug && !res){System.out.println("PB dans relierTachesImpactees");}
		}
		if (res){
			res = res && linkTasksActions(projet, actions);
			if (debug && !res){System.out.println("PB dans relierTachesActions");}
		}
		if (res){
			res = res && linkImpacts(projet, impactsR);
			if (debug && !res){System.out.println("PB dans relierImpacts");}
		}
		if (res){
			res = res && linkSourceRisks(projet, risquesSource);
			if (debug && !res){System.out.println("PB dans relierRisquesSource");}
		}
		if (res){
			res = res && linkTargetRisks(projet, risquesCible);
			if (debug && !res){System.out.println("PB dans relierRisquesCible");}
		}
		if (res){
			res = res && linkImpactsM(projet, impactsM);
			if (debug && !res){System.out.println("PB dans relierImpactsM");}
		}
		if (res){
			res = res && linkImpactsMR(projet, impactsMR);
			if (debug && !res){System.out.println("PB dans relierImpactsMR");}
		}
		if (res){
			res = res && checkProject(projet);
			if (debug && !res){System.out.println("PB dans verifCoherenceProjet");}
		}
		if (res){
			// Critical resources are linked last; a failure here still rejects the project.
			res = res && linkCriticalResources(projet, assignments);
			if (debug && !res){System.out.println("PB dans checklinkCriticalResources");}
		}
		
		return res;
	}

	/**
	 * Reads the attributes of the PROJECT start tag and moves past it. The result is false when
	 * the cursor is not on that tag or a required attribute is missing.
	 */
	private boolean readBeginProject(Project projet, XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = false;

		if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.PROJECT) 
				&& xmlr.hasNext()){
			res = readProjectAttribute(projet, xmlr);
			xmlr.next();
		}	
		return res;
	}

	/**
	 * The name and start date are required. A name failing stringChecking throws, and so does an
	 * unparsable date. Day counts fall back to 0 on non-numeric text, and cost and sign impact
	 * fall back to 0.0. The initial cost is reset to 0 first, so a missing cost attribute gives 0.
	 */
	private boolean readProjectAttribute(Project projet, XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = false;

		boolean initNom = false;
		boolean initDate = false;
		int nbJoursM = 0;
		int nbJoursS = 0;
		projet.setInitialCost(0.);

		if (xmlr.getAttributeCount() > 0){
			int count = xmlr.getAttributeCount();
			for (int i = 0; i < count; i++){
				QName name = xmlr.getAttributeName(i);
				String value = cleaning(xmlr.getAttributeValue(i));
				if (name.toString().equals(XMLMarker.NAME)){
					if (stringChecking(value)){
						projet.setName(value);
						initNom = true;
					}
					else{
						throw new XMLStreamException(XMLMarker.NAME + " (" + value + ") : " +
								"contient des caractÃ¨res non autorisÃ©s");}
				}
				if (name.toString().equals(XMLMarker.START_DATE)){
					try {
						projet.setTheoriticalStartDate(new CalendarDate(value, "0f"));
						initDate = true;
					} catch (ParseException e) {
						throw new XMLStreamException(XMLMarker.START_DATE + " : format incorrect");}
				}
				if (name.toString().equals(XMLMarker.DAYS_IN_WEEK)){
					try {
						nbJoursS = Integer.parseInt(value);
					} catch (NumberFormatException e) {nbJoursS = 0;}
				}
				if (name.toString().equals(XMLMarker.DAYS_IN_MONTH)){
					try {
						nbJoursM = Integer.parseInt(value);
					} catch (NumberFormatException e) {nbJoursM = 0;}
				}
				if (name.toString().equals(XMLMarker.TIME_UNIT)){
					projet.getParameters().setTimeUnit(ProjectParameters.TimeUnit.fromString(value));
				}
				if (name.toString().equals(XMLMarker.COST)){
					double cout = 0.;
					try {
						cout = Double.parseDouble(value);
					} catch (Exception e) {cout = 0.;}
					projet.setInitialCost(cout);
				}
				if (name.toString().equals(XMLMarker.SIGN_IMPACT)){
					double impactSigne = 0.;
					try {
						impactSigne = Double.parseDouble(value);
					} catch (Exception e) {impactSigne = 0.;}
					projet.setSignImpact(impactSigne);
				}
			}			
		}
		res = initNom && initDate;
		if (res){
			// Day counts are only applied once both mandatory attributes are present.
			this.initNbDays(projet, nbJoursS, nbJoursM);
		}
		return res;
	}
	
	/**
	 * Stores the day counts as read; 0 is passed through when an attribute was absent or not a
	 * number.
	 */
	private void initNbDays(Project projet, int nbJoursS, int nbJoursM){
		projet.setDaysInMonth(nbJoursM);
		projet.setDaysInWeek(nbJoursS);
	}

	// le seul texte qui peut etre ajoute entre deux balises concerne la description
	private boolean readDescription(ProjectElt elt, XMLStreamReader xmlr) throws XMLStreamException{
		// Optional element: when the cursor is not on DESCRIPTION, the method returns true without
		// moving. Otherwise the trimmed text is stored, getElementText leaves the cursor on the
		// end tag, and next() steps past it.
		boolean res = true;

		if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.DESCRIPTION)){
			elt.setDescription(cleaning(xmlr.getElementText()));
			if (xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.DESCRIPTION)){
				xmlr.next();
			}
			else {res = false;}
		}
		return res;
	}

	/**
	 * Reads the contents of a node: its TASKS list, then its SETS list. readSets calls back into
	 * this method for every set, so nested sets are parsed recursively to any depth.
	 */
	private boolean readNode(Project p, Node noeud, XMLStreamReader xmlr, 
							 HashMap<PlanningTask, ArrayList<String>> tachesPrec, 
							 HashMap<PlanningTask, ArrayList<Pair<String,
							 Integer>>> assignments) throws XMLStreamException {
		boolean res = readTasks(p, noeud, xmlr, tachesPrec, assignments);
		if (debug && !res){System.out.println("PB dans lireListeTaches");}
		if (res){
			res = readSets(p, noeud, xmlr, tachesPrec, assignments);
			if (debug && !res){System.out.println("PB dans lireListeLots");}
		}
		return res;
	}

	/**
	 * Each PLANNING_TASK is created through the factory for this node. It is added only when
	 * readTask succeeds and the node has no task of the same name; a duplicate fails the list.
	 * When TASKS is absent the method returns true without moving, but once TASKS is present its
	 * end tag is required.
	 */
	private boolean readTasks(Project p, Node noeud, XMLStreamReader xmlr, HashMap<PlanningTask, ArrayList<String>> tachesPrec, HashMap<PlanningTask, ArrayList<Pair<String,Integer>>> Assignments) throws XMLStreamException{
		boolean res = true;

		if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.TASKS)){
			if (xmlr.hasNext()){
				xmlr.next();
				while (res && xmlr.hasNext() && xmlr.getLocalName().equals(XMLMarker.PLANNING_TASK)){
					PlanningTask tache = ProjectFactory.planningTaskInstance(p.getParameters(), noeud);
					if (readTask(p, tache, xmlr, tachesPrec, Assignments) && 
							noeud.selectPlanningTask(tache.getName()) == null){
						noeud.addPlanningTask(tache);
					}
					else {res = false;}
				}
			}
			if (res && xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.TASKS)){
				xmlr.next();
			}
			else {res = false;}
		}
		return res;
	}

	/**
	 * Optional list for one task. Each TASK_CRITICAL_RESOURCE becomes a (resource name, rate) pair
	 * appended to taskAssignments, and the names are matched to real resources only later, in
	 * linkCriticalResources.
	 */
	private boolean readCriticalResoucesAssignments(ArrayList<Pair<String,Integer>> taskAssignments, PlanningTask tache, XMLStreamReader xmlr) throws XMLStreamException {
		boolean res = true;
		if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.TASK_CRITICAL_RESOURCES)){
			if (xmlr.hasNext()){
				xmlr.next();
				System.out.println("xmlr.getLocalName() = " + xmlr.getLocalName());
				while (res && xmlr.hasNext() && xmlr.getLocalName().equals(XMLMarker.TASK_CRITICAL_RESOURCE)){
					Pair<String,Integer> taskAssignment = new Pair<String,Integer>("",0);
					res = res && readCRAssignment(taskAssignment, tache, xmlr);
					taskAssignments.add(taskAssignment);
				}
			}
			if (res && xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.TASK_CRITICAL_RESOURCES)){
				xmlr.next();
			}
			else {res = false;}
		}
		return res;
	}
	
	/**
	 * Reads one task: attributes, optional description, optional resource assignments, optional
	 * previous tasks, then the end tag. Assignments and previous-task references are stored
	 * against the task only when non-empty. A missing end tag throws a RuntimeException, which
	 * xmlRead does not catch, since it only converts XMLStreamException.
	 */
	private boolean readTask(Project p, PlanningTask tache, XMLStreamReader xmlr, HashMap<PlanningTask, ArrayList<String>> tachesPrec, HashMap<PlanningTask, ArrayList<Pair<String,Integer>>> Assignments) throws XMLStreamException{
		ArrayList<String> liste = new ArrayList<String>();
		ArrayList<Pair<String,Integer>> taskAssignments = new ArrayList<Pair<String,Integer>>();
		boolean res = false;

		res = readTaskAttribute(p.getParameters(), tache, xmlr);
		// The start tag is left only after its attributes are read, because attribute access needs
		// the cursor on the start tag.
		if (res && xmlr.hasNext()){
			xmlr.next();
		}

		res = res && readDescription(tache, xmlr);
		
		res = res && readCriticalResoucesAssignments(taskAssignments, tache, xmlr);
		
		if (taskAssignments.size() > 0){
			Assignments.put(tache, taskAssignments);
		}

		// on recupere les taches precedentes
		System.out.println("tache = " + tache.getName());
		if (tache.getName().equals("RoulerAcces")){
			System.out.println("go");
		}
		res = res && readPreviousTasks(liste, xmlr);

		if (liste.size() > 0){
			tachesPrec.put(tache, liste);
		}

		if (res && xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.PLANNING_TASK)){
			xmlr.next();
		}
		else{throw new RuntimeException("Impossible to read this task: " + tache);}
		return res;
	}
	
	
	/**
	 * Reads the attributes on the start tag. The end tag must follow directly, since this element
	 * carries no content.
	 */
	private boolean readCRAssignment(Pair<String,Integer> Assignment, PlanningTask tache, XMLStreamReader xmlr) throws XMLStreamException {
		boolean res = false;
		
		res = readCRAssignmentAttribute(Assignment, tache, xmlr);
		if (res && xmlr.hasNext()){
			xmlr.next();
		}
		
		if (res && xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.TASK_CRITICAL_RESOURCE)){
			xmlr.next();
		}
		else{res = false;}
		
		return res;
	}
	
	
	/**
	 * Both the resource name and the rate are required. The rate goes through Integer.valueOf, so
	 * a non-numeric rate raises NumberFormatException rather than returning false.
	 */
	private boolean readCRAssignmentAttribute(Pair<String,Integer> assignment, PlanningTask tache, XMLStreamReader xmlr) throws XMLStreamException{ // pbs possibles si des informations sont manquantes...
		boolean res = false;

		boolean initNom = false;
		boolean initTaux = false;

		if (xmlr.getAttributeCount() > 0){
			int count = xmlr.getAttributeCount();
			for (int i = 0; i < count; i++){
				String texte = xmlr.getAttributeValue(i);
				if (xmlr.getAttributeName(i).toString().equals(XMLMarker.TASK_CRITICAL_RESOURCE_NAME)){
					assignment.setFirst(texte);
					initNom = true;
				}
				if (xmlr.getAttributeName(i).toString().equals(XMLMarker.TASK_RATE)){
					assignment.setSecond(Integer.valueOf(xmlr.getAttributeValue(i)));
					initTaux = true;
				}
			}
		}

		res = initNom && initTaux;
		return res;
	}
	
	
	/**
	 * Name, path and duration are required. A name rejected by stringChecking is not stored, so
	 * the task fails. Either DURATION or OLD_DURATION is accepted and parsed with
	 * Parameter.separator and the project parameters; a null result leaves the duration unset.
	 * Cost defaults to 0.
	 */
	private boolean readTaskAttribute(ProjectParameters pp, PlanningTask tache, XMLStreamReader xmlr){
		boolean res = false;

		boolean initNom = false;
		boolean initChemin = false; // XmlMarker.PATH
		boolean initDuree = false; // XmlMarker.DURATION

		tache.setCost(0.);

		if (xmlr.getAttributeCount() > 0){
			int count = xmlr.getAttributeCount();
			for (int i = 0; i < count; i++){
				QName name = xmlr.getAttributeName(i);
				String value = xmlr.getAttributeValue(i);
				if (name.toString().equals(XMLMarker.NAME)){
					if (stringChecking(value)){
						tache.setName(value);
						initNom = true;}}
				if (name.toString().equals(XMLMarker.PATH)){
					tache.setPath(value);
					initChemin = true;}
				if (name.toString().equals(XMLMarker.DURATION) || 
						name.toString().equals(XMLMarker.OLD_DURATION)){
					Duration duree = Duration.fromString(value, Parameter.separator, pp);
					if (duree != null){
						initDuree = true;
						tache.setTheoriticalDuration(duree);
					}}
				// Only TREATMENT, compared without regard to case, changes the task type; any
				// other value keeps the factory default.
				if (name.toString().equals(XMLMarker.TYPE)){
					if (value.compareToIgnoreCase(Task.TaskType.TREATMENT.toString()) == 0){
						tache.setTaskType(Task.TaskType.TREATMENT);}
					}
				// FIXEDRATE or TAUXFIXE, in any case, selects the fixed-rate category. Every other
				// value, an empty one included, selects fixed load.
				if (name.toString().equals(XMLMarker.CATEGORY)){
					if (value.compareToIgnoreCase(Task.TaskCategory.FIXEDRATE.toString()) == 0 ||
							value.compareToIgnoreCase("TAUXFIXE") == 0){
						tache.setTaskCategory(Task.TaskCategory.FIXEDRATE);}
					else{tache.setTaskCategory(Task.TaskCategory.FIXEDLOAD);}					
				}
				if (name.toString().equals(XMLMarker.COST)){
					double cout = 0.;
					try {
						cout = Double.parseDouble(value);
					} catch (Exception e) {cout = 0.;}
					tache.setCost(cout);
				}
			}
		}
		res = initChemin && initNom && initDuree;
		return res;
	}

	/**
	 * Optional PREVIOUS_TASKS: when the cursor is already on the PLANNING_TASK end tag, there is
	 * none. Otherwise the element must be PREVIOUS_TASKS, and its ID_REF texts are collected
	 * untrimmed in document order. Any other element, or a missing end tag, throws a
	 * RuntimeException.
	 */
	private boolean readPreviousTasks(ArrayList<String> liste, XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = true;
		if (xmlr.hasNext() && !(xmlr.isEndElement() 
				&& xmlr.getLocalName().equals(XMLMarker.PLANNING_TASK))){
			System.out.println("=> xmlr.isStartElement() = " + xmlr.isStartElement());
			System.out.println("=> xmlr.getLocalName() = " + xmlr.getLocalName());
			if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.PREVIOUS_TASKS)){
				xmlr.next();
				System.out.println("=> " + xmlr.getLocalName());
				while (xmlr.hasNext() && !(xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.PREVIOUS_TASKS))){
					if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.ID_REF)){
						String texte = xmlr.getElementText();
						liste.add(texte);
						xmlr.next();
					}
					if (xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.ID_REF)){
						xmlr.next();
					}
				}
				if (!(xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.PREVIOUS_TASKS))){
					throw new RuntimeException("impossible to read previous");}
				xmlr.next();
			}
			else {
				throw new RuntimeException("impossible to read previous");
			}
		}
		return res;
	}

	/**
	 * Reads SETS, where each SET holds a name, an optional description and a nested node. A set is
	 * added only if the node has no task or set with that name. Its contents are then read through
	 * readNode, and readEndSet requires the SET end tag.
	 */
	private boolean readSets(Project p, Node noeud, XMLStreamReader xmlr, HashMap<PlanningTask, ArrayList<String>> tachesPrec, HashMap<PlanningTask, ArrayList<Pair<String,Integer>>> assignments) throws XMLStreamException{
		boolean res = true;

		if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.SETS)){
			if (xmlr.hasNext()){
				xmlr.next();
				while (res && xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.SET)){
					TasksSet lot = ProjectFactory.tasksSetInstance(noeud);
					res = readBeginSet(lot, xmlr);
					if (debug && !res){System.out.println("PB dans lireDebutLot");}
					if (res && noeud.selectPlanningTask(lot.getName()) == null
							&& noeud.selectTasksSet(lot.getName()) == null){
						noeud.addTasksSet(lot);
						if (xmlr.isStartElement()){ // on appelle noeud meme si lot n'a pas de description
							res = res && readNode(p, lot, xmlr, tachesPrec, assignments);
							if (debug && !res){System.out.println("PB dans lireNoeud");}
						}
					}
					res = res && readEndSet(xmlr);
				}
			}
			res = res && readEndSets(xmlr);
		}
		return res;
	}

	// version ou la description est prise en compte
	private boolean readBeginSet(TasksSet lot, XMLStreamReader xmlr) throws XMLStreamException{
		// Takes the set name from the NAME attribute when it passes stringChecking, then steps
		// inside and reads the optional description. Without a valid name the result is false.
		boolean res = false;

		if (xmlr.isStartElement() && xmlr.getAttributeCount() > 0){
			int count = xmlr.getAttributeCount();
			for (int i = 0; i < count; i++){
				QName name = xmlr.getAttributeName(i);
				String value = xmlr.getAttributeValue(i);
				if (name.toString().equals(XMLMarker.NAME)){
					if (stringChecking(value)){
						lot.setName(value);
						res = true;
					}
				}
			}
			if (xmlr.hasNext()){
				xmlr.next();}
			else{res = false;}
			res = res && readDescription(lot, xmlr);
		}
		return res;
	}

	private boolean readEndSet(XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = false;

		// Consumes the SET end tag; false when the cursor is elsewhere.
		if (xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.SET)){
			res = true;
			xmlr.next();
		}
		return res;
	}

	private boolean readEndSets(XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = false;

		if (xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.SETS)){
			xmlr.next();
			res = true;
		}
		return res;
	}

	private boolean readEndProject(Project projet, XMLStreamReader xmlr){
		boolean res = false;

		// Checks the PROJECT end tag without advancing; it is the last event the parse examines.
		if (xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.PROJECT)){
			res = true;
		}
		return res;
	}

	/**
	 * Reads RISKS. Each risk is created bound to the project and added only when readRisk succeeds
	 * and its name matches no task or set found through the project's select methods. A RISKS
	 * start tag with no following event fails.
	 */
	private boolean readRisks(Project projet, XMLStreamReader xmlr, HashMap<Risk, ArrayList<String>> occurrence, 
			HashMap<Impact, String> tachesImpactees, HashMap<TreatmentAction, ArrayList<String>> actions, 
			HashMap<Risk, HashMap<TreatmentStrategy, ArrayList<String>>> impactsR) throws XMLStreamException{
		boolean res = true;

		if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.RISKS)){
			if (xmlr.hasNext()){
				xmlr.next();
				while (res && xmlr.hasNext() && xmlr.getLocalName().equals(XMLMarker.RISK)){
					Risk risque = ProjectFactory.riskInstance(projet);
					if (readRisk(projet.getParameters(), risque, xmlr, occurrence, tachesImpactees, actions, impactsR) && 
							projet.selectPlanningTask(risque.getName()) == null && 
							projet.selectTasksSet(risque.getName()) == null){
						projet.addRisk(risque);
					}
					else {res = false;}
				}
			}
			else {res = false;}
			if (res && xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.RISKS)){
				xmlr.next();
			}
		}
		return res;
	}

	/**
	 * Reads one RISK in order: start-tag attributes, description, occurrence, initial impacts,
	 * treatment strategies, end tag. Each step runs only if every earlier one succeeded.
	 */
	private boolean readRisk(ProjectParameters pp, Risk risque, XMLStreamReader xmlr, HashMap<Risk, 
			ArrayList<String>> occurrence, HashMap<Impact, String> tachesImpactees, 
			HashMap<TreatmentAction, ArrayList<String>> actions, 
			HashMap<Risk, HashMap<TreatmentStrategy, ArrayList<String>>> impactsR) throws XMLStreamException{
		boolean res = true;
		
		res = readBeginRisk(risque, xmlr);
		if (debug && !res){System.out.println("PB dans lireDebutRisque");}
		res = res && readDescription(risque, xmlr);
		if (debug && !res){System.out.println("PB dans lireDescription");}
	
		res = res && readOccurrence(risque, xmlr, occurrence);
		if (debug && !res){System.out.println("PB dans lireOccurrence");}
		res = res && readInitialImpacts(pp, risque, xmlr, tachesImpactees);
		if (debug && !res){System.out.println("PB dans lireImpactsInitiaux");}
		res = res && readTreatments(pp, risque, xmlr, tachesImpactees, actions, impactsR);
		if (debug && !res){System.out.println("PB dans lireStrategies");}
		res = res && readEndRisk(risque, xmlr);
		if (debug && !res){System.out.println("PB dans lireFinRisque");}
		return res;
	}

	private boolean readBeginRisk(Risk risque, XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = true;

		if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.RISK)){
			res = readRiskAttribute(risque, xmlr);
			xmlr.next();
		}
		return res;
	}

	/**
	 * Name and initial probability are required. A probability that is unparsable or outside [0,
	 * 1] is stored as 0 but still counts as given; for example 1.5 becomes 0 and 0.3 is kept. Both
	 * costs start at 0. NO_GO and FAILURE are switched on only by the exact text true, and a risk
	 * with both set is rejected.
	 */
	private boolean readRiskAttribute(Risk risque, XMLStreamReader xmlr){
		boolean res = false;

		boolean initNom = false;
		boolean initProba = false;
		risque.setFixedImpactCost(0.);
		risque.setInitialTotalImpactCost(0.);

		if (xmlr.getAttributeCount() > 0){
			int count = xmlr.getAttributeCount();
			for (int i = 0; i < count; i++){
				QName name = xmlr.getAttributeName(i);
				String value = xmlr.getAttributeValue(i);
				if (name.toString().equals(XMLMarker.NAME)){
					if (stringChecking(value)){
						risque.setName(value);
						initNom = true;
					}
				}
				if (name.toString().equals(XMLMarker.INITIAL_PROBABILITY)){
					double proba = -1.;
					try {
						proba = Double.parseDouble(value);
					} catch (Exception e) {proba = -1.;}
					if (proba >= 0. && proba <= 1.){
						risque.setInitialProbability(proba);
					}
					else {risque.setInitialProbability(0.);}
					initProba = true;
				}
				if (name.toString().equals(XMLMarker.FIXED_IMPACT_COST)){
					double cout = 0.;
					try {
						cout = Double.parseDouble(value);
					} catch (Exception e) {cout = 0.;}
					risque.setFixedImpactCost(cout);
				}
				if (name.toString().equals(XMLMarker.INITIAL_TOTAL_COST_IMPACT)){
					double cout = 0.;
					try {
						cout = Double.parseDouble(value);
					} catch (Exception e) {cout = 0.;}
					risque.setInitialTotalImpactCost(cout);
				}
				if (name.toString().equals(XMLMarker.NO_GO)){
					if (value.equals("true")){
						risque.setNoGo(true);}
				}
				if (name.toString().equals(XMLMarker.FAILURE)){
					if (value.equals("true")){
						risque.setFailure(true);}
				}
			}
		}
		
		res = initNom && initProba;

		if (risque.getNoGo() && risque.getFailure()){
			res = false;
		}
		return res;
	}

	/**
	 * Optional OCCURRENCE list of trimmed ID_REF task references. Once the element starts, its end
	 * tag is required, and the list is stored for linkTasksOccurrence only when non-empty.
	 */
	private boolean readOccurrence(Risk risque, XMLStreamReader xmlr, 
			HashMap<Risk, ArrayList<String>> occurrence) throws XMLStreamException{
		boolean res = true;
		ArrayList<String> liste = new ArrayList<String>();

		if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.OCCURRENCE)){
			xmlr.next();
			res = false;
			while (xmlr.hasNext() && !(xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.OCCURRENCE))){
				if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.ID_REF)){
					String texte = cleaning(xmlr.getElementText());
					liste.add(texte);
					xmlr.next();
				}
				if (xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.ID_REF)){
					xmlr.next();
				}
			}
			if (xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.OCCURRENCE)){
				xmlr.next();
				if (liste.size() > 0){
					occurrence.put(risque, liste);
				}
				res = true;
			}
			
		}
		return res;
	}

	/**
	 * Reads INITIAL_IMPACTS up to its end tag. Each child becomes an impact of the risk and must
	 * have a name that is unique among the risk's initial impacts, or the list fails.
	 */
	private boolean readInitialImpacts(ProjectParameters pp, Risk risque, XMLStreamReader xmlr, HashMap<Impact, String> tachesImpactees) throws XMLStreamException{
		boolean res = true;

		if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.INITIAL_IMPACTS)){
			xmlr.next();
			while (res && xmlr.hasNext() && !(xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.INITIAL_IMPACTS))){
				DelayImpact id = ProjectFactory.delayImpactInstance(pp, risque);
				if (readInitialImpact(pp, id, xmlr, tachesImpactees) && 
						risque.selectInitialImpact(id.getName()) == null){
					risque.addInitialImpact(id);
				}
				else {res = false;}
			}
			if (res && xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.INITIAL_IMPACTS)){
				res = true;
				xmlr.next();
			}
		}
		return res;
	}

	/**
	 * An initial impact needs a valid name, a value accepted by initValue under the project
	 * parameters, and an ID_REF child naming the impacted task; the description between them is
	 * optional. The task reference goes into tachesImpactees and is resolved after parsing.
	 */
	private boolean readInitialImpact(ProjectParameters pp, DelayImpact id, XMLStreamReader xmlr, HashMap<Impact, String> tachesImpactees)throws XMLStreamException{
		boolean res = true;

		if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.DELAY_IMPACT)){
			boolean initNom = false;
			boolean initValue = false;
			
			if (xmlr.getAttributeCount() > 0){
				int count = xmlr.getAttributeCount();
				for (int i = 0; i < count; i++){
					QName name = xmlr.getAttributeName(i);
					String value = xmlr.getAttributeValue(i);
					if (name.toString().equals(XMLMarker.NAME)){
						if (stringChecking(value)){
							id.setName(value);
							initNom = true;
						}
					}
					if (name.toString().equals(XMLMarker.IMPACT_VALUE)){
						initValue = id.initValue(value, pp);
					}
				}
			}
			res = initNom && initValue;

			// lire la description puis la tache impactee
			xmlr.next();
			res = res && readDescription(id, xmlr);


			if (res && xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.ID_REF)){
				String texte = cleaning(xmlr.getElementText());
				res = false;
				if (xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.ID_REF)){
					tachesImpactees.put(id, texte);
					xmlr.next(); // on prend en compte la fin de l'element tache impactee
					res = true;
				}
			}
			else {res = false;}
			// lire la fin de l'impact
			if (res && xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.DELAY_IMPACT)){
				xmlr.next();
			}
			else {res = false;}
		}
		return res;
	}

	/**
	 * Reads TREATMENT_STRATEGIES. A strategy is added only if its name is used neither by an
	 * initial impact of the risk nor by another of its strategies.
	 */
	private boolean readTreatments(ProjectParameters pp, Risk risque, XMLStreamReader xmlr, 
			HashMap<Impact, String> tachesImpactees, HashMap<TreatmentAction, ArrayList<String>> actions, 
			HashMap<Risk, HashMap<TreatmentStrategy, ArrayList<String>>> impactsR) throws XMLStreamException{
		boolean res = true;

		if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.TREATMENT_STRATEGIES)){
			xmlr.next();
			while (res && xmlr.hasNext() && !(xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.TREATMENT_STRATEGIES))){
				TreatmentStrategy st = ProjectFactory.treatmentStrategyInstance(risque);
				if (readTreatment(pp, risque, st,xmlr, tachesImpactees, actions, impactsR) && 
						risque.selectInitialImpact(st.getName()) == null 
						&& risque.selectTreatmentStrategy(st.getName()) == null){
					risque.addTreatmentStrategy(st);
				}
				else {
					res = false;
					if (debug){System.out.println("PB d lecture d'une stratÃ©gie du risque " + risque.getName());}
				}		
			}
			if (res && xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.TREATMENT_STRATEGIES)){
				xmlr.next();
			}
		}
		return res;
	}
	
	/**
	 * A strategy needs a valid name. The type defaults to corrective and becomes preventive when
	 * it is corrective and a reduced probability of 0 or more is given. For example, 0.2 with no
	 * type gives preventive, while no probability keeps -1 and stays corrective. The description,
	 * reduced impacts and actions follow, then the end tag.
	 */
	private boolean readTreatment(ProjectParameters pp, Risk risque, TreatmentStrategy st, 
			XMLStreamReader xmlr, HashMap<Impact, String> tachesImpactees, 
			HashMap<TreatmentAction, ArrayList<String>> actions, 
			HashMap<Risk, HashMap<TreatmentStrategy, ArrayList<String>>> impactsR) throws XMLStreamException{
		boolean res = true;

		if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.TREATMENT_STRATEGY)){
			res = false;
			double d = -1.;
			TreatmentStrategy.TreatmentStrategyType typeST = TreatmentStrategy.TreatmentStrategyType.CORRECTIVE;
			if (xmlr.getAttributeCount() > 0){
				int count = xmlr.getAttributeCount();
				for (int i = 0; i < count; i++){
					QName name = xmlr.getAttributeName(i);
					String value = xmlr.getAttributeValue(i);
					if (name.toString().equals(XMLMarker.NAME)){
						if (stringChecking(value)){
							st.setName(value);
							res = true;}}
					if (name.toString().equals(XMLMarker.REDUCED_PROBABILITY)){
						try {
							d = Double.parseDouble(value);
						} catch (NumberFormatException e) {d = -1.;}
						}
					if (name.toString().equals(XMLMarker.TYPE_ST)){
						typeST = TreatmentStrategy.TreatmentStrategyType.fromString(value);}
				}
			}
			st.setReducedProbability(d);
			if (typeST.equals(TreatmentStrategy.TreatmentStrategyType.CORRECTIVE) && d >= 0.){
				typeST = TreatmentStrategy.TreatmentStrategyType.PREVENTIVE;
			}
			st.setTreatmentStrategyType(typeST);
			// lire la description puis les impacts reduits
			xmlr.next();
			res = res && readDescription(st, xmlr);
			if (debug && !res){System.out.println("PB dans lireDescription");}
			res = res && readReducedImpacts(pp, risque, st, xmlr, tachesImpactees, impactsR);
			if (debug && !res){System.out.println("PB dans lireImpactsReduits");}
			res = res && readActions(st, xmlr, actions);
			if (debug && !res){System.out.println("PB dans lireActionsTraitement");}
			// lire la fin de la strategie
			if (res && xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.TREATMENT_STRATEGY)){
				xmlr.next();
			}
			else {res = false;}
		}
		return res;
	}
	
	/**
	 * Reads REDUCED_IMPACTS for a risk's strategy, where every child must be a DELAY_IMPACT. A
	 * fully described impact is added when its name is non-empty and unique within the strategy.
	 * One that only refers to an initial impact is recorded in impactsR instead.
	 */
	private boolean readReducedImpacts(ProjectParameters pp, Risk risque, 
			TreatmentStrategy st, XMLStreamReader xmlr, HashMap<Impact, String> tachesImpactees, 
			HashMap<Risk, HashMap<TreatmentStrategy, ArrayList<String>>> impactsR) throws XMLStreamException{
		boolean res = true;

		if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.REDUCED_IMPACTS)){
			xmlr.next();
			while (res && xmlr.hasNext() && !(xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.REDUCED_IMPACTS))){
				DelayImpact idR = ProjectFactory.delayImpactInstance(pp, st);
				if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.DELAY_IMPACT) && readReducedImpact(pp, risque, st, idR, xmlr, tachesImpactees, impactsR)){
					if (!idR.getName().isEmpty() && st.selectReducedImpact(idR.getName()) == null){
						st.addReducedImpact(idR);
					}
				}
				else {res = false;}
			}
			if (res && xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.REDUCED_IMPACTS)){
				res = true;
				xmlr.next();
			}
		}
		return res;
	}
	
	/**
	 * A reduced impact takes one of two forms. A full impact carries a name, a value and an ID_REF
	 * child naming the impacted task. A reference carries an ID_REF attribute naming one of the
	 * risk's initial impacts. That name is appended to impactsR under the risk and strategy, and
	 * the attribute alone makes the result true; linkImpacts later adds the named initial impact
	 * to the strategy.
	 */
	private boolean readReducedImpact(ProjectParameters pp, Risk risque, TreatmentStrategy st, 
			DelayImpact idR, XMLStreamReader xmlr, HashMap<Impact, String> tachesImpactees, 
			HashMap<Risk, HashMap<TreatmentStrategy, ArrayList<String>>> impactsR) throws XMLStreamException{
		boolean res = true;
		String ref = null;

		if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.DELAY_IMPACT)){
			boolean initNom = false;
			boolean initValue = false;
			boolean initRef = false;
			if (xmlr.getAttributeCount() > 0){
				int count = xmlr.getAttributeCount();
				for (int i = 0; i < count; i++){
					QName name = xmlr.getAttributeName(i);
					String value = xmlr.getAttributeValue(i);
					if (name.toString().equals(XMLMarker.NAME)){
						if (stringChecking(value)){
							idR.setName(value);
							initNom = true;}}
					if (name.toString().equals(XMLMarker.IMPACT_VALUE)){
						initValue = idR.initValue(value, pp);}
					if (name.toString().equals(XMLMarker.ID_REF)){
						initRef = true;
						ref = new String(value);}
					}
			}
			res = initNom && initValue;
			// lire la description puis la tache impactee
			xmlr.next();
			readDescription(idR, xmlr);

			if (res && xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.ID_REF)){
				String texte = cleaning(xmlr.getElementText());
				res = false;
				if (xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.ID_REF)){
					tachesImpactees.put(idR, texte);
					xmlr.next(); // on prend en compte la fin de l'element tache impactee
					res = true;
				}
			}

			if (res || initRef){ // strategie de traitement plus generale
				if (xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.DELAY_IMPACT)){
					xmlr.next();
				}
				else {res = false;}
			}
			else {res = false;}
		}
		
		if (ref != null){
				res = true;
				
				HashMap<TreatmentStrategy, ArrayList<String>> liste = null;
				ArrayList<String> l = null;

				// Builds the nested map on first use: a new inner map for an unseen risk, a new
				// list for an unseen strategy, otherwise an append.
				if (impactsR.get(risque) == null){
					liste = new HashMap<TreatmentStrategy, ArrayList<String>>();
					l = new ArrayList<String>();
					l.add(ref);
					liste.put(st, l);
					impactsR.put(risque, liste);
				}
				else if (impactsR.get(risque).get(st) == null){
					l = new ArrayList<String>();
					l.add(ref);
					impactsR.get(risque).put(st, l);
				}
				else{
					impactsR.get(risque).get(st).add(ref);
				}
		}
		return res;
	}

	/**
	 * Reads TREATMENT_ACTIONS. An action name must not clash with the strategy's reduced impacts
	 * or its other actions.
	 */
	private boolean readActions(TreatmentStrategy st, XMLStreamReader xmlr, 
			HashMap<TreatmentAction, ArrayList<String>> actions) throws XMLStreamException{
		boolean res = true;

		if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.TREATMENT_ACTIONS)){
			xmlr.next();
			while (res && xmlr.hasNext() && !(xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.TREATMENT_ACTIONS))){
				TreatmentAction at = ProjectFactory.treatmentActionInstance(st);
				if (readAction(at, xmlr, actions) && 
						st.selectReducedImpact(at.getName()) == null && 
						st.selectTreatmentAction(at.getName()) == null){
					st.addTreatmentAction(at);
				}
				else {
					res = false;					
					if (debug){System.out.println("PB dans lireActionTraitement de la strategie " + st.getName());}
				}
			}
			if (res && xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.TREATMENT_ACTIONS)){
				xmlr.next();
			}
		}
		return res;
	}

	/**
	 * An action needs a valid name and a type, and both costs default to 0. After the optional
	 * description, each ID_REF child must carry a TYPE attribute of ADD or SUPPR. A SUPPR text
	 * becomes the removed task reference in slot 0, and an ADD text becomes the added reference in
	 * slot 1.
	 */
	private boolean readAction(TreatmentAction at, XMLStreamReader xmlr, 
			HashMap<TreatmentAction, ArrayList<String>> actions) throws XMLStreamException{
		boolean res = true;
		String[] liste = new String[2];
		liste[0] = null;
		liste[1] = null;
		at.setFixedActionCost(0.);
		at.setTotalActionCost(0.);

		if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.TREATMENT_ACTION)){
			boolean initNom = false;
			boolean initType = false;
			if (xmlr.getAttributeCount() > 0){
				int count = xmlr.getAttributeCount();
				for (int i = 0; i < count; i++){
					QName name = xmlr.getAttributeName(i);
					String value = xmlr.getAttributeValue(i);
					if (name.toString().equals(XMLMarker.NAME)){
						if (stringChecking(value)){
							at.setName(value);
							initNom = true;
						}
					}
					if (name.toString().equals(XMLMarker.TYPE)){
						initType = true;
						at.setTreatmentActionType(TreatmentAction.TreatmentActionType.fromString(value));}
					if (name.toString().equals(XMLMarker.FIXED_ACTION_COST)){
						double cout = 0.;
						try {
							cout = Double.parseDouble(value);
						} catch (Exception e) {cout = 0.;}
						at.setFixedActionCost(cout);
					}
					if (name.toString().equals(XMLMarker.TOTAL_ACTION_COST)){
						double cout = 0.;
						try {
							cout = Double.parseDouble(value);
						} catch (Exception e) {cout = 0.;}
						at.setTotalActionCost(cout);
					}
				}}
			// lire la description
			xmlr.next();
			res = initNom && initType;
			res = res && readDescription(at, xmlr);
			if (debug && !res){System.out.println("PB debut lireActionTraitement");}
			
			// add and suppr hold the TYPE of the current ID_REF and are reset once its text is
			// stored, so each child fills one slot; a later child of the same type overwrites that
			// slot.
			boolean add = false;
			boolean suppr = false;
			// cas d'un ajout, d'une suppression ou d'un remplacement
			while (res && xmlr.hasNext() && !(xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.TREATMENT_ACTION))){
				if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.ID_REF)){
					if (xmlr.getAttributeCount() > 0){
						int count = xmlr.getAttributeCount();
						for (int i = 0; i < count; i++){
							QName name = xmlr.getAttributeName(i);
							String value = xmlr.getAttributeValue(i);
							if (name.toString().equals(XMLMarker.TYPE)){
								if (value.equals(XMLMarker.ADD)){
									add = true;}
								if (value.equals(XMLMarker.SUPPR)){
									suppr = true;}
							}
							}
					}
					res = add || suppr;
					if (res){
						String texte = cleaning(xmlr.getElementText());
						at.setAddedTask(null);
						at.setRemovedTask(null);
						if (suppr){
							liste[0] = new String(texte);
							suppr = false;
						}
						if (add){
							liste[1] = new String(texte);
							add = false;
						}
					}
					if (res && xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.ID_REF)){
						xmlr.next();
					}
				}
				else {res = false;}
			}
			// verif  a faire plus tard sur l'arbre global pour savoir que les taches existent
			res = res && 
					((at.getTreatmentActionType().equals(TreatmentAction.TreatmentActionType.ADD) && 
							liste[0] == null && liste[1] != null) 
							||
							(at.getTreatmentActionType().equals(TreatmentAction.TreatmentActionType.REPLACE) && 
									liste[0] != null && liste[1] != null) 
									||
									(at.getTreatmentActionType().equals(TreatmentAction.TreatmentActionType.REMOVE) && 
											liste[0] != null && liste[1] == null));

			// The check above ties the slots to the type: ADD needs only an added reference,
			// REPLACE needs both, REMOVE needs only a removed one. For example, REPLACE with one
			// SUPPR child and one ADD child passes, while REMOVE with an ADD child fails.
			if (debug && !res){System.out.println("PB de type de l'ActionTraitement " + 
					at.getName() + " (" + at.getTreatmentActionType() + ")");}

			if (res && xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.TREATMENT_ACTION)){
				xmlr.next();
			}
		}
		// The references are recorded for linkTasksActions whenever at least one slot is filled.
		if (liste[0] != null || liste[1] != null){
			ArrayList<String> l = new ArrayList<String>();
			l.add(liste[0]);
			l.add(liste[1]);
			actions.put(at, l);
		}
		
		return res;
	}

	private boolean readEndRisk(Risk risque, XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = false;

		// Consumes the RISK end tag.
		if (xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.RISK)){
			res = true;
			xmlr.next();
		}
		return res;
	}

	/**
	 * Reads DEPENDENCIES. A dependency name must not match any task, set or risk of the project.
	 * As with RISKS, a start tag with no following event fails.
	 */
	private boolean readDependencies(Project projet, XMLStreamReader xmlr, 
			HashMap<Dependency, ArrayList<String>> risquesSource, HashMap<Dependency, String> risquesCible,
			HashMap<Dependency, ArrayList<String>> impactsM, 
			HashMap<Dependency, HashMap<TreatmentStrategy, ArrayList<String>>> impactsMR, 
			HashMap<Impact, String> tachesImpactees, HashMap<TreatmentAction, ArrayList<String>> actions) throws XMLStreamException{		
		boolean res = true;

		if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.DEPENDENCIES)){
			if (xmlr.hasNext()){
				xmlr.next();
				while (res && xmlr.hasNext() && xmlr.getLocalName().equals(XMLMarker.DEPENDENCY)){
					Dependency dependance = ProjectFactory.dependencyInstance(projet);
					if (readDependency(projet.getParameters(), dependance, xmlr, risquesSource, risquesCible, impactsM, impactsMR, tachesImpactees, actions) && 
							projet.selectPlanningTask(dependance.getName()) == null && 
							projet.selectTasksSet(dependance.getName()) == null &&
							projet.selectRisk(dependance.getName()) == null){
						projet.addDependency(dependance);
					}
					else {res = false;}
				}
			}
			else {res = false;}
			if (res && xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.DEPENDENCIES)){
				xmlr.next();
			}				
		}	
		return res;
	}

	/**
	 * Reads one DEPENDENCY in order: attributes, description, source risks, target risk, modified
	 * impacts, special strategies, end tag.
	 */
	private boolean readDependency(ProjectParameters pp, Dependency dependance, XMLStreamReader xmlr,
			HashMap<Dependency, ArrayList<String>> risquesSource, HashMap<Dependency, String> risquesCible, 
			HashMap<Dependency, ArrayList<String>> impactsM, 
			HashMap<Dependency, HashMap<TreatmentStrategy, ArrayList<String>>> impactsMR, 
			HashMap<Impact, String> tachesImpactees, HashMap<TreatmentAction, ArrayList<String>> actions) throws XMLStreamException{

		boolean res = true;

		res = readBeginDependency(dependance, xmlr);
		res = res && readDescription(dependance, xmlr);
		res = res && readSourceRisks(dependance, xmlr, risquesSource);
		res = res && readTargetRisk(dependance, xmlr, risquesCible);
		res = res && readModifiedImpacts(pp, dependance, xmlr, impactsM, tachesImpactees);
		res = res && readPartTreatments(pp, dependance, xmlr, impactsMR, tachesImpactees, actions);
		res = res && readEndDependency(dependance, xmlr);
		return res;
	}

	private boolean readBeginDependency(Dependency dependance, XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = true;

		if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.DEPENDENCY)){
			res = readDependencyAttribute(dependance, xmlr);
			xmlr.next();
		}
		return res;
	}

	/**
	 * Name, target probability and type are required, and values are trimmed first. The
	 * probability follows the same rule as a risk's: unparsable or outside [0, 1] gives 0 but
	 * still counts as set.
	 */
	private boolean readDependencyAttribute(Dependency dependance, XMLStreamReader xmlr)  {
		boolean res = false;

		boolean initNom = false;
		boolean initProba = false;
		boolean initType = false;

		if (xmlr.getAttributeCount() > 0){
			int count = xmlr.getAttributeCount();
			for (int i = 0; i < count; i++){
				QName name = xmlr.getAttributeName(i);
				String value = cleaning(xmlr.getAttributeValue(i));
				if (name.toString().equals(XMLMarker.NAME)){
					if (stringChecking(value)){
						dependance.setName(value);
						initNom = true;
					}
				}
				if (name.toString().equals(XMLMarker.TARGET_PROBABILITY)){
					double proba = -1.;
					try {
						proba = Double.parseDouble(value);
					} catch (Exception e) {proba = -1.;}
					if (proba >= 0. && proba <= 1.){
						dependance.setTargetProbability(proba);
					}
					else {dependance.setTargetProbability(0.);}
					initProba = true;
				}
				if (name.toString().equals(XMLMarker.TYPE)){
					dependance.setDependencyType(Dependency.DependencyType.fromString(value));
					initType = true;
				}
			}
		}

		res = initNom && initProba && initType;
		return res;
	}

	/**
	 * Optional SOURCE_RISKS list of ID_REF risk names. An empty ID_REF fails the list, and a list
	 * with no entries is rejected when its end tag is reached.
	 */
	private boolean readSourceRisks(Dependency dependance, XMLStreamReader xmlr,
			HashMap<Dependency, ArrayList<String>> risquesSource) throws XMLStreamException{
		boolean res = true;
		ArrayList<String> listeIdRef = new ArrayList<String>();

		if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.SOURCE_RISKS)){
			xmlr.next();
			while (res && xmlr.hasNext() && !(xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.SOURCE_RISKS))
					&& xmlr.getLocalName().equals(XMLMarker.ID_REF)){
				String idRef = xmlr.getElementText();
				if (idRef != null && !idRef.isEmpty()){
					idRef = cleaning(idRef);
					listeIdRef.add(idRef);
				}
				else {res = false;}
				xmlr.next();
			}
			if (res && xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.SOURCE_RISKS)){
				if (!listeIdRef.isEmpty()){
					risquesSource.put(dependance, listeIdRef);
					xmlr.next();}
				else {res = false;}
			}
		}
		return res;
	}

	/**
	 * Optional TARGET_RISK holding one ID_REF with the target risk's name. The name is recorded
	 * for linkTargetRisks once the end tag is seen.
	 */
	private boolean readTargetRisk(Dependency dependance, XMLStreamReader xmlr, HashMap<Dependency, String> risquesCible) throws XMLStreamException{
		boolean res = true;
		String idRef = null;

		if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.TARGET_RISK)){
			xmlr.next();
			if (res && xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.ID_REF)){
				idRef = xmlr.getElementText();
				if (idRef != null && !idRef.isEmpty()){
					idRef = cleaning(idRef);
				}
				else {res = false;}
				xmlr.next();
			}
			if (res && xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.TARGET_RISK)){
				risquesCible.put(dependance, idRef);
				xmlr.next();
			}
			else{res = false;}
		}
		return res;
	}

	/**
	 * Reads MODIFIED_IMPACTS the same way a strategy reads its reduced impacts: full impacts are
	 * added to the dependency when uniquely named, and references are left to linkImpactsM.
	 */
	private boolean readModifiedImpacts(ProjectParameters pp, Dependency dependance, XMLStreamReader xmlr,
			HashMap<Dependency, ArrayList<String>> impactsM, HashMap<Impact, String> tachesImpactees) throws XMLStreamException{
		boolean res = true;

		if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.MODIFIED_IMPACTS)){
			xmlr.next();
			while (res && xmlr.hasNext() && !(xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.MODIFIED_IMPACTS))){
				DelayImpact idM = ProjectFactory.delayImpactInstance(pp, dependance);
				if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.DELAY_IMPACT) && readModifiedImpact(pp, dependance, idM, xmlr, tachesImpactees, impactsM)){
					if (!idM.getName().isEmpty() && dependance.selectModifiedImpact(idM.getName()) == null){
						dependance.addModifiedImpact(idM);
					}
				}
				else {res = false;}
			}
			if (res && xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.MODIFIED_IMPACTS)){
				res = true;
				xmlr.next();
			}
		}
		return res;
	}

	/**
	 * A modified impact is either a full impact with a name, a value and an ID_REF child naming
	 * its task, or a reference whose ID_REF attribute names an initial impact of the target risk.
	 * The reference is appended to this dependency's list in impactsM and forces a true result.
	 */
	private boolean readModifiedImpact(ProjectParameters pp, Dependency dependance, DelayImpact idM, XMLStreamReader xmlr, HashMap<Impact, String> tachesImpactees, HashMap<Dependency, ArrayList<String>> impactsM) throws XMLStreamException{
		boolean res = true;
		String ref = null;

		if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.DELAY_IMPACT)){
			boolean initNom = false;
			boolean initValue = false;
			boolean initRef = false;
			if (xmlr.getAttributeCount() > 0){
				int count = xmlr.getAttributeCount();
				for (int i = 0; i < count; i++){
					QName name = xmlr.getAttributeName(i);
					String value = xmlr.getAttributeValue(i);
					if (name.toString().equals(XMLMarker.NAME)){
						if (stringChecking(value)){
							idM.setName(value);
							initNom = true;
						}
					}
					if (name.toString().equals(XMLMarker.IMPACT_VALUE)){
						initValue = idM.initValue(value, pp);
					}
					if (name.toString().equals(XMLMarker.ID_REF)){
						initRef = true;
						ref = new String(value);
					}
				}
			}
			res = initNom && initValue;

			// lire la description puis la tache impactee
			xmlr.next();
			readDescription(idM, xmlr);


			if (res && xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.ID_REF)){
				String texte = cleaning(xmlr.getElementText());
				res = false;
				if (xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.ID_REF)){
					tachesImpactees.put(idM, texte);
					xmlr.next(); // on prend en compte la fin de l'element tache impactee
					res = true;
				}
			}
			if (res || initRef){ // strategie de traitement plus generale
				if (xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.DELAY_IMPACT)){
					xmlr.next();
				}
				else {res = false;}
			}
			else {res = false;}
		}

		if (ref != null){
			res = true;
			
			ArrayList<String> l = null;

			if (impactsM.get(dependance) == null){
				l = new ArrayList<String>();
				l.add(ref);
				impactsM.put(dependance, l);
			}else{
				impactsM.get(dependance).add(ref);
			}
		}
		return res;
	}

	/**
	 * Reads STRATEGIES_PART, the dependency's special strategies. A name must differ from the
	 * dependency's modified impacts and its other special strategies.
	 */
	private boolean readPartTreatments(ProjectParameters pp, Dependency dependance, XMLStreamReader xmlr, 
			HashMap<Dependency, HashMap<TreatmentStrategy, ArrayList<String>>> impactsMR, 
			HashMap<Impact, String> tachesImpactees, HashMap<TreatmentAction, ArrayList<String>> actions) throws XMLStreamException{
		boolean res = true;

		if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.STRATEGIES_PART)){
			xmlr.next();
			while (res && xmlr.hasNext() && !(xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.STRATEGIES_PART))){
				TreatmentStrategy st = ProjectFactory.treatmentStrategyInstance(dependance);
				if (readPartTreatment(pp, dependance, st,xmlr, tachesImpactees, actions, impactsMR) && 
						dependance.selectModifiedImpact(st.getName()) == null 
						&& dependance.selectSpecialStrategy(st.getName()) == null){
					dependance.addSpecialStrategy(st);
				}
				else {res = false;}
			}
			if (res && xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.STRATEGIES_PART)){
				xmlr.next();
			}
		}
		return res;
	}

	/**
	 * Follows readTreatment, including the corrective-to-preventive switch when a reduced
	 * probability is given. Reduced impacts go to the dependency overload, so their references
	 * land in impactsMR.
	 */
	private boolean readPartTreatment(ProjectParameters pp, Dependency dependance, TreatmentStrategy st, 
			XMLStreamReader xmlr, HashMap<Impact, String> tachesImpactees, 
			HashMap<TreatmentAction, ArrayList<String>> actions, 
			HashMap<Dependency, HashMap<TreatmentStrategy, ArrayList<String>>> impactsMR) throws XMLStreamException{
		boolean res = true;

		if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.TREATMENT_STRATEGY)){
			res = false;
			double d = -1.;
			TreatmentStrategy.TreatmentStrategyType typeST = TreatmentStrategy.TreatmentStrategyType.CORRECTIVE;
			if (xmlr.getAttributeCount() > 0){
				int count = xmlr.getAttributeCount();
				for (int i = 0; i < count; i++){
					QName name = xmlr.getAttributeName(i);
					String value = xmlr.getAttributeValue(i);
					if (name.toString().equals(XMLMarker.NAME)){
						if (stringChecking(value)){
							st.setName(value);
							res = true;}}
					if (name.toString().equals(XMLMarker.REDUCED_PROBABILITY)){
						try {
							d = Double.parseDouble(value);
						} catch (NumberFormatException e) {d = -1.;}
						}
					if (name.toString().equals(XMLMarker.TYPE_ST)){
						typeST = TreatmentStrategy.TreatmentStrategyType.fromString(value);}
				}
			}
			st.setReducedProbability(d);
			if (typeST.equals(TreatmentStrategy.TreatmentStrategyType.CORRECTIVE) && d >= 0.){
				typeST = TreatmentStrategy.TreatmentStrategyType.PREVENTIVE;
			}
			st.setTreatmentStrategyType(typeST);
			// lire la description puis les impacts reduits
			xmlr.next();
			res = res && readDescription(st, xmlr);
			res = res && readReducedImpacts(pp, dependance, st, xmlr, tachesImpactees, impactsMR);
			res = res && readActions(st, xmlr, actions);
			// lire la fin de la strategie
			if (res && xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.TREATMENT_STRATEGY)){
				xmlr.next();
			}
			else {res = false;}
		}
		return res;
	}
	
	/**
	 * Dependency version of readReducedImpacts; here a reduced impact may refer to one of the
	 * dependency's modified impacts.
	 */
	private boolean readReducedImpacts(ProjectParameters pp, Dependency dependance, 
			TreatmentStrategy st, XMLStreamReader xmlr, HashMap<Impact, String> tachesImpactees, 
			HashMap<Dependency, HashMap<TreatmentStrategy, ArrayList<String>>> impactsMR) throws XMLStreamException{
		boolean res = true;

		if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.REDUCED_IMPACTS)){
			xmlr.next();
			while (res && xmlr.hasNext() && !(xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.REDUCED_IMPACTS))){
				DelayImpact idR = ProjectFactory.delayImpactInstance(pp, st);
				if (readReducedImpact(pp, dependance, st, idR, xmlr, tachesImpactees, impactsMR)){
					if (!idR.getName().isEmpty() && st.selectReducedImpact(idR.getName()) == null){
						st.addReducedImpact(idR);
					}
				}
				else {res = false;}
			}
			if (res && xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.REDUCED_IMPACTS)){
				res = true;
				xmlr.next();
			}
		}
		return res;
	}

	/**
	 * Same two forms as the risk version, except that an ID_REF attribute names a modified impact
	 * of the dependency and is stored in impactsMR for linkImpactsMR.
	 */
	private boolean readReducedImpact(ProjectParameters pp, Dependency dependance, 
			TreatmentStrategy st, DelayImpact idR, XMLStreamReader xmlr, 
			HashMap<Impact, String> tachesImpactees, 
			HashMap<Dependency, HashMap<TreatmentStrategy, ArrayList<String>>> impactsMR) throws XMLStreamException{
		boolean res = true;
		String ref = null;

		if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.DELAY_IMPACT)){
			boolean initNom = false;
			boolean initValue = false;
			boolean initRef = false;
			if (xmlr.getAttributeCount() > 0){
				int count = xmlr.getAttributeCount();
				for (int i = 0; i < count; i++){
					QName name = xmlr.getAttributeName(i);
					String value = xmlr.getAttributeValue(i);
					if (name.toString().equals(XMLMarker.NAME)){
						if (stringChecking(value)){
							idR.setName(value);
							initNom = true;}}
					if (name.toString().equals(XMLMarker.IMPACT_VALUE)){
						initValue = idR.initValue(value, pp);}
					if (name.toString().equals(XMLMarker.ID_REF)){
						initRef = true;
						ref = new String(value);}
					}
			}
			res = initNom && initValue;
			// lire la description puis la tache impactee
			xmlr.next();
			readDescription(idR, xmlr);

			if (res && xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.ID_REF)){
				String texte = cleaning(xmlr.getElementText());
				res = false;
				if (xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.ID_REF)){
					tachesImpactees.put(idR, texte);
					xmlr.next(); // on prend en compte la fin de l'element tache impactee
					res = true;
				}
			}

			if (res || initRef){ // strategie de traitement plus generale
				if (xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.DELAY_IMPACT)){
					xmlr.next();
				}
				else {res = false;}
			}
			else {res = false;}
		}
		
		if (ref != null){
				res = true;
				
				HashMap<TreatmentStrategy, ArrayList<String>> liste = null;
				ArrayList<String> l = null;

				if (impactsMR.get(dependance) == null){
					liste = new HashMap<TreatmentStrategy, ArrayList<String>>();
					l = new ArrayList<String>();
					l.add(ref);
					liste.put(st, l);
					impactsMR.put(dependance, liste);
				}
				else if (impactsMR.get(dependance).get(st) == null){
					l = new ArrayList<String>();
					l.add(ref);
					impactsMR.get(dependance).put(st, l);
				}
				else{
					impactsMR.get(dependance).get(st).add(ref);
				}
		}
		return res;
	}

	private boolean readEndDependency(Dependency dependance, XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = false;

		// Consumes the DEPENDENCY end tag.
		if (xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.DEPENDENCY)){
			res = true;
			xmlr.next();
		}
		return res;
	}
	
	
	/**
	 * Reads CRITICAL_RESOURCES. A resource name must not be used by a task, set or risk, and
	 * accepted resources are added to the project's resource collection.
	 */
	private boolean readCriticalResources(Project projet, XMLStreamReader xmlr) throws XMLStreamException{		
		boolean res = true;

		if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.CRITICAL_RESOURCES)){
			if (xmlr.hasNext()){
				xmlr.next();
				while (res && xmlr.hasNext() && xmlr.getLocalName().equals(XMLMarker.CRITICAL_RESOURCE)){
					CriticalResource cr = ProjectFactory.criticalResourceInstance(projet);
					if (readCriticalResource(projet.getParameters(), cr, xmlr) && 
							projet.selectPlanningTask(cr.getName()) == null && 
							projet.selectTasksSet(cr.getName()) == null &&
							projet.selectRisk(cr.getName()) == null){
						projet.getCriticalResources().add(cr);
					}
					else {res = false;}
				}
			}
			else {res = false;}
			if (res && xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.CRITICAL_RESOURCES)){
				xmlr.next();
			}				
		}	
		return res;
	}
	
	
	/**
	 * Reads one resource in order: name attribute, description, organisation availability, project
	 * unavailability, organisation rate, end tag. All parts except the name are optional.
	 */
	private boolean readCriticalResource(ProjectParameters pp, CriticalResource cr, XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = true;
	
		res = readBeginCriticalResource(cr, xmlr);
		res = res && readDescription(cr, xmlr);
		res = res && readOrganisationAvailability(cr, xmlr);
		res = res && readProjectUnavailability(cr, xmlr);
		res = res && readRate(cr, xmlr);
		res = res && readEndCriticalResource(cr, xmlr);
		return res;
	}
	
	private boolean readBeginCriticalResource(CriticalResource cr, XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = true;
		
		if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.CRITICAL_RESOURCE)){
			res = readCriticalResourceAttribute(cr, xmlr);
			xmlr.next();
		}
		return res;
	}
	
	/**
	 * Only the name is read. A missing or rejected name sets errorMessage, so the resulting
	 * IOException names the failing element.
	 */
	private boolean readCriticalResourceAttribute(CriticalResource cr, XMLStreamReader xmlr){
		boolean res = false;
		
		boolean initNom = false;
				
		if (xmlr.getAttributeCount() > 0){
			int count = xmlr.getAttributeCount();
			for (int i = 0; i < count; i++){

				QName name = xmlr.getAttributeName(i);
				String value = cleaning(xmlr.getAttributeValue(i));
				if (name.toString().equals(XMLMarker.NAME)){
					if (stringChecking(value)){
						cr.setName(value);
						initNom = true;
					}
				}
			}
		}
		
		res = initNom;
		
		if (!res)
			this.errorMessage = "PB de lecture des attributs de " + XMLMarker.CRITICAL_RESOURCE;
		
		return res;
	}
	
	/**
	 * Optional ORGANISATIONAVAILABILITY text, parsed by CalendarDate.getAvailabilityFromString
	 * into date pairs. Both the pairs and the raw text are stored. A ParseException fails the
	 * resource and sets errorMessage.
	 */
	private boolean readOrganisationAvailability(CriticalResource cr, XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = true;

		if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.ORGANISATIONAVAILABILITY)){
			String organisationAvailability = cleaning(xmlr.getElementText());
			try {
				ArrayList<Pair<CalendarDate,CalendarDate>> cal = CalendarDate.getAvailabilityFromString(organisationAvailability);
				cr.setOrganisationAvailability(cal);
				cr.setOrganisationAvailabilityString(organisationAvailability);
			} catch (ParseException e) {
				res = false;
				this.errorMessage = "PB de lecture de " + XMLMarker.ORGANISATIONAVAILABILITY;
			}
			if (xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.ORGANISATIONAVAILABILITY)){
				xmlr.next();
			}
			else {res = false;}
		}
		return res;
	}
	
	/**
	 * Handled like the organisation availability, for the project unavailability periods.
	 */
	private boolean readProjectUnavailability(CriticalResource cr, XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = true;

		if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.PROJECTUNAVAILABILITY)){
			String projectUnavailability = cleaning(xmlr.getElementText());
			try {
				ArrayList<Pair<CalendarDate,CalendarDate>> cal = CalendarDate.getAvailabilityFromString(projectUnavailability);
				cr.setProjectUnavailability(cal);
				cr.setProjectUnavailabilityString(projectUnavailability);
			} catch (ParseException e) {
				res = false;
				this.errorMessage = "PB de lecture de " + XMLMarker.PROJECTUNAVAILABILITY;
			}

			if (xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.PROJECTUNAVAILABILITY)){
				xmlr.next();
			}
			else {res = false;}
		}
		return res;
	}
	
	private boolean readEndCriticalResource(CriticalResource cr, XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = false;

		if (xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.CRITICAL_RESOURCE)){
			res = true;
			xmlr.next();
		}
		return res;
	}
	
	/**
	 * Optional ORGANISATION_RATE integer: 0 and above are stored, and a negative value fails the
	 * resource.
	 */
	private boolean readRate(CriticalResource cr, XMLStreamReader xmlr) throws XMLStreamException {
		boolean res = true;
		
		int r = -1;

		if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.ORGANISATION_RATE)){
			r = Integer.parseInt(cleaning(xmlr.getElementText()));
			if (r >= 0){
				cr.setOrgaRate(r);}
			else {res = false;}
			if (xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.ORGANISATION_RATE)){
				xmlr.next();
			}
			else {res = false;}
		}
		return res;
	}

	
	/**
	 * Results are read leniently. When a result or the RESULTS end tag is malformed, the cursor
	 * skips ahead to the PROJECT end tag and true is returned. Exceptions are caught the same way,
	 * so a bad result never rejects the project. Results accepted before the failure stay in the
	 * project, each marked as saved.
	 */
	private boolean readResults(Project projet, XMLStreamReader xmlr) {
		boolean res = true;

		try {
			if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.RESULTS)){
				if (xmlr.hasNext()){
					xmlr.next();
					while (res && xmlr.hasNext() && xmlr.isStartElement() && 
							xmlr.getLocalName().equals(XMLMarker.RESULT)){
						Result resultat = readBeginResult(xmlr, projet);					
						res = res && resultat != null;
						if (res){
							resultat.setIsSaved(true);
							projet.addResult(resultat);
						}
						res = res && readEndResult(xmlr);
					}
				}
				res = res && readEndResults(xmlr);
			}
			if (!res){
				// Skipping to PROJECT leaves the cursor where readEndProject expects it.
				while (xmlr.hasNext() && !xmlr.getLocalName().equals(XMLMarker.PROJECT)){
					xmlr.next();}
				res = true;
			}
		} catch (Exception e) {
			int nb = projet.getResults().size();
			res = true;
		}
		return res;
	}

	/**
	 * Builds a Result from a RESULT element, or returns null. The attributes give the format, a
	 * name that passes stringChecking, a date, and an exported flag set only by true. Optional
	 * DESCRIPTION, COMMENT and PROJECT_STATE table follow, then a VALUE read as text or as a table
	 * according to the format. Any other format, or a malformed VALUE, yields null.
	 */
	private Result readBeginResult(XMLStreamReader xmlr, Project projet) throws XMLStreamException{
		boolean res = true;
		
		Result resultat = null;
		String format = "";
		String nom = "";
		String date = "";
		String description = "";
		String valeur = "";
		String commentaire = "";
		boolean estExporte = false;
		ArrayList<ArrayList<String>> imageProjet = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> tab = new ArrayList<ArrayList<String>>();

		if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.RESULT) 
				&& xmlr.getAttributeCount() > 0){
			int count = xmlr.getAttributeCount();
			for (int i = 0; i < count; i++){
				QName name = xmlr.getAttributeName(i);
				String value = cleaning(xmlr.getAttributeValue(i));
				if (name.toString().equals(XMLMarker.TYPE) && stringChecking(value)){
					format = value;}
				if (name.toString().equals(XMLMarker.NAME) && stringChecking(value)){
					nom = value;}
				if (name.toString().equals(XMLMarker.DATE)){
					date = value;}
				if (name.toString().equals(XMLMarker.IS_EXPORTED)){
					if (value.equals("true")){
						estExporte = true;
					}}
			}
			// lire la description et le commentaire, 
			// puis eventuellement l'etat du projet
			if (res && xmlr.hasNext()){xmlr.next();}
			if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.DESCRIPTION)){
				description = cleaning(xmlr.getElementText());
				if (xmlr.hasNext()){xmlr.next();}}
			
			if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.COMMENT)){
				commentaire = cleaning(xmlr.getElementText());
				if (xmlr.hasNext()){xmlr.next();}}
			
			if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.PROJECT_STATE)){
				xmlr.next();
				res = readTable(imageProjet, xmlr);
				if (xmlr.hasNext() && xmlr.isEndElement() 
						&& xmlr.getLocalName().equals(XMLMarker.PROJECT_STATE)){
					xmlr.next();}
			}
			Result.ResultFormat fr = Result.ResultFormat.fromString(format);
			switch (fr){
			case TEXT:{
				if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.VALUE)){
					xmlr.next();
					StringBuffer text = new StringBuffer("");
					res = readText(text, xmlr);
					if (res && xmlr.hasNext() && xmlr.isEndElement() 
							&& xmlr.getLocalName().equals(XMLMarker.VALUE)){
						xmlr.next();
						resultat = new TextResult(nom, description, text.toString(), commentaire, imageProjet, projet);
						resultat.setDate(date);
						resultat.setIsExported(estExporte);
					}
					else {resultat = null;}}
				break;}
			case TABLE:{
				if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.VALUE)){
					xmlr.next();
					res = readTable(tab, xmlr);
					if (res && xmlr.hasNext() && xmlr.isEndElement() 
							&& xmlr.getLocalName().equals(XMLMarker.VALUE)){
						xmlr.next();
						resultat = new TableResult(nom, description, tab, commentaire, imageProjet, projet);
						resultat.setDate(date);
						resultat.setIsExported(estExporte);
					}
					else {resultat = null;}}
				break;}
			default:{
				break;}	
			}
		}
		return resultat;
	}
	
	/**
	 * Optional TEXT element whose trimmed content is appended to text. Once the element starts,
	 * its end tag is required.
	 */
	private boolean readText(StringBuffer text, XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = true;
		
		if (xmlr.hasNext() && xmlr.isStartElement() && 
				xmlr.getLocalName().equals(XMLMarker.TEXT)){
			String s = cleaning(xmlr.getElementText());
			
			text.append(s);
			if (xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.TEXT)){
				xmlr.next();
			}
			else {res = false;}
		}
		return res;
	}
	
	/**
	 * Reads a TABLE of LINE elements, each a list of trimmed CELL texts; rows may differ in
	 * length. Example: one LINE with cells a and b followed by one LINE with cell c gives [[a, b],
	 * [c]]. A LINE or the TABLE without its end tag fails.
	 */
	private boolean readTable(ArrayList<ArrayList<String>> tab, XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = true;
		

		if (xmlr.hasNext() && xmlr.isStartElement() && 
				xmlr.getLocalName().equals(XMLMarker.TABLE)){
			if (xmlr.getAttributeCount() > 0){
				int count = xmlr.getAttributeCount();
				for (int i = 0; i < count; i++){
					QName name = xmlr.getAttributeName(i);
					String value = xmlr.getAttributeValue(i);
					if (name.toString().equals(XMLMarker.LINE) && stringChecking(value)){
							Integer.parseInt(value);}
					if (name.toString().equals(XMLMarker.COL) && stringChecking(value)){
							Integer.parseInt(value);}
				}
			}
			xmlr.next();
			while (res && xmlr.hasNext() && xmlr.isStartElement() && 
					xmlr.getLocalName().equals(XMLMarker.LINE)){
				xmlr.next();
				ArrayList<String> li = new ArrayList<String>();
				while (xmlr.hasNext() && xmlr.isStartElement() && 
						xmlr.getLocalName().equals(XMLMarker.CELL)){
					li.add(cleaning(xmlr.getElementText()));
					if (xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.CELL) 
							&& xmlr.hasNext()){
						xmlr.next();}				
				}
				tab.add(li);
				if (xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.LINE) 
						&& xmlr.hasNext()){
					xmlr.next();}
				else{res = false;}
			}
			if (res && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.TABLE) 
					&& xmlr.hasNext()){
				xmlr.next();}
			else {res = false;}
		}
		
		return res;
	}

	private boolean readEndResult(XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = false;

		// Consumes the RESULT end tag.
		if (xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.RESULT)){
			res = true;
			xmlr.next();
		}
		return res;
	}

	private boolean readEndResults(XMLStreamReader xmlr) throws XMLStreamException{
		boolean res = false;

		// Consumes the RESULTS end tag.
		if (xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.RESULTS)){
			res = true;
			xmlr.next();
		}
		return res;
	}	

	/**
	 * Resolves each previous-task reference against the whole project with SelectProjectElt and
	 * Parameter.separator, then adds the found task as a predecessor. An unresolved reference
	 * fails the step, but the loop continues so every other link is still made.
	 */
	private boolean linkTasks(Project projet, HashMap<PlanningTask, ArrayList<String>> tachesPrec){
		boolean res = true;
		SelectProjectElt select = new SelectProjectElt();

		for (PlanningTask t : tachesPrec.keySet()){
			for (String s : tachesPrec.get(t)){
				PlanningTask tPrec = select.selectPlanningTask(s, Parameter.separator, projet);
				if (tPrec != null){
					t.addPreviousTask(tPrec);}
				else{
					res = false;
					this.errorMessage = "PB de rÃ©fÃ©rence pour la tÃ¢che " + s + 
							" (tÃ¢che prÃ©cÃ©dente de " + t.getPath() + "). ";
				}
			}
		}

		return res;
	}
	
	
	/**
	 * Finds each recorded resource name among the project's critical resources and attaches the
	 * resource to the task with its rate; an unknown name fails the step.
	 */
	private boolean linkCriticalResources(Project projet, HashMap<PlanningTask, ArrayList<Pair<String,Integer>>> Assignments) {
		boolean res = true;

		for (PlanningTask t : Assignments.keySet()){
			for (Pair<String,Integer> pair : Assignments.get(t)){
				
				CriticalResource cr = projet.selectCriticalResource(pair.getFirst());
				
				Integer r = pair.getSecond();
				if (cr != null && r != null){
					t.addCriticalResource(cr,r);}
				else{
					res = false;
					this.errorMessage = "PB de rÃ©fÃ©rence pour la CriticalResource " + pair.getFirst();
				}
			}
		}

		return res;
	}

	/**
	 * Adds each task referenced in a risk's OCCURRENCE as a linked task of that risk.
	 */
	private boolean linkTasksOccurrence(Project projet, HashMap<Risk, ArrayList<String>> occurrence){
		boolean res = true;
		SelectProjectElt select = new SelectProjectElt();

		for (Risk risque : occurrence.keySet()){
			for (String s : occurrence.get(risque)){
				PlanningTask tOcc = select.selectPlanningTask(s, Parameter.separator, projet);
				if (tOcc != null){
					risque.addLinkedTask(tOcc);}
				else{
					res = false;
					this.errorMessage = "PB de rÃ©fÃ©rence pour la tÃ¢che " + s + 
							" (pÃ©riode d'occurrence du risque " + risque.getName() + "). ";
				}
			}
		}
		return res;
	}

	
	/**
	 * Gives every recorded impact, whether initial, reduced or modified, its impacted task.
	 */
	private boolean linkImpactedTasks(Project projet, HashMap<Impact, String> tachesImpactees){
		boolean res = true;
		SelectProjectElt select = new SelectProjectElt();

		for (Impact impact : tachesImpactees.keySet()){
			String s = tachesImpactees.get(impact);
			PlanningTask tImp = select.selectPlanningTask(s, Parameter.separator, projet);
			if (tImp != null){
				impact.setImpactedTask(tImp);}
			else{
				res = false;
				this.errorMessage = "PB de rÃ©fÃ©rence pour la tÃ¢che " + s + 
						" (impactÃ©e par l'impact " + impact.getName() + "). ";
			}
		}
		return res;
	}

	/**
	 * First sets each action's removed and added tasks from its two references, leaving null for
	 * an empty slot and appending a message for each unknown reference. Then every planning task
	 * of type TREATMENT must appear, by exact path string, as the removed or added reference of
	 * some action. A TREATMENT task that no action names fails the project; tasks of other types
	 * always pass.
	 */
	private boolean linkTasksActions(Project projet, HashMap<TreatmentAction, ArrayList<String>> actions){
		boolean res = true;
		SelectProjectElt select = new SelectProjectElt();
		
		for (TreatmentAction at : actions.keySet()){
			ArrayList<String> liste = actions.get(at);
			PlanningTask tSuppr = null;
			PlanningTask tAdd = null;
			if (liste.get(0) != null){
				tSuppr = select.selectPlanningTask(liste.get(0), Parameter.separator, projet);
				if (tSuppr == null){
					res = false;
					this.errorMessage += "PB de rÃ©fÃ©rence pour la tÃ¢che " + liste.get(0) + 
							" (tÃ¢che supprimÃ©e par l'action de traitement  " + at.getName() + "). ";
				}
			}
			if (liste.get(1) != null){
				tAdd = select.selectPlanningTask(liste.get(1), Parameter.separator, projet);
				if (tAdd == null){
					res = false;
					this.errorMessage += "PB de rÃ©fÃ©rence pour la tÃ¢che " + liste.get(1) + 
							" (tÃ¢che ajoutÃ©e par l'action de traitement  " + at.getName() + "). ";
				}
			}
			at.setRemovedTask(tSuppr);
			at.setAddedTask(tAdd);
		}
		
		for (PlanningTask t : projet.getAllPlanningTasks()){
			boolean appartient = false;
			if (t.getTaskType().equals(Task.TaskType.TREATMENT))
				for (TreatmentAction at : actions.keySet()){
					ArrayList<String> liste = actions.get(at);
					if (liste.get(0) != null && liste.get(0).equals(t.getPath()) ||
							liste.get(1) != null && liste.get(1).equals(t.getPath())){
						appartient = true;}
				}
			else {appartient = true;}
			if (!appartient){
				res = false;
				this.errorMessage += "PB pour la tÃ¢che de traitement " + t.getPath() + 
						" (elle n'est liÃ©e \u00c3\u00a0 aucune action de traitement). ";
				if (debug)System.out.println(t.getPath() + " --> " + res);
			}
		}
		return res;
	}	

	/**
	 * Adds each initial impact that a risk's strategy refers to, found with selectInitialImpact,
	 * to that strategy as a reduced impact.
	 */
	private boolean linkImpacts(Project projet, HashMap<Risk, HashMap<TreatmentStrategy, ArrayList<String>>> impactsR){
		boolean res = true;
		
		for (Risk risque : impactsR.keySet()){
			for (TreatmentStrategy st : impactsR.get(risque).keySet()){
				for (String s : impactsR.get(risque).get(st)){
					DelayImpact id = risque.selectInitialImpact(s);
					if (id != null){
						st.addReducedImpact(id);}
					else{
						res = false;
						this.errorMessage = "PB de rÃ©fÃ©rence pour l'impact rÃ©duit " + s + 
								" (impact rÃ©duit du risque " + risque.getName() + " et " + 
								"de la stratÃ©gie de traitement " + st.getName() + ")";
					}
				}
			}
		}
		return res;
	}

	/**
	 * Resolves source risk names with the project's selectRisk and adds each risk to its
	 * dependency.
	 */
	private boolean linkSourceRisks(Project projet, HashMap<Dependency, ArrayList<String>> risquesSource){
		boolean res = true;

		for (Dependency dependance : risquesSource.keySet()){
			for (String s : risquesSource.get(dependance)){
				Risk risque = projet.selectRisk(s);
				if (risque != null){
					dependance.addSourceRisk(risque);}
				else{
					res = false;
					this.errorMessage = "PB de rÃ©fÃ©rence du risque source " + s + 
							"(risque source de la dÃ©pendance " + dependance.getName() + ")";
				}
			}
		}
		return res;
	}

	/**
	 * Sets each dependency's target risk from its recorded name, printing the pair in debug mode
	 * when no risk matches.
	 */
	private boolean linkTargetRisks(Project projet, HashMap<Dependency, String> risquesCible){
		boolean res = true;

		for (Dependency dependance : risquesCible.keySet()){
			Risk risque = projet.selectRisk(risquesCible.get(dependance));
			if (risque != null){
				dependance.setTargetRisk(risque);}
			else{
				if (debug){System.out.println("dependance : " + dependance.getName() + 
						" ; risque : " + risquesCible.get(dependance));}
				res = false;
				this.errorMessage = "PB de rÃ©fÃ©rence du risque cible " + risquesCible.get(dependance) + 
						"(risque cible de la dÃ©pendance " + dependance.getName() + ")";
			}
		}
		return res;
	}

	/**
	 * Requires linkTargetRisks to have run first: a dependency without a target risk fails here.
	 */
	private boolean linkImpactsM(Project projet, HashMap<Dependency, ArrayList<String>> impactsM){
		boolean res = true;

		for (Dependency dependance : impactsM.keySet()){
			for (String s : impactsM.get(dependance)){
				DelayImpact impact = dependance.getTargetRisk() == null ? null : dependance.getTargetRisk().selectInitialImpact(s);
				if (impact != null){
					dependance.addModifiedImpact(impact);}
				else{
					res = false;
					this.errorMessage = "PB de rÃ©fÃ©rence de l'impact modifiÃ© " + s + 
							"(impact modifiÃ© de la dÃ©pendance " + dependance.getName() + ")";
				}
			}
		}
		return res;
	}

	/**
	 * Looks up each name among the dependency's modified impacts, which linkImpactsM has filled,
	 * and adds the impact to the special strategy as a reduced impact.
	 */
	private boolean linkImpactsMR(Project projet, 
			HashMap<Dependency, HashMap<TreatmentStrategy, ArrayList<String>>> impactsMR){
		boolean res = true;

		for (Dependency dependance : impactsMR.keySet()){
			for (TreatmentStrategy st : impactsMR.get(dependance).keySet()){
				for (String s : impactsMR.get(dependance).get(st)){
					DelayImpact impact = dependance.selectModifiedImpact(s);
					if (impact != null){
						st.addReducedImpact(impact);}
					else{
						res = false;
						this.errorMessage = "PB de rÃ©fÃ©rence de l'impact modifiÃ© " + s + 
								"(impact modifiÃ© de la dÃ©pendance " + dependance.getName() + 
								"et de la stratÃ©gie de traitement " + st.getName() + ")";
					}
				}
			}
		}
		return res;
	}

	/**
	 * Checks every treatment strategy of every risk. Two actions removing the same task path fail
	 * the check, and so does a reduced impact whose impacted task is removed by an action of the
	 * same strategy. listeSuppr serves as the set of removed paths for one strategy. The second
	 * check only runs while no failure has been found, and the dependencies' special strategies
	 * are not examined.
	 */
	public boolean checkProject(Project projet) {
		boolean res = true;

		for (Risk risque : projet.getRisks()){			
			for (TreatmentStrategy st : risque.getTreatmentStrategies()){
				// si deux actions de traitement agissent sur une meme tache, 
				// les impacts ne sont pas clairs
				HashMap<String,String> listeSuppr = new HashMap<String,String>();
				for (TreatmentAction at : st.getTreatmentActions()){
					if (at.getRemovedTask() != null){
						if (listeSuppr.containsKey(at.getRemovedTask().getPath())){
							res = false;
							if (debug)System.out.println("Plusieurs actions de traitement concernent " +
									"la tache " + at.getRemovedTask().getPath());
							this.errorMessage = "Plusieurs actions de traitement concernent " +
									"la tache " + at.getRemovedTask().getPath();
						}
						else {
							listeSuppr.put(at.getRemovedTask().getPath(), at.getRemovedTask().getPath());
						}
					}
				}
				// si la tache est supprimee par une action, on ne peut pas porter 
				// l'impact reduit dessus.
				if (res){
					for (Impact ir : st.getReducedImpacts()){
						// Relies on every reduced impact having its impacted task, which
						// linkImpactedTasks sets before readProject calls this check.
						if (listeSuppr.containsKey(ir.getImpactedTask().getPath())){
							res = false;
							if (debug)System.out.println("L'impact rÃ©duit " + risque.getName() + 
		    						 "/" + st.getName() + "/" + ir.getName() + " impacte la tache " + 
		    						 ir.getImpactedTask().getPath() + " (supprimÃ©e par une action de traitement)");
							this.errorMessage = ("L'impact rÃ©duit " + risque.getName() + 
		    						 "/" + st.getName() + "/" + ir.getName() + " impacte la tache " + 
		    						 ir.getImpactedTask().getPath() + " (supprimÃ©e par une action de traitement)");
						}
						
					}
				}
			}
		}
		return res;
	}
}
