/*
 * Models a project as the root node that owns planning tasks (through NodeImpl), task sets, risks
 * with impacts and treatment strategies, dependencies between risks, results, out-of-planning
 * tasks and critical resources, and computes schedules and risk scenarios over them. calculSlacks
 * runs a forward pass for earliest starts and the initial duration, then free slacks, a backward
 * pass for latest starts and total slacks, then calendar dates, each step reading the one before.
 * The build methods enumerate risk and strategy combinations with probabilities; the matching
 * calculate methods give each scenario a cost and duration, mostly on a fresh copy made by the
 * copy constructor.
 */
package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import util.CalendarDate;
import util.Duration;
import util.Pair;
import util.Parameter;
import util.SelectProjectElt;

/**
 * Most add methods here refuse an element whose name is already used by a risk, planning task,
 * task set, dependency, out-of-planning task or result, which keeps those names unique across
 * kinds and lets the copy constructor and scenario code find elements by name or path. Only
 * addCriticalResource also checks critical resource names.
 */
public class ProjectImpl extends NodeImpl implements Project {

	/**
	 * Only guards console traces in the scenario methods; every use is an if around printing, so
	 * switching it does not change any computed value.
	 */
	private boolean debug=false;

	/**
	 * Calendar settings shared by every Duration this project creates, since each Duration is
	 * built with this object; setDaysInMonth and setDaysInWeek change it in place.
	 */
	private ProjectParameters parameters;

	private CalendarDate theoriticalStartDate;
	private CalendarDate realStartDate;
	private CalendarDate theoriticalFinishDate;
	private CalendarDate realFinishDate;

	/**
	 * Project-level relative dates are only stored and returned here; the scheduling methods
	 * compute relative dates per task (relES, relLS) rather than in these fields.
	 */
	private float relTheoriticalStartDate;
	private float relRealStartDate;
	private float relTheoriticalFinishDate;
	private float relRealFinishDateF;

	/**
	 * Tasks kept outside the planning graph: they take part in the name checks of the add methods
	 * but not in the cost, slack or scenario calculations of this class.
	 */
	private Collection<Task> tachesHorsP;

	/**
	 * Length of the initial plan in days, written by calculateInitialDuration; the slack methods
	 * measure against it and the scenario builds hand it to their base scenario, so calculSlacks
	 * should run before any build.
	 */
	private Duration initialDuration;

	/**
	 * Sum of the costs of INITIAL planning tasks; calculateInitialCost rewrites it and is called
	 * by getInitialCost and by every scenario method, so a value given to setInitialCost lasts
	 * only until the next of those calls.
	 */
	private double initialCost=0;
	/**
	 * Criticity, the relevant maximum duration and cost, the weighting pair and the contract pair
	 * are only stored and returned by their accessors; no calculation in this class reads them.
	 */
	private double criticity=0;
	Duration maxDurationPertinent=null;
	double maxCostPertinent=0;
	private Pair<Double,Double> coefPonderation;
	private Pair<Double,Duration> projectContract;

	private Collection<Result<?>> results;

	/**
	 * Filled by buildScenariosWithoutStrategy or buildScenariosWithStrategies; each build replaces
	 * the whole list, so it holds the last build, and getMaxCost and getMaxDuration read whatever
	 * it holds.
	 */
	private Collection<ProjectScenario> projectScenarios;

	/**
	 * Scenarios over a chosen subset of risks, replaced on each call of
	 * buildScenariosWithStrategies(Collection).
	 */
	private Collection<ProjectScenario> specialScenarios;

	/**
	 * Scenarios that account for dependencies between chosen risks, replaced on each call of
	 * builScenariosWithDependencies.
	 */
	private Collection<ProjectScenario> scenariosWithDependencies;

	/**
	 * Each dependency has a target risk, source risks, a type, a target probability, modified
	 * impacts and special strategies; the scenario code applies one when its target and all its
	 * sources are in a scenario's risk set.
	 */
	private Collection<Dependency> dependencies;

	private Collection<Risk> risks;

	/**
	 * Chooses how delays from several impacts on one task combine during scenario evaluation: 0
	 * adds them, any other value keeps the largest. Example: delays of 2 and 3 days on the same
	 * task give 5 days with 0, and 3 days otherwise.
	 */
	double signImpact=0.0;

	/**
	 * No constructor creates this list, so getActors returns null until setActors is called.
	 */
	private ArrayList<Actor> actors;



	/**
	 * Resources tasks can be assigned to, each task holding pairs of a resource and an integer
	 * rate.
	 */
	private ArrayList<CriticalResource> criticalResources;

	/**
	 * Obtained from ProjectFactory in every constructor and only handed out by
	 * getComputedProjectPart.
	 */
	private ComputedProjectPart computedProjectPart;
	/**
	 * Builds an empty project named Projet with default parameters; signImpact keeps its initial
	 * 0, so impact delays add up during evaluation.
	 */
	ProjectImpl(){
		super();

		this.name = new String("Projet");
		this.parent=null;
		this.description=new String("");

		// Parameters are created before the Durations below because each Duration receives
		// this.parameters.
		this.parameters=new ProjectParameters(this);
		this.tachesHorsP = new ArrayList<Task>();

		this.planningTasks = new ArrayList<PlanningTask>();
		this.tasksSets = new ArrayList<TasksSet>();
		this.results = new ArrayList<Result<?>>();

		this.risks= new ArrayList<Risk>();
		this.projectScenarios = new ArrayList<ProjectScenario>();
		this.specialScenarios = new ArrayList<ProjectScenario>();
		this.scenariosWithDependencies= new ArrayList<ProjectScenario>();
		this.dependencies= new ArrayList<Dependency>();

		this.theoriticalStartDate=new CalendarDate();
		this.realStartDate= new CalendarDate();
		this.theoriticalFinishDate=new CalendarDate();
		this.realFinishDate= new CalendarDate();

		this.relTheoriticalStartDate=0;
		this.relRealStartDate=0;
		this.relTheoriticalFinishDate=0;
		this.relRealFinishDateF=0;

		this.initialDuration= new Duration(0, 0, 0.0f,this.parameters);
		this.coefPonderation = new Pair<Double, Double>(0.0, 0.0);

		Duration duree= new Duration(this.parameters);
		this.projectContract = new Pair<Double,Duration>(0.0,duree);

		this.criticalResources = new ArrayList<CriticalResource>();


		this.computedProjectPart = ProjectFactory.computedProjectPartInstance();
	}

	/**
	 * Builds a named project from a start date and calendar settings. signImpact is copied only
	 * when it is 0 or 1; any other value leaves the field at 0, which selects adding delays. The
	 * real start date is built from the theoretical one with the CalendarDate constructor.
	 */
	ProjectImpl(String name, String description, CalendarDate theoriticalStartDate, int daysInMonth, int daysInWeek, ProjectParameters.TimeUnit timeUnit, int signImpact){
		super();

		this.name = new String(name);
		this.parent=null;
		this.description=new String(description);
		this.parameters=new ProjectParameters(daysInMonth, daysInWeek, timeUnit,this);

		if((signImpact==0) || (signImpact==1))
			this.signImpact=signImpact;


		this.tachesHorsP = new ArrayList<Task>();
		this.planningTasks = new ArrayList<PlanningTask>();
		this.tasksSets = new ArrayList<TasksSet>();
		this.results = new ArrayList<Result<?>>();
		this.risks= new ArrayList<Risk>();
		this.projectScenarios = new ArrayList<ProjectScenario>();
		this.specialScenarios = new ArrayList<ProjectScenario>();
		this.scenariosWithDependencies= new ArrayList<ProjectScenario>();
		this.dependencies= new ArrayList<Dependency>();

		this.theoriticalStartDate=theoriticalStartDate;
		this.realStartDate= new CalendarDate(this.theoriticalStartDate);
		this.theoriticalFinishDate=new CalendarDate();
		this.realFinishDate= new CalendarDate();

		this.relTheoriticalStartDate=0;
		this.relRealStartDate=0;
		this.relTheoriticalFinishDate=0;
		this.relRealFinishDateF=0;

		this.initialDuration= new Duration(0, 0, 0.0f,this.parameters);
		this.coefPonderation = new Pair<Double, Double>(0.0, 0.0);

		Duration duree= new Duration(this.parameters);
		this.projectContract = new Pair<Double,Duration>(0.0,duree);

		this.criticalResources = new ArrayList<CriticalResource>();

		this.computedProjectPart = ProjectFactory.computedProjectPartInstance();
	}

	/**
	 * Copy constructor. Names, start dates and parameters are copied; task sets, planning tasks,
	 * risks and dependencies are rebuilt with this project as owner. Cross references
	 * (predecessors, linked tasks, impacted tasks, added and removed tasks, dependency risks) are
	 * re-pointed at this copy by path or name, so every such path or name must resolve here.
	 * Critical resources are copied, and each task's assignments point at the copies by name.
	 * Finish dates, relative dates, costs, results, out-of-planning tasks and scenarios start
	 * empty or at their defaults.
	 */
	ProjectImpl(Project p){
		super();
		this.name = new String(p.getName());
		this.parent=null;
		this.description=new String(p.getDescription());

		this.theoriticalStartDate=new CalendarDate(p.getTheoriticalStartDate());
		this.realStartDate= new CalendarDate(p.getRealStartDate());

		// Parameters are rebuilt before anything that creates a Duration or copies tasks, because
		// the copied task sets and tasks are given this.parameters.
		this.parameters= new ProjectParameters(p.getParameters(),this);
		this.signImpact=p.getSignImpact();

		this.tasksSets = new ArrayList<TasksSet>();
		this.planningTasks = new ArrayList<PlanningTask>();
		this.dependencies= new ArrayList<Dependency>();
		this.risks= new ArrayList<Risk>();
		this.tachesHorsP = new ArrayList<Task>();
		this.results = new ArrayList<Result<?>>();
		this.projectScenarios = new ArrayList<ProjectScenario>();
		this.specialScenarios = new ArrayList<ProjectScenario>();
		this.scenariosWithDependencies= new ArrayList<ProjectScenario>();

		this.theoriticalFinishDate=new CalendarDate();
		this.realFinishDate= new CalendarDate();

		this.relTheoriticalStartDate=0;
		this.relRealStartDate=0;
		this.relTheoriticalFinishDate=0;
		this.relRealFinishDateF=0;

		this.initialDuration= new Duration(0, 0, 0.0f,this.parameters);
		this.coefPonderation = new Pair<Double, Double>(0.0, 0.0);

		Duration duree= new Duration(this.parameters);
		this.projectContract = new Pair<Double,Duration>(0.0,duree);

		this.criticalResources = new ArrayList<CriticalResource>();
		// Resources are copied before the task loop below, which finds each copied resource by
		// name through selectCriticalResource.
		for (CriticalResource cr : p.getCriticalResources())
			this.criticalResources.add(new CriticalResourceImpl(cr, this));

		TasksSetImpl aCopier;
		// Task sets and top-level tasks are copied first; their cross references are resolved in
		// later passes, once every task of this copy exists and can be found by path.
		for (Iterator<TasksSet> itL= p.getTasksSets().iterator();itL.hasNext();){
			aCopier=(TasksSetImpl)itL.next();
			this.addTasksSet(new TasksSetImpl(aCopier,this.parameters,this));
		}

		PlanningTaskImpl aCopier1;
		for (Iterator<PlanningTask> itT= p.getPlanningTasks().iterator();itT.hasNext();){
			aCopier1=(PlanningTaskImpl)itT.next();
			this.addPlanningTask(new PlanningTaskImpl(aCopier1,this.parameters,this));
		}



		// Looks tasks up in this copy by path, so each reference taken from the source is
		// re-pointed at the task with the same path here rather than at the source project's task.
		SelectProjectElt select= new SelectProjectElt();
		Iterator<PlanningTask> itP= p.getAllPlanningTasks().iterator();
		Iterator<PlanningTask> itNouv= this.getAllPlanningTasks().iterator();
		Collection<PlanningTask> tachesPrec=null;
		Iterator<PlanningTask> itPrec=null;
		PlanningTask tacheP=null;
		PlanningTask tacheThis=null;
		PlanningTask tacheSelectionnee=null;

		// Source and copied tasks are paired by position, so this relies on getAllPlanningTasks
		// listing both projects' tasks in the same order; the loop stops at the end of the shorter
		// list.
		while (itP.hasNext() && itNouv.hasNext()){
			tacheP=itP.next();
			tacheThis=itNouv.next();
			// the copied task shares the source's assignment list: give it its own, on this project's resources
			tacheThis.setCriticalResources(new ArrayList<Pair<CriticalResource,Integer>>());
			// A null source list leaves the copy with the new empty list; otherwise each pair is
			// re-created with this project's resource of the same name and the same integer rate.
			if (tacheP.getCriticalResources()!=null)
				for (Pair<CriticalResource,Integer> a : tacheP.getCriticalResources())
					tacheThis.addCriticalResource(this.selectCriticalResource(a.getFirst().getName()), a.getSecond());
			// récupération des tâches bis précédentes
			tachesPrec=tacheP.getPreviousTasks();
			itPrec=tachesPrec.iterator();

			// *****selection dans this de la tache qui s'appelle comme la tache bis prec
			while (itPrec.hasNext()){
				// Each source predecessor is looked up here by its path, separated with "/", and
				// added as a predecessor of the copied task.
				tacheSelectionnee=select.selectPlanningTask(itPrec.next().getPath(), "/", this);
				tacheThis.addPreviousTask(tacheSelectionnee);
			}
		}
		RiskImpl aCopier2;
		for (Iterator<Risk> itR= p.getRisks().iterator();itR.hasNext();){
			aCopier2=(RiskImpl)itR.next();
			this.addRisk(new RiskImpl(aCopier2,this));
		}

		// Copied and source risks are walked in step, so this pass needs both risk lists in the
		// same order and length, which holds when addRisk accepted every copied risk above.
		Iterator<Risk> itRisqueThis=this.getRisks().iterator();
		Iterator<Risk> itRisqueP=p.getRisks().iterator();
		Risk risqueThis=null;
		Risk risqueP=null;
		while(itRisqueThis.hasNext()){
			risqueThis=itRisqueThis.next();
			risqueP=itRisqueP.next();
			Iterator<PlanningTask> itListeP= risqueP.getLinkedTasks().iterator();
			while(itListeP.hasNext()){
				tacheSelectionnee=select.selectPlanningTask(itListeP.next().getPath(), "/", this);
				// A linked task whose path gives null is left out of the copy's links instead of
				// being added as null.
				if (tacheSelectionnee!=null)
					risqueThis.addLinkedTask(tacheSelectionnee);
			}
		}
		// ***** selection tacheImpacte et DelayImpact
		itRisqueThis=this.getRisks().iterator();
		itRisqueP=p.getRisks().iterator();
		risqueThis=null;
		risqueP=null;
		// Initial impacts are matched by position within each pair of risks; when the lookup gives
		// null the copied impact keeps whatever impacted task the RiskImpl copy gave it.
		while(itRisqueThis.hasNext() && itRisqueP.hasNext()){
			Iterator<DelayImpact> itImpactThis=itRisqueThis.next().getInitialImpacts().iterator();
			Iterator<DelayImpact> itImpactP=itRisqueP.next().getInitialImpacts().iterator();

			while(itImpactThis.hasNext() && itImpactP.hasNext()){
				tacheSelectionnee=select.selectPlanningTask(itImpactP.next().getImpactedTask().getPath(), Parameter.separator,this);
				if (tacheSelectionnee!=null)
					itImpactThis.next().setImpactedTask(tacheSelectionnee);
			}
		}
		// *****selection Impact et DelayImpact dans les StT
		itRisqueThis=this.getRisks().iterator();
		itRisqueP=p.getRisks().iterator();
		// Reduced impacts of treatment strategies are matched the same way: strategies by position
		// within each risk, then impacts by position within each strategy.
		while(itRisqueThis.hasNext() && itRisqueP.hasNext()){
			Iterator<TreatmentStrategy> itStratThis=itRisqueThis.next().getTreatmentStrategies().iterator();
			Iterator<TreatmentStrategy> itStratP=itRisqueP.next().getTreatmentStrategies().iterator();
			while(itStratThis.hasNext() && itStratP.hasNext()){
				Iterator<DelayImpact> itImpactThis=itStratThis.next().getReducedImpacts().iterator();
				Iterator<DelayImpact> itImpactP=itStratP.next().getReducedImpacts().iterator();
				while(itImpactThis.hasNext() && itImpactP.hasNext()){
					DelayImpact impactP=itImpactP.next();
					tacheSelectionnee=select.selectPlanningTask(impactP.getImpactedTask().getPath(), Parameter.separator,this);
					if (tacheSelectionnee!=null)
						itImpactThis.next().setImpactedTask(tacheSelectionnee);
				}
			}
		}
		// *****selection des actions dans les StT
		itRisqueThis=this.getRisks().iterator();
		itRisqueP=p.getRisks().iterator();
		while(itRisqueThis.hasNext() && itRisqueP.hasNext()){
			Iterator<TreatmentStrategy> itStratThis=itRisqueThis.next().getTreatmentStrategies().iterator();
			Iterator<TreatmentStrategy> itStratP=itRisqueP.next().getTreatmentStrategies().iterator();
			while(itStratThis.hasNext() && itStratP.hasNext()){
				Iterator<TreatmentAction> itActionThis=itStratThis.next().getTreatmentActions().iterator();
				Iterator<TreatmentAction> itActionP=itStratP.next().getTreatmentActions().iterator();
				// Action pairs are matched by position; the copy's added and removed tasks are
				// re-pointed by path, and a source action without one of them leaves that field
				// null in the copy.
				while(itActionThis.hasNext() && itActionP.hasNext()){
					TreatmentAction actionP=itActionP.next();
					TreatmentAction actionThis=itActionThis.next();

					PlanningTask tacheAjoutP=actionP.getAddedTask();
					PlanningTask tacheSupprP=actionP.getRemovedTask();
					PlanningTask tacheAjoutThis=null;
					PlanningTask tacheSupprThis=null;

					if (tacheAjoutP!=null){
						tacheAjoutThis=select.selectPlanningTask(tacheAjoutP.getPath(), Parameter.separator,this);
						// Only the added task gets a back link to the copied action; the removed
						// task is not told which action removes it.
						tacheAjoutThis.setTreatmentAction(actionThis);
					}
					if (tacheSupprP!=null){
						tacheSupprThis=select.selectPlanningTask(tacheSupprP.getPath(), Parameter.separator,this);

					}
					actionThis.setAddedTask(tacheAjoutThis);
					actionThis.setRemovedTask(tacheSupprThis);
				}
			}
		}

		// ***** Choix de selection d'un risque et les impacts de la dependance
		DependencyImpl aCopier3;
		// Each dependency is copied, then its target and source risks are swapped for this copy's
		// risks of the same name, which is why risks are copied before dependencies.
		for (Iterator<Dependency> itD= p.getDependencies().iterator();itD.hasNext();){

			aCopier3=(DependencyImpl)itD.next();
			DependencyImpl nouv = new DependencyImpl(aCopier3,this);
			this.addDependency(nouv);
			nouv.setTargetRisk(this.selectRisk(aCopier3.getTargetRisk().getName()));
			for (Risk rs:aCopier3.getSourceRisks())
				nouv.addSourceRisk(this.selectRisk(rs.getName()));
		}
		for (Dependency d: this.getDependencies()){
			// A modified impact whose name matches an initial impact of the target risk is
			// replaced by that risk's own impact object, so dependency and target risk then share
			// it.
			for (DelayImpact id: d.getModifiedImpacts()){
				if (d.getTargetRisk().selectInitialImpact(id.getName())!=null){
					d.removeModifiedImpact(id.getName());
					d.addModifiedImpact(d.getTargetRisk().selectInitialImpact(id.getName()));
				}
			}

			// Each special strategy's reduced impact with the same name as a modified impact is
			// then replaced by that modified impact object.
			for (TreatmentStrategy s: d.getSpecialStrategies()){
				for (DelayImpact imp: d.getModifiedImpacts()){
					if (s.selectReducedImpact(imp.getName())!=null){
						s.removeReducedImpact(imp.getName());
						s.addReducedImpact(imp);
					}

				}
			}

			// *****
			Iterator<DelayImpact> itImpactThis=d.getModifiedImpacts().iterator();
			// The source dependency is found by name and its modified impacts are matched with the
			// copy's by position to re-point impacted tasks by path.
			Iterator<DelayImpact> itImpactAcopier=p.selectDependency(d.getName()).getModifiedImpacts().iterator();

			while(itImpactThis.hasNext() && itImpactAcopier.hasNext()){
				tacheSelectionnee=select.selectPlanningTask(itImpactAcopier.next().getImpactedTask().getPath(), Parameter.separator,this);
				if (tacheSelectionnee!=null)
					itImpactThis.next().setImpactedTask(tacheSelectionnee);
			}

			// *****selection tacheImpacte et DelayImpact dans les specialStrategies
			for (TreatmentStrategy s:d.getSpecialStrategies()){
				// Special strategies, their reduced impacts and their actions are matched with the
				// source by name rather than by position, so each name must exist on both sides.
				TreatmentStrategy sAcopier=p.selectDependency(d.getName()).selectSpecialStrategy(s.getName());
				for(DelayImpact id:s.getReducedImpacts()){
					DelayImpact idAcopier=sAcopier.selectReducedImpact(id.getName());
					tacheSelectionnee=select.selectPlanningTask(idAcopier.getImpactedTask().getPath(),Parameter.separator,this);
					if (tacheSelectionnee!=null)
						id.setImpactedTask(tacheSelectionnee);
				}
			}
			// *****Choix de selection d'une action de la specialStrategies et ajouter des lien avec des tachesPlanningImpl
			for (TreatmentStrategy s:d.getSpecialStrategies()){
				TreatmentStrategy sAcopier=p.selectDependency(d.getName()).selectSpecialStrategy(s.getName());
				for(TreatmentAction ia:s.getTreatmentActions()){
					TreatmentAction iaAcopier=sAcopier.selectTreatmentAction(ia.getName());

					PlanningTask tacheAjoutP=iaAcopier.getAddedTask();
					PlanningTask tacheSupprP=iaAcopier.getRemovedTask();
					PlanningTask tacheAjoutThis=null;
					PlanningTask tacheSupprThis=null;

					if (tacheAjoutP!=null){
						tacheAjoutThis=select.selectPlanningTask(tacheAjoutP.getPath(), Parameter.separator,this);
						// As for risk strategies, the added task gets a back link to the copied
						// action and the removed task gets none.
						tacheAjoutThis.setTreatmentAction(ia);
					}
					if (tacheSupprP!=null){
						tacheSupprThis=select.selectPlanningTask(tacheSupprP.getPath(), Parameter.separator,this);

					}

					ia.setAddedTask(tacheAjoutThis);
					ia.setRemovedTask(tacheSupprThis);
				}
			}
		}

		this.computedProjectPart = ProjectFactory.computedProjectPartInstance();
	}

