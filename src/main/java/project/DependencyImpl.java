/*
 * Implements a dependency with list-backed collections that are searched by name in a linear scan.
 * The add methods refuse a name already in use, and impacts and strategies share one name space. A
 * source risk may not share the target risk's name, and setTargetRisk refuses a name already held
 * by a source risk. The copy constructor rebuilds impacts and strategies for the new owner and
 * then points the strategies at the copied impacts.
 */
package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 *Implementation of dependencies between risks
 *
 *
 */
public class DependencyImpl implements Dependency
{
	String name = "";

	String description = "";

	Project parent;

	/*
	 * dependency type
	 */
	DependencyType typeD;

	/*
	 * source risks of the dependency
	 */
	private Collection<Risk> sourceRisks;

	/*
	 * Risk Impacted
	 */
	private Risk targetRisk;

	private Collection<TreatmentStrategy> specialStrategies;

	/*
	 * Probability of the riske Impacted
	 */
	private double targetProbability;

	/*
	 * impacts concerned
	 */
	private Collection<DelayImpact> modifiedImpacts;

	/**
	 * The target starts as a blank RiskImpl instead of null, so addSourceRisk can call
	 * getTargetRisk().getName(); the type stays null until setDependencyType is called.
	 */
	DependencyImpl(Project p)
	{
		sourceRisks = new ArrayList<Risk>();
		targetRisk = new RiskImpl(p);
		targetProbability = 0;
		modifiedImpacts = new ArrayList<DelayImpact>();
		specialStrategies = new ArrayList<TreatmentStrategy>();

		parent = p;
	}

	DependencyImpl(Dependency aCopier, Project p) {

		this.name = aCopier.getName();
		this.parent = p;
		this.description = aCopier.getDescription();
		this.typeD = aCopier.getDependencyType();
		this.targetProbability = aCopier.getTargetProbability();

		this.sourceRisks = new ArrayList<Risk>();
		// Source risks and the target risk are not carried over, and the target is reset to a
		// blank RiskImpl of the new project.
		this.targetRisk = new RiskImpl(p);
		this.modifiedImpacts = new ArrayList<DelayImpact>();
		this.specialStrategies = new ArrayList<TreatmentStrategy>();

		// Each copied item passes through the add methods, so a copy whose name is already taken
		// is dropped without notice.
		for (DelayImpact iAcopier : aCopier.getModifiedImpacts())
			this.addModifiedImpact( new DelayImpact( iAcopier, this) );

		for (TreatmentStrategy s : aCopier.getSpecialStrategies())
			this.addSpecialStrategy(new TreatmentStrategyImpl(s,this));

		// make the copied strategies reduce the copied impacts
		for (TreatmentStrategy s : this.specialStrategies){
			// When a copied strategy has a reduced impact with the same name as a copied impact,
			// that entry is replaced by the impact held in this dependency.
			for (DelayImpact imp : this.modifiedImpacts){
				if (s.selectReducedImpact(imp.getName())!=null){
					s.removeReducedImpact(imp.getName());
					s.addReducedImpact(imp);
				}
			}
		}
	}

	public Project getParent()
	{
		return parent;
	}

	public void setParent(Project p)
	{
		parent = p;
	}

	public String getDescription()
	{
		return description;
	}

	public String getName()
	{
		return name;
	}

	public void setDescription(String s)
	{
		description = s;
	}

	public void setName(String s)
	{
		name = s;
	}

	public DependencyType getDependencyType()
	{
		return typeD;
	}

	public void setDependencyType(DependencyType t)
	{
		typeD = t;
	}

	public boolean addModifiedImpact(DelayImpact i)
	{
		boolean addOk = true;

		// The name is checked against both impacts and strategies, so a strategy with the same
		// name blocks the impact; a duplicate returns false and nothing is added.
		if ((selectModifiedImpact(i.getName()) != null) || (selectSpecialStrategy(i.getName()) != null))
		{
			addOk = false;
		}

		if (addOk)
		{
			addOk = modifiedImpacts.add(i);
		}

		return addOk;
	}

