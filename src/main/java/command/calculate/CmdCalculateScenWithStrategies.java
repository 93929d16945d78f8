/*
 * Builds a ranked table of risk and treatment-strategy scenarios for one project and stores it as
 * a table result on that project. execute checks the context, then readData takes the project path
 * and an optional list of risk names, and the project is looked up from the current user.
 * calculate runs the scenario algorithm, either on every risk or on the risks gathered by
 * selectRisks, and orders the scenarios by probability with sortProba. It then fills one table row
 * per scenario and attaches a task and risk snapshot from getImageProjet. Afterwards it runs the
 * project criticity calculation and prints the project's maximum cost and duration.
 */
package command.calculate;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import project.Algorithm;
import project.DelayImpact;
import project.PlanningTask;
import project.Project;
import project.ProjectFactory;
import project.ProjectScenario;
import project.Result;
import project.Risk;
import project.TableResult;
import project.TreatmentAction;
import project.TreatmentStrategy;

import util.Duration;
import util.Pair;
import util.Parameter;

@SuppressWarnings("unused")
public class CmdCalculateScenWithStrategies extends CommandImpl {
	/**
	 * Project path taken from the first PATH value; it is also the prefix used to build each risk
	 * lookup path.
	 */
	private String path;
	/**
	 * Risk names from the RISKS input; null or empty means every scenario of the project is
	 * listed.
	 */
	private String[] risks;
	/**
	 * Set by whichever step fails, and used as the CommandException message by execute.
	 */
	private String errorMessage = "";
	
    /**
	 * Constructor.
	 * @param c context
	 */
	public CmdCalculateScenWithStrategies(ContextImpl c) {
		super(c);
		this.setDescriptionCmd("To calculate the scenarios (risk/treatment + probability) list");
		this.endMsg = "Scenarios list calculated.";
	}
	
	/**
     * Checks if data is correct.
     * @return true if data is correct, false otherwise
     */
    private boolean readData(){
        // Both fields are reset first so values from an earlier run of this command never leak
        // into this one.
        boolean res = true;
        this.path = null;
        this.risks = null;

        if(this.getContext().getData().get(InputDataField.PATH)!=null){
         		this.path = ((String[])this.getContext().getData().get(InputDataField.PATH))[0];	
         }
        
        // No check is made here, so risks may stay null; calculate treats that the same as an
        // empty array.
        this.risks = (String[])this.getContext().getData().get(InputDataField.RISKS);

        if ((this.path == null) || (this.path.isEmpty())) {
            this.errorMessage = "CmdCalculateScenariosWithStrategies - Scenarios list not calculated: project name can't be empty. ";
            res = false;
        }     
        return res;
    }
    