	/**
	 *Fonctions de l'objet java
	 */
	public ArrayList<Actor> getActors(){
			return actors;
	}
	public void  setActors(ArrayList<Actor> a){
		actors=a;
	}

	/**
	 * A project is the root of the node tree, so it reports no parent, matching the null parent
	 * set in every constructor.
	 */
	public Node getParent(){
		return null;
	}

	public boolean getDebug(){
		return this.debug;
	}
	public void setDebug(boolean b){
		this.debug=b;
	}

	public ProjectParameters getParameters(){
		return this.parameters;
	}

	/**
	 * Swaps the whole parameters object, whereas setDaysInMonth and setDaysInWeek change the
	 * current one in place.
	 */
	public void setParameters(ProjectParameters pp){
		this.parameters=pp;
	}


	/**
	 * Copies this whole project with the copy constructor and returns the copy's tasks. Scenario
	 * evaluation marks, deactivates, rewires and lengthens these tasks, so a fresh copy per
	 * scenario keeps this project's tasks and the next scenario unaffected. Scenario pairs still
	 * refer to this project's risks, whose impacts point at this project's tasks, which is why the
	 * evaluation code finds the matching copied task by comparing paths.
	 */
	private Collection<PlanningTask> copyAllPlanningTasks(){
		Collection<PlanningTask> toutesTaches=new ArrayList<PlanningTask>();

		ProjectImpl p= new ProjectImpl(this);
		toutesTaches=p.getAllPlanningTasks();

		return toutesTaches;
	}

	/***
	 * return le nombre de jour dans un mois
	 */
	public int getDaysInMonth(){
		return this.parameters.getDaysInMonth();
	}
	public void setDaysInMonth(int n){
		this.parameters.setDaysInMonth(n);
	}

	/***
	 * return le nombre de jour dans une semaine
	 */
	public int getDaysInWeek(){
		return this.parameters.getDaysInWeek();
	}
	public void setDaysInWeek(int n){
		this.parameters.setDaysInWeek(n);
	}



	/**
	 *  return the theoretical start date of the project
	 */
	public CalendarDate getTheoriticalStartDate(){
		return this.theoriticalStartDate;
	}
	/**
	 *  set theoretical start date of the project
	 */
	public void setTheoriticalStartDate(CalendarDate d){
		// calculateCalendarDate adds each task's relative starts to this date, so a new date moves
		// every ES and LS at the next calculSlacks.
		this.theoriticalStartDate=d;
	}
	/**
	 *  return the theoretical relative start date of the project
	 */
	public float getRelTheoriticalStartDate(){
		return this.relTheoriticalStartDate;
	}
	/**
	 *  set theoretical relative start date of the project
	 */
	public void setRelTheoriticalStartDate(float d){
		this.relTheoriticalStartDate=d;
	}
	/**
	 *  return the real start date of the project
	 */
	public CalendarDate getRealStartDate(){
		return this.realStartDate;
	}
	/**
	 *  set real start date of the project
	 */
	public void setRealStartDate(CalendarDate d){
		this.realStartDate=d;
	}
	/**
	 *  return the real relative start date of the project
	 */
	public float getRelRealStartDate(){
		return this.relRealStartDate;
	}
	/**
	 *  set real relative start date of the project
	 */
	public void setRelRealStartDate(float d){
		this.relRealStartDate=d;
	}
	/**
	 *  return the theoretical finish date of the project
	 */
	public CalendarDate getTheoriticalFinishDate(){
		return this.theoriticalFinishDate;
	}
	/**
	 *  set theoretical finish date of the project
	 */
	public void setTheoriticalFinishDate(CalendarDate d){
		this.theoriticalFinishDate=d;
	}
	/**
	 *  return the theoretical relative finish date of the project
	 */
	public float getRelTheoriticalFinishDate(){
		return this.relTheoriticalFinishDate;
	}
	/**
	 *  set theoretical relative finish date of the project
	 */
	public void setRelTheoriticalFinishDate(float d){
		this.relTheoriticalFinishDate=d;
	}
	/**
	 *  return the real finish date of the project
	 */
	public CalendarDate getRealFinishDate(){
		return this.realFinishDate;
	}
	/**
	 *  set real finish date of the project
	 */
	public void setRealFinishDate(CalendarDate d){
		this.realFinishDate=d;
	}
	/**
	 *  return the real relative finish date of the project
	 */
	public float getRelRealFinishDate(){
		return this.relRealFinishDateF;
	}
	/**
	 *  set real relative finish date of the project
	 */
	public void setRelRealFinishDate(float d){
		this.relRealFinishDateF=d;
	}
	/**
	 *  return the initial duration of the project
	 */
	public Duration getInitialDuration(){
		return this.initialDuration;
	}
	/**
	 *  set initial duration of the project
	 */
	public void setInitialDuration(Duration d){
		this.initialDuration=d;
	}

	/**
	 *  return the list of risks
	 */
	public Collection<Risk> getRisks(){
		return this.risks;
	}
	/**
	 *  retourne le risk dont le nom='nom', null si il n'existe pas.
	 */
	public Risk selectRisk(String nom){
		// Scans the whole list and keeps the last risk whose name equals nom, so with duplicate
		// names the later one in list order is returned; null when none matches.
		Iterator<Risk> it=this.risks.iterator();
		Risk r=null;
		Risk risqueSelectionne=null;

		while(it.hasNext()){
			r=it.next();
			if(r.getName().equals(nom))
				risqueSelectionne=r;
		}
		return risqueSelectionne;
	}
	/**
	*enlève le risk dont le nom = 'nom'
	*return true si la suppression s'est bien passée, false sinon.
	*/
	public boolean removeRisk(String nom){
		// Removes the last risk with that name and returns the list's own result; with no match
		// the list is asked to remove null, which gives false for a list without null entries.
		boolean removeOk=true;

		Iterator<Risk> it=this.risks.iterator();
		Risk r=null;
		Risk risqueSelectionne=null;

		while(it.hasNext()){
			r=it.next();
			if(r.getName().equals(nom))
				risqueSelectionne=r;
		}
		if (risqueSelectionne==null)
			removeOk=false;

		removeOk=this.risks.remove(risqueSelectionne);

		return removeOk;
    }
	/**
	*add a Risk to this Project
	*/
	public boolean addRisk(Risk r){
		// Refuses the risk when any risk, planning task, task set, dependency, out-of-planning
		// task or result already uses its name; otherwise returns the result of adding it to the
		// list.
		boolean addOk=true;

		if ((this.selectRisk(r.getName())!=null)
				|| (this.selectPlanningTask(r.getName())!=null)
				|| (this.selectTasksSet(r.getName())!=null)
				|| (this.selectDependency(r.getName())!=null)
				|| (this.selectOutOfPlanningTask(r.getName())!=null)
				|| (this.selectResult(r.getName())!=null))
			addOk=false;

		if(addOk)
			addOk=this.risks.add(r);

		return addOk;
	}
	/**
	*return the list of outOfPlanningTasks
	*/
	public Collection<Task> getOutOfPlanningTasks(){
		return this.tachesHorsP;
	}
	/**
	*return the outOfPlanningTask having the nom == 'name'
	*/
	public Task selectOutOfPlanningTask(String nomTache){
		// Last task with that name, or null when none matches, as in selectRisk.
		Iterator<Task> it=this.tachesHorsP.iterator();
		Task t=null;
		Task tacheSelectionnee=null;

		while(it.hasNext()){
			t=it.next();
			if(t.getName().equals(nomTache))
				tacheSelectionnee=t;
		}
		return tacheSelectionnee;
	}
	/**
	 *remove the Task named 'nomTache'
	 */
	public boolean removeOutOfPlanningTask(String nomTache){
		// Removes the last out-of-planning task with that name; false when none matches.
		boolean removeOk=true;

		Iterator<Task> it=this.tachesHorsP.iterator();
		Task t=null;
		Task tacheSelectionnee=null;

		while(it.hasNext()){
			t=it.next();
			if(t.getName().equals(nomTache))
				tacheSelectionnee=t;
		}

		if(tacheSelectionnee==null)
			removeOk=false;
		else
			removeOk=this.tachesHorsP.remove(tacheSelectionnee);

		return removeOk;
	}
	/**
	*add a OutOfPlanningTask to this Project
	*/
	public boolean addOutOfPlanningTask(Task t){
		// Same name rule as addRisk; on success it returns true without reading the result of the
		// list's add.
		boolean addOk=true;

		if ((this.selectRisk(t.getName())!=null)
				|| (this.selectPlanningTask(t.getName())!=null)
				|| (this.selectTasksSet(t.getName())!=null)
				|| (this.selectDependency(t.getName())!=null)
				|| (this.selectOutOfPlanningTask(t.getName())!=null)
				|| (this.selectResult(t.getName())!=null))
			addOk=false;

		if (addOk)
			this.tachesHorsP.add(t);

		return addOk;
	}

	/***
	 * return the Result Named 'nom'
	 */
	public Result<?> selectResult(String nom){
		// Last result with that name from getResults, or null when none matches.
		Result<?> resultatSelectionne=null;
		Result<?> resultat=null;

		Iterator<Result<?>> it=this.getResults().iterator();
		while(it.hasNext()){
			resultat=it.next();
			if (resultat.getName().equals(nom))
				resultatSelectionne=resultat;
		}
		return resultatSelectionne;
	}
	/**
	 *remove the result named 'nom'
	 */
	public boolean removeResult(String nom){
		// Removes the last result with that name; false when none matches.
		boolean  removeOk=true;

		Result<?> aSuppr=null;
		Result<?> r=null;
		Iterator<Result<?>> it=this.results.iterator();
		while(it.hasNext()){
			r=it.next();
			if(r.getName().equals(nom))
				aSuppr=r;
		}
		if (aSuppr==null)
			removeOk=false;
		else
			removeOk=this.getResults().remove(aSuppr);

		return removeOk;
	}
	/**
	 *add a result to the project
	 */
	public boolean addResult(Result<?> r){
		// Same name rule as addRisk before the result is added.
		boolean addOk=true;

		if ((this.selectRisk(r.getName())!=null)
				|| (this.selectPlanningTask(r.getName())!=null)
				|| (this.selectTasksSet(r.getName())!=null)
				|| (this.selectDependency(r.getName())!=null)
				|| (this.selectOutOfPlanningTask(r.getName())!=null)
				|| (this.selectResult(r.getName())!=null))
			addOk=false;

		if (addOk)
			addOk=this.results.add(r);

		return addOk;
	}
	/***
	 * return the collection of all results
	 */
	public Collection<Result<?>> getResults(){
		return this.results;
	}
	/**
	 *Calculates the initial cost from the initial planning tasks.
	 */
	void calculateInitialCost(){
		// Adds the cost of each INITIAL task and ignores TREATMENT tasks. Example: initial tasks
		// costing 100 and 250 plus a treatment task costing 80 give 350.
		double projetCoutInit=0;
		Iterator<PlanningTask> it=this.planningTaskIterator();

		while (it.hasNext()){
			PlanningTask tacheProvisoire1= it.next();
			switch(tacheProvisoire1.getTaskType()){
				case INITIAL:
					projetCoutInit += tacheProvisoire1.getCost();
					break;
				case TREATMENT:
				default:
			}
		}
		this.initialCost=projetCoutInit;
	}
	public double getInitialCost(){
		// Recomputed from the current tasks on every call, so it always reflects the planning
		// rather than setInitialCost.
		this.calculateInitialCost();
		return this.initialCost;
	}
	public void setInitialCost(double c){
		this.initialCost=c;
	}


	public double getCriticity(){
		return this.criticity;
	}
	public void setCriticity(double c){
		this.criticity=c;
	}

	/**
	 * The primitive field is boxed on return and unboxed on set, so setMaxCostPertinent(null)
	 * throws NullPointerException.
	 */
	public Double getMaxCostPertinent(){
		return this.maxCostPertinent;
	}
	public void setMaxCostPertinent(Double c){
		this.maxCostPertinent=c;
	}


	public Duration getMaxDurationPertinent(){
		return this.maxDurationPertinent;
	}
	public void setMaxDurationPertinent(Duration d){
		this.maxDurationPertinent=d;
	}



	public Pair<Double,Double> getCoefPonderation(){
		return this.coefPonderation;
	}
	public void setCoefPonderation(Pair<Double,Double> c){
		this.coefPonderation=c;
	}


	public Pair<Double,Duration> getProjectContract(){
		return this.projectContract;
	}
	public void setProjectContract(Pair<Double,Duration> c){
		this.projectContract=c;
	}





	/**
	 * Largest scenario cost in projectScenarios, starting from 0, so an empty list or only
	 * negative costs give 0; meaningful only after scenarios have been built and calculated.
	 */
	public double getMaxCost(){
		double c=0.0;
		Iterator<ProjectScenario> it=this.getScenariosProjet().iterator();
		while(it.hasNext()){
			ProjectScenario ScP=it.next();
			if (c < ScP.getScenarioCost())
				c=ScP.getScenarioCost();
		}
		return c;
	}
	/**
	 * Starts from a new Duration(parameters) and keeps each scenario duration that is greaterThan
	 * the best so far; with no scenario the new Duration is returned.
	 */
	public Duration getMaxDuration(){
		Duration d=new Duration(this.parameters);
		Iterator<ProjectScenario> it=this.getScenariosProjet().iterator();
		while(it.hasNext()){
			ProjectScenario ScP=it.next();
			if (ScP.getScenarioDuration().greaterThan(d))
				d=ScP.getScenarioDuration();
		}

		return d;
	}

	/**
	 * *****************************************************************
	 *  Calcul basiques
	 */