	public boolean addSourceRisk(Risk r)
	{
		boolean addOk = true;

		// A source risk with a null name skips this check and is added.
		if (r.getName() != null && r.getName().equals(getTargetRisk().getName()))
			addOk = false;

		if (addOk)
			addOk = sourceRisks.add(r);

		return addOk;
	}

	public boolean addSpecialStrategy(TreatmentStrategy s)
	{
		boolean addOk = true;

		if ((selectModifiedImpact(s.getName()) != null) || (selectSpecialStrategy(s.getName()) != null))
			addOk = false;

		if (addOk)
			addOk = specialStrategies.add(s);

		return addOk;
	}

	public Collection<DelayImpact> getModifiedImpacts()
	{
		return modifiedImpacts;
	}

	public double getTargetProbability()
	{
		return targetProbability;
	}

	public Risk getTargetRisk()
	{
		return targetRisk;
	}

	public Collection<Risk> getSourceRisks()
	{
		return sourceRisks;
	}

	public Collection<TreatmentStrategy> getSpecialStrategies()
	{
		return specialStrategies;
	}

	/**
	 * This returns the first impact whose name equals s, or null if none does; a null s throws
	 * NullPointerException when the list is not empty.
	 */
	public DelayImpact selectModifiedImpact(String s)
	{
		Iterator<DelayImpact> it = getModifiedImpacts().iterator();
		DelayImpact rep = null;

		DelayImpact i = null;
		boolean appartient = false;
		while (it.hasNext() && !appartient)
		{
			i = it.next();
			if (s.equals(i.getName()))
			{
				appartient = true;
				rep = i;
			}
		}
		return rep;
	}

	public Risk selectSourceRisk(String s)
	{
		Iterator<Risk> it = getSourceRisks().iterator();
		Risk rep = null;

		Risk r = null;
		boolean appartient = false;
		while (it.hasNext() && !appartient)
		{
			r = it.next();
			if (s.equals(r.getName()))
			{
				appartient = true;
				rep = r;
			}
		}
		return rep;
	}

	public TreatmentStrategy selectSpecialStrategy(String s)
	{
		Iterator<TreatmentStrategy> it = getSpecialStrategies().iterator();
		TreatmentStrategy rep = null;

		TreatmentStrategy st = null;
		boolean appartient = false;
		while (it.hasNext() && !appartient)
		{
			st = it.next();
			if (s.equals(st.getName()))
			{
				appartient = true;
				rep = st;
			}
		}
		return rep;
	}

	public void setTargetProbability(double p)
	{
		targetProbability = p;
	}

	/**
	 * Every source risk is checked, and a name match refuses the change and keeps the previous
	 * target; a null name on r throws when any source risks exist.
	 */
	public boolean setTargetRisk(Risk r)
	{
		boolean setOk = true;
		
		for (Risk sr : getSourceRisks())
		{
			if (r.getName().equals(sr.getName()))
			{
				setOk = false;
			}
		}

		if (setOk)
			targetRisk = r;

		return setOk;
	}

	/**
	 * Only the first impact with that name is removed, and false is returned when none matches.
	 */
	public boolean removeModifiedImpact(String s)
	{
		boolean removeOk = true;
		DelayImpact im = selectModifiedImpact(s);

		if (im != null)
		{
			removeOk = modifiedImpacts.remove(im);
		}
		else
		{
			removeOk = false;
		}

		return removeOk;
	}

	public boolean removeSourceRisk(String s)
	{
		boolean removeOk = true;
		Risk risque = selectSourceRisk(s);

		if (risque != null)
			removeOk = sourceRisks.remove(risque);
		else
			removeOk = false;

		return removeOk;
	}

	public boolean removeSpecialStrategy(String s)
	{
		boolean removeOk = true;

		TreatmentStrategy st = selectSpecialStrategy(s);
		if (st != null)
			removeOk = specialStrategies.remove(st);
		else
			removeOk = false;

		return removeOk;
	}

}
