package util;

/**
 * Languages of the user interface. Only the undefined language is used.
 */
public class Languages {

	/** No language chosen: the views then set no "lang" attribute. */
	public static final String UNDEF = "undef";
}
