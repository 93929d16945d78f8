package project;

import java.util.Collection;
import java.util.Locale;

/**
 * Classe définissant une stratégie de traitement permettant d'intervenir sur une chaîne de risque ou de dépendance.
 * <b>Une stratégie de traitement (TreatmentStrategy) est une réponse à un risque/une dépendance.</b>
 * <br/>
 * On distingue ainsi 3 types de stratégies de traitement (TreatmentStrategy) :
 * <ul>
 *    <li><b>Preventive</b>
 *    </li>
 *    <li><b>Corrective</b>
 *    </li>  
 *    <li><b>PreventiveandCorrective</b>
 *    </li> 
 * </ul>
 */
public interface TreatmentStrategy extends ProjectElt {
	
	/**
	 * The probability applied to the risk or dependency when this strategy is triggered; see
	 * setReducedProbability().
	 */
	public double getReducedProbability();

	/**
	 * Attribue une probabilité réduite au risque/dépendance en cas de déclenchement de la stratégie de traitement.
	 * @param       probability la nouvelle probabilité réduite
	 */
	public void setReducedProbability(double probability);
	
	/**
	 * The delay impacts that go together with the reduced probability.
	 */
	public Collection<DelayImpact> getReducedImpacts();
	
	/**
	 * Returns whether the impact was added.
	 */
	public boolean addReducedImpact(DelayImpact impact);
	
	/**
	 * Impacts and actions are removed and selected by name, not by instance.
	 */
	public boolean removeReducedImpact(String name);
	
	public DelayImpact selectReducedImpact(String name);

	/**
	 * Retourne les Treatment Actions qui sont à la charge du projet pour appliquer à la chaine de dépendances cette stratégie.
	 */
	public Collection<TreatmentAction> getTreatmentActions();
	
	/**
	 * Ajoute une action à la stratégie de traitement.
	 */
	public boolean addTreatmentAction(TreatmentAction action);
	
	/**
	 * Supprime l'action de la stratégie de traitement.
	 */
	public boolean removeTreatmentAction(String name);

	public TreatmentAction selectTreatmentAction(String name) ;
	
	/**
	 * Attribue un nom à la stratégie
	 * @param name le nom de la stratégie
	 */
	public void setName(String name) ;

	/**
	 * Retourne le nom de la stratégie
	 * @return le nom de la stratégie
	 */
	public String getName();


	/**
	 * Attribue le parent
	 */
	public void setParent(Risk p);

	/**
	 * Attribue le parent
	 */
	public void setParent(Dependency p);
	
	/**
	 * Attribue une description à la stratégie de traitement
	 * @param s la description de la stratégie
	 */
	public void setDescription(String s);
	
	/**
	 * Retourne la description de la stratégie
	 * @return la description de la stratégie
	 */
	public String getDescription();	

	/**
	 * Attribue un type à la stratégie
	 * @param s le type de la stratégie
	 */
	public void setTreatmentStrategyType(TreatmentStrategyType s);
	
	/**
	 * Retourne le type de la stratégie
	 * @return le type de la stratégie
	 */
	public TreatmentStrategyType getTreatmentStrategyType();	

	/**
	 * Attribue le coût c à la stratégie
	 * @param c le coût de la stratégie
	 */
	public void setStrategyCost(double c);	

	/**
	 * Retourne le coût de la stratégie
	 * @return le coût de la stratégie
	 */
	public double getStrategyCost();

	/**
	 * Calcule le coût de la stratégie en sommant les coûts totaux des actions de traitement (TreatmentAction)
	 */
	public void calculateStrategyCost();
	
	/**
	 * fromString upper-cases the input and the constant names with Locale.ENGLISH and matches
	 * them, so "preventive" gives PREVENTIVE and "PREVENTIVEandCORRECTIVE" its own constant.
	 * Unmatched names give CORRECTIVE, and a null string throws NullPointerException.
	 */
	public enum TreatmentStrategyType{ 
		PREVENTIVE,CORRECTIVE,PREVENTIVEandCORRECTIVE;
		public static TreatmentStrategyType fromString(String s){
			s=s.toUpperCase(Locale.ENGLISH);
			TreatmentStrategyType resultat=CORRECTIVE;
			for(TreatmentStrategyType t : values()){if(t.name().toUpperCase(Locale.ENGLISH).equals(s)) resultat=t;}
			return resultat;
		}
	};

}//fin interface
