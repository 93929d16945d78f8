package project;

/**
 * An impact of a risk, a treatment strategy or a dependency on a planning task.
 */
public interface Impact extends ProjectElt {

	public PlanningTask getImpactedTask();

	public void setImpactedTask(PlanningTask task);

	/**
	 * Reads the value from its text form; false when the text does not parse.
	 */
	public boolean initValue(String s, ProjectParameters pp);

	/**
	 * The value in the text form that initValue reads.
	 */
	public String getValue();
}