	/**
	 * calcule InitialDuration
	 */
	void calculateInitialDuration(){


		// duree de déroulement du projet.
		Duration projetDureeInit= new Duration(this.parameters);

		// liste des taches du projet (pour les parcourir).
		ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();
		// iterateur sur les taches.
		Iterator<PlanningTask> it = this.planningTaskIterator();
		// tache provisoire
		PlanningTask tacheProvisoire1 = null;

		// Forward pass of the initial schedule. Only INITIAL tasks are collected; TREATMENT tasks
		// stay out of the initial duration.
		while (it.hasNext()){
			tacheProvisoire1= it.next();

			switch(tacheProvisoire1.getTaskType()){
				case INITIAL:
					liste.add(tacheProvisoire1);
					break;

					case TREATMENT:
				default:
			}
		}
		// nombre de taches.
		int nombreDeTaches = liste.size();

		// tache provisoire
		PlanningTask t = null;
		// index counts scheduled tasks; maxJour, 10000 days, is the starting latest start that
		// calculateTotalSlacks later caps to the project length.
		int index = 0;
		float maxJour = 10000.0f;

		// initialisations.
		for (int index2 = 0; index2 < nombreDeTaches; index2++) {

			// Each task gets initialUpdate, relES 0 and relLS 10000 before the pass; the pass then
			// relies on the marks and predecessor counts as they stand after initialUpdate.
			t=liste.get(index2);
			t.initialUpdate();
			t.setRelES(0);
			t.setRelLS(maxJour);
		}

		// Repeated sweeps act as a topological sort: a task is scheduled once its remaining
		// predecessor count is 0, then pushes its finish onto unmarked successors and lowers their
		// counts. Example: A (3 days) before B (2 days): A finishes at 3, B's relES becomes 3 and
		// its count drops to 0, so B finishes at 5 and the project lasts 5 days. Sweeps repeat
		// until every task is marked, so the graph must be acyclic and every predecessor must be
		// an INITIAL task of this list.
		while (index<nombreDeTaches){

			for (int i = 0; i < nombreDeTaches; i++) {

				t=liste.get(i);

				// si la tache n'a pas de tache avant et qu'elle n'a pas été
				// marqué.
				if ((t.getNbPreviousTasks() == 0)&&(!t.getIsMarked())) {

					t.setIsMarked(true);


					index++;


					// k is the longest finish seen so far and j this task's finish, earliest start
					// plus theoretical duration in days.
					float k = projetDureeInit.getDurationInDays();

					// theoricalDuration + relative starting date = absolute
					// starting date.
					float j = t.getRelES()+ t.getTheoriticalDuration().getDurationInDays();

					if (j > k) {
						projetDureeInit.setDurationInDays(j);

					}

						Collection<PlanningTask> tachesSucc=new ArrayList<PlanningTask>();



						tachesSucc=t.getSuccTasks();

						// maj des préalables de chaque tache.

						Iterator<PlanningTask> tache2 = tachesSucc.iterator();

					PlanningTask t2 = null;
					while (tache2.hasNext()) {

						t2 = tache2.next();

						if (t2.getIsMarked()) {



						} else {

							// on compare le nombre de jour.
							float g = t2.getRelES();

							// theoricalDuration + relative starting date =
							// absolute starting date.
							float h = t.getRelES()+ t.getTheoriticalDuration().getDurationInDays();

							// The successor keeps the latest finish among its predecessors:
							// predecessors finishing at 4 and 6 give it a relES of 6.
							if (h > g) {


								t2.setRelES(h);

							}



							int test = 0;

							test = t2.getNbPreviousTasks();
							t2.setNbPreviousTasks(test-1);

						}
					}
				}
			}
		}
		// set the attribut.
		this.initialDuration = projetDureeInit;
	}

	/**
	 *
	 * calculate Free Slacks for all tasks of initial planning
	 */
	// **CAS DE BASE**


	void calculateFreeSlacks() {



		// liste des taches du projet.
		ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();
		// iterateur.
		Iterator<PlanningTask> it = this.planningTaskIterator();
		// tache provisoire
		PlanningTask tacheProvisoire2 = null;
		// Free slack: how far a task can slip without moving a successor's earliest start or the
		// project end. Needs calculateInitialDuration first, for relES and initialDuration.
		while (it.hasNext()) {
			tacheProvisoire2= it.next();

			switch(tacheProvisoire2.getTaskType()){
				case INITIAL:
					liste.add(tacheProvisoire2);
					break;

					case TREATMENT:
				default:
			}
		}

		int nombreDeTaches = liste.size();
		PlanningTask t = null;
		float maxJour = 10000.0f;

		for (int index2 = 0; index2 < nombreDeTaches; index2++) {
			t = liste.get(index2);
			t.initialUpdate();
			// Starts from 10000 days so that any real bound found below replaces it.
			t.getFreeSlask().setDurationInDays(maxJour);
		}

		for (int index = 0; index < nombreDeTaches; index++) {

			t = liste.get(index);
			float i = t.getFreeSlask().getDurationInDays();
			// duree theorique absolue.
			float j = t.getTheoriticalDuration().getDurationInDays() + t.getRelES();

			// Caps the slack at the room left before the project end. Example: project of 10 days,
			// task finishing at 5: slack becomes 5.
			if ((i + j) > this.initialDuration.getDurationInDays()) {

				float k = this.initialDuration.getDurationInDays() - j;

				t.getFreeSlask().setDurationInDays(k);

			}

				Collection<PlanningTask> tachesSucc=new ArrayList<PlanningTask>();
				tachesSucc=t.getSuccTasks();

				// maj des successeurs de chaque tache.

				Iterator<PlanningTask> tache2 = tachesSucc.iterator();

				PlanningTask t2= null;
				while (tache2.hasNext()) {
					t2= tache2.next();
					// Gap between this task's finish and a successor's earliest start; the
					// smallest gap wins. In the example a successor starting at 7 lowers the slack
					// from 5 to 2. A new Duration replaces the slack instead of editing the
					// current one.
					float k = t2.getRelES()- j;
					if (k < t.getFreeSlask().getDurationInDays()) {
						Duration d = new Duration(0, 0, k,this.parameters);
						t.setFreeSlack(d);

				}
			}
		}
	}

	/**
	 *
	 * calculate Total Slacks for all tasks of initial planning
	 */
	// **CAS DE BASE**


	void calculateTotalSlacks(){


		// liste des taches du projet.
		ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();
		// Iterateur sur les taches du projet.
		Iterator<PlanningTask> it = this.planningTaskIterator();
		// tache provisoire.
		PlanningTask t1 = null;
		// argument de comparaison.
		PlanningTask tacheProvisoire3 = null;
		// Backward pass for latest starts over INITIAL tasks. Each relLS, 10000 after
		// calculateInitialDuration, is first capped to project length minus the task's duration,
		// then initialUpdate runs and the task joins the list.
		while (it.hasNext()) {
			tacheProvisoire3 = it.next();

			switch(tacheProvisoire3.getTaskType()){
				case INITIAL:
					// on compare le nombre de jour.
					float i = tacheProvisoire3.getRelLS();
					// duree theoritical
					float j = tacheProvisoire3.getTheoriticalDuration().getDurationInDays();

					// theoricalDuration + relative starting date = absolute
					// starting date.
					if (i + j > this.initialDuration.getDurationInDays()) {

						// Example: in a 5-day project a 2-day task gets relLS 3 and a 3-day task
						// relLS 2.
						float k = this.initialDuration.getDurationInDays() - j;

						tacheProvisoire3.setRelLS(k);

					}


							tacheProvisoire3.initialUpdate();
							liste.add(tacheProvisoire3);
					break;
				case TREATMENT:
				default:
			}
		}
		// recherche des préalables
		int nombreDeTaches = liste.size();

		int index = 0;
		PlanningTask t= null;


		// Mirror of the forward pass on successor counts: a task with no remaining successor is
		// fixed, and each unmarked predecessor takes the smaller of its own relLS and this task's
		// relLS minus the predecessor's duration. Example: A (3) before B (2) in 5 days: B stays
		// at 3 and A drops from 2 to 3-3=0. The forward pass left every task marked, so this pass
		// needs initialUpdate to leave them unmarked.
		while (index < nombreDeTaches) {

			for (int i = 0; i < nombreDeTaches; i++) {

				t=liste.get(i);
				if ((t.getNbSuccTasks() == 0)&&(!t.getIsMarked())) {

					t.setIsMarked(true);
					index++;


						Collection<PlanningTask> tachesPrec=new ArrayList<PlanningTask>();
						tachesPrec=t.getPreviousTasks();
						// maj des préalables de chaque tache.

						Iterator<PlanningTask> tache2 = tachesPrec.iterator();
						PlanningTask t2= null;
						while (tache2.hasNext()) {

							t2= tache2.next();

							if (t2.getIsMarked()) {
							} else {
								// on compare le nombre de jour.
								float g = t2.getRelLS();
								// theoricalDuration + relative starting date =
								// absolute starting date.
								float h = t.getRelLS()- t2.getTheoriticalDuration().getDurationInDays();

								if (h < g) {
									t2.setRelLS(h);
								}
								int test = t2.getNbSuccTasks();
								t2.setNbSuccTasks(test-1);

							}
						}

				}
			}
		}

		// création et initialisation de Total Slack.
		for (int index2 = 0; index2 < nombreDeTaches; index2++) {

			// Total slack = latest minus earliest start; in the example A gives 0-0 and B 3-3,
			// both 0, so both lie on the critical path.
			t=liste.get(index2);
			t.initialUpdate();
			t.getTotalSlack().setDurationInDays(t.getRelLS()- t.getRelES());
		}
	}



	/**
	 *
	 * calculate Intital CalendarDate for all tasks of initial planning
	 */
	// **CAS DE BASE**
	void calculateCalendarDate(){


		// Iterateur sur les taches initial du projet.
		Iterator<PlanningTask> it = this.planningTaskIterator();
		// Turns relative starts into dates for INITIAL tasks only: ES is a CalendarDate made from
		// the theoretical start date plus a Duration(0, 0, relES), LS the same with relLS.
		// Example: relES 3 gives ES = start date plus Duration(0, 0, 3).
		PlanningTask tacheProvisoire4=null;
		while (it.hasNext()) {
			tacheProvisoire4 = it.next();

			switch(tacheProvisoire4.getTaskType()){
				case INITIAL:
					// this has the type CalendarDate
					CalendarDate date1 = new CalendarDate(this.getTheoriticalStartDate());

					Duration d1 = new Duration(0, 0, tacheProvisoire4.getRelES(),this.parameters);
					date1.addDuration(d1);
					tacheProvisoire4.setES(date1);

					CalendarDate date2 = new CalendarDate(this.getTheoriticalStartDate());
					Duration d2 = new Duration(0, 0, tacheProvisoire4.getRelLS(),this.parameters);
					date2.addDuration(d2);
					tacheProvisoire4.setLS(date2);
					break;
				case TREATMENT:
				default:
			}
		}
	}

	/**
	 *
	 * calculate initial duration, slacks and calendar dates for all tasks of initial planning
	 */
	// **CAS DE BASE**

	public void calculSlacks(){
		// Order matters: free slacks read initialDuration and relES, total slacks read the relLS
		// of 10000 set by the duration pass, and calendar dates read both relES and relLS.
		this.calculateInitialDuration();

		this.calculateFreeSlacks();

		this.calculateTotalSlacks();

		this.calculateCalendarDate();

	}

	/**
	 * *****************************************************************
	 * *** DEBUT ET CALCULS DE SCENARIOS
	 */

	public Collection<ProjectScenario>getScenariosProjet(){
		// Same list as getScenarios.
		return this.projectScenarios;
	}

	/***
	 * return The project Scenarios calculated without strategie.
	 */
	public Collection<ProjectScenario> getScenarios(){
		return this.projectScenarios;
	}
	/***
	 * add a scenario without strategy to the scenario list of project
	 */

	public void addScenario(ProjectScenario sp){
		// Appends without any check, so the same scenario can be listed twice.
		this.projectScenarios.add(sp);
	}


	/***
	 * Build all the possible scenarios without strategy for this project
	 */
	public void buildScenariosWithoutStrategy(){

		// Enumerates every subset of the project's risks. It starts from one empty scenario
		// holding the initial duration and cost, and for each risk adds a copy of every existing
		// scenario with that risk included, so n risks give 2^n scenarios: R1 and R2 give {},
		// {R1}, {R2}, {R1, R2}. Durations, costs and probabilities of the new scenarios come from
		// calculateScenariosWithoutStrategy.
		this.projectScenarios = new ArrayList<ProjectScenario>();

		Iterator<Risk> itRisque=this.risks.iterator();

		ProjectScenario sp=new ProjectScenarioImpl(this.parameters);
		sp.setScenarioDuration(this.initialDuration);

		this.calculateInitialCost();
		sp.setScenarioCost(this.initialCost);

		this.addScenario(sp);

		while(itRisque.hasNext())
		{

			Risk ri=itRisque.next();

			if(debug)System.out.println("+ Risque: "+ri.getName());
			// n is read before extending, so the scenarios created for this risk are not extended
			// with it again.
			int n=this.projectScenarios.size();
			if(debug)System.out.println("Nombre de scenario pour l'instance: "+n);

			Iterator<ProjectScenario> itSP=this.projectScenarios.iterator();
			// ici, il y a problème: le "=" et "=+" sont tous "reference". Si on va changer un objet, tous les objets sont changés.
			Collection<ProjectScenario> scenariosProjetBis = new ArrayList<ProjectScenario>();

			ProjectScenario sp1 = null;
			Collection<Risk> riSp1 = null;

			for(int i=1;i<=n && itSP.hasNext();i++)
			{

				sp1=itSP.next();

				riSp1=sp1.getRisks();
				Iterator<Risk> itRiSp1=riSp1.iterator();
				ProjectScenario sp2=new ProjectScenarioImpl(this.parameters);
				while(itRiSp1.hasNext()){
					Risk r=itRiSp1.next();
					sp2.addRisk(r);
				}
				sp2.addRisk(ri);

				// New scenarios go into a side list and are appended after the loop, which keeps
				// the iterator over projectScenarios valid.
				scenariosProjetBis.add(sp2);
			}
			Iterator<ProjectScenario> itSPBis=scenariosProjetBis.iterator();
			while(itSPBis.hasNext())
			{
				this.addScenario(itSPBis.next());
			}
		}
	}

	/***
	 * Calculate the scenario without strategy
	 */
	public void calculateScenariosWithoutStrategy(){
		// CALCUL COUT DE SC
		this.calculateInitialCost();

		// Evaluates every scenario of projectScenarios directly on this project's tasks: cost,
		// probability and a delayed forward pass for duration. Works on the sets from
		// buildScenariosWithoutStrategy, whose scenarios list risks and no pairs.
		Iterator<ProjectScenario> itSp = this.projectScenarios.iterator();

		ProjectScenario sp=null;

		while (itSp.hasNext()) {
			if(debug){
				System.out.println(" ");
				System.out.print("Scenario avec les risques: ");
			}


			sp = itSp.next();



			double coutCeScenario = 0;

			coutCeScenario  = this.initialCost;

			// marquer all tasks to false et prendre la durée
			ArrayList<PlanningTask> listeTachePlanning = new ArrayList<PlanningTask>();
			Iterator<PlanningTask> itTp=this.planningTaskIterator();
			Duration d= new Duration(0,0,0,this.parameters);

			// All planning tasks, INITIAL or TREATMENT, take part; each is reset to a zero delay,
			// given update() and a relES of 0 before this scenario's delays are applied.
			while(itTp.hasNext())
			{

				PlanningTask tp=null;
				tp=itTp.next();
				listeTachePlanning.add(tp);
				tp.setDelay(d);
				tp.update();
				tp.setRelES(0);
			}
			int nombreDeTaches = listeTachePlanning.size();
			int index = 0;

			// Création de la duree du scenario
			PlanningTask t=null;


			// CALCUL COUT DE SC
			// prendre des risques
			Collection<Risk> listeRisque = sp.getRisks();
			// Cost = initial cost + each risk's initial total impact cost. Example: 350 + 40 + 60
			// = 450 for a scenario with two risks.
			double coutScR= 0.0f;
			Iterator<Risk> itRisque=listeRisque.iterator();
			while(itRisque.hasNext()){
				Risk r=itRisque.next();
				coutScR = coutScR+ r.getInitialTotalImpactCost();
			}
			coutCeScenario= coutCeScenario + coutScR;

			sp.setScenarioCost(coutCeScenario);


			// Calculation la probabilité
			double proba = 1;
			Collection<Risk> listeRisqueProjet=this.getRisks();
			Iterator<Risk> itRisqueProjet=listeRisqueProjet.iterator();
			// Probability multiplies p for each project risk in the scenario and 1 - p for each
			// one outside it. Example: R1 (0.2) and R2 (0.5): {R1} gets 0.2 × 0.5 = 0.1, and the
			// four scenarios add up to 1.
			while(itRisqueProjet.hasNext())
			{
				Risk risqueContain=itRisqueProjet.next();
				if (listeRisque.contains(risqueContain)==true){
					proba=proba*(risqueContain.getInitialProbability());
				}
				else{
					proba=proba*(1-risqueContain.getInitialProbability());
				}

			}
			sp.setProbability(proba);


			Iterator<Risk> itR=listeRisque.iterator();
			while(itR.hasNext()){
				Risk r=itR.next();
				if(debug){
					System.out.println(" ");
					System.out.println(r.getName()+", ");
				}


				// On ajoute les delais (=les impacts) de ce risque sur les taches
				Iterator<DelayImpact> itIm=r.getInitialImpacts().iterator();
				while(itIm.hasNext()){
					DelayImpact im=itIm.next();
					PlanningTask tacheImpactee1= im.getImpactedTask();
					if(debug)
						System.out.print(" impact -> tache: "+ tacheImpactee1.getName());
					// Each impact sets its delay on the impacted task; the forward pass below adds
					// that delay to the task's finish.
					Duration ts=im.getDelay();
					tacheImpactee1.setDelay(ts);
				}

			}
			// calcul pour avoir les durée de chaque sc
			Duration projetDureeInit = new Duration(0,0,0,this.parameters);
			PlanningTask t1=null;

			// Same forward pass as calculateInitialDuration, but finishes include each task's
			// delay: a 3-day task with a 2-day delay starting at 0 finishes at 5. Here every task
			// takes part, with no type filter or initialUpdate.
			while (index < nombreDeTaches) {

				for (int i = 0; i < nombreDeTaches; i++) {

					t1=listeTachePlanning.get(i);

					// si la tache n'a pas de tache avant et qu'elle n'a pas été
					// marqué.
					if ((t1.getNbPreviousTasks() == 0) && (!t1.getIsMarked())) {

						t1.setIsMarked(true);


						index++;

						// les valeurs absolues on meme etalon que la
						// durée initial

						float k = projetDureeInit.getDurationInDays();

						// theoricalDuration + relative starting date = absolute
						// starting date.
						float j = t1.getRelES()+ t1.getTheoriticalDuration().getDurationInDays()+ t1.getDelay().getDurationInDays();

						if (j > k) {
							projetDureeInit.setDurationInDays(j);

						}


							Collection<PlanningTask> tachesSucc=new ArrayList<PlanningTask>();
							tachesSucc=t1.getSuccTasks();

							// maj des préalables de chaque tache.

							Iterator<PlanningTask> tache2 = tachesSucc.iterator();
							PlanningTask t2=null;
							while (tache2.hasNext()) {

								t2=tache2.next();

								if (t2.getIsMarked()) {

								} else {
									// on compare le nombre de jour.
									float g = t2.getRelES();

									// theoricalDuration + relative starting
									// date = absolute starting date.
									float h = t1.getRelES()+ t1.getTheoriticalDuration().getDurationInDays()+ t1.getDelay().getDurationInDays();
									if(debug)
										System.out.println("Thoi gian them vao cua t1 la: "+t1.getDelay().getDurationInDays());
									if (h > g) {

										t2.setRelES(h);

									}



									int test = 0;

									test = t2.getNbPreviousTasks();
									t2.setNbPreviousTasks(test-1);

								}
							}
						}
				}
			}

			// set the attribute
			sp.setScenarioDuration(projetDureeInit);
			if(debug)
				System.out.println(" ||  duree :"+ projetDureeInit.
					getDurationInDays() + " j || probabilitÃ©: "+sp.getProbabily());

			// re-mark to false and retombe a jour pour le prochain scenario
			for (int index2 = 0; index2 < nombreDeTaches; index2++) {

				// The pass marked every task and lowered predecessor counts, so update() runs on
				// each task to give the next scenario's pass its starting state.
				t=listeTachePlanning.get(index2);
				t.update();
			}
		}

	}

