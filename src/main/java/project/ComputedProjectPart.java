package project;

import java.util.ArrayList;

import util.Pair;
import util.Triplet;

/**
 * Values computed for a project by the algorithms and read by the commands.
 */
public class ComputedProjectPart {

	/**
	 * For each list of preventive strategies: per task, the starts and the ends of its use of
	 * critical resources, with their number of occurrences.
	 */
	private ArrayList<Pair<ArrayList<TreatmentStrategy>, ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float,Integer>>, ArrayList<Pair<Float,Integer>>>>>> criticalResourcesStatistics;

	ComputedProjectPart() {
		criticalResourcesStatistics = new ArrayList<Pair<ArrayList<TreatmentStrategy>, ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float,Integer>>, ArrayList<Pair<Float,Integer>>>>>>();
	}

	public ArrayList<Pair<ArrayList<TreatmentStrategy>, ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float,Integer>>, ArrayList<Pair<Float,Integer>>>>>> getCriticalResourcesStatistics() {
		return criticalResourcesStatistics;
	}

	public void setCriticalResourcesStatistics(ArrayList<Pair<ArrayList<TreatmentStrategy>, ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float,Integer>>, ArrayList<Pair<Float,Integer>>>>>> s) {
		criticalResourcesStatistics = s;
	}
}
