package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.PlanningTask;
import project.Project;
import project.ProjectFactory;
import project.Risk;

import util.Parameter;

/**
 * Command that reads the input fields and adds a Risk to the project at path. Failures are
 * reported through a CommandException carrying errorMessage.
 */
public class CmdAddRisk extends CommandImpl{
	/**
	 * Path of the Node containing the risk.
	 */
	private String path;
	/**
	 * Name of the risk.
	 */
	private String name;
	/**
	 * Description of the risk.
	 */
	private String description;
	/**
	 * Probability of the risk in start of project.
	 */
	private String initialProba;
	/**
	 * Additionnal fixed impact cost of the risk.
	 */
	private String fixedImpactCost;
	/**
	 * Unsuccessful ending of the Risk ("noGo" or "failure"). If there is none, it is an empty String.
	 */
	private String unsuccessfulEnding;
	/**
	 * Occurrence period of the risk (Planning Tasks list).
	 */
	private String[] occurrencePeriod;
	private String errorMessage = "";
	
	
	/**
	 * Command to add Risk in a Project.
	 * @param c Context where we do the modification.
	 */
	public CmdAddRisk(ContextImpl c) {
		super(c);
		setDescriptionCmd("To add a new risk in an existing project.");
		endMsg = "Risk added .";
	}

	@Override
	public void execute() throws CommandException {
		if(! checkContext()){
			errorMessage = "CmdAddRisk - Risk not added: " +
					"context initialization problem.";
			throw new CommandException(errorMessage);
		}
		if(! readData()){
			throw new CommandException(errorMessage);
		}
		// The project is looked up here and again in positionner(), and only positionner() reports
		// a path that does not resolve.
		Risk risque = ProjectFactory.riskInstance(getParent());
		if(initRisque(risque) == false)
		{
			throw new CommandException(errorMessage);
		}
		if(positionner(risque) == false)
		{
			throw new CommandException(errorMessage);
		}
	}
	/**
	 * Reads the data entered on interface. 
	 * @return True if the data is correct and usable.
	 */
	private boolean readData() {
		boolean res = true;
		this.path = null;
		this.name = null;
		this.description = null;
		this.initialProba = null;
		this.fixedImpactCost = null;
		this.occurrencePeriod = null;
		this.unsuccessfulEnding = null;

		if(this.getContext().getData().get(InputDataField.PATH) != null){
			this.path = this.getContext().getData().get(InputDataField.PATH)[0];
		}

		if(this.getContext().getData().get(InputDataField.NAME) != null){
			this.name = this.getContext().getData().get(InputDataField.NAME)[0];
		}

		if(this.getContext().getData().get(InputDataField.INITIAL_PROBABILITY) != null){
			this.initialProba = this.getContext().getData()
					.get(InputDataField.INITIAL_PROBABILITY)[0];
		}

		if(this.getContext().getData().get(InputDataField.DESCRIPTION) != null){
			this.description = this.getContext().getData()
					.get(InputDataField.DESCRIPTION)[0];
		}

		if(this.getContext().getData().get(InputDataField.FIXED_IMPACT_COST) != null){
			this.fixedImpactCost = this.getContext().getData()
					.get(InputDataField.FIXED_IMPACT_COST)[0];
		}
		
		this.occurrencePeriod = this.getContext().getData()
		.get(InputDataField.OCCURRENCE_PERIOD);
		if(this.getContext().getData().get(InputDataField.UNSUCCESSFUL_ENDING) != null){
			this.unsuccessfulEnding = this.getContext().getData()
					.get(InputDataField.UNSUCCESSFUL_ENDING)[0];
		}
		else {
			// A missing ending becomes an empty string, so the equals calls in initRisque never
			// receive null.
			this.unsuccessfulEnding = "";
		}

		if(this.description == null){
			this.description = "";
		}
		
		// The fixed impact cost defaults to "0" when it is absent or empty.
		if(this.fixedImpactCost == null || this.fixedImpactCost.isEmpty()){
			this.fixedImpactCost = "0";
		}

		// These checks run in order and stop at the first failure, so only that message is kept.
		if(this.path == null || this.path.isEmpty()){
			errorMessage = "CmdAddRisk - Risk not added: project not " +
					"specified. ";
			res = false;
		} else if(this.name == null || this.name.isEmpty()){
			errorMessage = "CmdAddRisk - Risk not added: risk name can't " +
					"be empty. ";
			res = false;
		} else if(this.initialProba == null || this.initialProba.isEmpty()){
			errorMessage = "CmdAddRisk - Risk not added: probability can't " +
					"be empty. ";
			res = false;
		} 
		else if(!this.checkString(this.name)){
			errorMessage = "CmdAddRisk - Risk not added: risk name contain " +
					"forbiden characters. ";
			res = false;
		}
		return res;
	}