    /**
    * Calculates probabilities of scenarios(risks+treatments).
     * @return true if calculations are correct, false otherwise.
     */
     private boolean calculate(Project p){
     	// debug is false, so the block further down does not run on ordinary calls.
     	boolean debug = false;
     	// Set to false only when the table cannot be stored; the criticity step further down still
     	// runs either way.
     	boolean res = true;
     	Iterator<ProjectScenario> it = null;
     	List<Integer> ord = null;
     	
     	Algorithm algo = ProjectFactory.algorithmInstance();

         // With no risk filter, the scenarios come from getScenarios; otherwise they come from
         // getSpecialScenarios, computed for the selected risks only.
         if (this.risks == null || this.risks.length == 0) {
         	algo.calculateScenariosWithStrategies(p);
         	it = p.getScenarios().iterator();
         	ord = this.sortProba(p.getScenarios());
         }
         else
         {
         	Collection<Risk> colRisques = this.selectRisks(); 
         	algo.calculateScenariosWithStrategies(p, colRisques); 
         	it = p.getSpecialScenarios().iterator();
         	ord = this.sortProba(p.getSpecialScenarios());
         }
         
         // Row 0 is the header and row k+1 holds the scenario ranked k. The rows are created empty
         // up front because scenarios are written by rank, not in iteration order.
         ArrayList<ArrayList<String>> tab = new ArrayList<ArrayList<String>>(ord.size()+1);
         for (int i = 0 ; i < ord.size()+1 ; i++)
         	tab.add(new ArrayList<String>());
         ProjectScenario scenario = null;
         
         //on ajoute la ligne descriptive
         ArrayList<String> premiereLigne = new ArrayList<String>();
         premiereLigne.add("Rank");
         premiereLigne.add("Probability");
         premiereLigne.add("(Risks,Strategies)");
         premiereLigne.add("Duration");
         premiereLigne.add("Cost");
         premiereLigne.add("no go");
         premiereLigne.add("failure");
         tab.set(0, premiereLigne);
         
         // index counts scenarios in iteration order. It lines up with sortProba's indices only
         // because both walk the same collection in the same order.
         int index = 0;
         int rank = 0;
         String s = "";
         boolean noGo = false;
         boolean failure = false;
         while (it.hasNext()){
         	scenario = it.next();
         	// ord lists original indices from highest to lowest probability, so the position of
         	// index in ord is its rank. For example, with probabilities 0.2, 0.5 and 0.3, ord is
         	// [1,2,0], so the first scenario gets rank 2 and goes in table row 3.
         	rank = ord.indexOf(index);
         	ArrayList<String> sousTab = new ArrayList<String>();
         	sousTab.add(rank+"");
         	sousTab.add(""+scenario.getProbabily());
         	noGo = false;
         	failure = false;
         	// Each pair becomes "(risk,strategy) ", with "." standing in for a missing side.
         	for (Pair<Risk,TreatmentStrategy> paire: scenario.getPairs()){
         		
         		s = s+"(";
         		if (paire.getFirst()!=null){
         			s = s+paire.getFirst().getName()+",";
         			// The no go column is marked if any risk in the scenario has its noGo flag
         			// set.
         			if (paire.getFirst().getNoGo())
         				noGo = true;
         		}
         		else
         			s = s+".,";
         		
         		if (paire.getSecond()!=null){
         			s = s+paire.getSecond().getName();
         			// A failing risk counts as a failure when it is left untreated or treated by a
         			// PREVENTIVE strategy; other strategy types clear it for that pair.
         			if (paire.getFirst()!=null && paire.getFirst().getFailure() && paire.getSecond().getTreatmentStrategyType().equals(TreatmentStrategy.TreatmentStrategyType.PREVENTIVE))
         				failure = true;
         		}
         		else{
         			s = s+".";
         			if (paire.getFirst()!=null && paire.getFirst().getFailure())
         				failure = true;
         		}
         		
         		s = s + ") ";
         	}
         	sousTab.add(s);
         	sousTab.add(scenario.getScenarioDuration().getString());
         	sousTab.add(""+scenario.getScenarioCost());
         	
         	if (noGo)
         		sousTab.add("*");
         	else
         		sousTab.add(" ");
         	
         	if (failure)
         		sousTab.add("*");
         	else
         		sousTab.add(" ");
         	
         	tab.set(rank+1, sousTab);
         	index++;
         	// s carries across loop iterations, so it must be cleared before the next scenario's
         	// pairs are appended.
         	s = "";
         }
         
         // The table is stored only when the project's special-scenario collection is non-null;
         // otherwise the error message is set and false is returned.
         if (p.getSpecialScenarios()!=null){
         	// The name is chosen before the result is added, so the current result count is the
         	// starting number.
         	String nomRes = this.setResultName(p);
         	@SuppressWarnings("unchecked")
 			Result<ArrayList<ArrayList<String>>> resultat = new TableResult(nomRes,"Scenarios list of project "+p.getName()+".",tab,"",this.getImageProjet(p),p);
         	p.addResult(resultat);
         }
         else{
        	     this.errorMessage = "CmdCalculateScenariosWithStrategies - Scenarios list not calculated. ";
             res = false;
         }
         
         if (debug){
	         Double coef = new Double(0.5);
	         Pair<Double, Double> coefPonderation =  new Pair<Double, Double>(coef,coef);
	         Double cost = new Double(39);
	         Duration duration = new Duration(p.getParameters());
	         duration.setDurationInDays(425);
	         Pair<Double,Duration> Contrat =  new Pair<Double,Duration>(cost,duration);
	         p.setCoefPonderation(coefPonderation);
	         p.setProjectContract(Contrat) ;
         }
         
         System.out.println( " XXXXXX Youpala  -> calculateListScT " );
        // Runs after the table is built, whatever the value of res. The maximum cost and duration
        // printed below are read from the project after this call.
        algo.calculateCriticityProject_FollowingScTPrev(p);
         
         System.out.println( " Cout max du projet "+ p.getMaxCostPertinent() );
         System.out.println( " DurÃ©e max du projet "+ p.getMaxDurationPertinent().getDurationInDays()  );
         
         System.out.println( " XXXXXX Youpala fin   -> calculateListScT " );
         return res;
     }
     
