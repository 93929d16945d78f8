package project;

/**
 * Common part of the impacts. The owner is a risk, a treatment strategy or a dependency.
 */
public abstract class ImpactImpl implements Impact {

	private String name = "";
	private String description = "";
	/**
	 * Starts empty, never null: the copy constructors of DelayImpact copy it.
	 */
	private String type = "";
	private PlanningTask impactedTask = null;
	private ProjectElt parent;

	ImpactImpl(Risk p) {
		parent = p;
	}

	ImpactImpl(TreatmentStrategy p) {
		parent = p;
	}

	ImpactImpl(Dependency p) {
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

	public String getType() {
		return type;
	}

	public void setType(String t) {
		type = t;
	}

	public PlanningTask getImpactedTask() {
		return impactedTask;
	}

	public void setImpactedTask(PlanningTask t) {
		impactedTask = t;
	}

	public Object getParent() {
		return parent;
	}
}