	/**
	 * *****************************************************************
	 * *** CALCULS DE SCENARIOS POUR ETUDE RISQUE
	 */



	public void buildScenariosWithStrategies(){
		// Builds scenarios of (risk, strategy) pairs over all risks. For each risk every existing
		// scenario splits: itself for the risk absent (× 1 - p), (ri, null) for the risk untreated
		// (× p), and one branch per strategy of ri. Example from a base of 1, with p 0.3 and a
		// preventive strategy S of reduced probability 0.1: 0.7 absent, 0.3 untreated, 0.1 for
		// (ri, S) and 0.9 for (null, S). Costs and durations of new scenarios come from
		// calculateScenariosWithStrategies.
		this.projectScenarios = new ArrayList<ProjectScenario>();
		Iterator<Risk> itRisque=this.risks.iterator();

		ProjectScenario sp=new ProjectScenarioImpl(this.parameters);
		sp.setProbability(1);
		sp.setScenarioDuration(this.initialDuration);

		// Setting cost of scenario
		this.calculateInitialCost();
		sp.setScenarioCost(this.initialCost);


		this.addScenario(sp);

		while(itRisque.hasNext())
		{
			Risk ri=itRisque.next();

			int n=this.projectScenarios.size();
			if(debug)
				System.out.println("Nombre de scenario pour l'instance: "+n);


			Iterator<ProjectScenario> itSP=this.projectScenarios.iterator();
			Collection<ProjectScenario> scenariosProjetBis = new ArrayList<ProjectScenario>();

			ProjectScenario sp1=null;

			Collection<Pair<Risk,TreatmentStrategy>> paSp1=null;

			for(int i=1;i<=n && itSP.hasNext();i++)
			{

				sp1=itSP.next();
				// sp1 itself becomes the branch where ri does not occur, so its probability is
				// scaled by 1 - p in place.
				double probaSp1=sp1.getProbabily();
				double probaPro1=probaSp1;
				probaPro1=probaPro1*(1-ri.getInitialProbability());
				sp1.setProbability(probaPro1);


				paSp1=sp1.getPairs();
				Iterator<Pair<Risk,TreatmentStrategy>> itPaSp1=paSp1.iterator();

				//Scenario sans Strategie
				TreatmentStrategy stt1=null; //Strategie Vide, a remplacer par strategie preventive, correctives plus tard
				// (ri, null) stands for the risk occurring with no strategy.
				Pair<Risk,TreatmentStrategy> pa1=new Pair<Risk,TreatmentStrategy>(ri,stt1);
				ProjectScenario sp2=new ProjectScenarioImpl(this.parameters);
				while(itPaSp1.hasNext()){
					Pair<Risk,TreatmentStrategy> pa=itPaSp1.next();
					sp2.addPair(pa);
				}
				sp2.addPair(pa1);
				double probaSp2=probaSp1*(ri.getInitialProbability());
				sp2.setProbability(probaSp2);
				scenariosProjetBis.add(sp2);

				//Les autres scenarios
				Iterator<TreatmentStrategy> itSt1=ri.getTreatmentStrategies().iterator();
				// A preventive strategy gives (ri, S) with probability × reduced probability and
				// also (null, S) with × (1 - reduced), the strategy applied and the risk avoided;
				// a corrective one gives only (ri, S) with × p.
				while(itSt1.hasNext())
				{
					TreatmentStrategy stt2=itSt1.next();
					Pair<Risk,TreatmentStrategy> pa2=new Pair<Risk,TreatmentStrategy>(ri,stt2);
					ProjectScenario sp3=new ProjectScenarioImpl(this.parameters);
					Iterator<Pair<Risk,TreatmentStrategy>> itPaSp2=paSp1.iterator();

					while(itPaSp2.hasNext()){
						Pair<Risk,TreatmentStrategy> pa=itPaSp2.next();
						sp3.addPair(pa);
					}
					sp3.addPair(pa2);
					double probaSp3=probaSp1;
					// sp3 is listed before the switch sets its probability; the list holds the
					// same object, so the value set below is what it keeps.
					scenariosProjetBis.add(sp3);
					switch(stt2.getTreatmentStrategyType()){
					case PREVENTIVE:
						probaSp3=probaSp3*(stt2.getReducedProbability());
						sp3.setProbability(probaSp3);
						ProjectScenario sp4=new ProjectScenarioImpl(this.parameters);
						Iterator<Pair<Risk,TreatmentStrategy>> itPaSp3=paSp1.iterator();
						while(itPaSp3.hasNext()){
							Pair<Risk,TreatmentStrategy> pa=itPaSp3.next();
							sp4.addPair(pa);
						}
						Risk r0=null;
						Pair<Risk,TreatmentStrategy> pa3=new Pair<Risk,TreatmentStrategy>(r0,stt2);
						sp4.addPair(pa3);
						double probaSp4=probaSp1;
						probaSp4=probaSp4*(1-stt2.getReducedProbability());
						sp4.setProbability(probaSp4);
						scenariosProjetBis.add(sp4);
						break;
					case CORRECTIVE:
						probaSp3=probaSp3*(ri.getInitialProbability());
						sp3.setProbability(probaSp3);
						break;
					default: System.out.println("Il y a un problï¿½me pour ajouter une StT preventive seule");

					}

				}
			}
			//On ajoute ses bis scenarios a collection
			Iterator<ProjectScenario> itSPBis=scenariosProjetBis.iterator();
			while(itSPBis.hasNext())
			{
				this.addScenario(itSPBis.next());
			}
		}
	}


	/**
	 * Evaluates every scenario of projectScenarios, each on a fresh task copy, giving it a cost
	 * and, when its actions are coherent, a duration. Cost = initial cost + per untreated risk its
	 * initial total impact cost + per strategy its cost and the FIXEDRATE cost of its reduced
	 * impacts.
	 */
	public void calculateScenariosWithStrategies(){
		//CALCUL COUT DE SC
		this.calculateInitialCost();

		Iterator<ProjectScenario> itSp = this.projectScenarios.iterator();

		ProjectScenario sp = null;

		while (itSp.hasNext()) {

			sp = itSp.next();

			double coutCeScenario = 0;

			coutCeScenario  = this.initialCost;

			// marquer all tasks to false et prendre la durée

			Collection<PlanningTask> listeTachePlanningCopie = this.copyAllPlanningTasks();

			// INITIAL tasks start active and TREATMENT tasks inactive, so a treatment task counts
			// only once an action activates it; delays in days and relES restart at 0.
			Iterator<PlanningTask> it2 = listeTachePlanningCopie.iterator();
			PlanningTask tam2=null;

			while (it2.hasNext()) {
				tam2 = it2.next();
				tam2.update();
				tam2.setNbDaysOfDelay(0);
				tam2.setRelES(0);
				switch(tam2.getTaskType()){
				case INITIAL:
					tam2.setIsActive(true);
					break;
				case TREATMENT:
					tam2.setIsActive(false);
					break;
				default:
					System.out.println("Il existe un probleme");
				}
			}

			Collection<Pair<Risk,TreatmentStrategy>> listePaire = sp.getPairs();
			Iterator<Pair<Risk,TreatmentStrategy>> itPaire= listePaire.iterator();

			// Pairs are applied in order and stop as soon as an action marks the scenario
			// incoherent with setLogic(false).
			while(itPaire.hasNext() && sp.getLogic()==true ){

				Pair<Risk,TreatmentStrategy> paire3 = itPaire.next();
				TreatmentStrategy stt3=paire3.getSecond();
				Risk r3=paire3.getFirst();


				// Untreated risk: its initial total impact cost is added and each initial impact's
				// delay goes onto the copied task with the same path, summed or maxed by
				// signImpact.
				if(stt3==null){
					coutCeScenario=coutCeScenario+r3.getInitialTotalImpactCost();

					Iterator<DelayImpact> itImInit3=r3.getInitialImpacts().iterator();

					while(itImInit3.hasNext()){

						DelayImpact im3=itImInit3.next();
						String cheminTache =im3.getImpactedTask().getPath();
						boolean b=true;
						Iterator<PlanningTask> it3= listeTachePlanningCopie.iterator();
						PlanningTask t = null;
						PlanningTask tacheSelect=null;
						// The first copied task whose path equals the impacted task's path is
						// taken.
						while(b && it3.hasNext()){
							t = it3.next();
							if(t.getPath().equals(cheminTache)){
								tacheSelect=t;
								b=false;
							}
						}
						float f1 = tacheSelect.getNbDaysOfDelay();
						float f2=im3.getDelay().getDurationInDays();

						if (signImpact==0){
							tacheSelect.setNbDaysOfDelay(f1+f2);
						}
						else{
							if (f2>f1){
								tacheSelect.setNbDaysOfDelay(f2);
							}
						}
					}

					// ajout ici la supprission des actions (?). trouver les actions dans le cas degerate ne fait pas
				}

				else{

					// Treated risk, or a (null, S) pair: the strategy cost is added, then its
					// actions change which copied tasks are active.
					coutCeScenario=coutCeScenario+ stt3.getStrategyCost();

					Iterator<TreatmentAction> itAT3=stt3.getTreatmentActions().iterator();
					if(debug)
						System.out.println("Nombre de actions: "+ stt3.getTreatmentActions().size());
					while(itAT3.hasNext()){
						TreatmentAction act=itAT3.next();
						switch (act.getTreatmentActionType()){
						// REPLACE swaps an active task for another: the removed one becomes
						// inactive and is flagged with isRemoved 2, the added one becomes active.
						// A removed task already inactive means an earlier action took it out, and
						// the scenario becomes incoherent. The search keeps scanning to the end
						// because it looks for two paths.
						case REPLACE:{
							String cheminTacheAjout=act.getAddedTask().getPath();
							String cheminTacheSupp=act.getRemovedTask().getPath();

							boolean b=true;
							Iterator<PlanningTask> it3= listeTachePlanningCopie.iterator();
							PlanningTask t = null;
							PlanningTask tacheSelectAjout=null;
							PlanningTask tacheSelectSupp=null;
							while(b && it3.hasNext()){
								t = it3.next();
								if(t.getPath().equals(cheminTacheAjout)){
									tacheSelectAjout=t;
								}
								if(t.getPath().equals(cheminTacheSupp)){
									tacheSelectSupp=t;
								}
							}
							if (tacheSelectSupp.getIsActive()){
								tacheSelectSupp.setIsActive(false);
								tacheSelectAjout.setIsActive(true);
								tacheSelectSupp.setIsRemoved(2);
							}
							else{
								sp.setLogic(false);
							}
							break;
						}
						case REMOVE:{
							String cheminTacheSupp=act.getRemovedTask().getPath();
							boolean b=true;
							Iterator<PlanningTask> it3= listeTachePlanningCopie.iterator();

							PlanningTask t = null;

							PlanningTask tacheSelect=null;

							while(b && it3.hasNext()){
								t = it3.next();
								if(t.getPath().equals(cheminTacheSupp)){
									tacheSelect=t;
									b=false;
								}
							}
							// REMOVE fails the scenario when the task was replaced (isRemoved 2).
							// Otherwise an active task is deactivated and each predecessor gains
							// each successor, so A→X→B becomes A→B with X bypassed; an already
							// inactive task is left unchanged.
							if (tacheSelect.getIsRemoved()==2){
								sp.setLogic(false);
							}
							else if(tacheSelect.getIsActive()){
								tacheSelect.setIsActive(false);
								Iterator<PlanningTask> tachesPrec= tacheSelect.getPreviousTasks().iterator();
								PlanningTask t1=null;
								while (tachesPrec.hasNext()){
									t1=tachesPrec.next();
									Iterator<PlanningTask> tachesSucc=tacheSelect.getSuccTasks().iterator();
									PlanningTask t2=null;
									while(tachesSucc.hasNext()){
										t2=tachesSucc.next();
										t1.addSuccTask(t2);
									}


								}

							}
							break;
						}
						case ADD:{

							String cheminTacheAjout=act.getAddedTask().getPath();
							boolean b=true;
							Iterator<PlanningTask> it3= listeTachePlanningCopie.iterator();
							PlanningTask t = null;
							PlanningTask tacheSelect=null;
							while(b && it3.hasNext()){
								t = it3.next();
								if(t.getPath().equals(cheminTacheAjout)){
									tacheSelect=t;
									b=false;
									}
							}

							// ADD activates the copied task found by path.
							tacheSelect.setIsActive(true);
							if(debug)
								System.out.println("Tache est activee: "+ tacheSelect.getName()+" ");
							break;
						}
						default: System.out.println("Il existe une faute");
						}

					}



					// Reached only by pairs with a risk; a (null, S) pair from a preventive split
					// gets no reduced impacts, since that branch stands for the risk avoided.
					if(r3!=null)
					{

						// updater delay of tasks bien sure
						// a revoir l'ensemble car à partir de la on ne s'interresse plus a l'aspect risque
						//******************
						Iterator<DelayImpact> itImRedu3=stt3.getReducedImpacts().iterator();
						double impactCoutReduit = 0;
						while(itImRedu3.hasNext()){
							DelayImpact imRedu3=itImRedu3.next();
							String cheminTache =imRedu3.getImpactedTask().getPath();
							boolean b=true;
							Iterator<PlanningTask> it3= listeTachePlanningCopie.iterator();
							PlanningTask t = null;
							PlanningTask tacheSelect=null;
							while(b && it3.hasNext()){
								t = it3.next();
								if(t.getPath().equals(cheminTache)){
									tacheSelect=t;
									b=false;
								}
							}

							// decompte de contribution de risque non active a la duree

							float f1 = tacheSelect.getNbDaysOfDelay();
							float f2=imRedu3.getDelay().getDurationInDays();
							if (signImpact==0){
								float f=0;
								f=f1+f2;
								tacheSelect.setNbDaysOfDelay(f);
							}
							else{
								if (f2>f1){
									tacheSelect.setNbDaysOfDelay(f2);
								}
							}

							double ct = tacheSelect.getCost();
							double temp = tacheSelect.getTheoriticalDuration().getDurationInDays();
							double s = imRedu3.getDelay().getDurationInDays();

							double taux;
							double cout;

							// Reduced impact cost is charged only for FIXEDRATE tasks, at cost per
							// day of theoretical duration times delay: a task costing 1000 over 10
							// days with a 2-day delay adds 200.
							switch (tacheSelect.getTaskCategory()){
							case FIXEDRATE:
								taux = ct / temp;
								cout = taux * s;

								impactCoutReduit = impactCoutReduit + cout;
								break;
							default : System.out.println("The thi cha biet loi o dau");
							}
						}
						coutCeScenario = coutCeScenario + impactCoutReduit;

					}
				}

			}
			// An incoherent scenario skips the schedule below, so its duration and cost stay as
			// the build left them.
			if(sp.getLogic()==true){
				// recalculer la duration
				// recalcul de durée

				// la tache active

				PlanningTask t4= null;
				ArrayList<PlanningTask> listeTachePlanningActivee= new ArrayList<PlanningTask>();
				Iterator<PlanningTask> it4= listeTachePlanningCopie.iterator();

				while(it4.hasNext()){

					t4=it4.next();
					// Only active tasks are scheduled, and each one's theoretical duration on the
					// copy grows by its delay days: 4 days with 1.5 days of delay become 5.5.
					if(t4.getIsActive()){
						listeTachePlanningActivee.add(t4);
						t4.setIsMarked(false);
						if(debug){
							System.out.println("Tache:"+t4.getName()+" ");
						}
						t4.update();

						float f3 = t4.getNbDaysOfDelay();
						float f4=t4.getTheoriticalDuration().getDurationInDays();
						t4.getTheoriticalDuration().setDurationInDays(f3+f4);
					}
				}


				// preparation inutile (mais on ne sait jamais s'il y a le bug....)
				Duration scenarioDureeInit = new Duration(0,0,0,this.parameters);
				// CALCUL
				int nombreDeTaches = listeTachePlanningActivee.size();
				if(debug)
					System.out.println("Nombre de taches existe:"+nombreDeTaches);


				// cette boucle est le meme cas de calculateInitialDuration,
				// on fait donc copier ce cas et on va modifier le theoricalDuration

				// scenarioDureeInit est duree temporel absoluue de scenario!
				int index = 0;
				PlanningTask t = null;
				while (index < nombreDeTaches) {

					for (int i = 0; i < nombreDeTaches; i++) {

						t=listeTachePlanningActivee.get(i);


						// nombre de taches precedentes actives et non marquees
						Iterator<PlanningTask> MAJNombreTachesPrec=t.getPreviousTasks().iterator();
						// The ready test counts predecessors that are active and not yet marked
						// instead of using the stored count, so inactive or removed tasks never
						// block their successors.
						int tam=0;
						while(MAJNombreTachesPrec.hasNext()){
							PlanningTask t1bis=MAJNombreTachesPrec.next();
							if(!t1bis.getIsMarked() && (t1bis.getIsActive()))
								tam=tam+1;
						}



						if ( (tam== 0) && (!t.getIsMarked())) {


							t.setIsMarked(true);


							index++;

							// les valeurs absolues on meme etalon que la
							// durée initial

							float k = scenarioDureeInit.getDurationInDays();

							// theoricalDuration + relative starting date = absolute
							// starting date.
							float j = t.getRelES()+ t.getTheoriticalDuration().getDurationInDays()+ t.getDelay().getDurationInDays();

							if (j > k) {
								scenarioDureeInit.setDurationInDays(j);

							}

							Collection<PlanningTask> tachesSucc=new ArrayList<PlanningTask>();
							tachesSucc=t.getSuccTasks();

							// maj des préalables de chaque tache.

							Iterator<PlanningTask> tache2 = tachesSucc.iterator();
							PlanningTask t2=null;
							while (tache2.hasNext()) {

								t2=tache2.next();

								if (t2.getIsMarked()) {

								} else {
									// on compare le nombre de jour.
									float g = t2.getRelES();

									// theoricalDuration + relative starting
									// date = absolute starting date.
									float h = t.getRelES()+ t.getTheoriticalDuration().getDurationInDays()+ t.getDelay().getDurationInDays();
									if (h > g) {

										t2.setRelES(h);

									}



									int test = 0;

									test = t2.getNbPreviousTasks();
									t2.setNbPreviousTasks(test-1);

								}
							}
						}
					}
				}

						// Duration and cost are written only for coherent scenarios.
						sp.setScenarioDuration(scenarioDureeInit);
						sp.setScenarioCost(coutCeScenario);
						if(debug){
							System.out.println(" ||  duree :"+ scenarioDureeInit.
									getDurationInDays() + " j || probabilite: "+sp.getProbabily()+". Cout: "+ sp.getScenarioCost());
						}
					}
				}
			}

