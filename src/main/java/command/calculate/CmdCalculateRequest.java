/*
 * Answers a scenario query on a project: reads the query from the context data, finds the
 * scenarios that match a duration or probability condition, and stores them in the project as a
 * table result. execute calls readData, which fills the instance fields that every later step
 * reads, so readData must run first. calculate runs a scenario-computing sub-command when the
 * relevant scenario list is empty, then hands one scenario collection to select. select calls one
 * of four selection helpers, then builds the table, a summary, a free result name and a snapshot
 * of the project. Any failing step sets errorMessage, which execute throws as a CommandException.
 */
package command.calculate;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;
import command.ProjectManagerContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import project.DelayImpact;
import project.PlanningTask;
import project.Project;
import project.ProjectScenario;
import project.Result;
import project.Risk;
import project.TableResult;
import project.TreatmentAction;
import project.TreatmentStrategy;

import util.Duration;
import util.Pair;
import util.Parameter;

public class CmdCalculateRequest extends CommandImpl{
	
	/** Project path. */
	private String path;
	
	/** Selection criterion *duration | probability. */
	private String criterion;
	
	/** Indicates if we must take into account the dependencies between risks *true | *false **/
	private String dependency;
	
	/** Selection operator *lt | *gt | *min | *max. */
	private String operator;
	
	/** Min number of scenarios. */
	private String nbMin;
	
	/** Max number of scenarios. */
	private String nbMax;
	
	/** Duration or proba used for the selection. */
	private String gtValue;
	/**
	 * Threshold for the lt operator, read as a duration or as a probability depending on the
	 * criterion; gtValue plays the same part for gt.
	 */
	private String ltValue;
	/**
	 * Risk names taken whole from the context and may be null; they are passed to the sub-command,
	 * and a non-empty array makes calculate select among the project's special scenarios.
	 */
	private String[] risks;
	
	/** Error message. */
	private String errorMessage="";

	/**
	 * Only sets the description and the completion message; every input is read later by readData
	 * on each execute.
	 */
	public CmdCalculateRequest(ContextImpl c) {
		super(c);
		//description of the command
		setDescriptionCmd("To calculate a scenarios list according constraints");
		//message when the command is completed
		endMsg = "Scenarios list selected.";
	}
	
	/**
	 * The checks run in order and the first failure throws, so calculate only runs with parsed
	 * fields and an existing project.
	 */
	@Override
	public void execute() throws CommandException {
		//context verification
		if (!checkContext()) {
			errorMessage="CmdCalculateRequest - Scenarios list not selected: context initialization problem.";
			throw new CommandException(errorMessage);
		}
		//reading data contained in the context
		else if(!readData())
			throw new CommandException(errorMessage);
		//project selection
		else if(getContext().getUser().selectProject(path)==null){
			errorMessage = "CmdCalculateRequest - Scenarios list not selected: "
				+ " Project " + path + " not found. ";
			throw new CommandException(errorMessage);
		}
		else{
			// selectProject is called a second time here to get the project that the previous
			// branch found to be non-null.
			Project p = getContext().getUser().selectProject(path);
			
			if(!calculate(p))
				throw new CommandException(errorMessage);
		}
	}
	
