/*
 * Declares a dependency inside a project: source risks that drive one target risk with a target
 * probability, plus special treatment strategies and modified delay impacts, each added, removed
 * or looked up by name.
 */
package project;

import java.util.Collection;
import java.util.Locale;

/**
 * Dependencies between risks
 *
 */
public interface Dependency extends ProjectElt {

	public enum DependencyType {
		EXCLUSION,
		IMPLICATION,
		ENTRAINEMENT,
		DISPARITION,
		IMPACT_ONLY,
                FLEXIBILITY;


		/**
		 * Case is ignored by upper-casing in English, and an unknown name gives FLEXIBILITY rather
		 * than an error; a null string throws NullPointerException.
		 */
		public static DependencyType fromString(String s)
		{
			DependencyType resultat = FLEXIBILITY;
			s = s.toUpperCase(Locale.ENGLISH);
			try { if ( valueOf( s ) != null ) { resultat = valueOf( s ); } } catch ( Throwable t ) {}
			return resultat;
		}
	};

	public void setParent(Project parent);

	public Project getParent();

	public void setTargetProbability(double prob);

	public double getTargetProbability();

	public Collection<Risk> getSourceRisks();

	public boolean addSourceRisk(Risk risk);

	public boolean removeSourceRisk(String riskName);

	public Risk selectSourceRisk(String riskName);

	public boolean setTargetRisk(Risk risk);

	public Risk getTargetRisk();

	public Collection<TreatmentStrategy> getSpecialStrategies();

	public boolean addSpecialStrategy(TreatmentStrategy strategy);

	public boolean removeSpecialStrategy(String riskName);

	public TreatmentStrategy selectSpecialStrategy(String strategyName);

	public Collection<DelayImpact> getModifiedImpacts();

	public boolean addModifiedImpact(DelayImpact impact);

	public boolean removeModifiedImpact(String impactName);

	public DelayImpact selectModifiedImpact(String impactName);

	public void setDependencyType(DependencyType theType);

	public DependencyType getDependencyType();

}
