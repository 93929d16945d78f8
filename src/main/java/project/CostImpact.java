/*
 * Holds an impact as one float extra cost, attached to a risk, treatment strategy or dependency,
 * and read from text or written back as text.
 */
package project;

/**
 * Cost Impact
 *
 */
public class CostImpact extends ImpactImpl 
{
	private float additionnalCost = 0;

	CostImpact(Risk p) {
		super(p);
	}
	
	CostImpact(TreatmentStrategy p) {
		super(p);
	}
	
	CostImpact(Dependency p) {
		super(p);
	}


	
	public float getCoutSupp()
	{
		return additionnalCost;
	}


	public void setCoutSupp(float c)
	{
		additionnalCost = c;
	}
	
	@Override
	public boolean initValue(String s, ProjectParameters pp)
	{
		boolean res = true;
		
		try {
			// If parsing fails, the stored cost keeps its previous value and false is returned.
			float v = Float.parseFloat(s);
			setCoutSupp(v);	
		}
		catch (Exception e) {
			res = false;
		}
		
		return res;
	}

	@Override
	public String getValue() {
		return new StringBuffer().append(getCoutSupp()).toString();
	}
	
	@Override
	public String toString() 
	{
		return "" + getCoutSupp();
	}

}