	/** Read the data required for the calculation. */
	private boolean readData(){
		// res is not returned early, so every check runs and errorMessage keeps the text of the
		// last check that failed, in the order path, criterion, operator.
		boolean res = true;
		
		// All fields are cleared first, so a key missing from this call's data cannot keep a value
		// left by an earlier execute on the same object.
		path=null;
		dependency=null;
		risks=null;
		criterion=null;
		operator=null;
		nbMin=null;
		nbMax=null;
		gtValue=null;
		ltValue=null;
		
		//reading data
		if(getContext().getData().get(InputDataField.PATH)!=null)
			path=((String[])getContext().getData().get(InputDataField.PATH))[0];
		
		// Unlike the other entries, the risk array is kept whole and is not checked, so it may be
		// null or empty.
		risks =(String[]) getContext().getData().get(InputDataField.RISKS);
			
		if(getContext().getData().get(InputDataField.DEPENDENCY)!=null)
			dependency = ((String[])getContext().getData().get(InputDataField.DEPENDENCY))[0];
			
		if(getContext().getData().get(InputDataField.CRITERION)!=null)
			criterion = ((String[])getContext().getData().get(InputDataField.CRITERION))[0];
		
		if(getContext().getData().get(InputDataField.OPERATOR)!=null)
			operator = ((String[])getContext().getData().get(InputDataField.OPERATOR))[0];
		
		if(getContext().getData().get(InputDataField.NB_MIN)!=null)
			nbMin = ((String[])getContext().getData().get(InputDataField.NB_MIN))[0];
		
		if(getContext().getData().get(InputDataField.NB_MAX)!=null)
			nbMax = ((String[])getContext().getData().get(InputDataField.NB_MAX))[0];
	
		if(getContext().getData().get(InputDataField.GT_VALUE)!=null)
			gtValue = ((String[])getContext().getData().get(InputDataField.GT_VALUE))[0];
		
		if(getContext().getData().get(InputDataField.LT_VALUE)!=null)
			ltValue = ((String[])getContext().getData().get(InputDataField.LT_VALUE))[0];
			
		//fields verification
		if (path==null || path.isEmpty()){
			errorMessage = "CmdCalculateRequest - Scenarios list not selected: project name can't be empty. ";
			res = false;
		} 
		
		if (criterion==null || criterion.isEmpty()){
			errorMessage = "CmdCalculateRequest - Scenarios list not selected: criterion can't be empty. ";
			res = false;
		}
		
		// The error for a missing criterion has already been recorded and res is false, so this
		// default only replaces the null.
		if (criterion==null || criterion.isEmpty())
			criterion = "false";
		
		if (operator==null || operator.isEmpty()){
			errorMessage = "CmdCalculateRequest - Scenarios list not selected: operator can't be empty. ";
			res = false;
		}
		
		// A missing dependency becomes "false"; later code compares with "true", so only that
		// exact string turns on risk dependencies.
		if (dependency==null || dependency.isEmpty())
			dependency="false";
		
		return res;
	}
	
	/** Calculates the scenarios list if it is empty, then selects the scenarios having certain characteristics. */
	private boolean calculate(Project p) {
		// res starts true and only becomes false if the sub-command throws.
		boolean res = true;
		// vide is true when the list for the chosen mode is empty: the dependency scenarios when
		// dependency is "true", the plain scenarios otherwise.
		boolean vide =false;
		
		if(!dependency.equals("true") && p.getScenarios().size()==0)
			vide = true;
		if(dependency.equals("true") && p.getScenariosWithDependencies().size()==0)
			vide = true;
		
		//if the scenarios list is empty then calculate it
		if(vide){
			// The sub-command gets its own context with only PATH and RISKS, so it sees none of
			// this command's selection fields.
			HashMap<String,String[]> donneesCmd = new HashMap<String,String[]>();
			donneesCmd.put(InputDataField.PATH,new String[] {path});
			donneesCmd.put(InputDataField.RISKS,risks);
			ContextImpl c = new ProjectManagerContext(getContext().getUser());
			c.setData(donneesCmd);
			
			//if the user wants to take into account the risk dependencies
			try{
				if(dependency.equals("true")){
					CmdCalculateScenWithDependencies cmd = new CmdCalculateScenWithDependencies(c);
					cmd.execute();
				}
				else {
					CmdCalculateScenWithStrategies cmd = new CmdCalculateScenWithStrategies(c);
					cmd.execute();
				}
			}catch (CommandException e) {
				// The sub-command's message is kept as this command's error, and no selection is
				// attempted.
				errorMessage = e.getMessage();
				res=false;
			}
		}
		
		if(res){
			//removing last result (the one the sub-command added)
			String nomDernierRes="";
			for(Result r : p.getResults())
				nomDernierRes=r.getName();
			// The removal happens only when a sub-command ran, so no earlier result is dropped
			// when the scenarios already existed.
			if(vide)
				p.removeResult(nomDernierRes);
			
			//if the user wants to take into account the risk dependencies
			if(dependency.equals("true"))
				res=select(p,p.getScenariosWithDependencies());
			
			//if risks were specified, select among the special scenarios
			else if(risks != null && risks.length != 0 )
				res=select(p,p.getSpecialScenarios());
			
			//if the user wants the whole scenarios list
			else 
				res = select(p,p.getScenarios());
			
			return res;
		}
		else
			return res;
	} 
	
