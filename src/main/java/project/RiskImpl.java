package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Un risque du projet : sa probabilité, ses impacts initiaux, les tâches pendant lesquelles il
 * peut survenir et ses stratégies de traitement.
 */
public class RiskImpl implements Risk {

	private String name;
	private String description;
	private Project parent;

	private double initialProbability;
	private double fixedImpactCost;
	private double initialTotalImpactCost;
	private boolean noGo;
	private boolean failure;

	private Collection<DelayImpact> initialImpacts;
	/**
	 * Tâches de la période d'occurrence, retrouvées par leur chemin.
	 */
	private Collection<PlanningTask> linkedTasks;
	private Collection<TreatmentStrategy> treatmentStrategies;

	/**
	 * The risk is not added to p.
	 */
	RiskImpl(Project p) {
		name = new String();
		description = new String();
		parent = p;
		initialProbability = 0;
		fixedImpactCost = 0;
		initialTotalImpactCost = 0;
		noGo = false;
		failure = false;
		initialImpacts = new ArrayList<DelayImpact>();
		linkedTasks = new ArrayList<PlanningTask>();
		treatmentStrategies = new ArrayList<TreatmentStrategy>();
	}

	/**
	 * Copy for the copy of a project. The parent is set before the impacts are copied, because
	 * copying an impact reads the parameters of the project. Impacts and strategies keep their
	 * order; linked tasks and impacted tasks are set by the copy of the project.
	 */
	RiskImpl(Risk aCopier, Project p) {
		this(p);
		name = new String(aCopier.getName());
		description = new String(aCopier.getDescription());
		initialProbability = aCopier.getInitialProbability();
		fixedImpactCost = aCopier.getFixedImpactCost();
		initialTotalImpactCost = aCopier.getInitialTotalImpactCost();
		noGo = aCopier.getNoGo();
		failure = aCopier.getFailure();

		for (DelayImpact imp : aCopier.getInitialImpacts()) {
			initialImpacts.add(new DelayImpact(imp, this));
		}
		for (TreatmentStrategy s : aCopier.getTreatmentStrategies()) {
			treatmentStrategies.add(new TreatmentStrategyImpl(s, this));
		}
	}

	public Project getParent() {
		return parent;
	}

	public String getName() {
		return name;
	}

	public void setName(String n) {
		name = n;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String d) {
		description = d;
	}

	public double getInitialProbability() {
		return initialProbability;
	}

	public void setInitialProbability(double p) {
		initialProbability = p;
	}

	public double getFixedImpactCost() {
		return fixedImpactCost;
	}

	/**
	 * No cost impact is stored, so the total impact cost that the algorithms sum is the fixed
	 * cost; the XML reader sets the total after it.
	 */
	public void setFixedImpactCost(double c) {
		fixedImpactCost = c;
		initialTotalImpactCost = c;
	}

	public double getInitialTotalImpactCost() {
		return initialTotalImpactCost;
	}

	public void setInitialTotalImpactCost(double c) {
		initialTotalImpactCost = c;
	}

	public boolean getNoGo() {
		return noGo;
	}

	public void setNoGo(boolean b) {
		noGo = b;
	}

	public boolean getFailure() {
		return failure;
	}

	public void setFailure(boolean b) {
		failure = b;
	}

	public Collection<DelayImpact> getInitialImpacts() {
		return initialImpacts;
	}

	public boolean addInitialImpact(DelayImpact impact) {
		return initialImpacts.add(impact);
	}

	public boolean removeInitialImpact(DelayImpact impact) {
		return initialImpacts.remove(impact);
	}

	public DelayImpact selectInitialImpact(String n) {
		return ProjectElt.select(initialImpacts, n);
	}

	public Collection<PlanningTask> getLinkedTasks() {
		return linkedTasks;
	}

	public boolean addLinkedTask(PlanningTask t) {
		return linkedTasks.add(t);
	}

	public PlanningTask selectLinkedTask(String path) {
		PlanningTask rep = null;
		Iterator<PlanningTask> it = linkedTasks.iterator();
		while (it.hasNext() && rep == null) {
			PlanningTask t = it.next();
			if (path.equals(t.getPath())) {
				rep = t;
			}
		}
		return rep;
	}

	public boolean removeLinkedTask(String path) {
		return linkedTasks.remove(selectLinkedTask(path));
	}

	public Collection<TreatmentStrategy> getTreatmentStrategies() {
		return treatmentStrategies;
	}

	public boolean addTreatmentStrategy(TreatmentStrategy s) {
		return treatmentStrategies.add(s);
	}

	public boolean removeTreatmentStrategy(TreatmentStrategy s) {
		return treatmentStrategies.remove(s);
	}

	public TreatmentStrategy selectTreatmentStrategy(String n) {
		return ProjectElt.select(treatmentStrategies, n);
	}
}
