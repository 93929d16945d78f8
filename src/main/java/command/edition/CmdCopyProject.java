/*
 * Copies an existing project of the current user under a new name. execute checks the context,
 * reads the NAME and NEW_NAME inputs in readData, confirms the source project exists, then calls
 * copyProject. copyProject builds the copy through ProjectFactory, rebases each planning task path
 * onto the new name and registers the copy with the user. Each step records its reason in
 * errorMessage, and execute turns any false result into a CommandException carrying that text.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.Iterator;

import project.PlanningTask;
import project.Project;
import project.ProjectFactory;

public class CmdCopyProject extends CommandImpl {

	private String name;
	private String newName;
	/**
	 * Last failure reason, set by readData or copyProject before they return false and read by
	 * execute when it throws.
	 */
	private String errorMessage;

	public CmdCopyProject(ContextImpl c) {
		super(c);
		this.errorMessage = "";
		this.setDescriptionCmd("La commande CopierProjet permet de créer un nouveau projet par copie d'un projet existant.");
		this.endMsg = "Projet copié.";
	}

	public void execute() throws CommandException {
		if (!this.checkContext()) {
			this.errorMessage = "CmdCopierProjet - Projet non créée car PB d'initialisation du contexte.";
			throw new CommandException(this.errorMessage);
		}
		if (!this.readData()) {
			throw new CommandException(this.errorMessage);
		}
		if (!(getContext().getUser().selectProject(name) != null)) {
			this.errorMessage = "CmdCopierProjet - Projet non copié car non trouvé. ";
			throw new CommandException(this.errorMessage);
		}
		Project aCopier = getContext().getUser().selectProject(name);
		if (!this.copyProject(aCopier)) {
			throw new CommandException(this.errorMessage);
		}
	}

	/**
	 * Only the first value of each input array is used. Checks run in order (source name present,
	 * new name present, new name passes checkString), so only the first failure is reported.
	 */
	private boolean readData() {
		boolean res = true;
		this.name = null;
		this.newName = null;
		if (getContext().getData().get(InputDataField.NAME) != null) {
			this.name = ((String[]) getContext().getData().get(
					InputDataField.NAME))[0];
		}
		if (getContext().getData().get(InputDataField.NEW_NAME) != null) {
			this.newName = ((String[]) getContext().getData().get(
					InputDataField.NEW_NAME))[0];
		}
		if (this.name == null || this.name.isEmpty()) {
			this.errorMessage = "CmdCopierProjet - Projet non copié car nom non spécifié. ";
			res = false;
		} else {
			if (this.newName == null || this.newName.isEmpty()) {
				this.errorMessage = "CmdCopierProjet - Projet non copié car nouveau nom non spécifié. ";
				res = false;
			} else {
				if (this.newName != null && !checkString(this.newName)) {
					this.errorMessage = "CmdCopierProjet - Projet non copié car le nom contient des caractères interdits. ";
					res = false;
				}
			}
		}
		return res;
	}

	private boolean copyProject(Project aCopier) {
		boolean res = true;

		if (this.newName == null || this.newName.isEmpty()) {
			return res;
		}
		// A target name the user already has is refused before any copy is built. For example,
		// copying A to B fails here when B exists.
		if (getContext().getUser().selectProject(this.newName) != null) {
			this.errorMessage = "CmdCopierProjet - Projet non copié car un projet de même nom déjà existant";
			res = false;
		} else {
			try {
				Project nouvProjet = ProjectFactory.projectInstance(aCopier);
				Iterator<PlanningTask> it = nouvProjet.planningTaskIterator();
				PlanningTask t = null;
				// task paths start with the project name, rebase them onto the new name
				while (it.hasNext()) {
					t = it.next();

					String ch = t.getPath();
					// replaceFirst changes only the first match of the old name, which is the
					// leading project segment of the path; the old name is read as a regular
					// expression.
					String nouvCh = ch.replaceFirst(name, newName);
					t.setPath(nouvCh);

				}
				nouvProjet.setName(this.newName);
				nouvProjet.setDebug(false);

				getContext().getUser().addProject(nouvProjet);
			} catch (Exception e) {
				e.printStackTrace();
				this.errorMessage = "CmdCopierProjet - Projet non copié car erreur lors de la copie. ";
				res = false;
			}
		}

		return res;
	}

}