	/** Select scenarios according to conditions specified by the user (min, max, ...) */
	private boolean select(Project projet,Collection<ProjectScenario> scenarios) {
		boolean res = true;
		// Filled by one selection helper; its order is the order of the table rows.
		ArrayList<ProjectScenario> scenSelectionnes = new ArrayList<ProjectScenario>();//selected scenarios list
		
		//choice of the selection method
		if (criterion!= null && !criterion.isEmpty()){
			//------------- duration
			if (criterion.equals(InputDataField.CRITERION_DURATION)){
				// lt and gt compare against a threshold, while min and max keep a fixed number of
				// scenarios.
				if (operator.equals(InputDataField.OP_LT) || operator.equals(InputDataField.OP_GT)) 
					res=selectDurationLtGt(projet,scenarios, scenSelectionnes);
				else if(operator.equals(InputDataField.OP_MIN) || operator.equals(InputDataField.OP_MAX))
					res = selectionnerDureeMinMax(scenarios,scenSelectionnes);
				else {
					errorMessage = "CmdCalculateRequest - Scenarios list not selected: operator specified is incorrect. ";
					res = false;
				}
			}
			
			//------------- proba
			else if(criterion.equals(InputDataField.CRITERION_PROBABILITY)){
				if (operator.equals(InputDataField.OP_LT) || operator.equals(InputDataField.OP_GT)) 
					res=selectProbaLtGt(scenarios, scenSelectionnes);
				else if(operator.equals(InputDataField.OP_MIN) || operator.equals(InputDataField.OP_MAX))
					res = selectProbaMinMax(scenarios,scenSelectionnes);
				else {
					errorMessage = "CmdCalculateRequest - Scenarios list not selected: operator specified is incorrect. ";
					res = false;
				}
			}
			else {
				// Reached when the criterion is neither the duration nor the probability constant.
				errorMessage = "CmdCalculateRequest - Scenarios list not selected: operator specified is incorrect. ";
				res = false;
			}
		}
		else
			res = false;
		
		// The table has a header row and then one row per selected scenario: probability, risk and
		// strategy pairs, duration.
		if(res){
		
			/* Building the result table */
			ArrayList<ArrayList<String>> tab = new ArrayList<ArrayList<String>>();
			Iterator<ProjectScenario> it = scenSelectionnes.iterator();
			ProjectScenario scenario = null;
			ArrayList<String> premiereLigne = new ArrayList<String>();
			premiereLigne.add("Probability");premiereLigne.add("(Risks,Strategies)");
			premiereLigne.add("Duration");
			tab.add(premiereLigne);
			int index = 0;
			String s="";
			while(it.hasNext())	{
				scenario = it.next() ;
				ArrayList<String> sousTab = new ArrayList<String>();
				sousTab.add(scenario.getProbabily()+"");
				
				for(Pair<Risk,TreatmentStrategy> paire : scenario.getPairs()){
					// A null risk or strategy prints as "."; for example, pairs (R1,S2) and
					// (R3,null) give "(R1,S2) (R3,.) ".
					s+="(";
					if(paire.getFirst()!=null)
						s+=paire.getFirst().getName()+",";
					else
						s+=".,";
					if(paire.getSecond()!=null)
						s+=paire.getSecond().getName();
					else
						s+=".";
					s+=") ";
				}
				sousTab.add(s);
				sousTab.add(scenario.getScenarioDuration().getString());
				tab.add(sousTab);
				index = index +1;
				// s is emptied so that the next scenario's pairs do not build on this one's.
				s="";
			}
			// The name is chosen before the result is added, so it is checked against the
			// project's current names.
			String nomRes = setResultName(projet);
			String resume = new String();
			
			
			if (operator.equals(InputDataField.OP_LT)){
				resume+="Scenarios list of project " +projet.getName() + " with ";
				if (criterion.equals(InputDataField.CRITERION_DURATION))
					resume+="duration <=  ";
				else 
					resume+="probability <= ";
						
				resume+=ltValue+".";
			
			} 
			else if (operator.equals(InputDataField.OP_GT)) {
				resume+="Scenarios list of project " +projet.getName() + " with ";
				if (criterion.equals(InputDataField.CRITERION_DURATION))
					resume+="duration >= "; 
				else
					resume+="probability >= ";
				resume+=gtValue+".";
			}
			
			else {
				// min and max share one sentence pattern; min uses nbMin and max uses nbMax.
				resume+="Selection of the " + (operator.equals(InputDataField.OP_MIN) ? nbMin : nbMax) + " scenarios having ";
				if (operator.equals(InputDataField.OP_MIN)) {
					if (criterion.equals(InputDataField.CRITERION_DURATION))
						resume+="the smallest duration.";
					else
						resume+="the lowest probability.";
				} 
				else {
					if (criterion.equals(InputDataField.CRITERION_DURATION)) 
						resume+="the longest duration." ;
					else
						resume+="the highest probability." ;
				}
			}
			

			// The result takes the name, the summary, the table, an empty string, the project
			// snapshot and the project itself.
			@SuppressWarnings("unchecked")
			Result<ArrayList<ArrayList<String>>> resultat = new TableResult(nomRes,resume,tab, "", this.getProjectImage(projet),projet);
			
			//adding the result in the project
			projet.addResult(resultat);	
			
			return res;
		}
		else
			return res;
	}
	
