package project;

/**
 * Common view of every element of a project: a name, a description and an owner.
 */
public interface ProjectElt {

	public String getName();

	public void setName(String name);

	public String getDescription();

	public void setDescription(String description);

	/**
	 * The owner of the element; each kind of element narrows the type.
	 */
	public Object getParent();
}