	/**
	 *
	 * calculate scenarios for tasks of microplanning

	 * *****************************************************************
	 * *** DEBUT ET CALCULS SPECIAL DE SCENARIOS D'UN RISQUE
	*/

	public Collection<ProjectScenario> getSpecialScenarios(){
		return this.specialScenarios;
	}

	/**
	 * Builds specialScenarios over the chosen risks only. A chosen risk splits every scenario into
	 * one branch per strategy plus the scenario itself as (ri, null); a risk outside the
	 * collection only scales every scenario by 1 - p. Example: chosen R (0.4, one corrective
	 * strategy) then unchosen Q (0.5): after R two scenarios at 0.4, after Q each at 0.2.
	 */
	public void buildScenariosWithStrategies( Collection<Risk> collectRisque) {
		this.specialScenarios = new ArrayList<ProjectScenario>();
		Iterator<Risk> itRisque=this.risks.iterator();
		Iterator<Risk> itRisqueS=collectRisque.iterator();


		ProjectScenario sp=new ProjectScenarioImpl(this.parameters);
		sp.setProbability(1);

		// The base scenario gets the initial duration and cost; the branches get their durations
		// from calculateScenariosWithStrategies(Collection).
		sp.setScenarioDuration(this.initialDuration);

		//Setting cost of scenario
		this.calculateInitialCost();
		double coutCeScenario=this.initialCost;
		sp.setScenarioCost(coutCeScenario);

		this.specialScenarios.add(sp);

		while(itRisque.hasNext())
		{
			Risk ri=itRisque.next();
			if(collectRisque.contains(ri))
			{

				int n=this.specialScenarios.size();

				if (debug)
					System.out.println("Nombre de scenario particulier en ce moment: "+n);


				Iterator<ProjectScenario> itSPar=this.specialScenarios.iterator();
				Collection<ProjectScenario> scenariosProjetBis = new ArrayList<ProjectScenario>();

				ProjectScenario sp1=null;

				Collection<Pair<Risk,TreatmentStrategy>> paSp1=null;

				for(int i=1;i<=n && itSPar.hasNext();i++)
				{

					sp1=itSPar.next();
					double probaSp1=sp1.getProbabily();


					paSp1=sp1.getPairs();


					//Les autres scenarios
					Iterator<TreatmentStrategy> itSt1=ri.getTreatmentStrategies().iterator();
					// One scenario per strategy: preventive × reduced probability, corrective × p.
					// Unlike the unrestricted build there is no (null, S) branch and no branch
					// where a chosen risk is absent.
					while(itSt1.hasNext())
					{
						TreatmentStrategy stt2=itSt1.next();
						Pair<Risk,TreatmentStrategy> pa2=new Pair<Risk,TreatmentStrategy>(ri,stt2);
						ProjectScenario sp2=new ProjectScenarioImpl(this.parameters);
						Iterator<Pair<Risk,TreatmentStrategy>> itPaSp2=paSp1.iterator();

						while(itPaSp2.hasNext()){
							Pair<Risk,TreatmentStrategy> pa=itPaSp2.next();
							sp2.addPair(pa);
						}
						sp2.addPair(pa2);
						double probaSp2=probaSp1;
						switch(stt2.getTreatmentStrategyType()){
						case PREVENTIVE:
							probaSp2=probaSp2*(stt2.getReducedProbability());
							sp2.setProbability(probaSp2);
							break;
						case CORRECTIVE:
							probaSp2=probaSp2*(ri.getInitialProbability());
							sp2.setProbability(probaSp2);
							break;

						default: System.out.println("Il existe un probleme a strategie de traitement");

						}
						scenariosProjetBis.add(sp2);
					}

					//Scenario S
					TreatmentStrategy stt1=null; //Strategie Vide, a remplacer par strategie preventive, correctives plus tard
					// sp1 itself becomes the untreated branch (ri, null), scaled by p.
					Pair<Risk,TreatmentStrategy> pa1=new Pair<Risk,TreatmentStrategy>(ri,stt1);
					sp1.addPair(pa1);
					double probaPro1=probaSp1;
					probaPro1=probaPro1*(ri.getInitialProbability());
					sp1.setProbability(probaPro1);



				}
				//On ajoute ses bis scenarios a collection
				Iterator<ProjectScenario> itSPBis=scenariosProjetBis.iterator();
				while(itSPBis.hasNext())
				{
					this.specialScenarios.add(itSPBis.next());
				}
			}
			else{
				// A risk outside the collection counts as absent in every scenario.
				Iterator<ProjectScenario> itSPar2=this.specialScenarios.iterator();
				ProjectScenario sp3=null;
				while(itSPar2.hasNext()){
					sp3=itSPar2.next();
					double probaPro2=sp3.getProbabily();
					probaPro2=probaPro2*(1-ri.getInitialProbability());
					sp3.setProbability(probaPro2);
				}
			}
		}
	}

	/**
	 * Rebuilds specialScenarios from the collection, then evaluates each scenario on a fresh task
	 * copy with the same activation and delay rules as calculateScenariosWithStrategies, but only
	 * durations are stored; no cost is added, so costs stay as the build left them.
	 */
	public void calculateScenariosWithStrategies(Collection<Risk> collectRisque){
		//CALCUL COUT DE SC
		this.calculateInitialCost();
		this.buildScenariosWithStrategies(collectRisque);

		Iterator<ProjectScenario> itSp = this.specialScenarios.iterator();

		ProjectScenario sp=null;

		while (itSp.hasNext()) {

			sp = itSp.next();

			// marquer all tasks to false et prendre la durée

			Collection<PlanningTask> listeTachePlanningCopie = this.copyAllPlanningTasks();
			Iterator<PlanningTask> it2 = listeTachePlanningCopie.iterator();
			PlanningTask tam2=null;



			while (it2.hasNext()) {
				tam2 = it2.next();
				tam2.update();
				tam2.setNbDaysOfDelay(0);
				tam2.setRelES(0);
				switch(tam2.getTaskType()){
				case INITIAL:
					tam2.setIsActive(true);
					break;
				case TREATMENT:
					tam2.setIsActive(false);
					break;
				default:
					System.out.println("Il existe un probleme");

				}
			}

			Collection<Pair<Risk,TreatmentStrategy>> listePaire = sp.getPairs();

			Iterator<Pair<Risk,TreatmentStrategy>> itPaire= listePaire.iterator();

			while(itPaire.hasNext() && sp.getLogic()==true ){

				Pair<Risk,TreatmentStrategy> paire3 = itPaire.next();
				TreatmentStrategy stt3=paire3.getSecond();
				Risk r3=paire3.getFirst();


				// Untreated pair: only the initial impact delays are applied, summed or maxed by
				// signImpact, with no cost.
				if(stt3==null){


					Iterator<DelayImpact> itImInit3=r3.getInitialImpacts().iterator();

					while(itImInit3.hasNext()){

						DelayImpact im3=itImInit3.next();
						String cheminTache =im3.getImpactedTask().getPath();
						boolean b=true;
						Iterator<PlanningTask> it3= listeTachePlanningCopie.iterator();
						PlanningTask t = null;
						PlanningTask tacheSelect=null;
						while(b && it3.hasNext()){
							t = it3.next();
							if(t.getPath().equals(cheminTache)){
								tacheSelect=t;
								b=false;
							}
						}
						float f1 = tacheSelect.getNbDaysOfDelay();
						float f2=im3.getDelay().getDurationInDays();

						if (signImpact==0){
							tacheSelect.setNbDaysOfDelay(f1+f2);
						}
						else{
							if (f2>f1){
								tacheSelect.setNbDaysOfDelay(f2);
							}

						}
					}

					// ajout ici la supprission des actions (?). trouver les actions dans le cas
					// degerate ne fait pas
				}

				else{



					// Actions follow the same REPLACE, REMOVE and ADD rules as
					// calculateScenariosWithStrategies, including marking the scenario incoherent.
					Iterator<TreatmentAction> itAT3=stt3.getTreatmentActions().iterator();
					if(debug){
						System.out.println("Nombre de actions: "+ stt3.getTreatmentActions().size());

					}
					while(itAT3.hasNext()){
						TreatmentAction act=itAT3.next();
						switch (act.getTreatmentActionType()){
						case REPLACE:{
							String cheminTacheAjout=act.getAddedTask().getPath();
							String cheminTacheSupp=act.getRemovedTask().getPath();

							boolean b=true;
							Iterator<PlanningTask> it3= listeTachePlanningCopie.iterator();
							PlanningTask t = null;
							PlanningTask tacheSelectAjout=null;
							PlanningTask tacheSelectSupp=null;
							while(b && it3.hasNext()){
								t = it3.next();
								if(t.getPath().equals(cheminTacheAjout)){
									tacheSelectAjout=t;
								}
								if(t.getPath().equals(cheminTacheSupp)){
									tacheSelectSupp=t;
								}
							}
							if (tacheSelectSupp.getIsActive()){
								tacheSelectSupp.setIsActive(false);
								tacheSelectAjout.setIsActive(true);
								tacheSelectSupp.setIsRemoved(2);
							}
							else{
								sp.setLogic(false);
							}
							break;
						}
						case REMOVE:{
							String cheminTacheSupp=act.getRemovedTask().getPath();
							boolean b=true;
							Iterator<PlanningTask> it3= listeTachePlanningCopie.iterator();

							PlanningTask t = null;

							PlanningTask tacheSelect=null;

							while(b && it3.hasNext()){
								t = it3.next();
								if(t.getPath().equals(cheminTacheSupp)){
									tacheSelect=t;
									b=false;
								}
							}
							if (tacheSelect.getIsRemoved()==2){
								sp.setLogic(false);
							}
							else if(tacheSelect.getIsActive()){
								tacheSelect.setIsActive(false);
								Iterator<PlanningTask> tachesPrec= tacheSelect.getPreviousTasks().iterator();
								PlanningTask t1=null;
								while (tachesPrec.hasNext()){
									t1=tachesPrec.next();
									Iterator<PlanningTask> tachesSucc=tacheSelect.getSuccTasks().iterator();
									PlanningTask t2=null;
									while(tachesSucc.hasNext()){
										t2=tachesSucc.next();
										t1.addSuccTask(t2);
									}


								}

							}
							break;
						}
						case ADD:{

							String cheminTacheAjout=act.getAddedTask().getPath();
							boolean b=true;
							Iterator<PlanningTask> it3= listeTachePlanningCopie.iterator();
							PlanningTask t = null;
							PlanningTask tacheSelect=null;
							while(b && it3.hasNext()){
								t = it3.next();
								if(t.getPath().equals(cheminTacheAjout)){
									tacheSelect=t;
									b=false;
								}
							}

							tacheSelect.setIsActive(true);
							if(debug){
								System.out.println("Tache est activee: "+ tacheSelect.getName()+" ");
							}

							break;
						}
						default: System.out.println("Il existe une faute");
						}

					}



					// Reduced impacts only lengthen copied tasks here; no cost is computed.
					if(r3!=null)
					{

						// updater delay of tasks bien sure
						// a revoir l'ensemble car à partir de la on ne s'interresse plus a l'aspect risque
						//******************
						Iterator<DelayImpact> itImRedu3=stt3.getReducedImpacts().iterator();

						while(itImRedu3.hasNext()){
							DelayImpact imRedu3=itImRedu3.next();
							String cheminTache =imRedu3.getImpactedTask().getPath();
							boolean b=true;
							Iterator<PlanningTask> it3= listeTachePlanningCopie.iterator();
							PlanningTask t = null;
							PlanningTask tacheSelect=null;
							while(b && it3.hasNext()){
								t = it3.next();
								if(t.getPath().equals(cheminTache)){
									tacheSelect=t;
									b=false;
								}
							}

							// decompte de contribution de risque non active a la duree

							float f1 = tacheSelect.getNbDaysOfDelay();
							float f2=imRedu3.getDelay().getDurationInDays();
							if (signImpact==0){
								tacheSelect.setNbDaysOfDelay(f1+f2);
							}
							else{
								if (f2>f1){
									tacheSelect.setNbDaysOfDelay(f2);
								}

							}
						}

					}
				}

			}
			// Same active-task schedule as calculateScenariosWithStrategies.
			if(sp.getLogic()==true){
				// recalculer la duration
				// recalcul de durée

				// la tache active

				PlanningTask t4= null;
				ArrayList<PlanningTask> listeTachePlanningActivee= new ArrayList<PlanningTask>();
				Iterator<PlanningTask> it4= listeTachePlanningCopie.iterator();

				while(it4.hasNext()){

					t4=it4.next();
					if(t4.getIsActive()){
						listeTachePlanningActivee.add(t4);
						t4.setIsMarked(false);
						if(debug){
							System.out.println("Tache:"+t4.getName()+" ");
						}
						t4.update();

						float f3 = t4.getNbDaysOfDelay();
						float f4=t4.getTheoriticalDuration().getDurationInDays();
						t4.getTheoriticalDuration().setDurationInDays(f3+f4);
					}
				}


				// preparation inutile (mais on ne sait jamais s'il y a le bug....)
				Duration scenarioDureeInit = new Duration(0,0,0,this.parameters);
				// CALCUL
				int nombreDeTaches = listeTachePlanningActivee.size();
				if(debug){
					System.out.println("Nombre de taches existe:"+nombreDeTaches);
				}

				// cette boucle est le meme cas de calculateInitialDuration,
				// on fait copie ce cas et on va modifier le theoricalDuration

				// scenarioDureeInit est duree temporel absoluue de scenario!
				int index = 0;
				PlanningTask t = null;
				while (index < nombreDeTaches) {

					for (int i = 0; i < nombreDeTaches; i++) {

						t=listeTachePlanningActivee.get(i);

						Iterator<PlanningTask> MAJNombreTachesPrec=t.getPreviousTasks().iterator();
						int tam=0;
						while(MAJNombreTachesPrec.hasNext()){
							PlanningTask t1bis=MAJNombreTachesPrec.next();
							if(!t1bis.getIsMarked() && (t1bis.getIsActive()))
								tam=tam+1;
						}




						if ( (tam== 0) && (!t.getIsMarked())) {


							t.setIsMarked(true);


							index++;

							// les valeurs absolues on meme etalon que la
							// durée initial

							float k = scenarioDureeInit.getDurationInDays();

							// theoricalDuration + relative starting date = absolute
							// starting date.
							float j = t.getRelES()+ t.getTheoriticalDuration().getDurationInDays()+ t.getDelay().getDurationInDays();

							if (j > k) {
								scenarioDureeInit.setDurationInDays(j);

							}


							Collection<PlanningTask> tachesSucc=new ArrayList<PlanningTask>();
							tachesSucc=t.getSuccTasks();

							// maj des préalables de chaque tache.

							Iterator<PlanningTask> tache2 = tachesSucc.iterator();
							PlanningTask t2=null;
							while (tache2.hasNext()) {

								t2=tache2.next();

								if (t2.getIsMarked()) {

								} else {
									// on compare le nombre de jour.
									float g = t2.getRelES();

									// theoricalDuration + relative starting
									// date = absolute starting date.
									float h = t.getRelES()+ t.getTheoriticalDuration().getDurationInDays()+ t.getDelay().getDurationInDays();
									if (h > g) {

										t2.setRelES(h);

									}



									int test = 0;

									test = t2.getNbPreviousTasks();
									t2.setNbPreviousTasks(test-1);

								}
							}
						}
					}
				}

						// Only the duration is stored for coherent scenarios.
						sp.setScenarioDuration(scenarioDureeInit);
					}
				}
			}

