/*
 * Gathers as string constants the XML element and attribute names read and written for users,
 * groups and projects, so every class that parses or writes these files uses one spelling. The
 * value of a constant, not its Java name, is what appears in a file. Several names differ from
 * their values (E_MAIL, TYPE_ST, SUPPR, STRATEGIES_PART, TASK_CRITICAL_RESOURCE_NAME), so search
 * by value when matching a file. Changing a value means files written with the old one no longer
 * match.
 */
package util;

/**
 * Names of the elements and attributes of the XML files (user, groups and project files), and the
 * two values of the TYPE attribute of a treatment action's ID_REF. No namespace.
 */
public class XMLMarker {

	// Fichier utilisateur et fichier des groupes
	public static final String USER = "user";
	public static final String E_MAIL = "email";
	public static final String NAME = "name";
	public static final String FORENAME = "forename";
	public static final String ROLES = "roles";
	public static final String ROLE_NAME = "roleName";
	public static final String PROJECTS = "projects";
	public static final String PROJECT = "project";
	public static final String GROUPS = "groups";
	public static final String GROUP = "group";
	public static final String USERS = "users";
	public static final String GROUP_NAME = "groupName";
	public static final String RESPONSIBLE = "responsible";

	// Projet
	public static final String START_DATE = "startDate";
	/**
	 * In a project file these are attributes of the root PROJECT element, beside NAME, COST,
	 * SIGN_IMPACT and TIME_UNIT. A loaded test project sets name, startDate, daysInWeek,
	 * daysInMonth, cost, signImpact and timeUnit there.
	 */
	public static final String DAYS_IN_WEEK = "daysInWeek";
	public static final String DAYS_IN_MONTH = "daysInMonth";
	public static final String COST = "cost";
	public static final String SIGN_IMPACT = "signImpact";
	public static final String TIME_UNIT = "timeUnit";
	public static final String DESCRIPTION = "description";

	// Taches et lots
	public static final String TASKS = "tasks";
	/**
	 * TASKS wraps the PLANNING_TASK elements. A task carries NAME, PATH, DURATION, TYPE, CATEGORY
	 * and COST as attributes, for example duration 0/0/5, type INITIAL and category FIXEDRATE.
	 */
	public static final String PLANNING_TASK = "planningTask";
	public static final String PATH = "path";
	public static final String DURATION = "duration";
	/** Older name of the duration attribute, still read. */
	public static final String OLD_DURATION = "theoriticalDuration";
	public static final String TYPE = "type";
	public static final String CATEGORY = "category";
	/**
	 * Each TASK_CRITICAL_RESOURCE, inside TASK_CRITICAL_RESOURCES, names a resource by
	 * TASK_CRITICAL_RESOURCE_NAME and gives the task's need by TASK_RATE, such as 60 of a resource
	 * whose organisation rate is 100.
	 */
	public static final String TASK_CRITICAL_RESOURCES = "taskCriticalResources";
	public static final String TASK_CRITICAL_RESOURCE = "taskCriticalResource";
	public static final String TASK_CRITICAL_RESOURCE_NAME = "criticalResourceName";
	public static final String TASK_RATE = "taskRate";
	/**
	 * ID_REF holds the path of a task as element text, such as PCR/A inside PREVIOUS_TASKS. The
	 * same element appears under OCCURRENCE and under a DELAY_IMPACT.
	 */
	public static final String PREVIOUS_TASKS = "previousTasks";
	public static final String ID_REF = "idRef";
	public static final String SETS = "sets";
	public static final String SET = "set";

	// Risques
	public static final String RISKS = "risks";
	/**
	 * A RISK inside RISKS holds its probability and costs as attributes, then its OCCURRENCE task
	 * and its INITIAL_IMPACTS. There a DELAY_IMPACT gives its delay in IMPACT_VALUE and the
	 * delayed task in an ID_REF.
	 */
	public static final String RISK = "risk";
	public static final String INITIAL_PROBABILITY = "initialProbability";
	public static final String FIXED_IMPACT_COST = "fixedImpactCost";
	public static final String INITIAL_TOTAL_COST_IMPACT = "initialTotalCostImpact";
	public static final String NO_GO = "noGo";
	public static final String FAILURE = "failure";
	public static final String OCCURRENCE = "occurrence";
	public static final String INITIAL_IMPACTS = "initialImpacts";
	public static final String DELAY_IMPACT = "delayImpact";
	public static final String IMPACT_VALUE = "impactValue";

	// Strategies et actions de traitement
	public static final String TREATMENT_STRATEGIES = "treatmentStrategies";
	public static final String TREATMENT_STRATEGY = "treatmentStrategy";
	public static final String REDUCED_PROBABILITY = "reducedProbability";
	/**
	 * TYPE_ST is written as strategyType, so it is kept apart from TYPE, which tasks and action
	 * ID_REFs use.
	 */
	public static final String TYPE_ST = "strategyType";
	public static final String REDUCED_IMPACTS = "reducedImpacts";
	public static final String TREATMENT_ACTIONS = "treatmentActions";
	public static final String TREATMENT_ACTION = "treatmentAction";
	public static final String FIXED_ACTION_COST = "fixedActionCost";
	public static final String TOTAL_ACTION_COST = "totalActionCost";
	/** Value of TYPE on the ID_REF of an added task. */
	public static final String ADD = "add";
	/** Value of TYPE on the ID_REF of a removed task. */
	public static final String SUPPR = "remove";

	// Dependances
	public static final String DEPENDENCIES = "dependencies";
	public static final String DEPENDENCY = "dependency";
	public static final String TARGET_PROBABILITY = "targetProbability";
	public static final String SOURCE_RISKS = "sourceRisks";
	public static final String TARGET_RISK = "targetRisk";
	public static final String MODIFIED_IMPACTS = "modifiedImpacts";
	/**
	 * A dependency's special strategies are stored under STRATEGIES_PART, spelled
	 * specialStrategies in files.
	 */
	public static final String STRATEGIES_PART = "specialStrategies";

	// Ressources critiques
	public static final String CRITICAL_RESOURCES = "criticalResources";
	public static final String CRITICAL_RESOURCE = "criticalResource";
	/**
	 * ORGANISATIONAVAILABILITY holds as element text an interval: two comma-separated dates in
	 * square brackets. ORGANISATION_RATE holds the available amount. Both sit inside a
	 * CRITICAL_RESOURCE.
	 */
	public static final String ORGANISATIONAVAILABILITY = "organisationAvailability";
	public static final String PROJECTUNAVAILABILITY = "projectUnavailability";
	public static final String ORGANISATION_RATE = "organisationRate";

	// Resultats
	public static final String RESULTS = "results";
	public static final String RESULT = "result";
	public static final String DATE = "date";
	public static final String IS_EXPORTED = "isExported";
	public static final String COMMENT = "comment";
	public static final String PROJECT_STATE = "projectState";
	public static final String VALUE = "value";
	public static final String TEXT = "text";
	public static final String TABLE = "table";
	public static final String LINE = "line";
	public static final String COL = "col";
	public static final String CELL = "cell";
}