	/** Select duration < or > a duration specified by the user. */
	private boolean selectDurationLtGt(Project projet,Collection<ProjectScenario> scenarios,Collection<ProjectScenario> scenSelectionnes ) {
		// res stays true unless the threshold cannot be parsed as a duration.
		boolean res=true;
		Duration d = null;
		if (operator.equals(InputDataField.OP_LT)) {
			// The text is parsed with the project's parameters, and a null result is reported
			// below as a format error.
			d = Duration.fromString(ltValue, Parameter.separator, projet.getParameters());
			if (d != null)
			for(ProjectScenario sp : scenarios)
				if(!sp.getScenarioDuration().greaterThan(d) || sp.getScenarioDuration().equals(d))
					scenSelectionnes.add(sp);
		}
		else {
			// gt keeps scenarios whose duration is greater than or equal to d, the mirror of the
			// lt test above.
			d = Duration.fromString(gtValue, Parameter.separator, projet.getParameters());
			if (d != null)
			for(ProjectScenario sp : scenarios)
				if(sp.getScenarioDuration().greaterThan(d) || sp.getScenarioDuration().equals(d))
					scenSelectionnes.add(sp);
		}
		// A null d skips both loops and turns into the format error.
		if (d==null){
			errorMessage = "CmdCalculateRequest - Scenarios list not selected: duration format is incorect. ";
			res = false;
		}
		return res;
	}

