/*
 * Computes slacks and initial cost for one project's planning tasks, then stores them with the
 * project's initial duration as a table result. execute checks the context, reads the project
 * path, and looks up the project before calculate runs the two algorithm steps. calculate then
 * builds one row per task, and getProjectImage adds a three-column task snapshot to the result.
 * setResultName picks a result name not already used by any project element.
 */
package command.calculate;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.ArrayList;
import java.util.Iterator;

import project.Algorithm;
import project.PlanningTask;
import project.Project;
import project.ProjectFactory;
import project.Result;
import project.TableResult;

@SuppressWarnings("unused")
public class CmdCalculateSlacks extends CommandImpl {
	/**
	 * Project path, taken from the first value of the PATH input.
	 */
	private String path;
	/**
	 * Holds the message of the last failed step; execute passes it to CommandException.
	 */
	private String errorMessage = "";
	
    /**
	 * Constructor.
	 * @param c context
	 */
	public CmdCalculateSlacks(ContextImpl c) {
		super(c);
		this.setDescriptionCmd("To calculate initial duration, free slacks and total slack.");
		this.endMsg = "Initial duration, free slacks and total slack calculated.";
	}
	
	/**
     * Checks if data is correct.
     * @return true if data is correct, false otherwise
     */
    private boolean readData(){
        boolean res = true;
        // Reset so a path from an earlier run cannot be reused when PATH is absent.
        this.path = null;

        if(this.getContext().getData().get(InputDataField.PATH)!=null){
     		this.path = ((String[])this.getContext().getData().get(InputDataField.PATH))[0];	
        }
                       
        if ((this.path == null) || (this.path.isEmpty())) {
            this.errorMessage = "CmdCalculateSlacks - Initial duration and slacks not calculated: project name can't be empty. ";
            res = false;
        }
        
        return res;
    }
    
    /**
    * Calculates initial duration, free slacks and total slack of project's tasks.
     * @return true if calculations are correct, false otherwise.
     */
     private boolean calculate(Project p){
     	boolean res = true;
     	
     	Algorithm algo = ProjectFactory.algorithmInstance();
     	// Slacks are computed before the table is read, because the task values used below (ES,
     	// LS, free and total slack) come from this step.
     	algo.calculateSlacks(p);
     	algo.calculateInitialCost(p);
     	
     	ArrayList<ArrayList<String>> tab = new ArrayList<ArrayList<String>>();
     	
     	// Tasks are copied into a list so rows follow the project's task iterator order.
     	ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();
     	for (Iterator<PlanningTask> it = p.planningTaskIterator(); it.hasNext(); ) {
     		liste.add(it.next());
     	}
    	
     	//on ajoute la ligne descriptive
     	ArrayList<String> premiereLigne = new ArrayList<String>();
     	premiereLigne.add("");
     	premiereLigne.add("DTO");
     	premiereLigne.add("DTA");
     	premiereLigne.add("ML");
     	premiereLigne.add("MT");
     	premiereLigne.add("DTO");
     	premiereLigne.add("DTA");
     	tab.add(premiereLigne);
     	
     	int n = liste.size();
     	PlanningTask ta = null;
     	for (int index = 0 ; index < n ; index++){
     		ta = liste.get(index);
     		ArrayList<String> sousTab = new ArrayList<String>();
     		// First cell is the task name followed by its predecessors' names in parentheses, for
     		// example "C ( A B )".
     		String s = ta.getName()+" ( ";
     		for (Iterator<PlanningTask> i = ta.getPreviousTasks().iterator(); i.hasNext(); ) {
     			s = s + i.next().getName() + " ";
     		}
     		s = s+")";
     		sousTab.add(s);
     		
     		// The six value cells are added only when all four scheduling values exist; otherwise
     		// the row has just the name cell, so rows can differ in width.
     		if (ta.getES()!=null && ta.getLS()!=null && ta.getFreeSlask()!=null && ta.getTotalSlack()!=null){
     			sousTab.add("to + " + ta.getRelES());
     			sousTab.add("to + " + ta.getRelLS());
     			sousTab.add(""+ta.getFreeSlask().getDurationInDays());
     			sousTab.add(""+ta.getTotalSlack().getDurationInDays());
     			sousTab.add(ta.getES().toString());
     			sousTab.add(ta.getLS().toString());
     		}
     		
     		tab.add(sousTab);
     	}
     	
     	// The result is stored only when the slack calculation produced an initial duration;
     	// without it the command fails with the error message below.
     	if (p.getInitialDuration() != null){
     		String nomRes = this.setResultName(p);
         	Result<ArrayList<ArrayList<String>>> resultat = new TableResult(nomRes,"Initial duration of project "+p.getName()+" "+ p.getInitialDuration().toString()+", initial cost: "+p.getInitialCost()+"Free slacks and total slack (in day):",tab,"",this.getProjectImage(p),p);
         	p.addResult(resultat);
         }
         else{
        	this.errorMessage = "CmdCalculateSlacks - Initial duration and slacks not calculated. ";
            res = false;
         }
         return res;
     }
     
     /**
      * Counts up from the current number of results until "result" plus the number is unused by
      * any tasks set, risk, planning task or result. For example, with 2 results and "result2"
      * already a risk name, it returns "result3".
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
      * Task snapshot attached to the result: a header row, then per task its path, theoretical
      * duration and predecessor paths joined with ", ".
      */
     private ArrayList<ArrayList<String>> getProjectImage(Project p){
     	ArrayList<ArrayList<String>> image = new ArrayList<ArrayList<String>>();
     	
     	ArrayList<String> l1 = new ArrayList<String>();
     	l1.add("Task");
     	l1.add("Duration");
     	l1.add("Previous tasks");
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
        if (!this.checkContext()){
            this.errorMessage = "CmdCalculateSlacks - Initial duration and slacks not calculated: context initialization problem.";
            throw new CommandException(this.errorMessage);		
        }
                       
        if (!this.readData())
            throw new CommandException(this.errorMessage);
        
        // Checked before calculate, which uses the project without a null check.
        if (this.getContext().getUser().selectProject(this.path)==null){
    		this.errorMessage = "CmdCalculateSlacks - Initial duration and slacks not calculated: project "+this.path+" not found. ";
    		throw new CommandException(this.errorMessage);
    	}
    	
    	Project p = this.getContext().getUser().selectProject(this.path);
    	    	
    	if (!this.calculate(p))
            throw new CommandException(this.errorMessage);
    }
}
