package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import command.ProjectManagerContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import project.Dependency;
import project.PlanningTask;
import project.Project;
import project.ProjectFactory;
import project.Risk;
import project.TreatmentStrategy;
import util.Parameter;

/**
 * @name     CmdNewProjectFromScenario.java
 * @class    CmdNewProjectFromScenario
 * @bref     classe de la commande "Creer projet a partir d'un scénario"
 */

public class CmdNewProjectFromScenario extends CommandImpl {
	
	/**
	 * @brief name est le nom du projet à copier 
	 * newName est le nouveau nom donné à la copie
	 */
	private String name, newName;
	
	/**
	 * @brief risques a inclure dans le nouveau projet
	 */
	private String [] risks;
	
	/**
	 * @brief strategies de traitements a inclure dans le nouveau projet
	 */
	private String [] treatmentStrategies;
	
	/**
	 * @brief dependances a inclure dans le nouveau projet
	 */
	private String [] dependencies;
	
	/**
	 * @brief errorMessage contient un message en cas d'erreur.
	 */    
	private String errorMessage = "";
	
	/**
	 * @brief constructeur
	 */
	public CmdNewProjectFromScenario(ContextImpl c) {
		super(c);
		this.setDescriptionCmd(
				"La commande CmdNewProjectFromScenario permet de créer un nouveau projet par copie"
				+ " d'un projet existant pour un scénario donné.");
		endMsg = "Projet créé.";
	}

	/**
	 * @brief permet d'executer la commande
	 * @throws CommandException
	 */
	@Override
	public void execute () throws CommandException {
		//partie initialisation du contexte		
		if (! checkContext()) {
			errorMessage = 
					"CmdNewProjectFromScenario - Projet non créé car PB d'initialisation du contexte.";
			throw new CommandException (errorMessage);
		}
		
		//partie lecture et vérification des données		
		if (! readData()) {
			throw new CommandException (errorMessage);
		}

		//partie recherche du projet aCopier
		if(getContext().getUser().selectProject(this.name) == null) {
			errorMessage = 
					"CmdNewProjectFromScenario - Projet non copié car non trouvé. ";
			throw new CommandException (errorMessage);
		}
		Project aCopier = getContext().getUser().selectProject(this.name);
		
		//partie création du nouveau projet
		if (! copyProject (aCopier)) {
			throw new CommandException (errorMessage);
		}
	}
	
	/**
	 * @brief permet de lire et verifier les donnees d'entree
	 * @return result (true si les données sont correctes, false sinon).
	 */
	private boolean readData () {
		// Every field is reset to null first, so values from an earlier run never carry over. Only
		// the first element of the NAME and NEW_NAME arrays is kept, while risks, strategies and
		// dependencies keep the whole array. The checks stop at the first failure, so errorMessage
		// reports a single problem.
		boolean res = true;
		
		//Initialisation des attributs		
		this.name = null;
		this.newName = null;
		this.risks = null;
		this.treatmentStrategies = null;
		this.dependencies = null;
		
		//Lecture des donnees
		if (getContext().getData().get(InputDataField.NAME) != null)
			name = ((String[]) getContext().getData().
					get(InputDataField.NAME))[0];
		if (getContext().getData().get(InputDataField.NEW_NAME) != null)
			newName = ((String[]) getContext().getData().
					get(InputDataField.NEW_NAME))[0];
		if (getContext().getData().get(InputDataField.RISKS) != null)
			this.risks = (String[]) getContext().getData().get(InputDataField.RISKS);
		if (getContext().getData().get(InputDataField.TREATMENT_STRATEGIES) != null)
			this.treatmentStrategies = (String[]) getContext().getData().
					get(InputDataField.TREATMENT_STRATEGIES);
		if (getContext().getData().get(InputDataField.DEPENDENCIES) != null)
			this.dependencies = (String[]) getContext().getData().
					get(InputDataField.DEPENDENCIES);
		//Verification
		if ((name == null) || name.isEmpty()) {
			errorMessage = "CmdNewProjectFromScenario - Projet non copié car nom non spécifié. ";
			res = false;
		}
		else if ((newName == null) || newName.isEmpty()) {
			errorMessage = "CmdNewProjectFromScenario - Projet non copié car " +
		    	"nouveau nom non spécifié. ";
		    res = false;
		}
		else if ((newName != null) && !checkString(newName)) {
			errorMessage = "CmdNewProjectFromScenario - Projet non copié car le nom contient" +
					" des caractères interdits. ";
			res = false;
		}
		
		return res;
	}
	
