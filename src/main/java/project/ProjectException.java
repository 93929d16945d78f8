package project;

/**
 * The message is kept in error and shows through toString, not through getMessage.
 */
public class ProjectException extends Exception {

    String error = null;

    public ProjectException() {
	;
    }

    public ProjectException(String message) {
        error = message;
    }

    @Override
    public String toString() {
        return ("ProjectException : " + error + "\n");
    }

}
