package command;

/**
 * CommandException class
 * Gestion of exception on Commands
 */
public class CommandException extends Exception {
	/**
	 * Holds the message; toString builds its output from it.
	 */
	String error=null;
	 /**
	   * Generates a CommandException with a message to be able to display it.
	   *
	   * @param   message
	   *           Message of the exception.
	   */
	  public CommandException(String message) {
		  super(message);
		  this.error = message;
		  Exception e = new Exception();
		  // Prints the constructor's call stack to standard error every time one is created.
		  e.printStackTrace();
	  }
	  
	  /**
	   * Returns a string representation of the object.
	   *
	   * @return a string representation of the object.
	   */
	  @Override
	  public String toString() {
	    StringBuilder s = new StringBuilder("CommandeException : ");
	    s.append(error);
	    s.append("\n");
	    return s.toString();
	  }
}
