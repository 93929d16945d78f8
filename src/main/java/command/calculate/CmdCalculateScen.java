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

/**
 * 
 * Calculation of project scenarios.
 * 
 */

public class CmdCalculateScen extends CommandImpl {

    //Project's name
    private String path;

    // Error message if needed
    private String errorMessage = "";

    /**
     * Constructor of CmdCalculateScen.
     */
    public CmdCalculateScen(ContextImpl c) {
        super(c);
        setDescriptionCmd("To calculate the scenarios (risk/treatment + probability) list of a project");
        endMsg = "Scenarios list calculated.";
    }

    /*
     * (non-Javadoc)
     * 
     * @see command.CommandImpl#execute()
     */
    @Override
    public void execute() throws CommandException {
        // Runs first because readData and the project lookup both read through getContext().
        if (!checkContext()) {
            errorMessage = "CmdCalculateScen - Scenarios list not calculated: context initialization problem.";
            throw new CommandException(errorMessage);
        }

        // read command
        if (!readData()) {
            // readData has already set errorMessage when it returns false.
            throw new CommandException(errorMessage);
        }

        // select project
        if (getContext().getUser().selectProject(path) == null) {
            errorMessage = "CmdCalculateScen - Scenarios list not calculated: project " + path + " not found. ";
            throw new CommandException(errorMessage);
        }
        // The null check above has already ruled out a missing project for this path.
        Project p = getContext().getUser().selectProject(path);

        // calculation of scenario list (t,r,ri)
        if (!calculate(p)) {
            throw new CommandException(errorMessage);
        }
    }

    /**
     *Read data command and prepare actions.
     * @return true if and only if the project name is defined
     */
    private boolean readData() {
        // Only the first element of the PATH array is used, and any extra values are ignored. A
        // missing entry and an empty string are both rejected.
        boolean res = true;

        // name of the project
        path = null;
        if (getContext().getData().get(InputDataField.PATH) != null) {
            path = ((String[]) getContext().getData().get(InputDataField.PATH))[0];
        }

        // error if the name of the project is not defined
        if ((path == null) || (path.isEmpty())) {
            errorMessage = "CmdCalculateScen - Scenarios list not calculated: project name can't be empty. ";
            res = false;
        }

        return res;
    }

    /**
     * Calculate the scenarios list and add it as a result to the project.
     * @param p Project
     * @return true if the scenarios list is calculated
     */
    private boolean calculate(Project p) {
        // The scenarios are computed before sortProba and the row loop read them. Both passes must
        // walk the same collection in the same order, because a scenario's position in that walk
        // is the index that ord is keyed on.
        boolean res = true;

        // construction of the scenarios list
        Algorithm algo = ProjectFactory.algorithmInstance();

        // calculatation of the scenario list
        algo.calculateScenariosWithoutStrategy(p);

        // initializations
        List<Integer> ord = sortProba(p.getScenarios());

        // construction of the result array 1st col: no of the sc. / 2nd col: p / 3rd col: risks / 4th col: duration / 5th col: cost
        ArrayList<ArrayList<String>> tab = new ArrayList<ArrayList<String>>(ord.size() + 1);

        // ArrayList.set only replaces existing elements. Every slot (the header plus one per
        // scenario) is filled with a placeholder first, because capacity alone would make the
        // out-of-order set calls below throw.
        for (int i = 0; i < ord.size() + 1; i++)
            tab.add(new ArrayList<String>());

        Iterator<ProjectScenario> it = p.getScenarios().iterator();
        ProjectScenario scenario = null;

        // first line
        ArrayList<String> premiereLigne = new ArrayList<String>();
        // Each row has seven cells, and every scenario row must add its values in this same order.
        premiereLigne.add("Rank");
        premiereLigne.add("Probability");
        premiereLigne.add("Risks");
        premiereLigne.add("Duration");
        premiereLigne.add("Cost");
        premiereLigne.add("no go");
        premiereLigne.add("failure");
        tab.set(0, premiereLigne);

        int index = 0;
        int rank = 0;
        String s = "";
        boolean noGo = false;
        boolean failure = false;

        // following lines (one per scenario)
        while (it.hasNext()) {
            scenario = it.next();
            // ord lists scenario indexes by rank, so indexOf turns this scenario's index back into
            // its 0-based rank. With probabilities 0.2, 0.5, 0.2, ord is [1, 0, 2] and the first
            // scenario gets rank 1. Row 0 is the header, so the row lands at rank + 1. Each lookup
            // is linear, which makes the loop quadratic in the number of scenarios.
            rank = ord.indexOf(index);

            // line for each scenario 1st col: no of the sc. / 2nd col: p / 3rd col: risks / 4th col: duration / 5th col: cost
            ArrayList<String> sousTab = new ArrayList<String>();

            // no of the scenario
            sousTab.add(((Integer) (rank)).toString());

            // probability
            sousTab.add(((Double) scenario.getProbabily()).toString());

            // risks
            noGo = false;
            failure = false;
            // A single no-go or failure risk is enough to star the row. The flags are reset just
            // above so one scenario's flags don't carry into the next.
            for (Risk r : scenario.getRisks()) {
                if (r.getNoGo())
                    noGo = true;
                if (r.getFailure())
                    failure = true;
                // Names are space-separated with a trailing space, and a scenario with no risks
                // gets an empty cell.
                s += r.getName() + " ";
            }
            sousTab.add(s);

            // duration
            sousTab.add(scenario.getScenarioDuration().getString());

            // cost
            sousTab.add(String.valueOf(scenario.getScenarioCost()));

            // no go
            if (noGo) {
                sousTab.add("*");
            } else {
                sousTab.add(" ");
            }

            // failure
            if (failure) {
                sousTab.add("*");
            } else {
                sousTab.add(" ");
            }

            // put result at rank position
            tab.set(rank + 1, sousTab);

            // increment index
            index++;
            // Without this reset, each row would also list the risks of every earlier scenario.
            s = "";
        }

        // create result and add to the project
        if (p.getScenarios() != null) {
            // Each run adds a new result under a fresh name rather than replacing an earlier one.
            String nomRes = setResultName(p);
            Result<ArrayList<ArrayList<String>>> resultat = new TableResult(nomRes, "Scenarios of project " + p.getName() + ".", tab, "", getProjectImage(p), p);
            p.addResult(resultat);
        } else {
            errorMessage = "CmdCalculateScen - Scenarios list not calculated. ";
            res = false;
        }

        return res;
    }

