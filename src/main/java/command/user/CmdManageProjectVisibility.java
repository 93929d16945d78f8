package command.user;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;
import command.ProjectManagerContext;

import java.util.ArrayList;
import java.util.Map;

import project.Project;

import user.Group;
import user.UserManagerException;

/**
 * Implements the behavior of command "ManageProjectVisibility".
 */
public class CmdManageProjectVisibility extends CommandImpl {

  /**
   * Name of the group targeted.
   */
  protected String group;
  /**
   * Names of projects to make visible to the group.
   */
  protected String[] projects;
  /**
   * Error message of the command.
   */
  private String errorMessage = "";

  /**
   * Creates a new command.
   *
   * @param c context of the command
   */
  public CmdManageProjectVisibility(ProjectManagerContext c) {
    super(c);
    this.setDescriptionCmd("To manage the projects visibility (other members of the same group can / can't see some projects).");
    this.setEndMsg("Projects visibility updates.");
  }

  @Override
  public ProjectManagerContext getContext() {
    return (ProjectManagerContext) super.getContext();
  }

  @Override
  public void setContext(ContextImpl c) {
    super.contextImpl = (ProjectManagerContext) c;
  }

  @Override
  protected boolean checkContext() {
    if (super.checkContext() && (this.getContext().getUserManager() != null)) {
      return true;
    }
    return false;
  }

  @Override
  public void execute() throws CommandException {
    // Is the context ok ?
    if (!this.checkContext()) {
      this.errorMessage = "CmdManageProjectVisibility - Projects visibility not updates: context initialization problem.";
      throw new CommandException(errorMessage);
    }
    // Read data of the request.
    // If at least one data is incorrect, throw an exception.
    if (!readData()) {
      throw new CommandException(this.errorMessage);
    }
    if (this.getContext().getUser().getGroups().get(group) == null) {
      throw new CommandException("CmdManageProjectVisibility - Projects vivibility not updated: unknown group " + group + ".");
    }
    // Set the visibility of projects
    /**
     * Update visibility relations between an user and a group, regarding project list.
     */
    ArrayList<String> toAdd = new ArrayList<String>();
    ArrayList<String> toRemove = new ArrayList<String>();
    String user1 = this.getContext().getUser().getEmail();
    if (projects != null) {
      // Named projects not yet visible to the group for this user are queued for adding. The names
      // need not be among the user's own projects.
      for (int i = 0; i < projects.length; i++) {
        if (!((Group) this.getContext().getUser().getGroups().get(group)).isVisible(user1, projects[i])) {
          toAdd.add(projects[i]);
        }
      }
      // Each of the user's projects that the request does not name is queued for removal. For
      // example, owning A, B and C and naming only A adds A if it is not yet visible, and removes
      // B and C.
      boolean contains = false;
      for (Project p : this.getContext().getUser().getProjects()) {
        contains = false;
        for (int i = 0; (!contains) && (i < projects.length); i++) {
          if (p.getName().equals(projects[i])) {
            contains = true;
          }
        }
        if (!contains) {
          toRemove.add(p.getName());
        }
      }
    } else {
      for (Project p : this.getContext().getUser().getProjects()) {
        toRemove.add(p.getName());
      }
    }

    // toAdd holds only named projects and toRemove only unnamed ones, so the two lists never
    // overlap and their order does not matter.
    for (String p : toAdd) {
      ((Group) this.getContext().getUser().getGroups().get(group)).addProject(user1, p);
    }
    for (String p : toRemove) {
      ((Group) this.getContext().getUser().getGroups().get(group)).removeProject(user1, p);
    }

    // The groups are already changed in memory at this point. A failed save leaves those changes
    // in place while the command reports failure.
    try {
      // Save
      this.getContext().getUserManager().saveGroups();
    } catch (UserManagerException e) {
      throw new CommandException("CmdManageProjectVisibility - Projects vivibility not updated. " + e.getMessage());
    }
  }

  /**
   * Read data included in the request.
   *
   * @return true if all data are correct
   */
  private boolean readData() {
    Map<String, String[]> donnees = this.getContext().getData();
    boolean res = true;
    this.group = "";
    this.projects = null;

    if (donnees.get(InputDataField.GROUP_NAME) != null) {
      this.group = donnees.get(InputDataField.GROUP_NAME)[0];
    }
    // All values of the projects field are kept, unlike the group name, where only the first value
    // is used.
    this.projects = donnees.get(InputDataField.PROJECTS);
    if (this.projects == null) {
      // A missing project list becomes empty, which hides every project of the user from the
      // group.
      this.projects = new String[0];
    }
    // A group name is required because every update below is made on that group.
    if ((this.group == null) || this.group.isEmpty()) {
      res = false;
      this.errorMessage = "CmdManageProjectVisibility - Projects vivibility not updated: one group has to be selected.";
    }
    return res;

  }
}