	/**
	 *
	 * get Sign Impact
	 */

	public double getSignImpact(){
		return this.signImpact;
	}
	/**
	 *
	 * set Sign Impact
	 */
	public void setSignImpact(double i){
		// Any value other than 0 switches evaluation to keeping the largest delay; unlike the
		// second constructor no range check is made.
		this.signImpact=i;
	}

	/**
	 * Same name rule as addRisk before the dependency is added.
	 */
	public boolean addDependency(Dependency d){
		boolean addOk=true;

		if ((this.selectRisk(d.getName())!=null)
				|| (this.selectPlanningTask(d.getName())!=null)
				|| (this.selectTasksSet(d.getName())!=null)
				|| (this.selectDependency(d.getName())!=null)
				|| (this.selectOutOfPlanningTask(d.getName())!=null)
				|| (this.selectResult(d.getName())!=null))
			addOk=false;

		if(addOk)
			addOk=this.dependencies.add(d);

		return addOk;

	}
	public Collection<Dependency> getDependencies(){
		return this.dependencies;
	}
	/***
	 * return la dependance de nom 'nomDependance'
	 */
	public Dependency selectDependency(String nomDep){
		// Last dependency with that name, or null; the copy constructor and the dependency build
		// find dependencies by name through this.
		Iterator<Dependency> it=this.getDependencies().iterator();
		Dependency d=null;
		Dependency depSelectionne=null;
		while(it.hasNext()){
			d=it.next();
			if (d.getName().equals(nomDep)){
				depSelectionne=d;
			}
		}
		return depSelectionne;
	}
	/**
	 * remove the dependency named 'nomDependance'
	 */
	public boolean removeDependency(String nom){
		// Removes the last dependency with that name; false when none matches.
		boolean removeOk=true;

		Iterator<Dependency> it=this.dependencies.iterator();
		Dependency d=null;
		Dependency depSelectionne=null;
		while(it.hasNext()){
			d=it.next();
			if(d.getName().equals(nom))
				depSelectionne=d;
		}
		if(depSelectionne==null)
			removeOk=false;
		else
			removeOk=this.dependencies.remove(depSelectionne);


		return removeOk;
	}

