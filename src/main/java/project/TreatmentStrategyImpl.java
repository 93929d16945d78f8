package project;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Une stratégie de traitement d'un risque ou d'une dépendance : une probabilité réduite, des
 * impacts réduits et des actions de traitement.
 */
public class TreatmentStrategyImpl implements TreatmentStrategy {

	private String name;
	private String description;
	/**
	 * Le risque ou la dépendance traité.
	 */
	private ProjectElt parent;
	private TreatmentStrategyType type;
	/**
	 * -1 tant qu'aucune probabilité réduite n'est donnée.
	 */
	private double reducedProbability;
	private double strategyCost;
	private Collection<DelayImpact> reducedImpacts;
	private Collection<TreatmentAction> treatmentActions;

	TreatmentStrategyImpl(Risk p) {
		this((ProjectElt) p);
	}

	TreatmentStrategyImpl(Dependency p) {
		this((ProjectElt) p);
	}

	private TreatmentStrategyImpl(ProjectElt p) {
		name = new String();
		description = new String();
		parent = p;
		type = TreatmentStrategyType.CORRECTIVE;
		reducedProbability = -1;
		strategyCost = 0;
		reducedImpacts = new ArrayList<DelayImpact>();
		treatmentActions = new ArrayList<TreatmentAction>();
	}

	/**
	 * Copy for the copy of a risk. The parent is set first, because copying an impact reads the
	 * project of the parent. A reduced impact named like an initial impact of the risk p is that
	 * impact of p, as in the source; the others are copied. Impacts and actions keep their names
	 * and their order; the tasks of the copies are set by the copy of the project.
	 */
	TreatmentStrategyImpl(TreatmentStrategy aCopier, Risk p) {
		this((ProjectElt) p);
		copy(aCopier);
		for (DelayImpact imp : aCopier.getReducedImpacts()) {
			DelayImpact initial = p.selectInitialImpact(imp.getName());
			if (initial != null) {
				reducedImpacts.add(initial);
			} else {
				reducedImpacts.add(new DelayImpact(imp, this));
			}
		}
		copyActions(aCopier);
	}

	/**
	 * Copy for the copy of a dependency, which then links the reduced impacts to its own impacts.
	 */
	TreatmentStrategyImpl(TreatmentStrategy aCopier, Dependency p) {
		this((ProjectElt) p);
		copy(aCopier);
		for (DelayImpact imp : aCopier.getReducedImpacts()) {
			reducedImpacts.add(new DelayImpact(imp, this));
		}
		copyActions(aCopier);
	}

	private void copy(TreatmentStrategy aCopier) {
		name = new String(aCopier.getName());
		description = new String(aCopier.getDescription());
		type = aCopier.getTreatmentStrategyType();
		reducedProbability = aCopier.getReducedProbability();
	}

	private void copyActions(TreatmentStrategy aCopier) {
		for (TreatmentAction a : aCopier.getTreatmentActions()) {
			treatmentActions.add(new TreatmentActionImpl(a, this));
		}
	}

	public Object getParent() {
		return parent;
	}

	public void setParent(Risk p) {
		parent = p;
	}

	public void setParent(Dependency p) {
		parent = p;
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

	public TreatmentStrategyType getTreatmentStrategyType() {
		return type;
	}

	public void setTreatmentStrategyType(TreatmentStrategyType t) {
		type = t;
	}

	public double getReducedProbability() {
		return reducedProbability;
	}

	public void setReducedProbability(double p) {
		reducedProbability = p;
	}

	public Collection<DelayImpact> getReducedImpacts() {
		return reducedImpacts;
	}

	/**
	 * An impact whose name the strategy already holds is not added again (as
	 * DependencyImpl.addModifiedImpact), so that an edit that lists it again keeps one copy.
	 */
	public boolean addReducedImpact(DelayImpact impact) {
		return selectReducedImpact(impact.getName()) == null && reducedImpacts.add(impact);
	}

	public boolean removeReducedImpact(String n) {
		return reducedImpacts.remove(selectReducedImpact(n));
	}

	public DelayImpact selectReducedImpact(String n) {
		return ProjectElt.select(reducedImpacts, n);
	}

	public Collection<TreatmentAction> getTreatmentActions() {
		return treatmentActions;
	}

	public boolean addTreatmentAction(TreatmentAction action) {
		return treatmentActions.add(action);
	}

	public boolean removeTreatmentAction(String n) {
		return treatmentActions.remove(selectTreatmentAction(n));
	}

	public TreatmentAction selectTreatmentAction(String n) {
		return ProjectElt.select(treatmentActions, n);
	}

	/**
	 * Comme pour les actions, une valeur donnée ici est remplacée à la lecture suivante.
	 */
	public void setStrategyCost(double c) {
		strategyCost = c;
	}

	/**
	 * Recalculé à chaque lecture à partir des actions, qui doivent avoir les tâches que leur type
	 * demande.
	 */
	public double getStrategyCost() {
		calculateStrategyCost();
		return strategyCost;
	}

	public void calculateStrategyCost() {
		double cout = 0;
		for (TreatmentAction a : treatmentActions) {
			cout += a.getTotalActionCost();
		}
		strategyCost = cout;
	}
}
