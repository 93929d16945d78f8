package util;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import project.Project;

/**
 * A calendar day plus a day part that can only be 0 or 0.5. Dates are read and written in the
 * French short date format.
 */
public class CalendarDate {
	private Calendar date;
	private float dayPart;
	private DateFormat format;
	/**
	 * These are the only day parts that setDayPart accepts. Any other value leaves dayPart
	 * unchanged.
	 */
	private float[] partValues= {0, 1f/2f};

	public CalendarDate(){
		format= DateFormat.getDateInstance(DateFormat.SHORT, Locale.FRANCE);
		this.date= new GregorianCalendar(Locale.FRANCE);
		this.dayPart= 0;	
	}


	public CalendarDate(CalendarDate d){
		format= DateFormat.getDateInstance(DateFormat.SHORT, Locale.FRANCE);
		// Cloning the calendar keeps the copy from sharing it, so moving one date never moves the
		// other.
		setDate((Calendar) d.getDate().clone());
		// Reset to 0 first, so a day part that setDayPart rejects leaves 0 rather than the float
		// default.
		this.dayPart= 0;
		setDayPart(d.getDayPart());
	}


	public CalendarDate(Calendar c,float f){
		format= DateFormat.getDateInstance(DateFormat.SHORT, Locale.FRANCE);
		// The calendar is stored as given, so changes made through the caller's reference show
		// here too.
		setDate(c);
		this.dayPart=0;
		setDayPart(f);
	}

	public CalendarDate(String c, String f) throws ParseException{
		format= DateFormat.getDateInstance(DateFormat.SHORT, Locale.FRANCE);
		setDate(c);
		this.dayPart=0;
		setDayPart(f);
	}

	public boolean equals(CalendarDate t){
		boolean b= false;
		// This overloads equals(Object) instead of overriding it. Calendar.equals also compares
		// calendar settings, not only the instant.
		if(t!=null&&this.getDate().equals(t.getDate())&&this.getDayPart()==t.getDayPart()){
			b=true;
		}
		return b;
	}

	public Calendar getDate(){
		return date;
	}

	public void setDate(Calendar c){
		this.date= c;
	}

	public void setDate(String s) throws ParseException{
		Date d = format.parse(s);
		this.date= new GregorianCalendar(Locale.FRANCE);
		this.date.setTime(d);
	}


	public float getDayPart(){
		return dayPart;
	}

	/**
	 * The match is an exact float comparison. For example, 0.25 is ignored and dayPart keeps its
	 * previous value.
	 */
	public void setDayPart(float f){
		Boolean b= true;
		for (int i = 0; b && i < partValues.length; i++) {
			if(partValues[i]==f){
				b=false;
				this.dayPart= f;		
			}
		}
	}

	/**
	 * Non-numeric text sets 0. A number outside partValues keeps the current day part.
	 */
	public void setDayPart(String s){
		try{
			float f= Float.parseFloat(s);
			this.setDayPart(f);

		}
		catch(NumberFormatException e){
			this.setDayPart(0);
		}
	}

	public String getString(){
		return this.toString();
	}

	public String getStringDate(){
		String s= new String();
		s+= format.format(this.date.getTime());
		return s;
	}

