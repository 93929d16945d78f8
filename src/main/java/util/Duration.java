/*
 * Holds a duration as months, weeks and days plus a total in days, which is derived through the
 * project parameters' days per week and days per month. The counting constructor and setParameters
 * recompute that total, the copy constructors copy it unchanged, and setDurationInDays overwrites
 * it directly. fromString turns text into a Duration, and toString reports the total in the
 * parameters' time unit.
 */
package util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import project.Project;
import project.ProjectFactory;
import project.ProjectParameters;

public class Duration {

	private int nbMonths;
	private int nbWeeks;
	private float nbDays;
	/**
	 * Total in days; equals and greaterThan compare only this value, never the separate counts.
	 */
	private float durationInDays;
	private ProjectParameters parameters;
	public static float[] partValues= {0,1f/2f};

	public Duration(ProjectParameters pp){
		this.parameters= pp;
		nbMonths=0;
		nbDays=0;
		nbWeeks=0;
		durationInDays=0;
	}

	public Duration(Duration d, Project p){
		this.parameters= ProjectFactory.projectParametersInstance(d.getParametres(),p);
		nbMonths= d.nbMonths;
		nbDays= d.nbDays;
		nbWeeks= d.nbWeeks;
		durationInDays= d.durationInDays;
	}

	public Duration(Duration d, ProjectParameters pp){
		this.parameters= pp;
		nbMonths= d.nbMonths;
		nbDays= d.nbDays;
		nbWeeks= d.nbWeeks;
		durationInDays= d.durationInDays;
	}

	/**
	 * Negative counts are clamped to zero first; pp must not be null, since the total is read
	 * through it, e.g. 1 month, 2 weeks and 3 days with 20 days per month and 5 per week give 3 +
	 * 20 + 10 = 33.
	 */
	public Duration(int m, int s, float j, ProjectParameters pp){
		setNbMonths(m);
		setNbWeeks(s);
		setNbDays(j);
		this.parameters= pp;
		this.durationInDays=this.nbDays+(this.getDaysInMonth()*this.nbMonths)+(this.getDaysInWeek()*this.nbWeeks);
	}

	public  ProjectParameters getParametres() {
		return parameters;
	}

	public void setParameters(ProjectParameters pp){
		this.parameters=pp;
		this.durationInDays=this.nbDays+(this.getDaysInMonth()*this.nbMonths)+(this.getDaysInWeek()*this.nbWeeks);
	}

	public boolean equals(Duration d){
		if(this.getDurationInDays()==d.getDurationInDays()) return true;
		return false;
	}

	public String getString(){
		String s= "";
		s+= this.nbMonths+"/"+this.nbWeeks+"/"+this.nbDays;
		return s;
	}

	public int getNbMonths() {
		return nbMonths;
	}

	public int getNbWeeks() {
		return nbWeeks;
	}

	public float getNbDays() {
		return nbDays;
	}
	public float getDurationInDays() {
		return durationInDays;
	}

	public int getDaysInWeek(){
		return  parameters.getDaysInWeek();
	}
	public int getDaysInMonth(){
		return parameters.getDaysInMonth();
	}

	private void setNbMonths(int i) {
		if(i>=0)this.nbMonths=i;
		else this.nbMonths=0;
	}
	private void setNbWeeks(int i) {
		if(i>=0)this.nbWeeks=i;
		else this.nbWeeks=0;
	}
	private void setNbDays(float f) {
		if(f>=0) this.nbDays=f;
		else this.nbDays=0;
	}

	/**
	 * Moves the whole amount into the day count, so getString then shows 0/0/f.
	 */
	public void setDurationInDays (float f){
		this.durationInDays=f;
		this.nbWeeks=0;
		this.nbMonths=0;
		this.nbDays=f;
	}

	public boolean greaterThan(Duration d){
		boolean b= false;
		if (durationInDays > d.getDurationInDays()) b = true;
		return b;
	}
	
	/**
	 * Text that splits into exactly three tokens on any character of sep is read as months, weeks
	 * and days, and text without sep is a whole number of days; anything else, or a failed parse,
	 * returns null, so "1/2" with sep "/" gives null.
	 */
	public static Duration fromString(String d, String sep,ProjectParameters pp){
		Duration duree= null;
		String tok="";
		List<String> list= new ArrayList<String>();
		if (d.contains(sep)){
			StringTokenizer st= new StringTokenizer(d,sep);
			while(st.hasMoreTokens()){
				tok= st.nextToken();
				if(!tok.isEmpty()){
					list.add(tok);
				}
			}
		}
		if(list.size()==3){
			duree= new Duration(pp);
			try{
				duree= new Duration(Integer.parseInt(list.get(0)),Integer.parseInt(list.get(1)),Float.parseFloat(list.get(2)),pp);
			}
			catch(NumberFormatException e){
				duree= null;
			}
			if(duree!=null&&(duree.nbMonths<0||duree.nbWeeks<0||duree.nbDays<0)){
				duree= null;
			}

		}
		else if(!d.contains(sep)){
			try{
				duree= new Duration(0,0,Integer.parseInt(d),pp);
			}
			catch(NumberFormatException e){
				duree= null;
			}
			if(duree!=null&&(duree.nbMonths<0||duree.nbWeeks<0||duree.nbDays<0)){
				duree= null;
			}

		}
		return duree;
	}

	@Override
	public String toString() {
		String s= "";
		// An unmatched unit falls back to days; for 10 days and a 5-day week, WEEK prints 2.0
		// semaine(s).
		switch (parameters.getTimeUnit()) {
		case DAY:
		default:
			s+=durationInDays +" jour(s)";
			break;
		case WEEK:
			s+= durationInDays/parameters.getDaysInWeek()+" semaine(s)";
			break;
		case MONTH:
			s+= durationInDays/parameters.getDaysInMonth()+" mois";
			break;
		}
		return s;
	}


}
