/*
 * Checked exception for user-manager errors, which keeps its message and prints it with a prefix.
 */
package user;

public class UserManagerException extends Exception{

		String error=null;
		
		public UserManagerException(){
			super();
		}
		
		public UserManagerException(String s){
			super(s);
			error=s;
		}
		
		public String toString()
		{
			// After the no-argument constructor, error stays null and is printed as "null".
			return "UserManagerException : "+error+"\n";
		}	
}
