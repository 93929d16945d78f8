/*
 * Creates a new project from command data and adds it to the current user's project list. execute
 * checks the context, validates the raw strings with readData, and builds a project from the
 * factory that initProject fills in. Only after that does it reject a name already present in the
 * user's list, then adds the project. Numeric and date fields are parsed in initProject, so format
 * errors surface there rather than during validation.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.text.ParseException;

import project.Project;
import project.ProjectFactory;
import project.ProjectParameters;

import util.CalendarDate;

public class CmdNewProject extends CommandImpl {

	/**
	 * Raw strings from the first element of each command-data array; readData resets them, then
	 * gives description, daysInMonth, daysInWeek and timeUnit an empty default when absent.
	 */
	private String 
		name,
		description,
		theoriticalStartDate,
		daysInMonth,
		daysInWeek,
		timeUnit,
		signImpact;
	private String errorMessage = "";

	public CmdNewProject(ContextImpl c) {
		super(c);
		setDescriptionCmd("La commande creerProjet permet d'ajouter un nouveau projet dans la liste "
				+ "des projets de l'utilisateur.");
		endMsg = "Projet cr\u00c3\u00a9\u00c3\u00a9.";
	}

	@Override
	public void execute() throws CommandException {
		if (!checkContext()) { 
			errorMessage= "CmdCreerProjet - Projet non cr\u00c3\u00a9\u00c3\u00a9 car PB d'initialisation du contexte.";
			throw new CommandException(errorMessage);
		}
		if (!readData()) { throw new CommandException(errorMessage); }
		Project projet = ProjectFactory.projectInstance();
		if (!initProject(projet)) { throw new CommandException(errorMessage); }
		if (getContext().getUser().selectProject(name) != null)  {
			errorMessage = "CmdCreerProjet - Projet non cr\u00c3\u00a9\u00c3\u00a9 car nom de projet deja utilise. ";
			throw new CommandException(errorMessage);
		}
		getContext().getUser().addProject(projet);
	}

	private boolean readData() { 
		boolean res = true;
		name = null;
		description = null;
		signImpact = null;
		theoriticalStartDate = null;
		daysInMonth = null;
		daysInWeek = null;
		timeUnit = null;
		if (getContext().getData().get(InputDataField.NAME)!=null) {
			name = ((String[])getContext().getData().get(InputDataField.NAME))[0]; 
		}
		if (getContext().getData().get(InputDataField.DESCRIPTION)!=null) {
			description = ((String[])getContext().getData().get(InputDataField.DESCRIPTION))[0]; 
		}
		if (getContext().getData().get(InputDataField.THEORITICAL_START_DATE)!=null) {
			theoriticalStartDate = ((String[])getContext().getData().get(InputDataField.THEORITICAL_START_DATE))[0]; 
		}
		if (getContext().getData().get(InputDataField.DAYS_IN_MONTH)!=null) {
			daysInMonth = ((String[])getContext().getData().get(InputDataField.DAYS_IN_MONTH))[0]; 
		}
		if (getContext().getData().get(InputDataField.DAYS_IN_WEEK)!=null) {
			daysInWeek = ((String[])getContext().getData().get(InputDataField.DAYS_IN_WEEK))[0]; 
		}
		if (getContext().getData().get(InputDataField.TIME_UNIT)!=null) {
			timeUnit = ((String[])getContext().getData().get(InputDataField.TIME_UNIT))[0]; 
		}
		if (getContext().getData().get(InputDataField.SIGN_IMPACT)!=null) {
			signImpact = ((String[])getContext().getData().get(InputDataField.SIGN_IMPACT))[0]; 
		}
		if (description == null ) description ="";
		// Checks run in order: name, allowed characters, start date, sign impact. They stop at the
		// first failure, so only one message is reported.
		if ( name == null || name.isEmpty() ) {
			errorMessage = "CmdCreerProjet - Projet non cr\u00c3\u00a9\u00c3\u00a9 car nom non specifie. ";
			res = false;
		} else if (!checkString(name)) {
			errorMessage = "CmdCreerProjet - Projet non cr\u00c3\u00a9\u00c3\u00a9 car le nom contient des caract\u00c3\u00a8res interdits. ";
			res = false;
		} else if ( theoriticalStartDate == null || theoriticalStartDate.isEmpty() ) { 
			errorMessage = "CmdCreerProjet - Projet non cr\u00c3\u00a9\u00c3\u00a9e car date debut prevue non specifiee. ";
			res = false;
		} else if ( signImpact == null || signImpact.isEmpty() ) { 
				errorMessage = "CmdCreerProjet - Projet non cr\u00c3\u00a9\u00c3\u00a9e car impact signe non choisi. ";
				res = false;
				}
		// These defaults let initProject call isEmpty and fromString without a null check; they
		// are applied even when validation failed.
		if (daysInMonth == null) daysInMonth ="";
		if (daysInWeek == null) daysInWeek ="";
		if (timeUnit == null) timeUnit ="";
		return res;
	}    

	private boolean initProject(Project projet) {
		boolean res = true;
		projet.setDescription( description );
		projet.setName( name );
		try {
			// signImpact must parse as a double, for example 0.5 or -1; otherwise the method
			// returns false before any parameters or dates are set, though name and description
			// are already set.
			projet.setSignImpact( Double.parseDouble(signImpact) );
		} catch (NumberFormatException e) {
			errorMessage = "CmdCreerProjet - Projet non cree car PB de format de l'impact de signe. ";
			return false;
		}
		projet.setDebug( false );
		int nbJoursM=0,nbJoursS=0;
		ProjectParameters.TimeUnit ut = ProjectParameters.TimeUnit.fromString(timeUnit);
		// Both day counts are parsed only when both are given, and if either fails to parse, both
		// fall back to 0. Parameters are replaced only when both are positive, so 30 and 0, or 30
		// with an empty week count, keep the factory parameters and leave the parsed time unit
		// unused.
		if (!daysInMonth.isEmpty() && !daysInWeek.isEmpty()) {
			try {
				nbJoursM = Integer.parseInt( daysInMonth );
				nbJoursS = Integer.parseInt( daysInWeek );
			} catch ( Exception e ){ nbJoursM = 0; nbJoursS = 0;}
		}
		if (nbJoursM > 0 && nbJoursS > 0) {
			boolean b = true;
			ProjectParameters pp   = new ProjectParameters(nbJoursM, nbJoursS, ut, projet);
			projet.setParameters(pp);
		} 
		try {
			try {
				// Two distinct CalendarDate instances are built from the same input, so the
				// theoretical and real start dates are separate objects.
				CalendarDate dd = new CalendarDate(theoriticalStartDate, "0f");
				projet.setTheoriticalStartDate( dd );
				CalendarDate dr = new CalendarDate(theoriticalStartDate, "0f");
				projet.setRealStartDate( dr );
			} catch ( ParseException e) {
				errorMessage = "CmdCreerProjet - Projet non cr\u00c3\u00a9\u00c3\u00a9 car PB de format de date. ";
				res = false;
			}
		} catch (Throwable e) {
		}
		return res;
	}
}
