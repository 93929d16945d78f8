/*
 * Declares the computations that ProjectFactory.algorithmInstance hands out as a new
 * AlgorithmImpl_Clean. Most methods return void, so their results can reach the caller only
 * through the project, its scenarios or a list passed in. The ScR methods work on collections of
 * (risk, strategy) pairs, the ScTPrev methods on plain strategy lists, and conversionToArray goes
 * from the first form to the second.
 */
package project;

import java.util.ArrayList;
import java.util.Collection;

import util.Duration;
import util.Pair;
import util.Triplet;

/**
 * Calculs sur un projet : coût et durée initiaux, marges, scénarios (avec ou sans stratégies,
 * avec dépendances) et criticité. Les résultats sont écrits dans le projet et ses scénarios.
 * Instances via ProjectFactory.algorithmInstance().
 */
public interface Algorithm {

	public void calculateCriticityProject_FollowingScTPrev(Project project);
	public void SetMaxi(ArrayList<ProjectScenario> pertinent, Project project);
	public void filtrerPertinent(ArrayList<ProjectScenario> ps);
	public void printScreenMaxCrit(ArrayList<Pair<ArrayList<TreatmentStrategy>, ProjectScenario>> listScR);
	public void printScreenMinEtMaxCrit(ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> listScR);
	public void printScreenScTPrevEtPresence(ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> ScTPrevEtPresence);
	/**
	 * The element type, a strategy list with two scenarios, is the first component of each entry
	 * that calculateAndReturnCriticityProject_FollowingScTPrev returns.
	 */
	public ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> creatListScTPrevCrit(ArrayList<ArrayList<TreatmentStrategy>> ScTPrev);
	/**
	 * Each strategy list is paired with three doubles; this triple type is also the second
	 * component of each calculateAndReturnCriticityProject_FollowingScTPrev entry.
	 */
	public ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> creatListScTEtPresence(ArrayList<ArrayList<TreatmentStrategy>> ScTPrev);
	public void completeListScTPrevCritMax(ArrayList<Pair<ArrayList<TreatmentStrategy>, ProjectScenario>> ScTPrev, ArrayList<ProjectScenario> ps);
	public void completeListScTPrevCritMinEtMax(ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> ScTPrev, ArrayList<ProjectScenario> ps);
	/**
	 * contract has the type of Project.getProjectContract, a cost and a duration, so the project's
	 * stored contract can be passed as it is.
	 */
	public void completeListScTPrevEtPresence(ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> ScTPrev, ArrayList<ProjectScenario> ps, Pair<Double, Duration> contract, Project project);
	public boolean FailedorNogo(ProjectScenario ps);
	public boolean compare(ArrayList<TreatmentStrategy> listSct, Collection<Pair<Risk, TreatmentStrategy>> collecPairs);
	public ArrayList<ArrayList<TreatmentStrategy>> calculateListScTPrev(ArrayList<ProjectScenario> ps);
	public void printScreenScT(Collection<Pair<Risk, TreatmentStrategy>> ScT);
	public void printScreeng(ArrayList<ArrayList<TreatmentStrategy>> listScT);
	public void printScreengg(ArrayList<TreatmentStrategy> ScT);
	/**
	 * The result type holds strategies only, so the risk of each pair is not carried into it; code
	 * that needs the risks must keep the original collection.
	 */
	public ArrayList<TreatmentStrategy> conversionToArray(Collection<Pair<Risk, TreatmentStrategy>> pairs);
	public ArrayList<ProjectScenario> conversionToArrayPS(Collection<ProjectScenario> collect);
	public boolean containListScTPrev(ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev, Collection<Pair<Risk, TreatmentStrategy>> p);
	public void cleanStTPrev(ArrayList<TreatmentStrategy> convert);
	public boolean ListScTOrPrevIsEmpty(ArrayList<TreatmentStrategy> list, ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev);
	public boolean containScTempty(ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev);
	public boolean compareScTPrev(ArrayList<TreatmentStrategy> list, ArrayList<TreatmentStrategy> ScT);
	/**
	 * The containScTPrev overloads are told apart by their first argument: a strategy list selects
	 * this one, a pair collection the next.
	 */
	public boolean containScTPrev(ArrayList<TreatmentStrategy> list, ArrayList<TreatmentStrategy> ScT);
	public boolean containScTPrev(Collection<Pair<Risk, TreatmentStrategy>> ScT, ArrayList<TreatmentStrategy> list);
	public boolean searchScT(TreatmentStrategy ts, Collection<Pair<Risk, TreatmentStrategy>> ScT);
	public boolean searchScT(TreatmentStrategy ts, ArrayList<TreatmentStrategy> list);
	public void calculateCriticityProject_FollowingScR(Project project);
	public ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> calculateListScPMinCriticity(ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> bestList, Project project);
	public ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> calculateListScR_ScPempty(ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> listScR);
	/**
	 * cmax, dmax and coefPond have the types that Project.getMaxCostPertinent,
	 * getMaxDurationPertinent and getCoefPonderation return, so those stored values can feed this
	 * call directly.
	 */
	public void calculateCriticity(Double cmax, Duration dmax, Pair<Double, Double> coefPond, ArrayList<ProjectScenario> ps);
	public ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> calculateListScR(Project project);
	public boolean compareScR(Collection<Pair<Risk, TreatmentStrategy>> p1, Collection<Pair<Risk, TreatmentStrategy>> p2);
	public boolean onlyStrategies(Collection<Pair<Risk, TreatmentStrategy>> p1, Collection<Pair<Risk, TreatmentStrategy>> p2);
	public boolean containScR(Collection<Pair<Risk, TreatmentStrategy>> p1, Collection<Pair<Risk, TreatmentStrategy>> p2);
	public boolean containListScR(ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> listScR, Collection<Pair<Risk, TreatmentStrategy>> p2);
	public boolean searchR(Risk r, Collection<Pair<Risk, TreatmentStrategy>> p);
	public void printScreen(ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> listScR);
	public void printScreen(Collection<Pair<Risk, TreatmentStrategy>> ScR);
	public void calculateInitialCost(Project project);
	public void calculateInitialDuration(Project project);
	public void calculateFreeSlacks(Project project);
	public void calculateTotalSlacks(Project project);
	public void calculateCalendarDate(Project project);
	public void calculateSlacks(Project project);
	public void calculateScenariosWithoutStrategy(Project project);
	public void calculateScenariosWithStrategies(Project project);
	/**
	 * This overload adds a risk collection argument, giving it the same parameter list as
	 * calculateScenariosWithDependencies.
	 */
	public void calculateScenariosWithStrategies(Project project, Collection<Risk> collectRisque);
	public void calculateScenariosWithDependencies(Project project, Collection<Risk> collectRisque);
	/**
	 * An argument of static type Project matches only the next overload, since Project extends
	 * Node, not Actor.
	 */
	public void calculatesetOfPlanningAssigned(Actor a);
	public void calculatesetOfPlanningAssigned(Project project);
	/**
	 * For each strategy list it returns a triplet: the creatListScTPrevCrit entry, the
	 * creatListScTEtPresence triple and a pair of integers. Its counterpart
	 * calculateCriticityProject_FollowingScTPrev returns void.
	 */
	public ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>, Pair<Integer, Integer>>> calculateAndReturnCriticityProject_FollowingScTPrev(Project project);

}
