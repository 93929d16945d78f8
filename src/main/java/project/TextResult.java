package project;

import java.util.ArrayList;

/**
 * Classe représentant un résultat textuel d'indicateur
 * 
 */
public class TextResult extends ResultImpl<String> {

	/**
	 * valeur du résultat
	 */
	protected String value=null;
	/**
	 * Crée un TextResult
	 */
	public TextResult(String n, String d, String v, String c, ArrayList<ArrayList<String>> image, Project p){
		parent=p;
		// The format is always TEXT for this class, whatever the arguments.
		format= Result.ResultFormat.TEXT;
		name=n;
		description=d;
		value=v;
		userComment=c; 
		projectImage=image;
		setDate();
	}

	@Override
	public void setValue(String v) {
		value=v;
	}

	@Override
	public String getValue() {
		return value;
	}
	
	/**
	 * Retourne sous forme de String un résumé du résultat
	 * @return un résumé du résultat
	 */
	public String toString(){
		String s= new String();
		// getValue() must not be null here, or this line throws NullPointerException. The value
		// field starts as null.
		s=this.getDescription()+" : "+this.getValue().toString();
		return s;
	}

	public String getChain(){
		return toString();
	}
			 
	
}
