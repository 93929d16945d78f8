package util;

/**
 * Constants shared by the model, the XML files and the web layer.
 */
public class Parameter {

	/**
	 * Separator of the paths of the project elements and of the fields of a duration.
	 */
	public static String separator = "/";

	/**
	 * Characters allowed in names: letters (French accented ones too), digits, space, '_', '-'
	 * and '.'. The separator is not allowed.
	 */
	public static String authChar = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
			+ "àâäçéèêëîïôöùûüÿæœÀÂÄÇÉÈÊËÎÏÔÖÙÛÜŸÆŒ"
			+ "0123456789 _-.";
}
