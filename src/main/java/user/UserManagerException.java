package user;

public class UserManagerException extends Exception{

		String error=null;
		
		public UserManagerException(){
			super();
		}
		
		/**
		 * The message is stored only in error, so getMessage() returns null.
		 */
		public UserManagerException(String s){
			super();
			error=s;
		}
		
		public String toString()
		{
			return "UserManagerException : "+error+"\n";
		}	
}