 	/**
 	 * Each name is turned into the path "project separator risk" and looked up through the shared
 	 * selector for the current user. Names that resolve to null are skipped without any error, so
 	 * the returned collection may be smaller than risks.
 	 */
 	private Collection<Risk> selectRisks(){
     	Collection<Risk> colRisques = new ArrayList<Risk>();
     	for (int i=0 ; i< this.risks.length ; i++){
             	String c = this.path+Parameter.separator+this.risks[i];
 	    		Risk r = ContextImpl.selectElt.selectRisk(c,Parameter.separator, this.getContext().getUser());
 	    		if (r!=null)
 	    			colRisques.add(r);
             }
     	
     	return colRisques;
     }
     
     /**
      * Starts at "result" plus the current number of results and counts up until the name clashes
      * with no tasks set, risk, planning task or result in the project. For example, with 3
      * results and "result3" already taken, it returns "result4".
      */
     private String setResultName(Project p){
     	int i = p.getResults().size();
     	String nomRes = "result"+(Integer.valueOf(i)).toString();
     	
     	while(p.selectTasksSet(nomRes) != null || p.selectRisk(nomRes)!= null || p.selectPlanningTask(nomRes) != null || p.selectResult(nomRes) != null){
    			i = i+1;
    			nomRes = "result"+(Integer.valueOf(i)).toString();
    		}
     	
     	return nomRes;
     }
     
    /**
     * Insertion sort by probability, highest first, returning the scenarios' original iteration
     * indices in rank order. A new value is placed before the first stored value it strictly
     * exceeds, so equal probabilities keep their iteration order.
     */
    private List<Integer> sortProba(Collection<ProjectScenario> scenarios){
    	List<Integer> liste = new ArrayList<Integer>();
    	List<Double> listeProba = new ArrayList<Double>();
    	
    	int indice = 0; 
    	int rang = 0;
    	boolean ajoutOK = false; 
       
    	for (ProjectScenario sp: scenarios){
       	 rang = 0;
       	 ajoutOK = false;
       	 // Stops at the first stored probability smaller than the current one; reaching the end of
       	 // the list means the scenario goes last.
       	 while (!ajoutOK && rang<liste.size() && rang<listeProba.size()){
       		 if (sp.getProbabily()>listeProba.get(rang)){
       			 ajoutOK = true;
       		 }
       		else
       			rang = rang+1;	
       	 }
       	 if (ajoutOK){
       		 liste.add(rang, indice);
       		 listeProba.add(rang,sp.getProbabily());
       	 } 	
       	 if (!ajoutOK){
       		 liste.add(indice);
       		 listeProba.add(sp.getProbabily());
       	 }
       	 indice = indice +1;
        }
    	return liste;
    }
     
