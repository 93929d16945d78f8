package command.calculate;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.ArrayList;

import project.Algorithm;
import project.PlanningTask;
import project.Project;
import project.ProjectFactory;
import project.Result;
import project.TextResult;

/**
 * CmdCalculateInitialDuration is the Command interface implementation to manage
 * a command to calculate the initial duration of a project and add results.
 */
public class CmdCalculateInitialDuration extends CommandImpl {
	private String path;
	private String errorMessage = "";

	/**
	 * Constructor.
	 * 
	 * @param c
	 *            : context for the Command CmdCalculateInitialDuration.
	 */
	public CmdCalculateInitialDuration(ContextImpl c) {
		super(c);
		setDescriptionCmd("To calculate the initial duration of a project");
		endMsg = "Initial duration calculated.";
	}

	/**
	 * Execute command: read inputs from context, check and apply the
	 * input values. The output values are placed in the context.
	 * 
	 * @throws CommandException
	 *             if an error has occurred or the context is not initialised
	 */
	@Override
	public void execute() throws CommandException {
		/* verification context initialisation */
		if (!checkContext()) {
			errorMessage = "CmdCalculateInitialDuration - Initial duration not calculated: context initialization problem.";
			throw new CommandException(errorMessage);
		}

		/* read context data */
		if (!readData()) {
			throw new CommandException(errorMessage);

		}
		/* select the project in the user's directory */
		if (getContext().getUser().selectProject(path) == null) {
			errorMessage = "CmdCalculateInitialDuration - Initial duration not calculated: project "
					+ path + " not found. ";
			throw new CommandException(errorMessage);
		}
		Project p = getContext().getUser().selectProject(path);

		/* calculate initial duration for the project */
		if (!calculate(p)) {
			throw new CommandException(errorMessage);

		}



	}

	/**
	 * read inputs from context.
	 * 
	 * @return a boolean
	 */
	private boolean readData() {
		boolean res = true;

		/* read input data */
		path = null;
		if (getContext().getData().get(InputDataField.PATH) != null) {
			path = (getContext().getData().get(InputDataField.PATH))[0];
		}

		/* verify input data */
		if ((path == null) || (path.isEmpty())) {
			errorMessage = "CmdCalculateInitialDuration - Initial duration not calculated: project name can't be empty. ";
			res = false;
		}

		return res;
	}

	/**
	 * calculate the initial duration of the project and add the new result in the
	 * project.
	 * 
	 * @param p
	 *            , the selected Project.
	 * @return a boolean: true = initial duration of the project is calculated
	 *         and the result has been added.
	 */
	private boolean calculate(Project p) {

		boolean res = true;
		Result<String> resultat;
		Algorithm algo = ProjectFactory.algorithmInstance();
		// Cost is computed along with the duration, and both go into the text result.
		algo.calculateInitialDuration(p);
		algo.calculateInitialCost(p);

		// A null duration means nothing could be calculated; no result is added then.
		if (p.getInitialDuration() != null) {
			String nomRes = setResultName(p);
			resultat = new TextResult(nomRes, "Initial duration of project "
					+ p.getName(), p.getInitialDuration().toString(),
					", Initial cost: " + p.getInitialCost(), getProjectImage(p),p);
			p.addResult(resultat);
			
		} else {
			errorMessage = "CmdCalculate initial duration - Initial duration not calculated. ";
			res = false;
		}

		return res;
	}

	private String setResultName(Project projet) {
		/* initialisation of the result name */
		int i = (projet.getResults()).size();
		String nomRes = "resultat" + Integer.valueOf(i).toString();

		/* check the initial result name into the names uses in the project */

		while ((projet.selectTasksSet(nomRes) != null)
				|| (projet.selectRisk(nomRes) != null)
				|| (projet.selectPlanningTask(nomRes) != null)
				|| (projet.selectResult(nomRes) != null)) {
			i = i + 1;
			// Retries use the prefix "result", so a clash on "resultat3" gives "result4", then
			// "result5".
			nomRes = "result" + Integer.valueOf(i).toString();// result name
			// used, changed.
		}

		return nomRes;
	}

	/**
	 * Generates the project image to store a date value (the task name, its
	 * duration and its dependencies) strings in table.
	 * 
	 * @return the formated data value of tasks for an image of the project.
	 */
	private ArrayList<ArrayList<String>> getProjectImage(Project projet) {
		// The first row is the column header; each planning task adds one row below it.
		ArrayList<ArrayList<String>> image = new ArrayList<ArrayList<String>>();
		ArrayList<String> ligne1 = new ArrayList<String>();
		ligne1.add("Task");
		ligne1.add("Duration");
		ligne1.add("Previous tasks");
		image.add(ligne1);
		for(PlanningTask tache : projet.getAllPlanningTasks()){
			ArrayList<String> ligne = new ArrayList<String>();
			ligne.add(tache.getPath());
			ligne.add(tache.getTheoriticalDuration().getString());
			// Each previous task path is followed by ", ", so tasks A and B give "A, B, " and a
			// task with none gives an empty string.
			String prec = new String();
			for(PlanningTask tPrec : tache.getPreviousTasks()){
				prec = prec+tPrec.getPath()+", ";
			}
			ligne.add(prec);
			image.add(ligne);
		}
		return image;		
	}
}