	/** Select Min or Max scenarios in terms of duration. */
	private boolean selectionnerDureeMinMax(Collection<ProjectScenario> scenarios,ArrayList<ProjectScenario> scenSelectionnes ) {
		// Keeps the nb shortest (min) or longest (max) durations in a bounded list, tracking the
		// index of the entry to replace next. parseInt also throws NumberFormatException for a
		// null count, so a missing count is reported as a format error. A count of zero or less
		// selects nothing and still succeeds.
		boolean res=true;
		int nb = 0;
		if (operator.equals(InputDataField.OP_MIN)){
			try{
				nb = Integer.parseInt(nbMin);
				int indDureeMax = 0;
			// For min, the first nb scenarios fill the list; after that, a newcomer replaces the
			// longest entry unless it is longer still. Example with nb=2 and durations 5, 3, 4: 5
			// and 3 are added, 4 replaces 5, and the result is 4 and 3.
			if (nb > 0)
			for(ProjectScenario sp : scenarios){
				if (scenSelectionnes.size()<nb){
					scenSelectionnes.add(sp);
					if (sp.getScenarioDuration().greaterThan(scenSelectionnes.get(indDureeMax).getScenarioDuration()))
						indDureeMax=scenSelectionnes.size()-1;
				}
				else
					if (sp.getScenarioDuration().greaterThan(scenSelectionnes.get(indDureeMax).getScenarioDuration()))
						;
					else {
						scenSelectionnes.set(indDureeMax, sp);
						// After a replacement, the list is scanned again to find its new longest
						// entry.
						for (int i = 0; i< scenSelectionnes.size(); i++)
							if (scenSelectionnes.get(i).getScenarioDuration().greaterThan(scenSelectionnes.get(indDureeMax).getScenarioDuration()))
								indDureeMax = i;
					}
			}
			}catch (NumberFormatException e){
				errorMessage = "CmdCalculateRequest - Scenarios list not selected: " + 
					"number format is incorrect (number of scenarios to select). ";
				res=false;
			}
		}
		else{
			try{
				nb = Integer.parseInt(nbMax);
				int indDureeMin = 0;
			// For max, the index points at the shortest entry, which a strictly longer newcomer
			// replaces. Example with nb=2 and durations 5, 3, 4: 4 replaces 3, and the result is 5
			// and 4.
			if (nb > 0)
			for(ProjectScenario sp : scenarios){
				if (scenSelectionnes.size()<nb){
					scenSelectionnes.add(sp);
					if (!sp.getScenarioDuration().greaterThan(scenSelectionnes.get(indDureeMin).getScenarioDuration()))
						indDureeMin=scenSelectionnes.size()-1;
				}
				else
					if (sp.getScenarioDuration().greaterThan(scenSelectionnes.get(indDureeMin).getScenarioDuration())){
						scenSelectionnes.set(indDureeMin, sp);
						for (int i = 0; i< scenSelectionnes.size(); i++)
							if (!scenSelectionnes.get(i).getScenarioDuration().greaterThan(scenSelectionnes.get(indDureeMin).getScenarioDuration()))
								indDureeMin = i;
					}
			}
			}catch (NumberFormatException e){
				errorMessage = "CmdCalculateRequest - Scenarios list not selected: " + 
					"number format is incorrect (number of scenarios to select). ";
				res=false;
			}
		}
		return res;
	}
	
