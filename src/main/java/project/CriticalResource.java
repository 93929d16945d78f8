package project;

import java.util.ArrayList;

import util.CalendarDate;
import util.Pair;

/**
 * A critical resource of the project: its availability in the organisation, its unavailability
 * for the project, and its organisation rate.
 */
public interface CriticalResource extends ProjectElt {

	public ArrayList<Pair<CalendarDate, CalendarDate>> getOrganisationAvailability();

	public void setOrganisationAvailability(ArrayList<Pair<CalendarDate, CalendarDate>> a);

	public ArrayList<Pair<CalendarDate, CalendarDate>> getProjectUnavailability();

	public void setProjectUnavailability(ArrayList<Pair<CalendarDate, CalendarDate>> a);

	public String getOrganisationAvailabilityString();

	public void setOrganisationAvailabilityString(String av);

	public String getProjectUnavailabilityString();

	public void setProjectUnavailabilityString(String av);

	public boolean sameName(CriticalResource cr);

	public boolean sameName(String cr);

	public int getOrganisationRate();

	public void setOrgaRate(int orgaRate);

	public void printScreen();
}
