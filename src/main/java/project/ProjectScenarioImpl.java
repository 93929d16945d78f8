package project;

import java.util.ArrayList;
import java.util.Collection;

import util.Duration;
import util.Pair;
import util.Triplet;

/**
 * A scenario of the project, built by the algorithms.
 */
public class ProjectScenarioImpl implements ProjectScenario {

	private Collection<Pair<Risk,TreatmentStrategy>> pairs;
	private Collection<Risk> risks;
	private Collection<Dependency> dependencies;

	private double probability;
	private double scenarioCost;
	private Duration scenarioDuration;
	private double criticity;

	/**
	 * A scenario is coherent until an algorithm finds otherwise.
	 */
	private boolean logic;

	/**
	 * True when the scenario holds an incoherent dependency, which the scenario algorithms then do
	 * not branch; no method sets it, so it stays false.
	 */
	private boolean asIncoherentDependency;

	// only computed for coherent scenarios, but read for all of them
	private Integer overLoad;
	private ArrayList<Triplet<PlanningTask,Float,Float>> requirments;

	ProjectScenarioImpl(ProjectParameters pp) {
		pairs = new ArrayList<Pair<Risk,TreatmentStrategy>>();
		risks = new ArrayList<Risk>();
		dependencies = new ArrayList<Dependency>();
		probability = 0;
		scenarioCost = 0;
		scenarioDuration = new Duration(pp);
		criticity = 0;
		logic = true;
		asIncoherentDependency = false;
		overLoad = 0;
		requirments = new ArrayList<Triplet<PlanningTask,Float,Float>>();
	}

	public void addPair(Pair<Risk,TreatmentStrategy> pair) {
		pairs.add(pair);
	}

	public void addRisk(Risk risk) {
		risks.add(risk);
	}

	public Collection<Pair<Risk,TreatmentStrategy>> getPairs() {
		return pairs;
	}

	public Collection<Risk> getRisks() {
		return risks;
	}

	public Collection<Dependency> getDependencies() {
		return dependencies;
	}

	public double getProbabily() {
		return probability;
	}

	public void setProbability(double p) {
		probability = p;
	}

	public double getScenarioCost() {
		return scenarioCost;
	}

	public void setScenarioCost(double c) {
		scenarioCost = c;
	}

	public Duration getScenarioDuration() {
		return scenarioDuration;
	}

	public void setScenarioDuration(Duration d) {
		scenarioDuration = d;
	}

	public double getCriticity() {
		return criticity;
	}

	public void setCriticity(double c) {
		criticity = c;
	}

	public boolean getLogic() {
		return logic;
	}

	public void setLogic(boolean b) {
		logic = b;
	}

	public boolean getAsIncoherentDependency() {
		return asIncoherentDependency;
	}

	public Integer getOverLoad() {
		return overLoad;
	}

	public void setOverLoad(Integer o) {
		overLoad = o;
	}

	public ArrayList<Triplet<PlanningTask,Float,Float>> getRequirments() {
		return requirments;
	}

	public void setRequirment(ArrayList<Triplet<PlanningTask,Float,Float>> r) {
		requirments = r;
	}

	public void initializeScenario(Project p) {
		setProbability(1.0);
		setScenarioDuration(p.getInitialDuration());
		setScenarioCost(p.getInitialCost());
	}

	/**
	 * The active tasks must be updated and unmarked, with their early start at its lower bound.
	 * Each task is taken once all its active predecessors are; its early finish is set and its
	 * successors start no earlier than it.
	 */
	public Duration calculateScenarioDuration(Project p, ArrayList<PlanningTask> active) {
		Duration dureeSc = new Duration(0, 0, 0.0F, p.getParameters());
		int nombreDeTaches = active.size();
		int traitees = 0;
		while (traitees < nombreDeTaches) {
			for (PlanningTask t1 : active) {
				if (!t1.getIsMarked()) {
					int nonTraitees = 0;
					for (PlanningTask prec : t1.getPreviousTasks()) {
						if (!prec.getIsMarked() && prec.getIsActive()) {
							nonTraitees++;
						}
					}
					if (nonTraitees == 0) {
						t1.setIsMarked(true);
						traitees++;
						float fin = t1.getRelES() + t1.getTheoriticalDuration().getDurationInDays() + t1.getDelay().getDurationInDays();
						t1.setRelEF(fin);
						if (fin > dureeSc.getDurationInDays()) {
							dureeSc.setDurationInDays(fin);
						}
						for (PlanningTask t2 : t1.getSuccTasks()) {
							if (!t2.getIsMarked()) {
								if (fin > t2.getRelES()) {
									t2.setRelES(fin);
								}
								t2.setNbPreviousTasks(t2.getNbPreviousTasks() - 1);
							}
						}
					}
				}
			}
		}
		return dureeSc;
	}
}
