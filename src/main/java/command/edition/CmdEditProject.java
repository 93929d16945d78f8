/*
 * Edits a project's global settings from the command context. execute checks the context, reads
 * the input fields into the instance fields, finds the project by its current name among the
 * user's projects, then applies the edits. readData must run before editProject, because the edit
 * step only reads the fields that readData set. Every step that fails stores a message in
 * errorMessage, and execute throws it as a CommandException. A rename also rewrites the paths of
 * the project's planning tasks and moves the project in the user's groups that show it under the
 * old name.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.text.ParseException;
import java.util.Iterator;

import project.PlanningTask;
import project.Project;
import project.ProjectParameters;

import user.Group;

import util.CalendarDate;

public class CmdEditProject extends CommandImpl {

	private String name;

	private String newName;

	private String description;

	private String theoriticalStartDate;
	
	private String realStartDate;
	
	private String daysInMonth;
	
	private String daysInWeek;
	
	private String timeUnit;

	private String signImpact;

	/**
	 * Holds the message of the failing step. Every path in this class that returns false sets it
	 * first, so execute always has text to throw.
	 */
	private String errorMessage = "";

	public CmdEditProject(ContextImpl c) {
		super(c);
		setDescriptionCmd("La commande MajProjet permet de modifier certaines caracteristiques globales d'un projet.");
		endMsg = "Projet mis a jour.";
	}

	public void execute() throws CommandException {
		Project p;

		if (!checkContext()) {
			errorMessage = "CmdMaJProjet - Projet non cree car PB d'initialisation du contexte.";
			throw new CommandException(errorMessage);
		}

		if (!readData()) {
			throw new CommandException(errorMessage);
		}

		// A null result stops the command before any project field is touched.
		if (this.getContext().getUser().selectProject(name) == null) {
			errorMessage = "CmdMaJProjet - Projet non mis a jour car non trouve. ";
			throw new CommandException(errorMessage);
		}

		p = this.getContext().getUser().selectProject(name);

		if (!editProject(p)) {
			throw new CommandException(errorMessage);
		}
	}

	/**
	 * Resets each input field to null first, so values from an earlier run of the same command
	 * object cannot carry over. Each input is taken as the first element of its String[] entry,
	 * and a missing key leaves the field null.
	 */
	private boolean readData() {
		boolean res = true;

		name = null;
		newName = null;
		description = null;
		theoriticalStartDate = null;
		realStartDate = null;
		daysInMonth = null;
		daysInWeek = null;
		timeUnit = null;
		signImpact = null;

		if (this.getContext().getData().get(InputDataField.NAME) != null) {
			name = ((String[]) this.getContext().getData().get(InputDataField.NAME))[0];
		}

		if (this.getContext().getData().get(InputDataField.NEW_NAME) != null) {
			newName = ((String[]) this.getContext().getData().get(InputDataField.NEW_NAME))[0];
		}

		if (this.getContext().getData().get(InputDataField.DESCRIPTION) != null) {
			description = ((String[]) this.getContext().getData().get(InputDataField.DESCRIPTION))[0];
		}

		if (this.getContext().getData().get(InputDataField.THEORITICAL_START_DATE) != null) {
			theoriticalStartDate = ((String[]) this.getContext().getData().get(InputDataField.THEORITICAL_START_DATE))[0];
		}
		
		if (this.getContext().getData().get(InputDataField.REAL_START_DATE) != null) {
			realStartDate = ((String[]) this.getContext().getData().get(InputDataField.REAL_START_DATE))[0];
		}
				
		if (this.getContext().getData().get(InputDataField.DAYS_IN_MONTH) != null) {
			daysInMonth = ((String[]) this.getContext().getData().get(InputDataField.DAYS_IN_MONTH))[0];
		}

		if (this.getContext().getData().get(InputDataField.DAYS_IN_WEEK) != null) {
			daysInWeek = ((String[]) this.getContext().getData().get(InputDataField.DAYS_IN_WEEK))[0];
		}

		if (this.getContext().getData().get(InputDataField.TIME_UNIT) != null) {
			timeUnit = ((String[]) this.getContext().getData().get(InputDataField.TIME_UNIT))[0];
		}

		if (this.getContext().getData().get(InputDataField.SIGN_IMPACT) != null) {
			signImpact = ((String[]) this.getContext().getData().get(InputDataField.SIGN_IMPACT))[0];
		}

		// Only the current name is required. A new name is checked for forbidden characters only
		// when it is given. Missing optional fields stay null and are skipped later.
		if (name == null || name.isEmpty()) {
			errorMessage = "CmdMaJProjet - Projet non mis a jour car nom non specifie. ";
			res = false;
		} else if (this.newName != null && !checkString(newName)) {
			errorMessage = "CmdMaJProjet - Projet non mis a jour car le nom contient "
			+ "des caracteres interdits. ";
			res = false;
		}

		// A missing time unit becomes the empty string, which editProject reads as "leave
		// unchanged". This lets editProject call isEmpty without a null check.
		if (timeUnit == null) {
			timeUnit = "";
		}
		return res;
	}

	/**
	 * Applies the edits in order and skips the remaining ones once res is false, but edits made
	 * before the failure stay on the project. For example, a valid rename followed by a bad start
	 * date keeps the new name and still returns false.
	 */
	private boolean editProject(Project p) {
		boolean res = true;

		// The rename happens only when the new name is non-empty, differs from the current name,
		// and is not already used by another project of the user.
		if (newName != null && !newName.isEmpty() && !newName.equals(p.getName())) {
			if (this.getContext().getUser().selectProject(newName) == null) {
				Iterator<PlanningTask> it = p.planningTaskIterator();
				PlanningTask t = null;
				String ch,nouvCh;
				while (it.hasNext()) {
					t = it.next();
					ch = t.getPath();
					// Only the first match of the old name in each task path is replaced. Renaming
					// project A to B turns a path starting with A into one starting with B.
					nouvCh = ch.replaceFirst(name, newName);
					t.setPath(nouvCh);
				}
				p.setName(newName);
				// Runs after the rename because updateGroups works from the name and newName
				// fields rather than from the project.
				updateGroups();
			}else {
				errorMessage = "CmdMaJProjet - Projet non mis a jour car un projet de meme nom deja existant";
				res = false;
			}
		}

		

		int nbJoursM = 0;
		int nbJoursS = 0;

		// The time unit is applied only when one is given and res is still true.
		if (res && !timeUnit.isEmpty()) {
			ProjectParameters.TimeUnit ut = ProjectParameters.TimeUnit.fromString(timeUnit);
			p.getParameters().setTimeUnit(ut);
		}

		// Days per month and per week change only as a pair, so both must be given. If either
		// fails to parse, both counts fall back to 0 and the next check skips the change.
		if (res 
				&& daysInMonth != null && ! daysInMonth.isEmpty() 
				&& daysInWeek != null && ! daysInWeek.isEmpty()) {
			try {
				nbJoursM = Integer.parseInt(daysInMonth);
				nbJoursS = Integer.parseInt(daysInWeek);
			} catch (Exception e) {
				nbJoursM = 0;
				nbJoursS = 0;
			}
		}
		// Zero or negative counts are ignored. Each setting is written only when it differs from
		// the project's current value.
		if (res && nbJoursM > 0 && nbJoursS > 0) {
			boolean modif = false;
			
			if (nbJoursM != p.getDaysInMonth()) {
				modif = true;
				p.getParameters().setDaysInMonth(nbJoursM);
			}

			if (nbJoursS != p.getDaysInWeek()) {
				modif = true;
				p.getParameters().setDaysInWeek(nbJoursS);
			}

		}

		if (res && description != null && !description.isEmpty()) {
			p.setDescription(description);
		}

		if (res && theoriticalStartDate != null && !theoriticalStartDate.isEmpty()) {
			try{
				// Both dates are built by CalendarDate with the same second argument. A
				// ParseException marks the command as failed and skips every later edit.
				CalendarDate dd = new CalendarDate(theoriticalStartDate, "0f");
				p.setTheoriticalStartDate(dd);
			} catch(ParseException e) {
				errorMessage = "CmdMaJProjet - Projet non mis a jour car PB de format de date";
				res = false;
			}
		}

		if (res && realStartDate != null && !realStartDate.isEmpty()) {
			try{
				CalendarDate dd = new CalendarDate(realStartDate, "0f");
				p.setRealStartDate(dd);
			} catch(ParseException e) {
				errorMessage = "CmdMaJProjet - Projet non mis a jour car PB de format de date";
				res = false;
			}
		}
		
		if (res && signImpact != null && !signImpact.isEmpty()) {
			try {
				// Accepts any text that Double.parseDouble reads, such as "-1" or "0.5". No range
				// is checked here.
				p.setSignImpact(Double.parseDouble(signImpact));
			} catch (NumberFormatException e) {
				errorMessage = "CmdMaJProjet - Projet non mis a jour car PB de format de l'impact de signe";
				res = false;
			}
		}
		return res;
	}

	/**
	 * For each of the user's groups where the project is visible under the user's email and the
	 * old name, removes that entry and adds one under the new name.
	 */
	private void updateGroups() {
		for (Group g : this.contextImpl.getUser().getGroups().values()) {
			if (g.isVisible(this.getContext().getUser().getEmail(), this.name)) {
				g.removeProject(this.getContext().getUser().getEmail(), this.name);
				g.addProject(this.getContext().getUser().getEmail(), this.newName);

			}
		}
	}

}
