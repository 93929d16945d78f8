/*
 * Updates an existing critical resource of a project from command input. execute checks the
 * context, validates the input in readData, resolves the resource from the given path through
 * ContextImpl.selectElt, and then edit applies the new name, description, availability and
 * organisation rate. The new name is checked against the project's other elements only when it
 * differs from the current one. Failures store a message in errorMessage, which execute raises as
 * a CommandException, replacing it with its own text when selection or editing fails.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.text.ParseException;
import java.util.ArrayList;

import project.CriticalResource;
import project.Project;

import util.CalendarDate;
import util.Pair;
import util.Parameter;

public class CmdEditCriticalResource extends CommandImpl {

	private String path;

	private String name;

	private String description;

	private String organisationAvailability;

	/**
	 * Raw availability text, parsed by CalendarDate.getAvailabilityFromString in edit and also
	 * stored on the resource as given.
	 */
	private String organisationAvailabilityString;

	/**
	 * Organisation rate as text; edit parses it as an int and requires it to be zero or more.
	 */
	private String organisationRate;

	private String errorMessage;

	public CmdEditCriticalResource(ContextImpl c) {
		super(c);
		this.errorMessage = "";
		this.setDescriptionCmd("La commande majCriticalResource permet de modifier une CriticalResource dans un projet existant.");
		this.endMsg = "CriticalResource mise à jour.";
	}

	public void execute() throws CommandException {
		if (!this.checkContext()) {
			this.errorMessage = "CmdMaJCriticalResource - CriticalResource non mise à jour car PB d'initialisation du contexte.";
			throw new CommandException(this.errorMessage);
		}
		if (!this.readData()) {
			throw new CommandException(this.errorMessage);
		}
		CriticalResource cr = this.selectCriticalResource();
		if (cr == null) {
			this.errorMessage = "CmdMaJCriticalResource - CriticalResource non mise à jour car PB cr == null";
			throw new CommandException(this.errorMessage);
		}
		if (!this.edit(cr)) {
			this.errorMessage = "CmdMaJCriticalResource - CriticalResource non mise à jour car PB !this.edit(cr) ";
			throw new CommandException(this.errorMessage);
		}
	}

	/**
	 * Every field is reset first so values from an earlier run never carry into this one; only the
	 * first entry of each input array is read.
	 */
	private boolean readData() {
		boolean res = true;
		this.path = null;
		this.name = null;
		this.description = null;
		this.organisationAvailability = null;
		this.organisationAvailabilityString = null;
		this.organisationRate = null;

		if (getContext().getData().get(InputDataField.PATH) != null) {
			this.path = ((String[]) getContext().getData().get(
					InputDataField.PATH))[0];
		}
		if (getContext().getData().get(InputDataField.NAME) != null) {
			this.name = ((String[]) getContext().getData().get(
					InputDataField.NAME))[0];
		}
		if (getContext().getData().get(InputDataField.DESCRIPTION) != null) {
			this.description = ((String[]) getContext().getData().get(
					InputDataField.DESCRIPTION))[0];
		}
		if (getContext().getData().get(InputDataField.ORGANISATION_AVAILABILITY_STRING) != null) {
			
			this.organisationAvailabilityString = ((String[]) getContext().getData().get(
					InputDataField.ORGANISATION_AVAILABILITY_STRING))[0];
		}
		if (getContext().getData().get(InputDataField.ORGANISATION_RATE) != null) {
			this.organisationRate = ((String[]) getContext().getData().get(
					InputDataField.ORGANISATION_RATE))[0];
		}

		// A missing description becomes an empty string rather than being rejected.
		if (this.description == null) {
			this.description = "";
		}

		// Checks stop at the first failure, in this order: path, name, availability text,
		// forbidden characters in the name, rate. The rate's format and sign are checked later in
		// edit.
		if (this.path == null || this.path.isEmpty()) {
			this.errorMessage = "CmdAddCriticalResource - CriticalResource not added: project has to be specified. ";
			res = false;
		} else if(this.name == null || this.name.isEmpty()){
			this.errorMessage = "CmdAddCriticalResource - CriticalResource not added: name can't be empty. ";
			res = false;
		} else if(this.organisationAvailabilityString == null || this.organisationAvailabilityString.isEmpty()){
			this.errorMessage = "CmdAddCriticalResource - CriticalResource not added: the organisationAvailabilityString  can't be empty. ";
			res = false;
		} else if (!checkString(this.name)) {
			this.errorMessage = "CmdAddCriticalResource - CriticalResource not added: CriticalResource name "
					+ "contain forbiden characters. ";
			res = false;
		} else if(this.organisationRate == null || this.organisationRate.isEmpty()){
			this.errorMessage = "CmdAddCriticalResource - CriticalResource not added: the organisationRate  can't be empty. ";
			res = false;
		}

		return res;
	}

	private CriticalResource selectCriticalResource() {
		CriticalResource cr = ContextImpl.selectElt.selectCriticalResource(this.path,
				Parameter.separator, getContext().getUser());

		if (cr == null) {
			this.errorMessage = "CmdMaJCriticalResource - CriticalResource non mise à jour car chemin incorrect. ";
		}

		return cr;
	}

	private boolean edit(CriticalResource cr) {
		boolean res = true;
		Project projet = ContextImpl.selectElt.getProject(this.path,
				Parameter.separator, getContext().getUser());

		// A rename needs the project resolved from the same path, so the new name can be tested
		// against the project's task sets, results, planning tasks, risks and critical resources.
		// Keeping the same name skips that check.
		if (!cr.getName().equals(this.name)) {
			if (projet == null) {
				res = false;
				this.errorMessage = "CmdMaJCriticalResource - CriticalResource non mise à jour car chemin incorrect . ";
			} else if (!(projet.selectCriticalResource(this.name) == null)
					|| !this.checkNameConflict(projet)) {
				res = false;
				this.errorMessage = "CmdMaJCriticalResource - CriticalResource non mise à jour car nom déjà utilisé. ";
			}
		}

		if (res) {
			try {
				// Both values are parsed before any setter runs, so a bad availability text or
				// rate leaves the resource unchanged. For example, rate "5" is applied, "-1"
				// reaches the else branch, and "abc" raises NumberFormatException.
				ArrayList<Pair<CalendarDate, CalendarDate>> cal2 = CalendarDate.getAvailabilityFromString(organisationAvailabilityString);
				int or = Integer.parseInt(this.organisationRate);
				if(or>=0){
					cr.setName(this.name);
					cr.setDescription(this.description);
					cr.setOrganisationAvailability(cal2);
					cr.setOrganisationAvailabilityString(organisationAvailabilityString);
					cr.setOrgaRate(or);
				}else{
					res = false;
					this.errorMessage = "CmdAddCriticalResource - CriticalResource not added: "
							+ "organisation rate can not be negative. ";
				}
			} catch (ParseException e) {
				res = false;
				this.errorMessage = "CmdEditCriticalResource - CriticalResource not Edited: "
						+ "incorrect syntaxe for organisationAvailability. ";
			} catch (NumberFormatException e) {
				res = false;
				this.errorMessage = "CmdEditCriticalResource - CriticalResource not Edited: "
						+ "organisation rate must be an integer. ";
			}
		}

		return res;
	}

	/**
	 * Returns false when any task set, result, planning task, risk or critical resource of the
	 * project already carries the requested name.
	 */
	private boolean checkNameConflict(Project projet) {
		boolean res = true;

		if (!(projet.selectTasksSet(this.name) == null)
				|| !(projet.selectResult(this.name) == null)
				|| !(projet.selectPlanningTask(this.name) == null)
				|| !(projet.selectRisk(this.name) == null)
				|| !(projet.selectCriticalResource(this.name) == null)) {
			res = false;
			this.errorMessage = "CmdMaJCriticalResource - CriticalResource non mise à jour car nom déjà utilisé. ";
		}

		return res;
	}
}