	public Collection<ProjectScenario> getScenariosWithDependencies(){
		return this.scenariosWithDependencies;
	}
	@SuppressWarnings("unused")
	public void builScenariosWithDependencies(Collection<Risk> collectRisque){
		// Builds scenarios over the chosen risks, in project order, with dependencies taken into
		// account; risks outside the collection are skipped. Each scenario records its risk set
		// and the dependencies applied to it. Adding a risk either branches a scenario as
		// buildScenariosWithStrategies does or, when the risk completes a dependency, rebuilds the
		// affected pairs with the dependency's target probability and special strategies. The base
		// scenario has probability 1 and the initial duration and cost.
		this.scenariosWithDependencies = new ArrayList<ProjectScenario>();
		Collection<Dependency> dependancesProjet = this.getDependencies();


		Iterator<Risk> itRisque=this.risks.iterator();

		ProjectScenario sp=new ProjectScenarioImpl(this.parameters);
		sp.setProbability(1);

		sp.setScenarioDuration(this.initialDuration);

		this.calculateInitialCost();
		double coutCeScenario=this.initialCost;
		sp.setScenarioCost(coutCeScenario);

		this.scenariosWithDependencies.add(sp);

		while(itRisque.hasNext())
		{

			Risk ri=itRisque.next();
			if (collectRisque.contains(ri))
			{
				// Je vois que on importe notre scenario la principal de cette partie dans function buildScenariosWithStrategies
				// Mais avec mechanism "separe", qu'on annonce , il y a des erreur....
				// ScenarioProjet sp is "empty" sauf risque initial ( principal)
				if (debug) System.out.println("Ajouter Risque:"+ri.getName()+" anciens scenarios :");
				// n fixes how many existing scenarios are extended; new ones collect in
				// scenariosPADBis and removals in scenariosAEnlever, both applied after the loop
				// so the iteration stays valid.
				int n=this.scenariosWithDependencies.size();

				Iterator<ProjectScenario> itSPAD=this.scenariosWithDependencies.iterator();
				Collection<ProjectScenario> scenariosPADBis = new ArrayList<ProjectScenario>();
				Collection<ProjectScenario> scenariosAEnlever = new ArrayList<ProjectScenario>();
				// scenariosPADBis, BIS car on ne peux pas ajouter dans la collection scenariosAvecDep (parcours simultane sur)


				for(int i=1;i<=n && itSPAD.hasNext();i++)
				{
					ProjectScenario sp1=null;
					sp1=itSPAD.next();
					double probaSp1 = sp1.getProbabily();

					Collection<Pair<Risk,TreatmentStrategy>> paSp1= new ArrayList<Pair<Risk,TreatmentStrategy>>();
					paSp1 = sp1.getPairs();

					Collection<Risk> risquesSp1= new ArrayList<Risk>();
					risquesSp1 = sp1.getRisks();

					// trinh bay recuperation
					if (debug)
					{
						System.out.print("1 sp: ");
						Collection<Pair<Risk,TreatmentStrategy>> paireTrinhbay= sp1.getPairs();
						Iterator<Pair<Risk,TreatmentStrategy>> itPaireTrinhbay= paireTrinhbay.iterator();
						while(itPaireTrinhbay.hasNext()){
							Pair<Risk,TreatmentStrategy> p1= itPaireTrinhbay.next();
							if(p1.getFirst()!=null)
								System.out.print(p1.getFirst().getName()+" ");
						}
						System.out.print(" proba:"+sp1.getProbabily());
						System.out.println(".");
					}



					// risquesSp1Ri is the risk set sp1 would have with ri added.
					Collection<Risk> risquesSp1Ri= new ArrayList<Risk>();
					risquesSp1Ri.addAll(risquesSp1);
					risquesSp1Ri.add(ri);

					Collection<Dependency> dependancesAncienDansSp1 = new ArrayList<Dependency>();
					dependancesAncienDansSp1=sp1.getDependencies();

					// Test a y avoir nouveaux dependances
					Iterator<Dependency> itDependancesProjet=dependancesProjet.iterator();

					boolean existNouvelleDependance=false;
					// A new dependency has its target and every source in that set and is not yet
					// carried by sp1. Example: D with sources {R1} and target R2; when R2 is added
					// to a scenario holding R1, D is new.
					while(itDependancesProjet.hasNext())
					{
						Dependency dependance=itDependancesProjet.next();
						if(risquesSp1Ri.contains(dependance.getTargetRisk()) && risquesSp1Ri.containsAll(dependance.getSourceRisks())&&!dependancesAncienDansSp1.contains(dependance)){
							existNouvelleDependance=true;
							break;
						}
					}

					// Il y a les nouvelles dependances, c'est a dire notre scenario courant sp1 deja traite une dependance
					// il faut faire union des pairs des nouvelles dependances plus sp1
					// metre a jour probabilite des cibles qui ont des nouvelles dependances.

					if(existNouvelleDependance)
					{
						boolean avoirExclusition1=false;
						boolean avoirExclusition2=false;

						boolean avoirDisparition1=false;
						boolean avoirDisparition2=false;

						boolean avoirEntrainement1=false;
						boolean avoirEntrainement2=false;

						boolean avoirImplication1=false;
						boolean avoirImplication2=false;
						// si il y a plusieurs dependance sont incoherent

						boolean problemeIncoherent1=false;
						boolean problemeIncoherent2=false;

						// Test s'il y a plusieurs dependances
						boolean pasDependance1= true;
						boolean pasDependance2=true;

						boolean supprimerSp1=false;

						Collection<Dependency> dependancesSp1Ri= new ArrayList<Dependency>();
						Dependency dependanceRiCible=null;
						Collection<Risk> risquesSp1Cible = new ArrayList<Risk>();




						// Pour chaque risque rj de sp1, je fais la recherche si il y a des deps rajoutees dans sp_r.
						Iterator<Risk> itRisqueSp1=risquesSp1.iterator();
						// For each risk rj already in sp1, the candidates are the first dependency
						// sp1 already carries for rj, plus each project dependency on rj that has
						// ri among its sources and all its sources present.
						while (itRisqueSp1.hasNext()){
							Risk rj=itRisqueSp1.next();

							Collection<Dependency> dependancesTempoRj= new ArrayList<Dependency>();
							Dependency dependanceActuel=null;

							// je vois que la dependance actuel dans s1!!!!! tuong tu ri!
							Iterator<Dependency> itDependancesSp1 =dependancesAncienDansSp1.iterator();
							while (itDependancesSp1.hasNext())
							{


								Dependency dependance0 =itDependancesSp1.next();

								if(dependance0.getTargetRisk()==rj)
								{
									dependanceActuel = dependance0;
									dependancesTempoRj.add(dependanceActuel);
									break;
								}
							}
							// recherche des dependances ajoutees sur un rj
							Iterator<Dependency> itDependancesProjet1=dependancesProjet.iterator();
							while(itDependancesProjet1.hasNext())
							{
								Dependency dependance1=itDependancesProjet1.next();

								if (dependance1.getTargetRisk()==rj && dependance1.getSourceRisks().contains(ri)&&risquesSp1Ri.containsAll(dependance1.getSourceRisks())){

									// Only the most specific candidates are kept: one whose
									// sources contain a kept one's sources replaces it, one whose
									// sources are contained in a kept one is dropped, any other is
									// added. Example: D1 with sources {ri} kept, then D2 with {ri,
									// R3} replaces it.
									boolean chua=false;
									boolean bichua=false;
									Iterator<Dependency> itDependancesTempoRj1=dependancesTempoRj.iterator();
									while(itDependancesTempoRj1.hasNext()){
										Dependency dependance11=itDependancesTempoRj1.next();
										if (dependance1==dependance11){
											continue;
										}

										if(dependance1.getSourceRisks().containsAll(dependance11.getSourceRisks())){
											dependancesTempoRj.remove(dependance11);
											dependancesTempoRj.add(dependance1);
											chua=true;
											break;
										}
										else if(dependance11.getSourceRisks().containsAll(dependance1.getSourceRisks())){
											bichua=true;
											break;
										}
									}

									if(!chua && !bichua){
										dependancesTempoRj.add(dependance1);
									}
								}
							} // end for chercher des deps appartiennent a rj

							// maintenant faire le test s'il y a plusieurs dependances (interessent a evaluer avec la dependance existe deja)

							if (dependancesTempoRj.size()==0)
							{
								// No candidate: nothing changes for rj.
								pasDependance1=true;
							}
							else if(dependancesTempoRj.size()==1)
							{
								Dependency dependanceTam=null;

								if(dependancesTempoRj.iterator().hasNext()){
									dependanceTam=dependancesTempoRj.iterator().next();
								}

								// A single candidate already carried by sp1 changes nothing; a new
								// one is recorded for rj with its type flag, and IMPLICATION marks
								// sp1 for removal.
								if(dependancesTempoRj.contains(dependanceActuel))
								{
									System.out.println("encien dependance");
									continue;
								}
								else{

									dependancesSp1Ri.add(dependanceTam);

									pasDependance1=false;

									risquesSp1Cible.add(rj);

									switch(dependanceTam.getDependencyType()){
									case EXCLUSION :
										avoirExclusition1=true;
									break;
									case IMPLICATION :
										avoirImplication1=true;
										supprimerSp1=true;

									break;
									case ENTRAINEMENT:
										avoirEntrainement1=true;
									break;
									case DISPARITION:
										avoirDisparition1=true;
									break;
									case IMPACT_ONLY:
									case FLEXIBILITY:
									default:
									}
								}

							}
							else if(dependancesTempoRj.size()>1){


								// Several candidates: the last one is used, provided all share its
								// type and, for FLEXIBILITY and IMPACT_ONLY, the same target
								// probability and modified impacts; otherwise the scenario counts
								// as incoherent.
								Dependency dependanceTam=null;
								System.out.println("Il y a plus de 2 dependance sur un risque!");
								Iterator<Dependency> itDependancesTempoRj2= dependancesTempoRj.iterator();
								while(itDependancesTempoRj2.hasNext()){
									dependanceTam= itDependancesTempoRj2.next();
								}
								// verifier la compatibilite

								Iterator<Dependency> itDependancesTempoRj3= dependancesTempoRj.iterator();
								while(itDependancesTempoRj3.hasNext()){
									Dependency dependanceTam3 = itDependancesTempoRj3.next();
									if(dependanceTam.getDependencyType()!=dependanceTam3.getDependencyType()){
										problemeIncoherent1=true;
										break;

									}
									else{
										switch (dependanceTam.getDependencyType()){
										case FLEXIBILITY:
										case IMPACT_ONLY:
											if((dependanceTam.getTargetProbability()!=dependanceTam3.getTargetProbability()) || (!dependanceTam.getModifiedImpacts().containsAll(dependanceTam3.getModifiedImpacts())) || !(dependanceTam3.getModifiedImpacts().containsAll(dependanceTam.getModifiedImpacts()))){
												problemeIncoherent1=true;
												break;
											}
										break;
										case DISPARITION:
										case EXCLUSION:
										case IMPLICATION:
										case ENTRAINEMENT:
										default:
											System.out.println("Il existe une faute 1");

										}

									}
								}

								if((problemeIncoherent1==false) && (dependanceTam!=dependanceActuel))
								{
									dependancesSp1Ri.add(dependanceTam);

									pasDependance1=false;

									risquesSp1Cible.add(rj);

									switch(dependanceTam.getDependencyType()){
									case EXCLUSION :
										avoirExclusition1=true;
									break;
									case IMPLICATION :
										avoirImplication1=true;
										supprimerSp1=true;
									break;
								case ENTRAINEMENT:
										avoirEntrainement1=true;
									break;
								case DISPARITION:
										avoirDisparition1=true;
									break;
								case IMPACT_ONLY:
								case FLEXIBILITY:
								default:
									}

								}

							}


						} // end while r1
						// recherche des dependances DEJA EXISTANTE de ri
						Iterator<Dependency> itDependancesProjet2=dependancesProjet.iterator();


						// Maintenant cherchons d'autres dependances utiles sur ri
						Collection<Dependency> dependancesTempoRi = new ArrayList<Dependency>();
						// The same most-specific search then runs for dependencies targeting ri
						// whose sources are all already in sp1.
						while(itDependancesProjet2.hasNext())
						{
							Dependency dependance2=itDependancesProjet2.next();
							if((dependance2.getTargetRisk()==ri) && (risquesSp1.containsAll(dependance2.getSourceRisks())))
							{
								boolean chua=false;
								boolean bichua=false;
								Iterator<Dependency> itDependancesTempoRi2=dependancesTempoRi.iterator();
								while(itDependancesTempoRi2.hasNext()){
									Dependency dependance22=itDependancesTempoRi2.next();
									if (dependance2==dependance22){
										continue;
									}
									if(dependance2.getSourceRisks().containsAll(dependance22.getSourceRisks())){
										dependancesTempoRi.remove(dependance22);
										dependancesTempoRi.add(dependance2);
										chua=true;
										break;
									}
									else if(dependance22.getSourceRisks().containsAll(dependance2.getSourceRisks())){
										bichua=true;
										break;
									}
								}

								if(!chua && !bichua){
									dependancesTempoRi.add(dependance2);
								}
							}


						}
						// ya tk, size pour ri
						if (dependancesTempoRi.size()==0)
						{
							pasDependance2=true;
						}

						// maintenant faire le test s'il y a plusieurs dependances (faire attention a evaluer si la dependance ri-ri  existe deja)
						else if (dependancesTempoRi.size()==1)
						{
							// One candidate becomes ri's dependency and sets the flag of its type.
							if(dependancesTempoRi.iterator().hasNext()){
							dependanceRiCible = dependancesTempoRi.iterator().next();
							}

							pasDependance2=false;

							switch(dependanceRiCible.getDependencyType()){
							case EXCLUSION :
								avoirExclusition2=true;
							break;
							case IMPLICATION :
								avoirImplication2=true;
							break;
							case ENTRAINEMENT:
								avoirEntrainement2=true;
							break;
							case FLEXIBILITY:
							case IMPACT_ONLY:
							break;
							case DISPARITION:
								avoirDisparition2=true;
							break;
							default:
							}

						}
						else
						{

							// Several candidates: the first one is used when all share its type
							// and, for FLEXIBILITY, its modified impacts.
							Dependency dependanceTam2=null;
							System.out.println("Il y a plus de 2 dependance sur un risque!");
							Iterator<Dependency> itDependancesTempoRi2= dependancesTempoRi.iterator();
							if(itDependancesTempoRi2.hasNext()){
								dependanceTam2= itDependancesTempoRi2.next();
							}
							// verifier la compatibilite
							Iterator<Dependency> itDependancesTempoRi3= dependancesTempoRi.iterator();
							while(itDependancesTempoRi3.hasNext()){
								Dependency dependanceTam4 = itDependancesTempoRi3.next();
								if(dependanceTam2.getDependencyType()!=dependanceTam4.getDependencyType()){
									problemeIncoherent2=true;
									break;

								}
								else{
									switch (dependanceTam2.getDependencyType()){
									case FLEXIBILITY:
										if(!dependanceTam2.getModifiedImpacts().containsAll(dependanceTam4.getModifiedImpacts()) || !(dependanceTam4.getModifiedImpacts().containsAll(dependanceTam2.getModifiedImpacts()))){
											problemeIncoherent2=true;
											break;
										}
									case IMPACT_ONLY:
									case DISPARITION:
									case EXCLUSION:
									case IMPLICATION:
									case ENTRAINEMENT:
									default:
										System.out.println("Il existe une faute");

									}

								}
							}

							if(problemeIncoherent2==false)
							{

								dependanceRiCible=dependanceTam2;

								pasDependance2=false;

								switch(dependanceRiCible.getDependencyType()){
								case EXCLUSION :
									avoirExclusition2=true;
								break;
								case IMPLICATION :
									avoirImplication2=true;
								break;
							case ENTRAINEMENT:
									avoirEntrainement2=true;
								break;
							case FLEXIBILITY:
							case IMPACT_ONLY:
								break;
							case DISPARITION:
									avoirDisparition2=true;
								break;
							default:
								}



							}

						}




						// Si il y a conflict, le scenario sp1 n'existera pas

						// premier cas de conflict: Exclusion sur r2***. Commencons par celui cas.
						if ((problemeIncoherent1 | avoirExclusition1)==false &&( (problemeIncoherent2 | avoirExclusition2)==false)){

							// The block below runs only when neither side is incoherent nor has an
							// EXCLUSION; otherwise sp1 yields no branch for ri. sach stays true
							// only when no pair of sp1 for a newly targeted risk has a strategy.
							boolean sach=true;
							paSp1= sp1.getPairs();
							Iterator<Pair<Risk,TreatmentStrategy>> itPairesSp1=paSp1.iterator();
							while(itPairesSp1.hasNext()){
								Pair<Risk,TreatmentStrategy> paireTam=itPairesSp1.next();
								if(risquesSp1Cible.contains(paireTam.getFirst())){
									if(paireTam.getSecond()!=null)
										sach=false;

								}
							}
							// When a targeted risk is already treated in sp1, sp1 is not split; it
							// only takes the case where ri is absent: × (1 - p) with no dependency
							// on ri, × (1 - target probability) for FLEXIBILITY, or removal for
							// IMPLICATION.
							if(sach==false){
								if(pasDependance2){
									double proba=sp1.getProbabily();
									proba=proba*(1-ri.getInitialProbability());
									sp1.setProbability(proba);
								}
								else{
									switch(dependanceRiCible.getDependencyType()){
									case EXCLUSION :
										{double proba=sp1.getProbabily();

										proba=proba*(1-ri.getInitialProbability());
										sp1.setProbability(proba);
										break;}
									case IMPLICATION :
										supprimerSp1=true;
										break;
									case FLEXIBILITY:
										{double proba=sp1.getProbabily();
										proba=proba*(1-dependanceRiCible.getTargetProbability());
										sp1.setProbability(proba);
										break;}
									case IMPACT_ONLY:
									case DISPARITION:
									case ENTRAINEMENT:
									default:System.out.println("Il existe une faute 2");

									}

								}

							}
							else{

								// faire des sp_i-barre par rapport risque et dependances
								Collection<Dependency> dependancesPourChaqueNouveauScP = new ArrayList<Dependency>();
								// dependanceStationnaire contient les dependances qui cible aux ancienx risques, copie au sp_i-^r_i^.
								dependancesPourChaqueNouveauScP.addAll(dependancesSp1Ri);

								// Otherwise sp0 starts from sp1 without the pairs of the targeted
								// risks, and the old dependencies on those risks are undone by
								// dividing their target probability out: 0.12 / 0.4 = 0.3. Old
								// dependencies on other risks are carried over.
								ProjectScenario sp0 = new ProjectScenarioImpl(this.parameters);
								paSp1= sp1.getPairs();
								Iterator<Pair<Risk,TreatmentStrategy>> itPairesSp0=paSp1.iterator();
								while(itPairesSp0.hasNext()){
									Pair<Risk,TreatmentStrategy> paireTam= itPairesSp0.next();
									if(risquesSp1Cible.contains(paireTam.getFirst())==false)
										sp0.addPair(paireTam);
								}

								double proba = sp1.getProbabily();

								Iterator<Dependency> itDependanceCu=dependancesAncienDansSp1.iterator();
								while(itDependanceCu.hasNext())
								{
									Dependency dependanceTam=itDependanceCu.next();
									if (risquesSp1Cible.contains(dependanceTam.getTargetRisk())){
										proba=proba/dependanceTam.getTargetProbability();
									}
									else{
										dependancesPourChaqueNouveauScP.add(dependanceTam);

									}

								}

								sp0.setProbability(proba);

								// scenarios potentiels, puis traitement de chaque risque cible
								Collection<ProjectScenario> scenariosPotentiel = new ArrayList<ProjectScenario>();
								scenariosPotentiel.add(sp0);
								Iterator<Risk> itRisquesSp1Cible=risquesSp1Cible.iterator();
								// Each targeted risk is re-branched under its new dependency: one
								// scenario per special strategy (preventive × reduced probability,
								// corrective × target probability), and the scenario itself takes
								// (r, null) × target probability.
								while(itRisquesSp1Cible.hasNext()){

									Risk rSp1=itRisquesSp1Cible.next();


									Iterator<ProjectScenario> itSPotentiel=scenariosPotentiel.iterator();
									Collection<ProjectScenario> scenariosPotentielBis = new ArrayList<ProjectScenario>();
									Collection<Pair<Risk,TreatmentStrategy>> pairesSpTempo=new ArrayList<Pair<Risk,TreatmentStrategy>>();
									ProjectScenario spTempo=null;
									// utilisation de n et i
									int n1=0;
									n1=scenariosPotentiel.size();
									for(int i1=1;i1<=n1 && itSPotentiel.hasNext();i1++)
									{
										spTempo=itSPotentiel.next();
										double probaTempo=spTempo.getProbabily();

										pairesSpTempo=spTempo.getPairs();
										// SCENARIO SPOTENTIEL CONSERVER
										//Scenario Potentiel-Stationnaire!
										// utilisation de r
										Dependency dependanceNouvelle=null;

										Iterator<Dependency> itDependanceTam=dependancesSp1Ri.iterator();
										while(itDependanceTam.hasNext()){
											Dependency dependanceTam=itDependanceTam.next();
											if (dependanceTam.getTargetRisk()==rSp1)
												dependanceNouvelle=dependanceTam;
										}

										Iterator<TreatmentStrategy> itStrategieAjouter=dependanceNouvelle.getSpecialStrategies().iterator();


										while(itStrategieAjouter.hasNext())
										{
											TreatmentStrategy stt2=itStrategieAjouter.next();
											Pair<Risk,TreatmentStrategy> pa2=new Pair<Risk,TreatmentStrategy>(rSp1,stt2);
											ProjectScenario spTempo2=new ProjectScenarioImpl(this.parameters);
											Collection<Pair<Risk,TreatmentStrategy>> pairesSpTempo2= new ArrayList<Pair<Risk,TreatmentStrategy>>();
											pairesSpTempo2.addAll(pairesSpTempo);
											pairesSpTempo2.add(pa2);
											spTempo2.getPairs().addAll(pairesSpTempo2);
											double probaSpTempo2=probaTempo;
											switch(stt2.getTreatmentStrategyType()){
											case PREVENTIVE:
												probaSpTempo2=probaSpTempo2*(stt2.getReducedProbability());
												spTempo2.setProbability(probaSpTempo2);
												break;
											case CORRECTIVE:
												probaSpTempo2=probaSpTempo2*(dependanceNouvelle.getTargetProbability());
												spTempo2.setProbability(probaSpTempo2);
												break;

											default: System.out.println("Il existe un probleme a strategie de traitement");

											}
											scenariosPotentielBis.add(spTempo2);

										}

										//Scenario S
										TreatmentStrategy stt1=null; //Strategie Vide, a remplacer par strategie preventive, correctives plus tard
										Pair<Risk,TreatmentStrategy> pa1=new Pair<Risk,TreatmentStrategy>(rSp1,stt1);
										spTempo.addPair(pa1);
										double probaTempo1=probaTempo;
										probaTempo1=probaTempo1*(dependanceNouvelle.getTargetProbability());
										spTempo.setProbability(probaTempo1);

									}
									scenariosPotentiel.addAll(scenariosPotentielBis);

								} // end while risque


								/// partie du scenario potentiel AVEC tous les changement des dependances & ANCIEN!!!
								// Tous les risques ikave seront finit par le meme procedures!!
								// dependancesTempoRi


								Collection<TreatmentStrategy> strategiesPeuventAjouter= new ArrayList<TreatmentStrategy>();
								// Then ri branches the same way, with its own strategies and p
								// when no dependency targets it, or that dependency's special
								// strategies and target probability when one does.
								if(pasDependance2)
									strategiesPeuventAjouter.addAll(ri.getTreatmentStrategies());
								else{
									strategiesPeuventAjouter.addAll(dependanceRiCible.getSpecialStrategies());
								}


								Iterator<ProjectScenario> itSPotentiel=scenariosPotentiel.iterator();
								Collection<ProjectScenario> scenariosPotentielBis = new ArrayList<ProjectScenario>();
								Collection<Pair<Risk,TreatmentStrategy>> pairesSpTempo=new ArrayList<Pair<Risk,TreatmentStrategy>>();
								ProjectScenario spTempo=null;
								// utilisation de n et i
								int n2=0;
								n2=scenariosPotentiel.size();
								for(int i2=1;i2<=n2 && itSPotentiel.hasNext();i2++)
								{

									spTempo=itSPotentiel.next();
									double probaTempo=spTempo.getProbabily();

									pairesSpTempo=spTempo.getPairs();
									Iterator<TreatmentStrategy> itStrategieAjouter2=strategiesPeuventAjouter.iterator();


									while(itStrategieAjouter2.hasNext())
									{
										TreatmentStrategy stt2=itStrategieAjouter2.next();
										Pair<Risk,TreatmentStrategy> pa2=new Pair<Risk,TreatmentStrategy>(ri,stt2);
										ProjectScenario spTempo2=new ProjectScenarioImpl(this.parameters);
										Collection<Pair<Risk,TreatmentStrategy>> pairesSpTempo2= new ArrayList<Pair<Risk,TreatmentStrategy>>();
										pairesSpTempo2.addAll(pairesSpTempo);
										pairesSpTempo2.add(pa2);
										spTempo2.getPairs().addAll(pairesSpTempo2);
										double probaSpTempo2=probaTempo;
										switch(stt2.getTreatmentStrategyType()){
										case PREVENTIVE:
											probaSpTempo2=probaSpTempo2*(stt2.getReducedProbability());
											spTempo2.setProbability(probaSpTempo2);
											break;
										case CORRECTIVE:
											if(pasDependance2)
												probaSpTempo2=probaSpTempo2*(ri.getInitialProbability());
											else
												probaSpTempo2=probaSpTempo2*(dependanceRiCible.getTargetProbability());
											spTempo2.setProbability(probaSpTempo2);
											break;

										default: System.out.println("Il existe un probleme a strategie de traitement");

										}
										scenariosPotentielBis.add(spTempo2);

									}

									//Scenario S
									TreatmentStrategy stt1=null; //Strategie Vide, a remplacer par strategie preventive, correctives plus tard
									Pair<Risk,TreatmentStrategy> pa1=new Pair<Risk,TreatmentStrategy>(ri,stt1);
									spTempo.addPair(pa1);
									double probaTempo1=probaTempo;
									if(pasDependance2)
										probaTempo1=probaTempo1*(ri.getInitialProbability());
									else{
										probaTempo1=probaTempo1*(dependanceRiCible.getTargetProbability());
									}
									spTempo.setProbability(probaTempo1);

								}

								// Every resulting scenario records the carried dependencies and
								// the risk set with ri, which later rounds read to decide what is
								// new.
								Iterator<ProjectScenario> itScenariosPotentiel=scenariosPotentiel.iterator();
								while(itScenariosPotentiel.hasNext()){
									ProjectScenario spTam=itScenariosPotentiel.next();
									spTam.getDependencies().addAll(dependancesPourChaqueNouveauScP);
									spTam.getRisks().addAll(risquesSp1Ri);
								}
								//On ajoute les bis scenarios a collection



								scenariosPADBis.addAll(scenariosPotentiel);
								// An IMPLICATION on ri also drops sp1 itself.
								if(!pasDependance2){
									switch(dependanceRiCible.getDependencyType()){
									case IMPLICATION :
										supprimerSp1=true;
									break;

									default:
									}
								}


							}
						} // END OF GESTION de conflits

						// supprimer risques anciens
						if(supprimerSp1){
							scenariosAEnlever.add(sp1);
						}




					}
					else
					{ // create scenario: S U {ri}
						// No new dependency: branch as buildScenariosWithStrategies does, each new
						// scenario also carrying sp1's dependencies and its risks plus ri; the
						// (null, S) branch keeps sp1's risks without ri, since the risk is
						// avoided.
						Collection<Dependency> dependancesCu = new ArrayList<Dependency>();
						dependancesCu.addAll(dependancesAncienDansSp1);

						Collection<Risk> risquesCu = new ArrayList<Risk>();
						risquesCu.addAll(sp1.getRisks());

						Collection<Risk> risquesMoi = new ArrayList<Risk>();
						risquesMoi.addAll(sp1.getRisks());
						risquesMoi.add(ri);

						// This branching happens only when sp1 is not flagged as having an
						// incoherent dependency.
						if (!sp1.getAsIncoherentDependency()){
							double probaProvisoire1=probaSp1;
							probaProvisoire1=probaProvisoire1*(1-ri.getInitialProbability());
							sp1.setProbability(probaProvisoire1);

							Iterator<Pair<Risk,TreatmentStrategy>> itPaSp1=paSp1.iterator();


							//Scenario S
							TreatmentStrategy stt1=null; //Strategie Vide, a remplacer par strategie preventive, correctives plus tard
							Pair<Risk,TreatmentStrategy> pa1=new Pair<Risk,TreatmentStrategy>(ri,stt1);
							ProjectScenario sp2=new ProjectScenarioImpl(this.parameters);
							while(itPaSp1.hasNext()){
								Pair<Risk,TreatmentStrategy> pa=itPaSp1.next();
								sp2.addPair(pa);
							}
							sp2.addPair(pa1);
							double probaSp2=probaSp1*(ri.getInitialProbability());
							sp2.setProbability(probaSp2);

							sp2.getDependencies().addAll(dependancesCu);

							sp2.getRisks().addAll(risquesMoi);

							scenariosPADBis.add(sp2);


							Iterator<TreatmentStrategy> itSt1=ri.getTreatmentStrategies().iterator();
							while(itSt1.hasNext())
							{
								TreatmentStrategy stt2=itSt1.next();
								Pair<Risk,TreatmentStrategy> pa2=new Pair<Risk,TreatmentStrategy>(ri,stt2);
								ProjectScenario sp3=new ProjectScenarioImpl(this.parameters);
								Iterator<Pair<Risk,TreatmentStrategy>> itPaSp2=paSp1.iterator();

								while(itPaSp2.hasNext()){
									Pair<Risk,TreatmentStrategy> pa=itPaSp2.next();
									sp3.addPair(pa);
								}
								sp3.addPair(pa2);
								double probaSp3=probaSp1;

								sp3.getDependencies().addAll(dependancesCu);

								sp3.getRisks().addAll(risquesMoi);

								scenariosPADBis.add(sp3);

								switch(stt2.getTreatmentStrategyType()){
								case PREVENTIVE:
									probaSp3=probaSp3*(stt2.getReducedProbability());
									sp3.setProbability(probaSp3);
									ProjectScenario sp4=new ProjectScenarioImpl(this.parameters);
									Iterator<Pair<Risk,TreatmentStrategy>> itPaSp3=paSp1.iterator();
									while(itPaSp3.hasNext()){
										Pair<Risk,TreatmentStrategy> pa=itPaSp3.next();
										sp4.addPair(pa);
									}
									Risk r0=null;
									Pair<Risk,TreatmentStrategy> pa3=new Pair<Risk,TreatmentStrategy>(r0,stt2);
									sp4.addPair(pa3);
									double probaSp4=probaSp1;
									probaSp4=probaSp4*(1-stt2.getReducedProbability());
									sp4.setProbability(probaSp4);

									sp4.getDependencies().addAll(dependancesCu);

									sp4.getRisks().addAll(risquesCu);

									scenariosPADBis.add(sp4);
									break;
								case CORRECTIVE:
									probaSp3=probaSp3*(ri.getInitialProbability());
									sp3.setProbability(probaSp3);
									break;
								default: System.out.println("Il y a un problï¿½me pour ajouter une StT preventive seule");

								}

							}
						}
						else{
							ProjectScenario sp0 = new ProjectScenarioImpl(this.parameters);
							sp0.getRisks().addAll(risquesMoi);
							sp0.getDependencies().addAll(dependancesAncienDansSp1);
							sp0.getPairs().addAll(paSp1);
							TreatmentStrategy stt0=null; //Strategie Vide, a remplacer par strategie preventive, correctives plus tard
							Pair<Risk,TreatmentStrategy> pa0=new Pair<Risk,TreatmentStrategy>(ri,stt0);
							sp0.addPair(pa0);
						}
					}

				} // END BOUCLE POUR CHAQUE SCENARIOS ACTUELS

				// Additions run before removals, so a scenario marked for removal is taken out
				// after its branches have been added.
				this.scenariosWithDependencies.addAll(scenariosPADBis);
				this.scenariosWithDependencies.removeAll(scenariosAEnlever);
				if(debug){
					System.out.println(" Aprï¿½s ajouter risque: "+ ri.getName());
					Iterator<ProjectScenario> itsp=this.scenariosWithDependencies.iterator();
					while(itsp.hasNext()){
						ProjectScenario sp1=itsp.next();

						// trinh bay recuperation
						System.out.print("sp:");
						Collection<Pair<Risk,TreatmentStrategy>> paireTrinhbay= sp1.getPairs();
						Iterator<Pair<Risk,TreatmentStrategy>> itPaireTrinhbay= paireTrinhbay.iterator();
						while(itPaireTrinhbay.hasNext()){
							Pair<Risk,TreatmentStrategy> p1= itPaireTrinhbay.next();
							// si ce n'est pas encore set sur ce pair
							if(p1.getFirst()!=null){
								System.out.print(p1.getFirst().getName()+" ");
							}
						}
						System.out.print(" proba:"+sp1.getProbabily());
						System.out.println(".");
						System.out.println();
					}
				}
			} // end if pour ri existance dans collect parammetre
		}
	}