    /**
     * Set the name of the result in order it does not already exist in the project.
     * @param projet Project
     * @return resultName
     */
    private String setResultName(Project projet) {
        // Result names share one namespace with task sets, risks and planning tasks. The search
        // starts at the current result count and counts upward. With three results and "result3"
        // already used by a risk, the name is "result4".
        boolean loop = true;
        int i = projet.getResults().size();
        String nomRes;

        nomRes = "result" + ((Integer) i).toString();
        while (loop) {
            if ((projet.selectTasksSet(nomRes) == null) && (projet.selectRisk(nomRes) == null) && (projet.selectPlanningTask(nomRes) == null) && (projet.selectResult(nomRes) == null)) {
                // the resultName does not exist
                loop = false;
            } else {
                i++;
                nomRes = "result" + ((Integer) i).toString();
            }
        }
        return nomRes;
    }

    /**
     * Project image.
     * @param projet Project
     * @return ArrayList ArrayList String
     */
    private ArrayList<ArrayList<String>> getProjectImage(Project projet) {
        // Every row, including the blank separator, has three cells so the task and risk sections
        // line up as one table.
        ArrayList<ArrayList<String>> image = new ArrayList<ArrayList<String>>();
        ArrayList<String> ligne1 = new ArrayList<String>();

        // first line
        ligne1.add("Task");
        ligne1.add("Duration");
        ligne1.add("Previous tasks");
        image.add(ligne1);

        // following lines (one by task)
        for (PlanningTask tache : projet.getAllPlanningTasks()) {
            ArrayList<String> ligne = new ArrayList<String>();

            // task name
            ligne.add(tache.getPath());

            // duration
            ligne.add(tache.getTheoriticalDuration().getString());

            // previous tasks
            String prec = new String();
            for (PlanningTask tPrec : tache.getPreviousTasks()) {
                // Predecessors are joined with a trailing ", ", and a task with none gets an empty
                // cell.
                prec += tPrec.getPath() + ", ";
            }
            ligne.add(prec);

            image.add(ligne);
        }

        // one empty line
        ArrayList<String> ligneVide = new ArrayList<String>();
        ligneVide.add(new String());
        ligneVide.add(new String());
        ligneVide.add(new String());
        image.add(ligneVide);

        // first line
        ArrayList<String> ligneR = new ArrayList<String>();
        ligneR.add("Risks");
        ligneR.add("Probability");
        ligneR.add("Impacts");
        image.add(ligneR);

        // following lines (one by risk)
        for (Risk risque : projet.getRisks()) {
            ArrayList<String> ligne = new ArrayList<String>();

            // risk name
            ligne.add(risque.getName());

            // initial probability
            ligne.add(String.valueOf(risque.getInitialProbability()));

            // initial impacts
            String imp = new String();
            for (DelayImpact impact : risque.getInitialImpacts()) {
                // Each impact renders as "name (value taskPath), ".
                imp += impact.getName() + " (" + impact.getValue() + " " + impact.getImpactedTask().getPath() + "), ";
            }
            ligne.add(imp);

            image.add(ligne);
        }

        return image;
    }

    /**
     * Sort the scenarios by decreasing probability.
     *
     * @param scenarios Collection ProjectScenario
     * @return List Integer the scenario indexes in rank order
     */
    private List<Integer> sortProba(Collection<ProjectScenario> scenarios) {
        // Insertion sort that returns scenario indexes in decreasing probability, so a position in
        // the list is a rank. listeProba holds the matching probabilities, and both lists always
        // grow together.
        List<Integer> liste = new ArrayList<Integer>();
        List<Double> listeProba = new ArrayList<Double>();
        int indice = 0;
        int rang = 0;
        boolean ajoutOK = false;

        for (ProjectScenario sp : scenarios) { // for a scenario 
            // the sort is done by the probabilities
            // we have to compare with the others
            // insert the probabily at the good position
            rang = 0;
            ajoutOK = false;
            while ((!ajoutOK)) {
                if (rang >= liste.size() || rang >= listeProba.size()) {
                    break;
                }
                // Strict comparison passes over equal probabilities, so ties keep their iteration
                // order. A NaN probability never compares greater, so that scenario goes after
                // every entry already present.
                if (sp.getProbabily() > listeProba.get(rang)) {
                    // add here
                    ajoutOK = true;
                } else {
                    // increment rang
                    rang++;
                }
            }
            if (ajoutOK) {
                liste.add(rang, indice);
                listeProba.add(rang, sp.getProbabily());
            }
            // No lower probability was found, so the scenario is appended as the current last
            // rank.
            if (!ajoutOK) {
                liste.add(indice);
                listeProba.add(sp.getProbabily());
            }
            indice++;
        }
        return liste;
    }

}
