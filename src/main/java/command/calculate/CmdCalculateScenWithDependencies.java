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

import util.Pair;

/**
 * 
 * Calculation of scenarios with dependencies.
 * 
 */

public class CmdCalculateScenWithDependencies extends CommandImpl {

    //Project's name
    private String path;

    // Error message if needed
    private String errorMessage = "";

    /**
     * Constructor of CmdCalculateScenWithDependencies.
     */
    public CmdCalculateScenWithDependencies(ContextImpl c) {
        super(c);
        setDescriptionCmd("To calculate the scenarios list (risk/dependency/treatment/ + probability)");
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
            errorMessage = "CmdCalculateScenWithDependencies - Scenarios list not calculated: context initialization problem.";
            throw new CommandException(errorMessage);
        }

        // read command
        if (!readData()) {
            // readData has already set errorMessage when it returns false.
            throw new CommandException(errorMessage);
        }

        // select project
        if (getContext().getUser().selectProject(path) == null) {
            errorMessage = "CmdCalculateScenWithDependencies - Scenarios list not calculated: project " + path + " not found. ";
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
        // Only the first element of the PATH array is used. A missing entry and an empty string
        // are both rejected.
        boolean res = true;

        // name of the project
        path = null;
        if (getContext().getData().get(InputDataField.PATH) != null) {
            path = ((String[]) getContext().getData().get(InputDataField.PATH))[0];
        }

        // error if the name of the project is not defined
        if ((path == null) || (path.isEmpty())) {
            errorMessage = "CmdCalculateScenWithDependencies - Scenarios list not calculated: project name can't be empty. ";
            res = false;
        }

        return res;
    }