	public void addDuration(Duration d){
		int nbJoursEntiers= 0;
		float fraction= 0;
		float somme= 0;

		int nbJoursOuvrables=d.getDaysInWeek();
		// Truncates toward zero, so 2.5 days gives 2 whole days here.
		nbJoursEntiers= ((int)d.getDurationInDays() / (int)1)* 1;
		fraction= d.getDurationInDays() % 1;
		// Counts rest days as zero: Saturday and Sunday with a 5-day week, only Sunday otherwise.
		// Any value other than 5 behaves like 6. Example with a 5-day week: Friday + 2 gives Fri
		// (1 left) → Sat → Sun → Mon (0 left) → Tuesday.
		while(nbJoursEntiers>0){
			if (nbJoursOuvrables==5){
				if(this.date.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY &&
						this.date.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) nbJoursEntiers--;
			}
			/*CAS OU nbJoursOuvrables == 6 */else if (this.date.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) nbJoursEntiers--;	
			this.date.add(Calendar.DAY_OF_MONTH, 1); // On ajoute 1 jour
		}
		// On sort de la boucle avec le dernier jour d'execution de la taches

		if(nbJoursEntiers==0){// Reste a avancer au premier jour disponible (jour non feriee)
			// The Saturday check must run before the Sunday check so that a Saturday goes on to
			// Monday.
			if(nbJoursOuvrables==5 && this.date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)	this.date.add(Calendar.DAY_OF_MONTH, 1);
			if(this.date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)	this.date.add(Calendar.DAY_OF_MONTH, 1);
		}
		//Pour les fraction on va juste additionner aux fractions actuelles
		somme= this.dayPart+fraction;
		// Example: dayPart 0 + fraction 0.5 = 0.5, which stays on the same day.
		if(somme<1){// La somme est la nouvelle dayPart
			this.setDayPart(somme);
			return;
		}
		// Example: dayPart 0.5 + fraction 0.5 = 1. The current working day is consumed, the date
		// moves to the next working day, and the day part becomes 0.
		while(somme >=1){ 
			// On avance de jour en jour et quand on a fait autant de jour que la valeur entiere, on a fait la somme dans la valeur fractionnaire restante
			if (nbJoursOuvrables==5){
				if(this.date.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY &&
						this.date.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) somme--;
			}
			/*CAS OU nbJoursOuvrables == 6 */else if (this.date.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)	somme--;
			if (nbJoursOuvrables==5){
				if(this.date.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY)	this.date.add(Calendar.DAY_OF_MONTH, 3); // le Samedi et Dimanche sont feries
				else this.date.add(Calendar.DAY_OF_MONTH, 1);
			}
			/*CAS OU nbJoursOuvrables == 6 */else{
				if(this.date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) this.date.add(Calendar.DAY_OF_MONTH, 2); // le dimanche est ferie
				else this.date.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		this.setDayPart(somme);
	}

	public int getDurationBetween(CalendarDate C, Project project){
		int nbJour=0;
		// A copy is used so the receiver's date is not moved.
		CalendarDate thisForTest= new CalendarDate(this);
		// Returns 0 when C is not strictly later. Otherwise it counts working days from this date
		// up to, but not including, C.
		if (C.greaterThan(thisForTest)){
			while(dayBefore(thisForTest.date, C.getDate())){
				if (project.getDaysInWeek()==5){
					if(thisForTest.date.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY &&
							thisForTest.date.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) nbJour++;
				}
				/*CAS OU getDaysInWeek() == 6 */else if (thisForTest.date.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)nbJour++;	
				thisForTest.date.add(Calendar.DAY_OF_MONTH, 1); // On ajoute 1 jour
			}
			return nbJour;
		}
		else return nbJour;
	}

	private static boolean dayBefore(Calendar a, Calendar b){
		return a.get(Calendar.YEAR) < b.get(Calendar.YEAR)
				|| (a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR));
	}


	public void addOneDay(Project project){ //On ajoute 1 jour dans la date 
		// Si l'on tombe sur un jour non executable on avance jusqu'a executer la taches
		if(project.getDaysInWeek()==5){
			// Friday + 3 and Saturday + 2 both land on Monday.
			if(this.date.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) this.date.add(Calendar.DAY_OF_MONTH, 3); // le Samedi et Dimanche sont feries
			else if(this.date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)	this.date.add(Calendar.DAY_OF_MONTH, 2); // le Samedi et Dimanche sont feries
			else	this.date.add(Calendar.DAY_OF_MONTH, 1);
		}
		else{
			if(this.date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)	this.date.add(Calendar.DAY_OF_MONTH, 2); // le dimanche est ferie
			else this.date.add(Calendar.DAY_OF_MONTH, 1);
		}
	}



	public CalendarDate correctedDate(Project project){ //On renvoie la date corrigee (ne propose pas de jour non executable)
		//Date non ouvree : on avance jusqu'a tomber sur une date ouvree
		CalendarDate thisForTest= new CalendarDate(this);
		if(project.getDaysInWeek()==5){
			if(thisForTest.date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)	thisForTest.date.add(Calendar.DAY_OF_MONTH, 2); // le Samedi et Dimanche sont feries
			if(thisForTest.date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) thisForTest.date.add(Calendar.DAY_OF_MONTH, 1); // le Samedi et Dimanche sont feries
		}
		else{
			if(thisForTest.date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)	thisForTest.date.add(Calendar.DAY_OF_MONTH, 1); // le dimanche est ferie
		}
		return thisForTest;
	}

	public boolean greaterThan(CalendarDate t){
		int dd;
		boolean b= false;
		// Calendar.compareTo compares millisecond instants, so time of day counts too. The day
		// part only breaks exact ties.
		dd= this.date.compareTo(t.getDate());
		if (dd > 0) b = true;
		else if(this.date.compareTo(t.getDate())==0){
			if(this.dayPart>t.getDayPart()){
				b=true;
			}
		}
		return b;
	}

	public boolean greaterOrEqualThan(CalendarDate t){
		boolean b= false;
		if(this.date.compareTo(t.getDate())>0){
			b = true;
		}
		else if(this.date.compareTo(t.getDate())==0){
			if(this.dayPart>=t.getDayPart()){
				b=true;
			}
		}
		return b;
	}

	public static ArrayList<Pair<CalendarDate,CalendarDate>> getAvailabilityFromString(String availabilityString) throws ParseException{
		ArrayList<Pair<CalendarDate,CalendarDate>> availability= new ArrayList<Pair<CalendarDate,CalendarDate>>();
		List<String> list= new ArrayList<String>();
		String tok;
		// Expects "[a,b][c,d]...". Segments without exactly two non-empty comma tokens are
		// skipped. A date that fails to parse throws ParseException.
		StringTokenizer st= new StringTokenizer(availabilityString,"]");
		while(st.hasMoreTokens()){
			tok= st.nextToken();
			if(!tok.isEmpty()){
				tok= tok.replace("[", "");
				list.add(tok);
			}
		}
		for(String s: list){
			st= new StringTokenizer(s,",");
			if(st.countTokens()==2){
				String tok1= st.nextToken();
				String tok2= st.nextToken();
				if(!tok1.isEmpty() && !tok2.isEmpty()){
					// Float.parseFloat accepts the "f" suffix, so "0f" gives day part 0.
					CalendarDate begin= new CalendarDate(tok1,"0f");
					CalendarDate end= new CalendarDate(tok2,"0f");
					availability.add(new Pair<CalendarDate,CalendarDate>(begin, end));
				}
			}

		}
		return availability;
	}




	@Override
	public String toString() {
		String s= new String();
		s+= format.format(this.date.getTime());
		s+=" "+this.dayPart;
		return  s;
	}



}
