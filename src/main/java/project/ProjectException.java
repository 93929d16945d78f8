package project;

/**
 * The message is kept in error and shows through toString and getMessage.
 */
public class ProjectException extends Exception {

    String error = null;

    public ProjectException() {
	;
    }

    public ProjectException(String message) {
        super(message);
        error = message;
    }

    @Override
    public String toString() {
        return ("ProjectException : " + error + "\n");
    }

}