    /**
     * Calculate scenarios with dependencies.
     * @param p Project
     * @return boolean
     */
    private boolean calculate(Project p) {
        // The scenarios are computed before they are iterated and sorted. The iterator and
        // sortProba walk the same collection, and the row loop relies on both seeing the same
        // order.
        boolean res = true;
        Iterator<ProjectScenario> it = null;
        List<Integer> ord = null;

        // construction of the scenarios list
        Algorithm algo = ProjectFactory.algorithmInstance();

        // calculatation of the scenario list
        algo.calculateScenariosWithDependencies(p, p.getRisks());

        // initializations
        it = p.getScenariosWithDependencies().iterator();
        ord = sortProba(p.getScenariosWithDependencies());

        // construction of the result array 1st col: no of the sc. / 2nd col: p / 3rd col: (risks,strategies) / 4th col: duration / 5th col: cost
        ArrayList<ArrayList<String>> tab = new ArrayList<ArrayList<String>>(ord.size() + 1);

        // ArrayList.set needs existing elements, so each row slot is filled with a placeholder
        // before the out-of-order set calls below.
        for (int i = 0; i < ord.size() + 1; i++)
            tab.add(new ArrayList<String>());

        ProjectScenario scenario = null;

        // first line
        ArrayList<String> premiereLigne = new ArrayList<String>();
        // Each row has seven cells, and every scenario row must add its values in this same order.
        premiereLigne.add("Rank");
        premiereLigne.add("Probability");
        premiereLigne.add("(Risks,Strategies)");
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
            // Converts this scenario's iteration index into its 0-based rank. The row is placed at
            // rank + 1 because row 0 is the header.
            rank = ord.indexOf(index);

            // line for each scenario 1st col: no of the sc. / 2nd col: p / 3rd col: (risks,strategies) / 4th col: duration / 5th col: cost
            ArrayList<String> sousTab = new ArrayList<String>();

            // no of the scenario
            sousTab.add(((Integer) (rank)).toString());

            // probability
            sousTab.add(((Double) scenario.getProbabily()).toString());

            // risks and strategies
            noGo = false;
            failure = false;

            // Each pair renders as "(risk,strategy) ", with "." for a missing side. A risk with no
            // strategy gives "(R,.) ".
            for (Pair<Risk, TreatmentStrategy> paire : scenario.getPairs()) {
                s += "(";

                // risk (none if no risk)
                if (paire.getFirst() != null) {
                    s += paire.getFirst().getName() + ",";
                    // No-go comes from the risk alone, whatever strategy is paired with it.
                    if (paire.getFirst().getNoGo())
                        noGo = true;
                } else {
                    s += ".,";
                }

                // treatment strategy (none if no strategy)
                if (paire.getSecond() != null) {
                    s += paire.getSecond().getName();
                    // A failure risk still marks the row as a failure when its strategy is
                    // preventive, as it does when it has no strategy. Other strategy types clear
                    // it for that pair.
                    if (paire.getFirst() != null && paire.getFirst().getFailure() && paire.getSecond().getTreatmentStrategyType().equals(TreatmentStrategy.TreatmentStrategyType.PREVENTIVE))
                        failure = true;

                } else {
                    s += ".";
                    if (paire.getFirst() != null && paire.getFirst().getFailure())
                        failure = true;
                }
                s += ") ";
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
            // Without this reset, each row would also carry the pairs of every earlier scenario.
            s = "";
        }

        // create result and add to the project
        if (p.getScenariosWithDependencies() != null) {
            // Each run adds a new result under a fresh name rather than replacing an earlier one.
            String nomRes = setResultName(p);
            Result<ArrayList<ArrayList<String>>> resultat = new TableResult(nomRes, "Scenarios list of projet " + p.getName() + " (Risks + dependencies + treatment strategies).", tab, "", geProjectImage(p), p);
            p.addResult(resultat);
        } else {
            errorMessage = "CmdCalculateScenWithDependencies - Scenarios list not calculated. ";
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
        // starts at the current result count and increments until a free name is found. With two
        // results and "result2" taken, the name is "result3".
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
     * Sort the scenarios by decreasing probability.
     *
     * @param scenarios Collection ProjectScenario
     * @return List Integer the scenario indexes in rank order
     */
    private List<Integer> sortProba(Collection<ProjectScenario> scenarios) {
        // Insertion sort that returns scenario indexes in decreasing probability. A position in
        // the returned list is the rank, and listeProba mirrors it with the probabilities.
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
                // Strict comparison keeps ties in iteration order. With 0.3, 0.3, 0.6 the result
                // is [2, 0, 1].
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
            // No lower probability was found, so the scenario becomes the current last rank.
            if (!ajoutOK) {
                liste.add(indice);
                listeProba.add(sp.getProbabily());
            }
            indice++;
        }
        return liste;
    }

    /**
     * Project image.
     * @param projet Project
     * @return image
     */
    private ArrayList<ArrayList<String>> geProjectImage(Project projet) {

        // This image has four columns, so task rows and the separator carry a blank fourth cell to
        // match the risk section's "Treatment strategies" column.
        ArrayList<ArrayList<String>> image = new ArrayList<ArrayList<String>>();
        ArrayList<String> ligne1 = new ArrayList<String>();

        // first line
        ligne1.add("Task");
        ligne1.add("Duration");
        ligne1.add("Previous tasks");
        ligne1.add("");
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

            // empty string
            ligne.add("");

            image.add(ligne);
        }

        // one empty line
        ArrayList<String> ligneVide = new ArrayList<String>();
        ligneVide.add(new String());
        ligneVide.add(new String());
        ligneVide.add(new String());
        ligneVide.add(new String());
        image.add(ligneVide);

        // first line
        ArrayList<String> ligneR = new ArrayList<String>();
        ligneR.add("Risks");
        ligneR.add("Probability");
        ligneR.add("Impacts");
        ligneR.add("Treatment strategies");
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
                imp += impact.getName() + " (" + impact.getValue() + " " + impact.getImpactedTask().getPath() + "), ";
            }
            ligne.add(imp);

            // treatment strategies
            String strat = new String();

            for (TreatmentStrategy st : risque.getTreatmentStrategies()) {
                // Each strategy renders as "name [reduced impacts | actions] ". The bar separates
                // impacts from actions even when either list is empty.
                strat += st.getName() + " [";
                for (DelayImpact impact : st.getReducedImpacts()) {
                    strat += impact.getName() + " (" + impact.getValue() + " " + impact.getImpactedTask().getPath() + "), ";
                }
                strat += " | ";
                for (TreatmentAction action : st.getTreatmentActions()) {
                    strat += action.getName() + " (";
                    // An action type other than these three leaves empty parentheses after its
                    // name.
                    switch (action.getTreatmentActionType()) {
                        case ADD:
                            strat += "+ " + action.getAddedTask().getPath();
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
                    strat += ") ";
                }
                strat += "] ";
            }

            ligne.add(strat);

            image.add(ligne);
        }

        return image;
    }

}