	// DEBUT DE CALCUL DES DEPENDENCES
	// Calcul directement en faisant copie de ScenariosWithStrategie
	/**
	 *
	 * calculate scenarios for tasks of microplanning

	 * *****************************************************************
	 * *** DEBUT ET CALCULS SPECIAL DE SCENARIOS D'UN RISQUE
	*/
	public void calculScenariosWithDependencies(Collection<Risk> collectRisque){
		//CALCUL COUT DE SC
		this.calculateInitialCost();
		// Rebuilds scenariosWithDependencies, then evaluates each scenario on a fresh task copy as
		// calculateScenariosWithStrategies does, except that an untreated risk targeted by a
		// dependency the scenario carries uses that dependency's modified impacts.
		this.builScenariosWithDependencies(collectRisque);
		Iterator<ProjectScenario> itSp = this.scenariosWithDependencies.iterator();

		ProjectScenario sp=null;

		while (itSp.hasNext()) {

			sp = itSp.next();



			double coutCeScenario = 0;

			coutCeScenario  = this.initialCost;

			Collection<Dependency> dependancesSp = new ArrayList<Dependency>();
			dependancesSp  = sp.getDependencies();


			// marquer all tasks to false et prendre la durée

			Collection<PlanningTask> listeTachePlanningCopie = this.copyAllPlanningTasks();
			Iterator<PlanningTask> it2 = listeTachePlanningCopie.iterator();
			PlanningTask tam2=null;

			while (it2.hasNext()) {
				tam2 = it2.next();
				tam2.update();
				tam2.setNbDaysOfDelay(0);
				tam2.setRelES(0);
				switch(tam2.getTaskType()){
				case INITIAL:
					tam2.setIsActive(true);
					break;
				case TREATMENT:
					tam2.setIsActive(false);
					break;
				default:
					System.out.println("Il existe un probleme");

				}
			}

			Collection<Pair<Risk,TreatmentStrategy>> listePaire = sp.getPairs();
			Iterator<Pair<Risk,TreatmentStrategy>> itPaire= listePaire.iterator();

			while(itPaire.hasNext() && sp.getLogic()==true ){


				Pair<Risk,TreatmentStrategy> paire3 = itPaire.next();
				TreatmentStrategy stt3=paire3.getSecond();
				Risk r3=paire3.getFirst();


				// Untreated pair: the first carried dependency targeting the risk supplies
				// modified impacts, charged only on FIXEDRATE tasks at cost per day times delay
				// (600 over 6 days with 1.5 days adds 150) and applied as delays;
				// collectImpactDelai is then emptied so the loop below adds nothing. Without such
				// a dependency the risk's initial impacts and initial total impact cost are used.
				if(stt3==null){
					Collection<DelayImpact> collectImpactDelai= new ArrayList<DelayImpact>();
					Dependency dependanceR3=null;
					Iterator<Dependency> itDependanceSp =dependancesSp.iterator();
					while(itDependanceSp.hasNext()){
						Dependency dependance1=itDependanceSp.next();
						if(dependance1.getTargetRisk()==r3){
							dependanceR3=dependance1;
							collectImpactDelai=dependanceR3.getModifiedImpacts();
							double impactCoutModifie=0;

							Iterator<DelayImpact> itImpactDelai=collectImpactDelai.iterator();
							while(itImpactDelai.hasNext()){

								DelayImpact id3=itImpactDelai.next();
								String cheminTache =id3.getImpactedTask().getPath();
								boolean b=true;
								Iterator<PlanningTask> itache3= listeTachePlanningCopie.iterator();
								PlanningTask t = null;
								PlanningTask tacheSelect=null;
								while(b && itache3.hasNext()){
									t = itache3.next();
									if(t.getPath().equals(cheminTache)){
										tacheSelect=t;
										switch (tacheSelect.getTaskCategory()){
										case FIXEDRATE:

											double ct = tacheSelect.getCost();
											double temp = tacheSelect.getTheoriticalDuration().getDurationInDays();

											double taux = ct / temp;
											double cout = taux * id3.getDelay().getDurationInDays();

											impactCoutModifie=impactCoutModifie+cout;

											break;
										default:
										}


										b=false;
									}
								}


								float f1 = tacheSelect.getNbDaysOfDelay();
								float f2=id3.getDelay().getDurationInDays();

								if (signImpact==0){
									tacheSelect.setNbDaysOfDelay(f1+f2);
								}
								else{
									if (f2>f1){
										tacheSelect.setNbDaysOfDelay(f2);
									}

								}
							}
							coutCeScenario=coutCeScenario + impactCoutModifie;
							collectImpactDelai=new ArrayList<DelayImpact>();
							break;
						}
					}
					if (dependanceR3==null){
						collectImpactDelai=r3.getInitialImpacts();

						coutCeScenario=coutCeScenario + r3.getInitialTotalImpactCost();
					}

					Iterator<DelayImpact> itImInit3=collectImpactDelai.iterator();

					while(itImInit3.hasNext()){

						DelayImpact im3=itImInit3.next();
						String cheminTache =im3.getImpactedTask().getPath();
						boolean b=true;
						Iterator<PlanningTask> it3= listeTachePlanningCopie.iterator();
						PlanningTask t = null;
						PlanningTask tacheSelect=null;
						while(b && it3.hasNext()){
							t = it3.next();
							if(t.getPath().equals(cheminTache)){
								tacheSelect=t;
								b=false;
							}
						}
						float f1 = tacheSelect.getNbDaysOfDelay();
						float f2=im3.getDelay().getDurationInDays();

						if (signImpact==0){
							tacheSelect.setNbDaysOfDelay(f1+f2);
						}
						else{
							if (f2>f1){
								tacheSelect.setNbDaysOfDelay(f2);
							}

						}
					}

					// ajout ici la supprission des actions (?). trouver les actions dans le cas
					// degerate ne fait pas
				}

				else{

					// Treated pair: strategy cost plus the same REPLACE, REMOVE and ADD rules as
					// in calculateScenariosWithStrategies.
					coutCeScenario = coutCeScenario+ stt3.getStrategyCost();

					Iterator<TreatmentAction> itAT3=stt3.getTreatmentActions().iterator();
					if(debug){
						System.out.println("Nombre de actions: "+ stt3.getTreatmentActions().size());

					}
					while(itAT3.hasNext()){
						TreatmentAction act=itAT3.next();
						switch (act.getTreatmentActionType()){
						case REPLACE:{
							String cheminTacheAjout=act.getAddedTask().getPath();
							String cheminTacheSupp=act.getRemovedTask().getPath();

							boolean b=true;
							Iterator<PlanningTask> it3= listeTachePlanningCopie.iterator();
							PlanningTask t = null;
							PlanningTask tacheSelectAjout=null;
							PlanningTask tacheSelectSupp=null;
							while(b && it3.hasNext()){
								t = it3.next();
								if(t.getPath().equals(cheminTacheAjout)){
									tacheSelectAjout=t;
								}
								if(t.getPath().equals(cheminTacheSupp)){
									tacheSelectSupp=t;
								}
							}
							if (tacheSelectSupp.getIsActive()){
								tacheSelectSupp.setIsActive(false);
								tacheSelectAjout.setIsActive(true);
								tacheSelectSupp.setIsRemoved(2);
							}
							else{
								sp.setLogic(false);
							}
							break;
						}
						case REMOVE:{
							String cheminTacheSupp=act.getRemovedTask().getPath();
							boolean b=true;
							Iterator<PlanningTask> it3= listeTachePlanningCopie.iterator();

							PlanningTask t = null;

							PlanningTask tacheSelect=null;

							while(b && it3.hasNext()){
								t = it3.next();
								if(t.getPath().equals(cheminTacheSupp)){
									tacheSelect=t;
									b=false;
								}
							}
							if (tacheSelect.getIsRemoved()==2){
								sp.setLogic(false);
							}
							else if(tacheSelect.getIsActive()){
								tacheSelect.setIsActive(false);
								Iterator<PlanningTask> tachesPrec= tacheSelect.getPreviousTasks().iterator();
								PlanningTask t1=null;
								while (tachesPrec.hasNext()){
									t1=tachesPrec.next();
									Iterator<PlanningTask> tachesSucc=tacheSelect.getSuccTasks().iterator();
									PlanningTask t2=null;
									while(tachesSucc.hasNext()){
										t2=tachesSucc.next();
										t1.addSuccTask(t2);
									}


								}

							}
							break;
						}
						case ADD:{

							String cheminTacheAjout=act.getAddedTask().getPath();
							boolean b=true;
							Iterator<PlanningTask> it3= listeTachePlanningCopie.iterator();
							PlanningTask t = null;
							PlanningTask tacheSelect=null;
							while(b && it3.hasNext()){
								t = it3.next();
								if(t.getPath().equals(cheminTacheAjout)){
									tacheSelect=t;
									b=false;
								}
							}

							tacheSelect.setIsActive(true);
							if(debug){
								System.out.println("Tache est activï¿½e: "+ tacheSelect.getName()+" ");
							}

							break;
						}
						default: System.out.println("Il existe une faute");
						}

					}



					if(r3!=null)
					{

						// updater delay of tasks bien sure
						// a revoir l'ensemble car à partir de la on ne s'interresse plus a l'aspect risque
						//******************
						Iterator<DelayImpact> itImRedu3=stt3.getReducedImpacts().iterator();
						// Reduced impacts add delays and FIXEDRATE cost as in
						// calculateScenariosWithStrategies.
						double impactCoutReduit=0;
						while(itImRedu3.hasNext()){
							DelayImpact imRedu3=itImRedu3.next();
							String cheminTache =imRedu3.getImpactedTask().getPath();
							boolean b=true;
							Iterator<PlanningTask> it3= listeTachePlanningCopie.iterator();
							PlanningTask t = null;
							PlanningTask tacheSelect=null;
							while(b && it3.hasNext()){
								t = it3.next();
								if(t.getPath().equals(cheminTache)){
									tacheSelect=t;
									switch (tacheSelect.getTaskCategory()){
									case FIXEDRATE:

										double ct = tacheSelect.getCost();
										double temp = tacheSelect.getTheoriticalDuration().getDurationInDays();

										double taux = ct / temp;
										double cout = taux * imRedu3.getDelay().getDurationInDays();

										impactCoutReduit=impactCoutReduit+cout;

										break;
									default:
									}


									b=false;
								}
							}

							// decompte de contribution de risque non active a la duree

							float f1 = tacheSelect.getNbDaysOfDelay();
							float f2=imRedu3.getDelay().getDurationInDays();
							if (signImpact==0){
								tacheSelect.setNbDaysOfDelay(f1+f2);
							}
							else{
								if (f2>f1){
									tacheSelect.setNbDaysOfDelay(f2);
								}

							}
						}
						coutCeScenario=coutCeScenario + impactCoutReduit;
					}
				}

			}
			// Coherent scenarios get their duration from the active-task schedule and their cost;
			// incoherent ones keep the values from the build.
			if(sp.getLogic()==true){
				// recalculer la duration
				// recalcul de durée

				// la tache active

				PlanningTask t4= null;
				ArrayList<PlanningTask> listeTachePlanningActivee= new ArrayList<PlanningTask>();
				Iterator<PlanningTask> it4= listeTachePlanningCopie.iterator();

				while(it4.hasNext()){

					t4=it4.next();
					if(t4.getIsActive()){
						listeTachePlanningActivee.add(t4);
						t4.setIsMarked(false);
						if(debug){
							System.out.println("Tache:"+t4.getName()+" ");
						}
						t4.update();

						float f3 = t4.getNbDaysOfDelay();
						float f4=t4.getTheoriticalDuration().getDurationInDays();
						t4.getTheoriticalDuration().setDurationInDays(f3+f4);
					}
				}


				// preparation inutile (mais on ne sait jamais s'il y a le bug....)
				Duration scenarioDureeInit = new Duration(0,0,0,this.parameters);
				// CALCUL
				int nombreDeTaches = listeTachePlanningActivee.size();
				if(debug){
					System.out.println("Nombre de taches existe:"+nombreDeTaches);
				}

				// cette boucle est le meme cas de calculateInitialDuration,
				// on fait copie ce cas et on va modifier le theoricalDuration

				// scenarioDureeInit est duree temporel absoluue de scenario!
				int index = 0;
				PlanningTask t = null;
				while (index < nombreDeTaches) {

					for (int i = 0; i < nombreDeTaches; i++) {

						t=listeTachePlanningActivee.get(i);

						Iterator<PlanningTask> MAJNombreTachesPrec=t.getPreviousTasks().iterator();
						int tam=0;
						while(MAJNombreTachesPrec.hasNext()){
							PlanningTask t1bis=MAJNombreTachesPrec.next();
							if(!t1bis.getIsMarked() && (t1bis.getIsActive()))
								tam=tam+1;
						}




						if ( (tam== 0) && (!t.getIsMarked())) {


							t.setIsMarked(true);


							index++;

							// les valeurs absolues on meme etalon que la
							// durée initial

							float k = scenarioDureeInit.getDurationInDays();

							// theoricalDuration + relative starting date = absolute
							// starting date.
							float j = t.getRelES()+ t.getTheoriticalDuration().getDurationInDays()+ t.getDelay().getDurationInDays();

							if (j > k) {
								scenarioDureeInit.setDurationInDays(j);

							}


							Collection<PlanningTask> tachesSucc=new ArrayList<PlanningTask>();
							tachesSucc=t.getSuccTasks();

							// maj des préalables de chaque tache.

							Iterator<PlanningTask> tache2 = tachesSucc.iterator();
							PlanningTask t2=null;
							while (tache2.hasNext()) {

								t2=tache2.next();

								if (t2.getIsMarked()) {

								} else {
									// on compare le nombre de jour.
									float g = t2.getRelES();

									// theoricalDuration + relative starting
									// date = absolute starting date.
									float h = t.getRelES()+ t.getTheoriticalDuration().getDurationInDays()+ t.getDelay().getDurationInDays();
									if (h > g) {

										t2.setRelES(h);

									}



									int test = 0;

									test = t2.getNbPreviousTasks();
									t2.setNbPreviousTasks(test-1);

								}
							}
						}
					}
				}

						sp.setScenarioDuration(scenarioDureeInit);
						sp.setScenarioCost(coutCeScenario);
					}
				}
		}



	/**
	 * Text summary: the name and initial duration, then each planning task with its predecessors
	 * and, once ES, LS and both slacks exist, its relative earliest and latest starts (DTO, DTA),
	 * free and total slacks (ML, MT) and calendar dates, then each risk with its probability and
	 * the path of each impacted task.
	 */
	public String toString(){
		String s=new String();
		s= "Le projet "+ this.getName();
		if (this.initialDuration!=null)
			s+= " - la duree: "+ this.getInitialDuration().getDurationInDays()+" jours \n";
		// initialisation


		s+="Les taches:\n";
		// recherche des préalables

		ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();

		Iterator<PlanningTask> it = this.planningTaskIterator();
		while (it.hasNext()) {

			liste.add(it.next());
		}

		int nombreDeTaches = liste.size();

		PlanningTask ta = null;
		for (int index = 0;index < nombreDeTaches; index++) {

			ta = liste.get(index);


			s+= ta.getName() +" (";
			Iterator<PlanningTask> i=ta.getPreviousTasks().iterator();
			while(i.hasNext()){
				s+= i.next().getName()+" ";
			}
			s+=") \n";
			if((ta.getES()!=null) && (ta.getLS()!=null) && (ta.getFreeSlask()!=null) && (ta.getTotalSlack()!=null)){
				s+= "\t DTO: to + "+ta.getRelES() +" ; DTA: to + "+ ta.getRelLS()+"\n ML: "+ ta.getFreeSlask().getDurationInDays()+"j , MT: "+ ta.getTotalSlack().getDurationInDays()+"j \n";
				s+= "\t DTO : "+ ta.getES().toString()+ "\t DTA : "+ ta.getLS().toString()+"\n";
			}
		}
		s+="Risques :\n";
		for(Risk risque : this.getRisks()){
			s+=" - "+ risque.getName()+ " - probabilite : "+risque.getInitialProbability()+"\n";
			for(Impact impact : risque.getInitialImpacts())
				s+="\t "+ impact.getName() +" impacte "+impact.getImpactedTask().getPath() +"\n";


		}
		return s;
	}


	public static void main(String[] args)  {

	}

	public	ArrayList<CriticalResource> getCriticalResources(){
			return this.criticalResources;
	}

	/**
	 * Same name check as addRisk plus existing critical resources; the other add methods do not
	 * look at resource names.
	 */
	public boolean addCriticalResource(CriticalResource cr){
		boolean addOk=true;

		if ((this.selectRisk(cr.getName())!=null)
				|| (this.selectPlanningTask(cr.getName())!=null)
				|| (this.selectTasksSet(cr.getName())!=null)
				|| (this.selectDependency(cr.getName())!=null)
				|| (this.selectOutOfPlanningTask(cr.getName())!=null)
				|| (this.selectResult(cr.getName())!=null)
				|| (this.selectCriticalResource(cr.getName())!=null))
			addOk=false;

		if (addOk)
			addOk=this.criticalResources.add(cr);

		return addOk;

	};

	/**
	 * Gives the resource to the first task among getPlanningTasks with that name, at the
	 * resource's organisation rate, then stops; with no match nothing happens and nothing is
	 * reported.
	 */
	public void assignCriticalResource(CriticalResource cr,String nameTask){


		Iterator<PlanningTask> it= this.getPlanningTasks().iterator();
		PlanningTask d=null;
		boolean ass=false;
		while (it.hasNext() && !ass){
			d=it.next();
			if (d.getName().equals(nameTask)){
				d.addCriticalResource(cr,cr.getOrganisationRate());
				ass=true;
			}

		}

	}

	/**
	 * Removes the last resource with that name; false when none matches.
	 */
	public boolean removeCriticalResource(String nom){
		boolean removeOk=true;

		Iterator<CriticalResource> it=this.criticalResources.iterator();
		CriticalResource d=null;
		CriticalResource crSelectionne=null;
		int i=0;
		while(it.hasNext()){
			d=it.next();
			if(d.getName().equals(nom))
				crSelectionne=d;
		}
		// l'element qui a le nom recherche n'a pas ete trouve, on return false
		if(crSelectionne==null)
			removeOk=false;
		else
			removeOk=this.criticalResources.remove(crSelectionne);


		return removeOk;
	};


	/**
	 * Last resource with that name, or null; the copy constructor uses it to point task
	 * assignments at the copied resources.
	 */
	public CriticalResource selectCriticalResource(String nom){
		Iterator<CriticalResource> it=this.getCriticalResources().iterator();
		CriticalResource d=null;
		CriticalResource crSelectionne=null;
		while(it.hasNext()){
			d=it.next();
			if (d.getName().equals(nom)){
				crSelectionne=d;
			}
		}
		return crSelectionne;
	};

	public ComputedProjectPart getComputedProjectPart(){
		return computedProjectPart;
	}
}