	/**
	 * Initializes the Risk with the data entered on interface.
	 * @param risque Risk to initialize.
	 */
	private boolean initRisque(Risk risque){
		boolean res = true;

		risque.setName(this.name);
		risque.setDescription(this.description);
		try{
			risque.setFixedImpactCost(Double.parseDouble(this.fixedImpactCost));
		}catch(NumberFormatException e){
			errorMessage = "CmdAddRisk - Risk not added: the fixed impact " +
					"cost has to be a number. ";
			return false;
		}
		double proba = -1;
		try{
			proba = Double.parseDouble(this.initialProba);
		}catch(Exception e){
			proba = -1;
		}
		// The probability must parse and lie in [0;1], bounds included. For example "0.25" is
		// accepted, while "1.5" and "x" are rejected.
		if(proba >= 0 && proba <= 1){
			risque.setInitialProbability(proba);
		}else{
			errorMessage = "CmdAddRisk - Risk not added: the probability " +
					"value has to be in [0;1]";
			res = false;
		}

		// Occurrence-period tasks are looked up only when the probability is valid. The loop stops
		// at the first task that cannot be found.
		if(res && occurrencePeriod != null){
			PlanningTask tache = null;
			for(int i = 0; res == true && i < occurrencePeriod.length; i++){
				tache = ContextImpl.selectElt.selectPlanningTask(occurrencePeriod[i],
						Parameter.separator, getContext().getUser());
				if(tache != null){ 
					risque.addLinkedTask(tache);
				} else {
					errorMessage = "CmdAddRisk - Risk not added: task " +
							this.occurrencePeriod[i] + " not found (occurrence " +
							"period). ";
					res = false;
				}
			}
		}
		// Only the exact, case-sensitive values "noGo" and "failure" set a flag, and they never
		// both end up set. Any other value clears both flags.
		if(unsuccessfulEnding.equals("noGo")){
			risque.setNoGo(true);
			risque.setFailure(false);
		} else if(unsuccessfulEnding.equals("failure")){
			risque.setFailure(true);
			risque.setNoGo(false);
		} else {
			risque.setNoGo(false);
			risque.setFailure(false);
		}

		return res;
	}

	/**
	 * Returns the containing node of the Risk.
	 * @return Node where we can positionnate the Risk.
	 */
	private Project getParent(){
		Project projet = ContextImpl.selectElt.getProject(path, Parameter.separator, getContext().getUser());
		return projet;
	}

	/**
	 * Puts a risk in the Project.
	 * @param risque Risk to add.
	 * @return True if the Risk is correctly added.
	 */
	private boolean positionner(Risk risque){
		boolean res = true;
		Project projet = getParent();
		if(projet == null){
			res = false;
			errorMessage = "CmdAddRisk - Risk not added: project name incorrect. ";
		}
		else if(projet.selectRisk(this.name) != null){
			res = false;
			errorMessage = "CmdAddRisk - Risk not added: risk name already used. ";
		}
		else {
			if(verifierConflitNom(projet)){
				projet.addRisk(risque);
			}else{
				res = false;
			}
		}
		return res;
	}

	/**
	 * Checks the name conflicts of the new Risk.
	 * @param projet Project to check.
	 * @return True if all is correct.
	 */
	private boolean verifierConflitNom(Project projet){
		boolean res = true;
		if( projet.selectTasksSet(this.name) != null ||
				projet.selectResult(this.name) != null ||
				projet.selectPlanningTask(this.name) != null)
		{
			res = false;
			errorMessage = "CmdAddRisk - Risk not added: risk name already used. ";
		}
		return res;
	}
}
