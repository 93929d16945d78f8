/*
 * Collects the string keys under which the commands look up request values; the request data of a
 * command context is a map from field name to an array of strings. Each key is a static constant
 * with no logic attached. No two constants share a value, so each one reaches its own entry of
 * that map.
 */
package command;

/**
 * Names of the request fields read by the commands, and of the values compared with some of
 * them. Each value is the name of its constant in lower case; the forms use these names.
 */
public class InputDataField {

	/**
	 * The constants are sorted by name in character order, with the underscore after the letters,
	 * so PROJECTS comes before PROJECT_FILE. A new key goes in at its sorted place, and its value
	 * must differ from every existing one, or two form fields would share one map entry.
	 */
	public static final String CATEGORY = "category";
	public static final String COST = "cost";
	public static final String COST_IMPACT = "cost_impact";
	public static final String CRITERION = "criterion";
	public static final String CRITERION_DURATION = "criterion_duration";
	public static final String CRITERION_PROBABILITY = "criterion_probability";
	public static final String CRITICAL_RESOURCES = "critical_resources";
	public static final String DAYS_IN_MONTH = "days_in_month";
	public static final String DAYS_IN_WEEK = "days_in_week";
	public static final String DELAY_IMPACT = "delay_impact";
	public static final String DEPENDENCIES = "dependencies";
	public static final String DEPENDENCY = "dependency";
	public static final String DEPENDENCY_TYPE = "dependency_type";
	public static final String DESCRIPTION = "description";
	public static final String DURATION = "duration";
	public static final String EMAIL = "email";
	public static final String EMAIL_RESPONSIBLE = "email_responsible";
	public static final String FIXED_ACTION_COST = "fixed_action_cost";
	public static final String FIXED_IMPACT_COST = "fixed_impact_cost";
	public static final String FORENAME = "forename";
	public static final String GROUP_NAME = "group_name";
	public static final String GT_VALUE = "gt_value";
	public static final String IMPACTED_TASK = "impacted_task";
	public static final String IMPACT_CLASS = "impact_class";
	public static final String INITIAL_PROBABILITY = "initial_probability";
	public static final String IS_ACTIVE = "is_active";
	public static final String LT_VALUE = "lt_value";
	public static final String MODIFIED_IMPACTS = "modified_impacts";
	public static final String NAME = "name";
	public static final String NB_MAX = "nb_max";
	public static final String NB_MIN = "nb_min";
	/**
	 * Each NEW_ key has a counterpart without the prefix (EMAIL, FORENAME, NAME, PATH, PW), so one
	 * request can carry both strings under separate entries.
	 */
	public static final String NEW_EMAIL = "new_email";
	public static final String NEW_FORENAME = "new_forename";
	public static final String NEW_NAME = "new_name";
	public static final String NEW_PATH = "new_path";
	public static final String NEW_PW = "new_pw";
	public static final String OCCURRENCE_PERIOD = "occurrence_period";
	public static final String OPERATOR = "operator";
	public static final String OP_GT = "op_gt";
	public static final String OP_LT = "op_lt";
	public static final String OP_MAX = "op_max";
	public static final String OP_MIN = "op_min";
	public static final String ORGANISATION_AVAILABILITY_STRING = "organisation_availability_string";
	public static final String ORGANISATION_RATE = "organisation_rate";
	public static final String PATH = "path";
	public static final String PREVIOUS_TASKS = "previous_tasks";
	public static final String PROJECTS = "projects";
	public static final String PROJECT_FILE = "project_file";
	public static final String PW = "pw";
	public static final String REAL_DURATION = "real_duration";
	public static final String REAL_START_DATE = "real_start_date";
	public static final String REDUCED_IMPACTS = "reduced_impacts";
	public static final String REDUCED_PROBABILITY = "reduced_probability";
	public static final String RENAME = "rename";
	public static final String RISKS = "risks";
	public static final String ROLE = "role";
	public static final String SIGN_IMPACT = "sign_impact";
	public static final String SOURCE_RISKS = "source_risks";
	public static final String SUCC_TASKS = "succ_tasks";
	public static final String TARGET_PROBABILITY = "target_probability";
	public static final String TARGET_RISK = "target_risk";
	/**
	 * TASKRATE has no underscore between its words, unlike TASK_NAME and the other task keys, so
	 * its value is taskrate.
	 */
	public static final String TASKRATE = "taskrate";
	public static final String TASK_DESCRIPTION = "task_description";
	public static final String TASK_NAME = "task_name";
	public static final String TASK_TYPE = "task_type";
	/**
	 * Map lookups match the whole string, so a form must send exactly these characters, for
	 * example theoritical_start_date.
	 */
	public static final String THEORITICAL_DURATION = "theoritical_duration";
	public static final String THEORITICAL_START_DATE = "theoritical_start_date";
	public static final String TIME_UNIT = "time_unit";
	public static final String TREATMENT_ACTION_TYPE = "treatment_action_type";
	public static final String TREATMENT_STRATEGIES = "treatment_strategies";
	public static final String TYPE = "type";
	public static final String UNSUCCESSFUL_ENDING = "unsuccessful_ending";
	public static final String USERS = "users";
	public static final String USER_COMMENT = "user_comment";
	public static final String USER_EMAIL = "user_email";
	public static final String VALUE = "value";

	/**
	 * The class holds only static constants, so an instance carries no state and the empty public
	 * constructor gives access to nothing the class name does not.
	 */
	public InputDataField() {
	}
}