	/** Select scenarios having probability < or > than a probability specified by the user. */
	private boolean selectProbaLtGt(Collection<ProjectScenario> scenarios,Collection<ProjectScenario> scenSelectionnes ) {
		boolean res=true;
		// -1 marks a value that is missing or cannot be parsed; parseDouble also throws
		// NumberFormatException for null.
		double proba=-1;
		if (operator.equals(InputDataField.OP_LT)) {
			try{
				proba = Double.parseDouble(ltValue);
			}catch (NumberFormatException e){
				proba=-1;
			}
			// Only thresholds from 0 to 1 filter anything; lt keeps scenarios whose probability is
			// at most proba.
			if(proba>=0 && proba <=1){
			for(ProjectScenario sp : scenarios)
				if(sp.getProbabily() <= proba)
					scenSelectionnes.add(sp);
			}
			
		}
		else {

			try{
				proba = Double.parseDouble(gtValue);
			}catch (NumberFormatException e){
				proba=-1;
			}
			
			// gt keeps scenarios whose probability is at least proba.
			if(proba>=0 && proba <=1){
			for(ProjectScenario sp : scenarios)
				if(sp.getProbabily() >= proba)
					scenSelectionnes.add(sp);
			}
		}
		
		// Only a negative proba counts as an error, so a threshold above 1 gives an empty
		// selection and still succeeds.
		if (proba<0){
			errorMessage = "CmdCalculateRequest - Scenarios list not selected: duration format is incorrect. ";
			res = false;
		}
		return res;
	}
	
	/** Select Min or Max scenarios in terms of probability. */
	private boolean selectProbaMinMax(Collection<ProjectScenario> scenarios,ArrayList<ProjectScenario> scenSelectionnes ) {
		// Works like selectionnerDureeMinMax but compares probabilities.
		boolean res=true;
		int nb = 0;
		if (operator.equals(InputDataField.OP_MIN)){
			try{
				nb = Integer.parseInt(nbMin);
				int indProbaMax = 0;
			// For min, a newcomer replaces the highest probability unless it is strictly higher,
			// so a tie also replaces it. The >= tests move the index to the last of several equal
			// maxima.
			if (nb > 0)
			for(ProjectScenario sp : scenarios){
				if (scenSelectionnes.size()<nb){
					scenSelectionnes.add(sp);
					if (sp.getProbabily()>=scenSelectionnes.get(indProbaMax).getProbabily())
						indProbaMax=scenSelectionnes.size()-1;
				}
				else
					if (sp.getProbabily() > scenSelectionnes.get(indProbaMax).getProbabily())
						;
					else {
						scenSelectionnes.set(indProbaMax, sp);
						for (int i = 0; i< scenSelectionnes.size(); i++)
							if (scenSelectionnes.get(i).getProbabily() >= scenSelectionnes.get(indProbaMax).getProbabily())
								indProbaMax = i;
					}
			}
			}catch (NumberFormatException e){
				errorMessage = "CmdCalculateRequest - Scenarios list not selected: " + 
					"number format is incorrect (number of scenarios to select). ";
				res=false;
			}
		}
		else{
			try{
				nb = Integer.parseInt(nbMax);
				int indProbaMin = 0;
			// For max, the index points at the lowest probability, which a newcomer with an equal
			// or higher value replaces. Example with nb=2 and probabilities 0.2, 0.5, 0.3: 0.3
			// replaces 0.2.
			if (nb > 0)
			for(ProjectScenario sp : scenarios){
				if (scenSelectionnes.size()<nb){
					scenSelectionnes.add(sp);
					if (sp.getProbabily() <= scenSelectionnes.get(indProbaMin).getProbabily())
						indProbaMin=scenSelectionnes.size()-1;
				}
				else
					if (sp.getProbabily() >= scenSelectionnes.get(indProbaMin).getProbabily()){
						scenSelectionnes.set(indProbaMin, sp);
						for (int i = 0; i< scenSelectionnes.size(); i++)
							if (scenSelectionnes.get(i).getProbabily()<=scenSelectionnes.get(indProbaMin).getProbabily())
								indProbaMin = i;
					}
			}
			}catch (NumberFormatException e){
				errorMessage = "CmdCalculateRequest - Scenarios list not selected: " + 
					"number format is incorrect (number of scenarios to select). ";
				res=false;
			}
		}
		return res;
	}
	
