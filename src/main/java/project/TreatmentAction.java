package project;

import java.util.Locale;

/**
 * Classe définissant une action de traitement permettant d'intervenir sur une chaîne de risque ou de dépendance.
 * <b>Une action de traitement (TreatmentAction) est une action sur une tâche de planification du projet, permettant d'appliquer une stratégie de traitement (TreatmentStrategy).</b>
 * <br/>
 * On distingue ainsi 3 types de TreatmentAction :
 * <ul>
 *    <li><b>ADD</b>
 *       <br/> L'Action de Traitement ajoute une tâche de traitement dans le planning pour traiter le risque ou la dépendance associé.
 *    </li>
 *    <li><b>REMOVE</b>
 *       <br/> L'Action de Traitement enleve une tache du planning pour traiter le risque ou la dépendance associé.
 *    </li>    
 *    <li><b>REPLACE</b>
 *       <br/> L'Action de Traitement remplace une tache du planning par une autre pour traiter le risque ou la dépendance associé.
 *    </li> 
 * </ul>
 * Si le typeAT de la TreatmentAction est à ADD alors il y a une addedTask à ajouter au Planning et aucune removedTask à enlever. 
 * Si le typeAT est à REMOVE alors il y a une removedTask à enlever du Planning et aucune addedTask à ajouter.
 * Si le typeAT est à REPLACE alors il y a une removedTask à enlever du Planning et une addedTask à ajouter.
 */
public interface TreatmentAction extends ProjectElt{
	
	public void setParent(TreatmentStrategy parent);
	
	/**
	 * Null for ADD actions, just as the added task is null for REMOVE actions.
	 */
	public PlanningTask getRemovedTask();

	/**
	 * Retourne la tâche à ajouter
	 * @return la tâche ajoutée
	 */
	public PlanningTask getAddedTask();
	/**
	 * Attribue une tache à  supprimer 
	 * @param t la tache à supprimer
	 */
	public void setRemovedTask(PlanningTask t);

	/**
	 * Attribue une tache à  ajouter 
	 * @param t la tache à ajouter
	 */
	public void setAddedTask(PlanningTask t);
	
	public void setTreatmentActionType(TreatmentActionType t);
	
	public TreatmentActionType getTreatmentActionType();
	
	public void setFixedActionCost(double c);
	
	public double getFixedActionCost();

	/**
	 * Attribue le coût total c à l'action
	 * @param c le coût total de l'action
	 */
	public void setTotalActionCost(double c);
	
	/**
	 * Retourne le coût de l'action
	 * @return le coût de l'action
	 */
	public double getTotalActionCost();
	
	/**
	 * Recomputes the total cost from the fixed cost and the costs of the tasks that the action
	 * type uses.
	 */
	public void calculateGlobalActionCost();
	
	public enum TreatmentActionType{ 
		ADD,REPLACE,REMOVE;
		/**
		 * The input is upper-cased with Locale.ENGLISH, so matching does not depend on the default
		 * locale; "replace" gives REPLACE. An unknown name gives ADD instead of throwing, but a
		 * null string throws NullPointerException before the try.
		 */
		public static TreatmentActionType fromString(String s){
			s=s.toUpperCase(Locale.ENGLISH);
			TreatmentActionType resultat=ADD;
			try{if(TreatmentActionType.valueOf(s)!=null) resultat=TreatmentActionType.valueOf(s);}
			catch (Throwable e){} 
			return resultat;
		}
	};

}//fin interface