	/**
	 * @brief permet de copier le projet
	 * @return result (true si la copie est correcte, false sinon)
	 */
	private boolean copyProject (Project aCopier) {
		boolean res = true;
		
		// readData has already rejected a null or empty newName, so when called from execute this
		// branch is always entered.
		if ((newName != null) && !newName.isEmpty()) {
			// A duplicate name is refused before the copy is built, so an existing project of that
			// name is never replaced.
			if (getContext().getUser().selectProject(newName) != null) {
				errorMessage = "CmdNewProjectFromScenario - Projet non copié car un projet de"
						+" même nom déjà existant";
				return res = false;
			}
			
			try {
				Project nouvProjet = ProjectFactory.projectInstance(aCopier);
				
				// The copy keeps the source's task paths, which begin with the old project name.
				// Each path is rewritten so that it begins with the new name instead.
				Iterator<PlanningTask> it = nouvProjet.planningTaskIterator();
				PlanningTask t = null;
				String ch, nouvCh;
				while(it.hasNext()) {
					t = it.next();
					ch = t.getPath();
					// Only the first match is replaced. With name "Alpha" and newName "Beta",
					// "Alpha/t1" becomes "Beta/t1" and "Alpha/Alpha" becomes "Beta/Alpha".
					nouvCh = ch.replaceFirst(name, newName);
					t.setPath(nouvCh);
				}
				
				nouvProjet.setName(newName);
			    
			    // The copy always has debug turned off, whatever the source had.
			    nouvProjet.setDebug(false);
			    getContext().getUser().addProject(nouvProjet);
			}
			catch (Exception e) {
			    e.printStackTrace();
			    errorMessage = "CmdNewProjectFromScenario - Projet non créé : " + e.toString();
			    return res = false;
			}
			
			// The copy keeps only the risks, treatment strategies and dependencies of the scenario.
			try {
				keepScenario(getContext().getUser().selectProject(newName));
			}
			catch (CommandException e) {
				getContext().getUser().removeProject(newName);
				errorMessage = "CmdNewProjectFromScenario - Projet non créé : " + e.toString();
				return res = false;
			}
		}
		return res;
	}

	/**
	 * @brief supprime de la copie, par les commandes de suppression, les dependances, strategies
	 * de traitement et risques qui ne sont pas a inclure
	 */
	private void keepScenario (Project nouvProjet) throws CommandException {
		ContextImpl c = new ProjectManagerContext(getContext().getUser());
		for (Dependency d : new ArrayList<Dependency>(nouvProjet.getDependencies()))
			if (! contains(dependencies, d.getName()))
				remove(new CmdRemoveDependency(c), newName + Parameter.separator + d.getName());
		for (Risk r : new ArrayList<Risk>(nouvProjet.getRisks())) {
			for (TreatmentStrategy s : new ArrayList<TreatmentStrategy>(r.getTreatmentStrategies()))
				if (! contains(treatmentStrategies, s.getName()))
					remove(new CmdRemoveTreatmentStrategy(c), newName + Parameter.separator + r.getName() + Parameter.separator + s.getName());
			if (! contains(risks, r.getName()))
				remove(new CmdRemoveRisk(c), newName + Parameter.separator + r.getName());
		}
	}

	private void remove (CommandImpl cmd, String path) throws CommandException {
		Map<String, String[]> data = new HashMap<String, String[]>();
		data.put(InputDataField.PATH, new String[] { path });
		cmd.getContext().setData(data);
		cmd.execute();
	}

	private static boolean contains (String[] names, String name) {
		return (names != null) && Arrays.asList(names).contains(name);
	}
}