	/** Set a result name in order to add it at the end of the project*/
	private String setResultName(Project projet){
		//searching a name which is available
		int i = projet.getResults().size();
		// The search starts from the current number of results; for example, 3 results give
		// "result3".
		String nomRes= new StringBuilder("result").append(((Integer) i).toString()).toString();
		
		// The number goes up while the name is used by a tasks set, risk, planning task or result;
		// if "result3" is a risk name, "result4" is tried next.
		while(projet.selectTasksSet(nomRes)!=null || projet.selectRisk(nomRes)!=null || 
				projet.selectPlanningTask(nomRes)!=null || projet.selectResult(nomRes)!=null){
			i=i+1;
			nomRes= new StringBuilder("result").append(((Integer) i).toString()).toString();
		}
		return nomRes;
	}
	
	
	/** Getting an image of the project */
	private ArrayList<ArrayList<String>> getProjectImage(Project projet){
		
		// Every row has four cells, so the task block and the risk block, split by a blank row,
		// line up as one grid.
		ArrayList<ArrayList<String>> image = new ArrayList<ArrayList<String>>();
		
		//Planning tasks
		ArrayList<String> ligne1=new ArrayList<String>();
		// The fourth header cell is empty so that task rows match the four columns of the risk
		// rows.
		ligne1.add("Task");ligne1.add("Duration");ligne1.add("Previous tasks");ligne1.add("");
		image.add(ligne1);
		for (PlanningTask tache : projet.getAllPlanningTasks()){
			ArrayList<String> ligne = new ArrayList<String>();
			ligne.add(tache.getPath());
			ligne.add(tache.getTheoriticalDuration().getString());
			String prec=new String();
			// Each predecessor path is followed by ", ", so the cell keeps a trailing separator.
			for(PlanningTask tPrec : tache.getPreviousTasks())
				prec+=tPrec.getPath()+", ";
			ligne.add(prec);
			ligne.add("");
			image.add(ligne);
			
		}
		ArrayList<String> ligneVide = new ArrayList<String>();
		ligneVide.add(new String());
		ligneVide.add(new String());
		ligneVide.add(new String());
		ligneVide.add(new String());
		image.add(ligneVide);
		
		//Risks and treatement strategies
		ArrayList<String> ligneR=new ArrayList<String>();
		ligneR.add("Risks");ligneR.add("Probability");ligneR.add("Impacts");
		ligneR.add("Treatment strategies");
		image.add(ligneR);
		for(Risk risque : projet.getRisks()){
			ArrayList<String> ligne = new ArrayList<String>();
			ligne.add(risque.getName());
			ligne.add(risque.getInitialProbability()+"");
			String imp=new String();
			for(DelayImpact impact : risque.getInitialImpacts())
				imp+=impact.getName()+" ("+impact.getValue() + " "+impact.getImpactedTask().getPath()+"), ";
			ligne.add(imp);
			String strat=new String();
			
			for(TreatmentStrategy st : risque.getTreatmentStrategies()){
				// Each strategy is written as "name [reduced impacts | actions] ".
				strat+=st.getName()+" [";
				//effect on duration
				for(DelayImpact impact : st.getReducedImpacts())
					strat+=impact.getName()+" ("+impact.getValue() + " "+impact.getImpactedTask().getPath()+"), ";
				
				strat+=" | ";
				
				//treatment actions
				for(TreatmentAction action : st.getTreatmentActions()){
					strat+=action.getName()+ " (";
					// ADD shows the added task, REMOVE the removed one, REPLACE both; any other
					// type writes only the action name and parentheses.
					switch (action.getTreatmentActionType()) {
					case ADD:
						strat += "+ " +   action.getAddedTask().getPath();
						break;
					case REPLACE:
						strat += "- " + action.getRemovedTask().getPath() + " et + " + action.getAddedTask().getPath();
						break;
						
					case REMOVE:
						strat += "- " + action.getRemovedTask().getPath();
						break;
					default:
						break;
					}
					strat+=") ";
				}
				
				strat+="] ";
				
				
			}
			ligne.add(strat);
			image.add(ligne);
			
		}
		

		return image;
	}


}
