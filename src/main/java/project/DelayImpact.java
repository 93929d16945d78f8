/*
 * Models an impact as a delay Duration with a sign of 1 or -1 on a planning task, and derives a
 * matching cost from that task. initValue parses text with an optional leading "-", and getValue
 * and toString write a leading "-" back when the sign is negative. The copy constructors build the
 * new Duration with the parameters of the new owner's project.
 */
package project;

import util.Duration;
import util.Parameter;

/**
 * Risk Impact
 *
 */
public class DelayImpact extends ImpactImpl {

	private Duration delay;
	private int sign;

	private double correspondantImpactCost;



	/**
	 * For a fixed-rate task the cost is the task's cost per planned day times the delay in days;
	 * for example, cost 1000 over 10 days with a 3-day delay gives 100 × 3 = 300. Fixed-load tasks
	 * give 0, and any other category leaves the previous value in place.
	 */
	public void calculateCorrespondantCostImpact()
	{

		PlanningTask tp = null;

		tp = this.getImpactedTask();


		switch (tp.getTaskCategory())
		{
			case FIXEDRATE:
			{
				double dureePrevuTache = tp.getTheoriticalDuration().getDurationInDays();

				double coutPrevuTache = tp.getCost();

				double taux = coutPrevuTache / dureePrevuTache;

				this.correspondantImpactCost = taux * this.delay.getDurationInDays();
				break;

			}
			case FIXEDLOAD:
			{
				this.correspondantImpactCost = 0;
				break;
			}
			default : System.out.println("IL y a une faute de categorie de tache");
		}
	}

	/**
	 * The cost is recomputed before it is returned, so it follows the task's current cost and
	 * duration; a null impacted task throws NullPointerException.
	 */
	public double getCorrespondantCostImpact()
	{
		this.calculateCorrespondantCostImpact();
		return correspondantImpactCost;
	}



	DelayImpact(ProjectParameters pp, Risk p)
	{
		super(p);
		delay = new Duration(pp);
		sign = 1;
	}

	DelayImpact(ProjectParameters pp, TreatmentStrategy p)
	{
		super(p);
		delay = new Duration(pp);
		sign = 1;
	}

	DelayImpact(ProjectParameters pp, Dependency p)
	{
		super(p);
		delay = new Duration(pp);
		sign = 1;
	}

	/*
	 * Constructor Cloneur for Risk
	 */
	DelayImpact(DelayImpact aCopier, Risk p)
	{
		super(p);
		this.setName(new String(aCopier.getName()));
		this.setDescription(new String(aCopier.getDescription()));
		this.setType(new String(aCopier.getType()));

		this.sign = aCopier.sign;
		// The copy gets a new Duration built with the new risk's project parameters rather than
		// the source's.
		this.delay = new Duration(aCopier.getDelay(), p.getParent().getParameters());

	}

        /*
	 * Constructor Cloneur for TreatmentStrategy
	 */
	DelayImpact(DelayImpact aCopier, TreatmentStrategy p)
	{
		super(p);
		this.setName(new String(aCopier.getName()));
		this.setDescription(new String(aCopier.getDescription()));
		this.setType(new String(aCopier.getType()));

		this.sign = aCopier.sign;
                // the strategy's parent is itself owned by the project
                Project project1 = (Project) ((ProjectElt) p.getParent()).getParent();

		this.delay = new Duration(aCopier.getDelay(), project1.getParameters());
	}


	/*
	 * Constructor Cloneur for Dependency
	 */
	DelayImpact(DelayImpact aCopier, Dependency p)
	{
		super(p);
		this.setName(new String(aCopier.getName()));
		this.setDescription(new String(aCopier.getDescription()));
		this.setType(new String(aCopier.getType()));

		this.sign = aCopier.sign;
		Project project1 = p.getParent();

		this.delay = new Duration(aCopier.getDelay(), project1.getParameters());
	}



	/**
	 * The sign goes through setSign, so any value other than -1 becomes 1; the delay and the
	 * impacted task are stored as given.
	 */
	DelayImpact(String name, String description, int sign, Duration duration, PlanningTask impactedTask, ProjectParameters pp, Risk p)
	{
		super(p);
		this.setName(new String(name));
		this.setDescription(new String(description));
		this.setSign(sign);
		this.setDelay(duration);
		this.setImpactedTask(impactedTask);
	}

	DelayImpact(String name, String description, int sign, Duration duration, PlanningTask impactedTask, ProjectParameters pp, TreatmentStrategy p)
	{
		super(p);
		this.setName(new String(name));
		this.setDescription(new String(description));
		this.setSign(sign);
		this.setDelay(duration);
		this.setImpactedTask(impactedTask);
	}

	DelayImpact(String name, String description, int sign, Duration duration, PlanningTask impactedTask, ProjectParameters pp, Dependency p)
	{
		super(p);
		this.setName(new String(name));
		this.setDescription(new String(description));
		this.setSign(sign);
		this.setDelay(duration);
		this.setImpactedTask(impactedTask);
	}



	public Duration getDelay()
	{
		return delay;
	}

	public void setDelay(Duration t)
	{
		delay = t;
	}

	public int getSign()
	{
		return sign;
	}

	/**
	 * Any value other than -1, including 0, is stored as 1, so a sign set here is always 1 or -1.
	 */
	public void setSign(int s)
	{
		if (s == -1)
			sign = s;
		else
			sign = 1;
	}

	@Override
	public boolean initValue(String s, ProjectParameters pp)
	{
		boolean res = true;
		int nbJM = 0;
		int nbJS = 0;
		int signe = 1;

		// An empty string is left to the parse below, which returns false; a null one throws.
		if (s.startsWith("-"))
		{
			signe = -1;
			s = s.substring(1);
		}

		try {

            String[] tab = s.split(Parameter.separator);

            // With five fields, the last two are parsed as integers and cut off the end, so only
            // the first three reach Duration.fromString; a non-integer in either of them makes
            // initValue return false.
            if (tab.length == 5) {

                int i = s.lastIndexOf(Parameter.separator);
                nbJS = Integer.parseInt(s.substring(i + 1));
                s = s.substring(0, i);

                i = s.lastIndexOf(Parameter.separator);
                nbJM = Integer.parseInt(s.substring(i + 1));
                s = s.substring(0, i);

            }
            else if (tab.length == 3 && delay != null) {

                nbJS = delay.getDaysInWeek();
                nbJM = delay.getDaysInMonth();

            }

            // A null result or any exception leaves the delay and the sign unchanged and returns
            // false, and the sign is applied only after the duration parses.
            Duration d = Duration.fromString(s, Parameter.separator, pp);

            if (d != null) {

                setDelay(d);
                setSign(signe);

            } else {

                res = false;

            }

        } catch (Exception e) {

            res = false;

        }

		return res;
	}

	@Override
	public String getValue()
	{
		String s = new String();

		if (sign < 0)
			s += "-";

		s += delay.getString();
		return s;
	}

	@Override
	public String toString()
	{
		String s = new String();

		if (sign < 0)
			s += "-";

		s += delay.toString();
		return s;
	}
}