     /**
      * Snapshot of the project's inputs shown alongside the scenario table, four columns wide: a
      * task header and one row per planning task, an empty separator row, then a risk header and
      * one row per risk.
      */
     private ArrayList<ArrayList<String>> getImageProjet(Project p){
     	ArrayList<ArrayList<String>> image = new ArrayList<ArrayList<String>>();
     	
     	ArrayList<String> l1 = new ArrayList<String>();
     	l1.add("Task");
     	l1.add("Duration");
     	l1.add("Previous tasks");
     	l1.add("");
     	image.add(l1);
     	
     	PlanningTask ta = null;
     	
     	for (Iterator<PlanningTask> itr = p.getAllPlanningTasks().iterator(); itr.hasNext(); ) {
     		ta = itr.next();
     		ArrayList<String> ligne = new ArrayList<String>();
     		ligne.add(ta.getPath());
     		ligne.add(ta.getTheoriticalDuration().getString());
     		String prec = new String();
     		for (PlanningTask t: ta.getPreviousTasks()){
     			prec = prec  + t.getPath()+", ";
     		}
     		ligne.add(prec);
     		// The fourth cell stays blank so task rows have the same width as risk rows.
     		ligne.add("");
     		
     		image.add(ligne);
     	}
    	
     	ArrayList<String> ligneVide = new ArrayList<String>();
     	ligneVide.add(new String());
     	ligneVide.add(new String());
     	ligneVide.add(new String());
     	ligneVide.add(new String());
     	
     	image.add(ligneVide);
     	
     	ArrayList<String> ligneR = new ArrayList<String>();
     	ligneR.add("Risks");
     	ligneR.add("Probability");
     	ligneR.add("Impacts");
     	ligneR.add("Treatment Strategies");
     	
     	image.add(ligneR);
     	
     	for (Risk r: p.getRisks()){
     		ArrayList<String> ligne = new ArrayList<String>();
     		ligne.add(r.getName());
     		ligne.add(r.getInitialProbability()+"");
     		String imp = new String();
     		// Each impact is written as "name (value taskPath), ", so the text keeps a trailing
     		// separator.
     		for (DelayImpact i: r.getInitialImpacts()){
     			imp = imp + i.getName()+" ("+i.getValue()+" "+i.getImpactedTask().getPath()+"), ";
     		}
     		ligne.add(imp);
     		String strat = new String();
     		for (TreatmentStrategy t: r.getTreatmentStrategies()){
     			// Each strategy is written as its name followed by "[reduced impacts | actions]".
     			strat = strat + t.getName()+" [";
     			for (DelayImpact i: t.getReducedImpacts()){
     				strat = strat + i.getName()+" ("+i.getValue()+" "+i.getImpactedTask().getPath()+"), ";
     			}
     			strat = strat + " | ";
     			for (TreatmentAction action: t.getTreatmentActions()){
     				strat = strat + action.getName()+" (";
     				
     				// ADD shows the added task, REMOVE the removed task and REPLACE both; any
     				// other action type leaves the parentheses empty.
     				switch (action.getTreatmentActionType()) {
         		     	case ADD:
         		     		strat = strat + "+ "+action.getAddedTask().getPath();   
         		     		break;
         		     	case REPLACE:
         		     		strat = strat + "- "+ action.getRemovedTask().getPath()+" et + "+ action.getAddedTask().getPath(); 
         		     		break;
         		     	case REMOVE:
         		     		strat = strat + "- "+ action.getRemovedTask().getPath(); 
         		     		break;
         		     	default:
         		     		break;
         			}
     				
     				strat = strat + ") ";
     			}
     			strat = strat + "] ";
     		}
     		ligne.add(strat);
     		image.add(ligne);
     	}
     	
     	return image;
     }
     
     /**
     * Executes the command.
     * @throws CommandException if program is unable to execute the command.
     */
    @Override
    public void execute() throws CommandException {
        // Each step throws CommandException with its own message, so a failure stops the command
        // before anything is calculated.
        if (!this.checkContext()){
            this.errorMessage = "CmdCalculateScenariosWithStrategies - Scenarios list not calculated: context initialisation problem.";
            throw new CommandException(this.errorMessage);		
        }
                       
        if (!this.readData())
            throw new CommandException(this.errorMessage);
        
        // A missing project is reported before calculate runs, because calculate dereferences the
        // project without checking it.
        if (this.getContext().getUser().selectProject(this.path)==null){
    		this.errorMessage = "CmdCalculateScenariosWithStrategies - Scenarios list not calculated: project "+this.path+" not found. ";
    		throw new CommandException(this.errorMessage);
    	}
    	
    	Project p = this.getContext().getUser().selectProject(this.path);
    	    	
    	if (!this.calculate(p))
            throw new CommandException(this.errorMessage);
    }
}
