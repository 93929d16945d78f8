package project;

import java.util.Collection;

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

	/**
	 * The first element of the collection with that name, or null.
	 */
	public static <T extends ProjectElt> T select(Collection<T> elts, String name) {
		for (T elt : elts) {
			if (name.equals(elt.getName())) {
				return elt;
			}
		}
		return null;
	}
}
