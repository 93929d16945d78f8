/*
 * Builds the project-manager role from 44 commands, all built on the one ProjectManagerContext
 * given to the constructor, so any state those commands read or change through the context is
 * shared among them. They fall into three kinds: account commands (logout, account edition,
 * project visibility), seven calculation commands (initial duration, request, scenarios with or
 * without dependencies, strategies and critical-resource load, and slacks), and edition commands
 * that add, edit, move, copy, load, export, save or remove project elements and results. Role keys
 * each command by its simple class name, so the order of the calls does not matter.
 */
package user;

import command.ProjectManagerContext;
import command.calculate.CmdCalculateInitialDuration;
import command.calculate.CmdCalculateRequest;
import command.calculate.CmdCalculateScen;
import command.calculate.CmdCalculateScenWithDependencies;
import command.calculate.CmdCalculateScenWithStrategies;
import command.calculate.CmdCalculateScenWithStrategiesAndCriticalResourcesLoad;
import command.calculate.CmdCalculateSlacks;
import command.edition.CmdAddDependency;
import command.edition.CmdAddImpact;
import command.edition.CmdAddPlanningTask;
import command.edition.CmdAddRisk;
import command.edition.CmdAddTreatmentAction;
import command.edition.CmdAddTreatmentStrategy;
import command.edition.CmdCopyProject;
import command.edition.CmdEditCriticalResource;
import command.edition.CmdEditDependency;
import command.edition.CmdEditImpact;
import command.edition.CmdEditPlanningTask;
import command.edition.CmdEditProject;
import command.edition.CmdEditRisk;
import command.edition.CmdEditTasksSet;
import command.edition.CmdEditTreatmentAction;
import command.edition.CmdEditTreatmentStrategy;
import command.edition.CmdExportResult;
import command.edition.CmdExportScen;
import command.edition.CmdLoadXmlProject;
import command.edition.CmdMovePlanningTask;
import command.edition.CmdMoveTasksSet;
import command.edition.CmdNewProject;
import command.edition.CmdNewProjectFromScenario;
import command.edition.CmdRemoveCriticalResource;
import command.edition.CmdRemoveDependency;
import command.edition.CmdRemoveImpact;
import command.edition.CmdRemovePlanningTask;
import command.edition.CmdRemoveProject;
import command.edition.CmdRemoveResult;
import command.edition.CmdRemoveRisk;
import command.edition.CmdRemoveTasksSet;
import command.edition.CmdRemoveTreatmentAction;
import command.edition.CmdRemoveTreatmentStrategy;
import command.edition.CmdSaveResult;
import command.user.CmdEditAccount;
import command.user.CmdLogout;
import command.user.CmdManageProjectVisibility;

/**
 * Role of a project manager: account, logout, project visibility, edition and calculation of
 * projects.
 */
public class ProjectManagerRole extends Role {

	/**
	 * Calling super first stores the context before any command is added; each command also
	 * receives the same context directly.
	 */
	public ProjectManagerRole(ProjectManagerContext c) {
		super(c);
		// Logout and account edition are the same command classes the administrator role uses, so
		// both roles list them under the same keys.
		addCommand(new CmdLogout(c));
		addCommand(new CmdEditAccount(c));
		addCommand(new CmdManageProjectVisibility(c));
		addCommand(new CmdAddDependency(c));
		addCommand(new CmdAddImpact(c));
		addCommand(new CmdAddPlanningTask(c));
		addCommand(new CmdAddRisk(c));
		addCommand(new CmdAddTreatmentAction(c));
		addCommand(new CmdAddTreatmentStrategy(c));
		// The calculation commands run from here to CmdCalculateSlacks; a client selects one by
		// its simple class name, such as "CmdCalculateSlacks".
		addCommand(new CmdCalculateInitialDuration(c));
		addCommand(new CmdCalculateRequest(c));
		addCommand(new CmdCalculateScen(c));
		addCommand(new CmdCalculateScenWithDependencies(c));
		addCommand(new CmdCalculateScenWithStrategies(c));
		addCommand(new CmdCalculateScenWithStrategiesAndCriticalResourcesLoad(c));
		addCommand(new CmdCalculateSlacks(c));
		// Edition commands follow to the end of the constructor. Adding a second command of the
		// same class would replace the first, because the map key is the class's simple name.
		addCommand(new CmdCopyProject(c));
		addCommand(new CmdEditCriticalResource(c));
		addCommand(new CmdEditDependency(c));
		addCommand(new CmdEditImpact(c));
		addCommand(new CmdEditPlanningTask(c));
		addCommand(new CmdEditProject(c));
		addCommand(new CmdEditRisk(c));
		addCommand(new CmdEditTasksSet(c));
		addCommand(new CmdEditTreatmentAction(c));
		addCommand(new CmdEditTreatmentStrategy(c));
		addCommand(new CmdExportResult(c));
		addCommand(new CmdExportScen(c));
		addCommand(new CmdLoadXmlProject(c));
		addCommand(new CmdMovePlanningTask(c));
		addCommand(new CmdMoveTasksSet(c));
		addCommand(new CmdNewProject(c));
		addCommand(new CmdNewProjectFromScenario(c));
		addCommand(new CmdRemoveCriticalResource(c));
		addCommand(new CmdRemoveDependency(c));
		addCommand(new CmdRemoveImpact(c));
		addCommand(new CmdRemovePlanningTask(c));
		addCommand(new CmdRemoveProject(c));
		addCommand(new CmdRemoveResult(c));
		addCommand(new CmdRemoveRisk(c));
		addCommand(new CmdRemoveTasksSet(c));
		addCommand(new CmdRemoveTreatmentAction(c));
		addCommand(new CmdRemoveTreatmentStrategy(c));
		addCommand(new CmdSaveResult(c));
	}

	/**
	 * Gives "ProjectManagerRole", the name by which the role is selected; getRoleName below
	 * returns the same string.
	 */
	public static String getName() {
		return ProjectManagerRole.class.getSimpleName();
	}

	/**
	 * Each call builds a new context for the given user.
	 */
	public static ProjectManagerContext getContextInstance(User u) {
		return new ProjectManagerContext(u);
	}

	@Override
	public String getRoleName() {
		return getName();
	}
}
