/*
 * Declares the planning task as the algorithms see it. It covers its place in the node tree, its
 * links to previous and following tasks, its early and late start and finish dates, its slacks,
 * delay and cost, and the critical resources it uses, each with a rate.
 */
package project;

import java.util.ArrayList;
import java.util.Collection;

import util.CalendarDate;
import util.Duration;
import util.Pair;

/**
 * A task of the planning, with its links to the previous and following tasks, its dates, slacks
 * and delay, and the critical resources it uses.
 */
public interface PlanningTask extends Task {

	/**
	 * The return type narrows to Node, so the parent is the project or a tasks set.
	 */
	public Node getParent();

	public void setNbDaysOfDelay(float days);

	public float getNbDaysOfDelay();

	public void setIsRemoved(int removed);

	public int getIsRemoved();

	public String getPath();

	public void setPath(String path);

	public CalendarDate getLS();

	public CalendarDate getES();

	public CalendarDate getLF();

	public CalendarDate getEF();

	/**
	 * ES, EF, LS and LF each have a calendar getter and a separate float getter, each with its own
	 * setter; no method declared here derives one form from the other.
	 */
	public float getRelLS();

	public float getRelES();

	public float getRelLF();

	public float getRelEF();

	public void setLS(CalendarDate date);

	public void setES(CalendarDate date);

	public void setLF(CalendarDate date);

	public void setEF(CalendarDate date);

	public void setRelLS(float value);

	public void setRelES(float value);

	public void setRelLF(float value);

	public void setRelEF(float value);

	public Duration getTheoriticalDuration();

	public void setTheoriticalDuration(Duration duration);

	public Duration getDelay();

	public void setDelay(Duration delay);

	public int getNbPreviousTasks();

	public int getNbSuccTasks();

	public void setNbPreviousTasks(int count);

	public void setNbSuccTasks(int count);

	public void update();

	public void initialUpdate();

	/**
	 * The getter reads as getFreeSlask while its setter is setFreeSlack, so a search for one name
	 * misses the other.
	 */
	public Duration getFreeSlask();

	public Duration getTotalSlack();

	public void setFreeSlack(Duration slack);

	public void setTotalSlack(Duration slack);

	public boolean addPreviousTask(PlanningTask previousTask);

	public boolean addSuccTask(PlanningTask succTask);

	public TreatmentAction getTreatmentAction();

	public boolean getIsInCriticalPath();

	public Collection<PlanningTask> getPreviousTasks();

	public Collection<PlanningTask> getSuccTasks();

	/**
	 * Two overloads look up a previous task, one by the task object and one by a path string.
	 */
	public PlanningTask selectPreviousTask(PlanningTask tPrec);

	public PlanningTask selectPreviousTask(String path);

	public void setTreatmentAction(TreatmentAction treatmentAction);

	public void setIsInCriticalPath(boolean inCriticalPath);

	public boolean removePreviousTask(PlanningTask tPrec);

	public boolean removeSuccTask(PlanningTask tSucc);

	public double getCost();

	public void setCost(double cost);

	public ArrayList<Pair<CriticalResource,Integer>> getCriticalResources();

	public void setCriticalResources(ArrayList<Pair<CriticalResource,Integer>> list);

	/**
	 * Each critical resource is kept in a pair with an Integer rate; selectCriticalResource finds
	 * such a pair by the resource's name as a String.
	 */
	public void addCriticalResource(CriticalResource cr,Integer rate);

	public boolean removeCriticalResource(CriticalResource cr);

	public Pair<CriticalResource, Integer> selectCriticalResource(String nom);

	public boolean hasCriticalResources();

	public Integer getRate(CriticalResource cr);

}
