/*
 * Stores a critical resource of a project: a name, a description, an organisation rate and two
 * lists of date-pair periods, one for organisation availability and one for project
 * unavailability. Each list has a free-text form kept in a separate field, and nothing in this
 * class keeps a list and its text in step. The constructors fill different subsets of the fields
 * and leave the rest empty or zero. The copy constructor rebuilds both period lists from new pairs
 * and dates, while the getters hand out the live lists.
 */
package project;

import java.util.ArrayList;

import util.CalendarDate;
import util.Pair;

/**
 * Implementation of an abstract class for Critical resource
 */
public class CriticalResourceImpl implements CriticalResource
{
  private String name;
  private String description;
  private ArrayList<Pair<CalendarDate, CalendarDate>> organisationAvailability;
  private ArrayList<Pair<CalendarDate, CalendarDate>> projectUnavailability;
  private String projectUnavailabilityString;
  private String organisationAvailabilityString;
  private int organisationRate;
  private ProjectElt parent;

  /**
   * Every field starts empty or zero, and the rate stays 0 until setOrgaRate is called.
   */
  CriticalResourceImpl(Project p)
  {
    name = "";
    projectUnavailabilityString = "";
    organisationAvailabilityString = "";
    description = "";
    organisationAvailability = new ArrayList<Pair<CalendarDate, CalendarDate>>();
    projectUnavailability = new ArrayList<Pair<CalendarDate, CalendarDate>>();
    organisationRate = 0;
    parent = p;
  }

  CriticalResourceImpl(String name,
    String description,
    Project p)
  {
    this.name = name;
    this.description = description;
    projectUnavailabilityString = "";
    organisationAvailabilityString = "";
    organisationAvailability = new ArrayList<Pair<CalendarDate, CalendarDate>>();
    projectUnavailability = new ArrayList<Pair<CalendarDate, CalendarDate>>();
    organisationRate = 0;
    parent = p;
  }

  CriticalResourceImpl(String name,
    String description,
    int or,
    Project p)
  {
    this.name = name;
    this.description = description;
    projectUnavailabilityString = "";
    organisationAvailabilityString = "";
    organisationAvailability = new ArrayList<Pair<CalendarDate, CalendarDate>>();
    projectUnavailability = new ArrayList<Pair<CalendarDate, CalendarDate>>();
    organisationRate = or;
    parent = p;
  }

  /**
   * The given availability list is stored itself, not copied, so later changes the caller makes to
   * it show in this resource; project unavailability starts empty.
   */
  CriticalResourceImpl(String name,
    String description,
    ArrayList<Pair<CalendarDate, CalendarDate>> organisationAvailability,
    String organisationAvailabilityString,
    int or,
    Project parent)
  {
    this.name = name;
    this.description = description;
    this.organisationAvailabilityString = organisationAvailabilityString;
    projectUnavailabilityString = "";
    this.organisationAvailability = organisationAvailability;
    this.projectUnavailability = new ArrayList<Pair<CalendarDate, CalendarDate>>();
    organisationRate = or;
    this.parent = parent;
  }

  /**
   * Constructor Cloneur
   */
  CriticalResourceImpl(CriticalResource aCopier, Project parent)
  {
    name = aCopier.getName();
    description = aCopier.getDescription();
    organisationAvailabilityString = aCopier.getOrganisationAvailabilityString();
    projectUnavailabilityString = aCopier.getProjectUnavailabilityString();
    organisationAvailability = new ArrayList<Pair<CalendarDate, CalendarDate>>();
    projectUnavailability = new ArrayList<Pair<CalendarDate, CalendarDate>>();

    // Each period is rebuilt as a new Pair holding new CalendarDate objects made from the source's
    // dates, so the copy's lists hold none of the original's pair or date objects.
    for (Pair<CalendarDate, CalendarDate> p : aCopier.getOrganisationAvailability())
    {
      Pair<CalendarDate, CalendarDate> newPair = new Pair<CalendarDate, CalendarDate>(new CalendarDate(p.getFirst()), new CalendarDate(p.getSecond()));
      organisationAvailability.add(newPair);
    }

    for (Pair<CalendarDate, CalendarDate> p2 : aCopier.getProjectUnavailability())
    {
      Pair<CalendarDate, CalendarDate> new2Pair = new Pair<CalendarDate, CalendarDate>(new CalendarDate(p2.getFirst()), new CalendarDate(p2.getSecond()));
      projectUnavailability.add(new2Pair);
    }

    organisationRate = aCopier.getOrganisationRate();
    // The parent is the given project, not the source's parent, so a resource can be copied into
    // another project.
    this.parent = parent;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String s)
  {
    this.name = s;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String s)
  {
    this.description = s;
  }

  public Object getParent()
  {
    return parent;
  }

  /**
   * This returns the live list, so a caller that adds or removes periods changes this resource
   * directly.
   */
  public ArrayList<Pair<CalendarDate, CalendarDate>> getOrganisationAvailability()
  {
    return organisationAvailability;
  }

  public void setOrganisationAvailability(ArrayList<Pair<CalendarDate, CalendarDate>> a)
  {
    organisationAvailability = a;
  }

  public ArrayList<Pair<CalendarDate, CalendarDate>> getProjectUnavailability()
  {
    return projectUnavailability;
  }

  public void setProjectUnavailability(ArrayList<Pair<CalendarDate, CalendarDate>> a)
  {
    projectUnavailability = a;
  }

  public void setParent(Project p)
  {
    parent = p;
  }

  public String getOrganisationAvailabilityString()
  {
    return organisationAvailabilityString;
  }

  public void setOrganisationAvailabilityString(String av)
  {
    this.organisationAvailabilityString = av;
  }

  public String getProjectUnavailabilityString()
  {
    return projectUnavailabilityString;
  }

  public void setProjectUnavailabilityString(String av)
  {
    this.projectUnavailabilityString = av;
  }

  /**
   * Names are compared with equals, so case matters; a null name on this resource throws
   * NullPointerException, while a null name on cr gives false.
   */
  public boolean sameName(CriticalResource cr)
  {
    boolean eq = false;

    if (getName().equals(cr.getName()))
    {
      eq = true;
    }
    return eq;
  }

  /**
   * This makes the same test against a plain string; a null argument gives false.
   */
  public boolean sameName(String cr)
  {
    boolean eq = false;

    if (getName().equals(cr))
    {
      eq = true;
    }
    return eq;
  }
  
	public int getOrganisationRate() {
		return organisationRate;
	}
	
	/**
	 * This sets the value that getOrganisationRate returns; no range check is made, so negative
	 * rates are stored as given.
	 */
	public void setOrgaRate(int orgaRate) {
		this.organisationRate = orgaRate;
	}

  public void printScreen()
  {
    System.out.println("Critical Resource : " + name);
  }

}
