package util;

import project.ProjectParameters;

/**
 * Conversions of the input fields of the forms.
 */
public class Convert {

	/**
	 * "m sep w sep d" (or a whole number of days) to a Duration of the project parameters pp.
	 * Returns null on a bad format, as Duration.fromString does.
	 */
	public static Duration stringToDuration(String s, String sep, ProjectParameters pp){
		if (s == null){
			return null;
		}
		return Duration.fromString(s, sep, pp);
	}
}
