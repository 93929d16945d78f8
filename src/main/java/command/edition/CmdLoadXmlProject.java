/*
 * Loads a project from an XML file named in the command data and adds it to the current user's
 * project list. execute checks the context and reads the rename flag and file path with readData.
 * It then fills a fresh project through an XmlReader built from the user manager's project schema
 * and hands it to insertProject. Every exit after readData, failing or not, calls removeTmpFile,
 * so a file sitting in the user's temporary directory is deleted once it has been used. When a
 * project of the same name exists, the rename flag decides between keeping both and overwriting.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;
import command.ProjectManagerContext;

import java.io.File;
import java.util.HashMap;

import project.Project;
import project.ProjectFactory;

import util.XmlReader;

public class CmdLoadXmlProject extends CommandImpl {
	
	/**
	 * Both values come from the first element of their command-data arrays and are reset on each
	 * readData call; errorMessage carries the text thrown in the CommandException.
	 */
	private String 
		rename,
		projectFile,
		errorMessage;
	
	public CmdLoadXmlProject(ContextImpl c) {
		super(c);
		errorMessage = "";
		this.setDescriptionCmd("La commande CmdChargerProjetXml permet de cr\u00c3\u00a9er un nouveau projet \u00c3\u00a0 partir d'un fichier (.xml).");
		endMsg = "Projet charg\u00c3\u00a9.";
	}
	
	@Override
	public void execute() throws CommandException {
		if (!checkContext()) { 
			errorMessage= "CmdChargerProjetXml - Projet non charg\u00c3\u00a9 car PB d'initialisation du contexte.";
			throw new CommandException(errorMessage);
		}
		if (!readData()) {
			removeTmpFile();
			throw new CommandException(errorMessage); 
		}
		Project projet = null;
		try {
			XmlReader lecture = new XmlReader(this.getContext().getUserManager().getProjectXmlSchema());
			projet = ProjectFactory.projectInstance();
			lecture.xmlRead(projet,projectFile);
			projet.setDebug(false);
		} catch (Exception e) {
			removeTmpFile();
			errorMessage= "CmdChargerProjetXml - Projet non charg\u00c3\u00a9 car PB de format du fichier "+projectFile +".\n"+e.toString();
			throw new CommandException(errorMessage); 
		}
		// When insertProject fails on a rename, the message it set is replaced here by this more
		// general one.
		if (!insertProject(projet)) {
			removeTmpFile();
			errorMessage= "CmdChargerProjetXml - Projet non charg\u00c3\u00a9 car PB lors de l'ajout \u00c3\u00a0 la liste des projets.";
			throw new CommandException(errorMessage); 
		}
		removeTmpFile();
	}
	
	/**
	 * Deletes the file only when its parent directory string equals the user manager's temporary
	 * directory exactly; a file elsewhere, a bare file name with no parent, or a null path is left
	 * alone.
	 */
	private void removeTmpFile() {
		if (projectFile == null) return;
		File file = new File(projectFile);
		String dir = file.getParent();
		if (dir != null && dir.equals(getContext().getUserManager().getTmp())) file.delete();
	}
	
	private boolean readData() {
		boolean res = true;
		rename =null;
		projectFile = null;
		if (getContext().getData().get(InputDataField.RENAME)!=null) {
			rename = ((String[])getContext().getData().get(InputDataField.RENAME))[0]; 
		}
		if (getContext().getData().get(InputDataField.PROJECT_FILE)!=null) {
			projectFile = ((String[])getContext().getData().get(InputDataField.PROJECT_FILE))[0]; 
		}
		// If both values are missing, the file message below overwrites this one, so only the last
		// failed check is reported.
		if ( rename == null || rename.isEmpty()) {
			errorMessage = "CmdChargerProjetXml - Projet non charg\u00c3\u00a9 car choix (renommer / \u00c3\u00a9craser) non sp\u00c3\u00a9cifi\u00c3\u00a9. ";
			res = false;
		}
		if ( projectFile == null || projectFile.isEmpty()) {
			errorMessage = "CmdChargerProjetXml - Projet non charg\u00c3\u00a9 car fichier xml non sp\u00c3\u00a9cifi\u00c3\u00a9. ";
			res = false;
		}
		return res;
	}
	
	private boolean insertProject(Project projet) {
		boolean res = true;
		if (getContext().getUser().selectProject(projet.getName()) == null) {
			getContext().getUser().addProject(projet);
		} else {
			// Only the exact string true selects renaming; any other value, such as false or TRUE,
			// overwrites the existing project.
			if (rename.equals("true")) {
				// le projet charg\u00e9 est renomm\u00e9 en new_<nom>, l'ancien projet est conserv\u00e9
				Project projetOld = getContext().getUser().selectProject(projet.getName());
				// The old project is taken out so the loaded one can be added under the shared
				// name and then renamed by CmdEditProject, which runs in its own
				// ProjectManagerContext with data built here.
				getContext().getUser().removeProject(projetOld.getName());
				getContext().getUser().addProject(projet);
				ContextImpl c = new ProjectManagerContext(getContext().getUser());
				CmdEditProject cmd = new CmdEditProject(c);
				HashMap<String ,String [] > d = new HashMap<String ,String [] >();
				d.put(InputDataField.NAME, new String []{projet.getName()});
				d.put(InputDataField.NEW_NAME, new String []{"new_"+projet.getName()});
				// CmdEditProject always applies the time unit: keep the loaded one
				d.put(InputDataField.TIME_UNIT, new String []{projet.getParameters().getTimeUnit().toString()});
				try {
					c.setData(d);
					cmd.execute();
				} catch (CommandException e) {
					res = false;
					errorMessage= "CmdChargerProjetXml - Projet non charg\u00c3\u00a9 PB de renommage. ";
				}
				// On failure the loaded project, still under its original name, is dropped; in
				// every case the old project is added back, so a failed rename leaves only the old
				// project under that name.
				if (!res && getContext().getUser().selectProject(projet.getName()) != null) {
					getContext().getUser().removeProject(projet.getName());
				}
				getContext().getUser().addProject(projetOld);
			} else {
				getContext().getUser().removeProject(projet.getName());
				getContext().getUser().addProject(projet);
			}
		}
		return res;
	}
}
