package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;
import command.ProjectManagerContext;

import java.util.HashMap;
import java.util.Map;

import project.Node;
import project.PlanningTask;
import project.Project;
import project.ProjectFactory;
import project.Task;
import project.TreatmentAction;
import project.TreatmentStrategy;

import util.Convert;
import util.Duration;
import util.Parameter;

/**
 * The Class CmdEditTreatmentAction. Met a jour une action de traitement
 * selectionnee par un chemin : nom, description, type et cout fixe.
 *
 * Selon l'ancien et le nouveau type de l'action, la tache de traitement est
 * creee ou supprimee et la tache a supprimer ou a remplacer est affectee.
 */
public class CmdEditTreatmentAction extends CommandImpl {
    /**
     * chemin complet de l'action de traitement a modifier
     */
    private String path;

    /**
     * nom de l'action de traitement
     */
    private String name;

    /**
     * description
     */
    private String description;

    /**
     * type de l'action
     */
    private String actionTreatmentType;

    /**
     * Cout fixe de l'action.
     */
    private String fixedImpactCost;

    /**
     * Chemin de la tache impactee, tache devant etre traitee par la tache de
     * traitement.
     */
    private String impactedTask;

    // donnees d'une tache de traitement au cas ou il faudrait l'ajouter ou
    // remplacer la tache courante (si besoin est)
    /**
     * Le chemin complet du sous projet ou inserer la tache planning.
     */
    private String newPath;

    /**
     * nom de la tache planning.
     */
    private String tName;

    /**
     * description.
     */
    private String tDescription;

    /**
     * type de la tache.
     */
    private String tType;

    /**
     * Duree de la tache.
     */
    private String duration;

    /**
     * cout de la tache
     */
    private String cost;

    /**
     * chemins des taches qui la precedent
     */
    private String[] previousTasks;

    /**
     * chemins des taches qu'elle precede
     */
    private String[] succTasks;

    /**
     * message d'erreur
     */
    private String errorMessage = "";

    /**
     * Instantiates a new edit treatment action.
     *
     * @param context
     *            the context
     */
    public CmdEditTreatmentAction(final ContextImpl context) {
        super(context);
        setDescriptionCmd("La commande CmdMaJActionTraitement permet de modifier une action de traitement dans un projet existant.");
        endMsg = "Action de traitement mise \u00c3\u00a0 jour.";
    }

    /** {@inheritDoc} */
    @Override
    public void execute() throws CommandException {

        // The context is checked before any input is read.
        if (!checkContext()) {
            errorMessage = "CmdMaJActionTraitement - Action de traitement non mise \u00c3\u00a0 jour car PB d'initialisation du contexte.";
            throw new CommandException(errorMessage);
        }

        if (!readData()) {
            throw new CommandException(errorMessage);
        }

        // The action is looked up with the context's user. A null result means the path does not
        // resolve for that user.
        TreatmentAction actionTraitement = ContextImpl.selectElt.selectAction(path, Parameter.separator,
                getContext().getUser());

        if (actionTraitement == null) {
            errorMessage = "CmdMaJActionTraitement - Action de traitement non mise \u00c3\u00a0 jour car chemin incorrect.";
            throw new CommandException(errorMessage);
        }

        // Whichever step failed has left its message in errorMessage, which becomes the exception
        // text.
        if (!editTreatmentAction(actionTraitement)) {
            throw new CommandException(errorMessage);
        }

    }

    /**
     * Read data.
     *
     * @return true, if successful
     */
    private boolean readData() {
        boolean res = true;

        // Every field is reset so that a second execute on the same instance never reuses values
        // from the first.
        path = null;
        name = null;
        description = null;
        actionTreatmentType = null;
        fixedImpactCost = null;
        impactedTask = null;
        newPath = null;
        tName = null;
        tDescription = null;
        tType = null;
        duration = null;
        cost = null;
        previousTasks = null;
        succTasks = null;
        errorMessage = "";

        // 1) Chemin de l'action de traitement
        if (getContext().getData().get(InputDataField.PATH) != null) {
            // Only the first element of each input array is used. Extra values are ignored.
            path = ((String[]) getContext().getData().get(InputDataField.PATH))[0];
        }

        // 1) Nom de l'action de traitement
        if (getContext().getData().get(InputDataField.NAME) != null) {
            name = ((String[]) getContext().getData().get(InputDataField.NAME))[0];
        }

        // 2) Type de l'action de traitement
        if (getContext().getData().get(InputDataField.TREATMENT_ACTION_TYPE) != null) {
            actionTreatmentType = ((String[]) getContext().getData().get(InputDataField.TREATMENT_ACTION_TYPE))[0];
        }

        // 3) Cout fixe de l'action de traitement
        if (getContext().getData().get(InputDataField.FIXED_ACTION_COST) != null) {
            fixedImpactCost = ((String[]) getContext().getData().get(InputDataField.FIXED_ACTION_COST))[0];
        }

        // 3) Description de l'action de traitement
        if (getContext().getData().get(InputDataField.DESCRIPTION) != null) {
            description = ((String[]) getContext().getData().get(InputDataField.DESCRIPTION))[0];
        }

        // 4) Tache impactee
        if (getContext().getData().get(InputDataField.IMPACTED_TASK) != null) {
            impactedTask = ((String[]) getContext().getData().get(InputDataField.IMPACTED_TASK))[0];
        }

        // 5) Chemin du sousprojet ou inserer la tache de traitement si besoin
        // est
        if (getContext().getData().get(InputDataField.NEW_PATH) != null) {
            newPath = ((String[]) getContext().getData().get(InputDataField.NEW_PATH))[0];
        }

        // 6) Nom de la tache de traitement
        if (getContext().getData().get(InputDataField.TASK_NAME) != null) {
            tName = ((String[]) getContext().getData().get(InputDataField.TASK_NAME))[0];
        }

        // 7) description de la tache de traitement
        if (getContext().getData().get(InputDataField.TASK_DESCRIPTION) != null) {
            tDescription = ((String[]) getContext().getData().get(InputDataField.TASK_DESCRIPTION))[0];
        }

        // 8) type de la tache de traitement
        if (getContext().getData().get(InputDataField.TASK_TYPE) != null) {
            tType = ((String[]) getContext().getData().get(InputDataField.TASK_TYPE))[0];
        }

        // 9) duree de la tache de traitement
        if (getContext().getData().get(InputDataField.DURATION) != null) {
            duration = ((String[]) getContext().getData().get(InputDataField.DURATION))[0];
        }

        // 10) cout de la tache de traitement
        if (getContext().getData().get(InputDataField.COST) != null) {
            cost = ((String[]) getContext().getData().get(InputDataField.COST))[0];
        }

        // 11) chemins des taches qui precedent la tache de traitement
        previousTasks = ((String[]) getContext().getData().get(InputDataField.PREVIOUS_TASKS));

        // 12) chemins des taches que la tache de traitement precede
        succTasks = ((String[]) getContext().getData().get(InputDataField.SUCC_TASKS));

        // Empty-string defaults let later code call isEmpty() without a null test. An empty
        // impactedTask or newPath makes the branches that need it fail.
        if (description == null) {
            description = "";
        }

        if (impactedTask == null) {
            impactedTask = "";
        }

        if (newPath == null) {
            newPath = "";
        }

        if (tName == null) {
            tName = "";
        }

        if (tDescription == null) {
            tDescription = "";
        }

        if (tType == null) {
            tType = "";
        }

        if (duration == null) {
            duration = "";
        }

        // Cost defaults to "0" when missing or blank, so creerTache always has a number to parse
        // in that case.
        if (cost == null || cost.isEmpty()) {
            cost = "0";
        }

        if (fixedImpactCost == null) {
            fixedImpactCost = "";
        }

        // Checks run in order: path, then name, then type. A missing name becomes "" and skips
        // both checkString and the type check.
        if (path == null || path.isEmpty()) {
            errorMessage = "CmdMaJActionTraitement - Action de traitement non mise \u00c3\u00a0 jour car chemin non specifie. ";
            res = false;
        } else {
            if (name == null) {
                name = "";
            } else {
                if (!checkString(name)) {
                    errorMessage = "CmdMaJActionTraitement - Action de traitement non mise \u00c3\u00a0 jour car le nom contient des caract\u00c3\u00a8res interdits. ";
                    res = false;
                } else {
                    if (actionTreatmentType == null || actionTreatmentType.isEmpty()) {
                        errorMessage = "CmdMaJActionTraitement - Action de traitement non mise \u00c3\u00a0 jour car type non specifi\u00c3\u00a9 (suppression, remplacement ou cr\u00c3\u00a9ation d'une t\u00c3\u00a2che planning). ";
                        res = false;
                    }
                }
            }

        }

        return res;
    }

    /**
     * Edits the treatment action.
     *
     * @param action
     *            the action
     * @return true, if successful
     */
    private boolean editTreatmentAction(TreatmentAction action) {
        boolean res = true;

        // recherche du noeud contenant l'action
        TreatmentStrategy parent = (TreatmentStrategy) ContextImpl.selectElt.getParent(path, Parameter.separator,
                getContext().getUser());

        // If the parent strategy is not found, nothing is changed and true is returned.
        if (parent != null) {

            // The new name must be non-empty and must not name any other action of the parent
            // strategy. It must also not name a reduced impact (see checkNameConflict).
            if (name.equals(action.getName()) || parent.selectTreatmentAction(name) == null) {
                if (!name.isEmpty() && checkNameConflict(parent)) {
                    // pas de conflit de noms, le nom est ecrit a la fin
                } else {
                    errorMessage = "CmdMaJActionTraitement - Action de traitement non mise a\u00ef\u00bf\u00bd jour car nouveau nomdeja\u00ef\u00bf\u00bd utilise. ";
                    res = false;
                }
            } else {
                errorMessage = "CmdMaJActionTraitement - Action de traitement non mise a\u00ef\u00bf\u00bd jour car nouveau nomdeja\u00ef\u00bf\u00bd utilise. ";
                res = false;
            }

            TreatmentAction.TreatmentActionType nouveauTypeAT = TreatmentAction.TreatmentActionType
                    .fromString(actionTreatmentType);

            // modification selon le type de chaque action
            switch (action.getTreatmentActionType()) {

            // 1) Action d'ajout
            case ADD:
                res = res && editAjout(action, nouveauTypeAT);

                break;

            // 2) Action de remplacement
            case REPLACE:
                res = res && editRemplacement(action, nouveauTypeAT);

                break;

            // 3) Action de suppression
            case REMOVE:
                res = res && editSuppression(action, nouveauTypeAT);

                break;

            default:
                break;
            }

            // modification des donnees communes: cout fixe
            double d = 0.0;
            if (!fixedImpactCost.isEmpty()) {
                try {
                    d = Double.parseDouble(fixedImpactCost);
                }

                catch (NumberFormatException e) {
                    d = action.getFixedActionCost();
                }
            }

            // The name, description, type and fixed cost are written last, and only when res is
            // true. The edit methods compare against the action's old type and read its current
            // added task, so the type must not change before they run.
            if (res) {

                action.setName(name);
                action.setDescription(description);
                action.setTreatmentActionType(nouveauTypeAT);
                action.setFixedActionCost(d);
            }

        }

        return res;
    }

    /**
     * Edits the remplacement.
     *
     * @param action
     *            the action
     * @param nouveauTypeAT
     *            the new type
     * @return true, if successful
     */
    private boolean editRemplacement(TreatmentAction action, TreatmentAction.TreatmentActionType nouveauTypeAT) {
        boolean res = true;

        // Going from REPLACE to ADD only drops the removed task. The existing treatment task is
        // kept as the added one.
        if (nouveauTypeAT.equals(TreatmentAction.TreatmentActionType.ADD)) {
            // la seule tache devient la tache de traitement

            // suppression de la tache a remplacer
            action.setRemovedTask(null);

        }

        else if (nouveauTypeAT.equals(TreatmentAction.TreatmentActionType.REMOVE)) {
            // la seule tache de traitement doit etre supprimee

            if (!impactedTask.isEmpty()) {
                // choix de la tache a supprimer
                PlanningTask tacheAsuppr = selectTache(action, impactedTask);

                // The removed task is recorded before the added task is deleted. The previous one
                // is put back if that deletion throws.
                if (tacheAsuppr != null) {
                    PlanningTask ancienneSuppr = action.getRemovedTask();
                    action.setRemovedTask(tacheAsuppr);

                    // supression de la tache de traitement
                    ContextImpl contSupprTache = new ProjectManagerContext(getContext().getUser());
                    // The deletion goes through a separate command with its own
                    // ProjectManagerContext for the same user. Its data map carries only PATH, as
                    // a one-element array.
                    CmdRemovePlanningTask cmd = new CmdRemovePlanningTask(contSupprTache);
                    Map<String, String[]> donneesSupprTache = new HashMap<String, String[]>();
                    donneesSupprTache.put(InputDataField.PATH, new String[] { action.getAddedTask().getPath() });
                    contSupprTache.setData(donneesSupprTache);
                    // The action lets go of its task first, as CmdRemovePlanningTask refuses a
                    // task that an action names. On an exception the task is attached again and
                    // errorMessage holds the exception text.
                    PlanningTask ajout = action.getAddedTask();
                    action.setAddedTask(null);

                    try {
                        cmd.execute();

                    } catch (Exception e) {
                        action.setAddedTask(ajout);
                        action.setRemovedTask(ancienneSuppr);
                        res = false;
                        errorMessage = e.toString();
                    }

                } else {
                    res = false;
                }
            } else {
                res = false;
                errorMessage = "CmdMaJActionTraitement - Action de traitement non mise a jour car PB lors de la selection de la tache planning a supprimer. ";
            }

        } else if (nouveauTypeAT.equals(TreatmentAction.TreatmentActionType.REPLACE)) {
            // la tache de traitement remplace la tache a supprimer

            if (!impactedTask.isEmpty()) {
                // choix de la tache a supprimer
                PlanningTask tacheAsuppr = selectTache(action, impactedTask);

                // Staying REPLACE (or moving to it from ADD) only re-points the removed task. The
                // added task is kept.
                if (tacheAsuppr != null) {
                    action.setRemovedTask(tacheAsuppr);
                } else {
                    res = false;
                }
            } else {
                res = false;
            }

            if (!res) {
                errorMessage = "CmdMaJActionTraitement - Action de traitment non mise a\u00ef\u00bf\u00bd jour car PB lors de la creation de la tache de traitement ou de la selection de la tache a supprimer. ";
            }

        }

        return res;

    }

    /**
     * Edits the ajout.
     *
     * @param action
     *            the action
     * @param nouveauTypeAT
     *            the new type
     * @return true, if successful
     */
    private boolean editAjout(TreatmentAction action, TreatmentAction.TreatmentActionType nouveauTypeAT) {
        boolean res = true;

        // ADD to ADD changes nothing here, so only name, description and fixed cost are updated.
        if (!nouveauTypeAT.equals(TreatmentAction.TreatmentActionType.ADD)) {

            if (nouveauTypeAT.equals(TreatmentAction.TreatmentActionType.REMOVE)) {
                // la seule tache de traitement doit etre supprimee

                if (!impactedTask.isEmpty()) {
                    // choix de la tache a supprimer
                    PlanningTask tacheAsuppr = selectTache(action, impactedTask);

                    if (tacheAsuppr != null) {
                        action.setRemovedTask(tacheAsuppr);

                        // supression de la tache de traitement
                        ContextImpl contSupprTache = new ProjectManagerContext(getContext().getUser());
                        CmdRemovePlanningTask cmd = new CmdRemovePlanningTask(contSupprTache);
                        Map<String, String[]> donneesSupprTache = new HashMap<String, String[]>();
                        donneesSupprTache.put(InputDataField.PATH, new String[] { action.getAddedTask().getPath() });
                        contSupprTache.setData(donneesSupprTache);
                        PlanningTask ajout = action.getAddedTask();
                        action.setAddedTask(null);

                        try {
                            cmd.execute();

                        } catch (Exception e) {
                            action.setAddedTask(ajout);
                            action.setRemovedTask(null);
                            errorMessage = "CmdMaJActionTraitement - Action de traitement non mise a jour car PB lors de la suppression de la tache planning "
                                    + donneesSupprTache.get(InputDataField.PATH)[0] + ". ";
                            res = false;
                        }

                    } else {
                        res = false;
                    }
                } else {
                    res = false;
                }

                // The generic message is used only if selectTache or the deletion branch left
                // none, so the more specific one wins.
                if (!res && errorMessage.isEmpty()) {
                    errorMessage = "CmdMaJActionTraitement - Action de traitement non mise a jour car PB lors de la selection de la tache planning a supprimer. ";
                }
            }

            else if (nouveauTypeAT.equals(TreatmentAction.TreatmentActionType.REPLACE)) {
                // la tache de traitement remplace une autre tache

                if (!impactedTask.isEmpty()) {
                    // choix de la tache a supprimer
                    PlanningTask tacheAsuppr = selectTache(action, impactedTask);

                    if (tacheAsuppr != null) {
                        action.setRemovedTask(tacheAsuppr);
                    } else {
                        res = false;
                    }
                } else {
                    res = false;
                }

                if (!res) {
                    errorMessage = "CmdMaJActionTraitement - Action de traitment non mise a jour car PB lors de la creation de la tache de traitement ou de la selection de la tache a remplacer. ";
                }
            }

        }

        return res;

    }

    /**
     * Edits the suppression.
     *
     * @param action
     *            the action
     * @param nouveauTypeAT
     *            the new type
     * @return true, if successful
     */
    private boolean editSuppression(TreatmentAction action, TreatmentAction.TreatmentActionType nouveauTypeAT) {
        boolean res = true;

        // dans les deux nouveaux cas, il faut creer la tache de traitement.
        if (nouveauTypeAT.equals(TreatmentAction.TreatmentActionType.ADD)
                || nouveauTypeAT.equals(TreatmentAction.TreatmentActionType.REPLACE)) {

            // Creation needs the sub-project path. An empty newPath fails before any task is
            // built.
            if (!newPath.isEmpty() && (nouveauTypeAT.equals(TreatmentAction.TreatmentActionType.ADD)
                    || (!impactedTask.isEmpty() && selectTache(action, impactedTask) != null))) {
                // selection du noeud ou inserer la tache de traitement
                Node parentTache = selectNoeud(newPath);

                // creation de la tache de traitement
                PlanningTask tacheAcreer = creerTache(parentTache);

                if (tacheAcreer != null) {

                    // Moving from REMOVE to ADD drops the removed task. For REPLACE it is chosen
                    // again in the block below.
                    if (nouveauTypeAT.equals(TreatmentAction.TreatmentActionType.ADD)) {
                        action.setRemovedTask(null);
                    }

                    action.setAddedTask(tacheAcreer);
                    // The new task is attached to the node at newPath only after it has been
                    // stored on the action.
                    insertTask(action);
                } else {
                    res = false;
                }
            } else {
                res = false;
            }

            if (!res) {
                errorMessage = "CmdMaJActionTraitement - Action de traitment non mise a jour car PB lors de la creation de la tache de traitement. ";
            }
        }

        // For REPLACE, both this block and the creation block above run. The treatment task is
        // created first, then the removed task is chosen. A failure here overwrites the message
        // from the first block, but never sets res back to true.
        if (nouveauTypeAT.equals(TreatmentAction.TreatmentActionType.REMOVE)
                || nouveauTypeAT.equals(TreatmentAction.TreatmentActionType.REPLACE)) {

            if (!impactedTask.isEmpty()) {
                // choix de la tache a supprimer
                PlanningTask tacheAsuppr = selectTache(action, impactedTask);

                if (tacheAsuppr != null) {
                    action.setRemovedTask(tacheAsuppr);

                } else {
                    res = false;
                }
            } else {
                res = false;
            }

            if (!res) {
                errorMessage = "CmdMaJActionTraitement - Action de traitment non mise a jour car PB lors de la creation de la tache de traitement ou de la selection de la tache a supprimer. ";
            }
        }

        return res;
    }

    /**
     * Selects the tache.
     *
     * @param aModifier
     *            the a modifier
     * @param taskPath
     *            the task path
     * @return the planning task
     */
    private PlanningTask selectTache(TreatmentAction aModifier, String taskPath) {
        // Returns null either when the path does not resolve or when another action of the same
        // strategy already removes that task.
        PlanningTask tacheAsuppr = null;

        tacheAsuppr = ContextImpl.selectElt.selectPlanningTask(taskPath, Parameter.separator, getContext().getUser());

        if (!checkRemovedTaskUnicity(aModifier, tacheAsuppr)) {
            errorMessage = "CmdMaJActionTraitement - Action de traitment non mise a jour car  la tache " + taskPath
                    + " est concernee par une autre action de traitement. ";
            tacheAsuppr = null;
        }

        return tacheAsuppr;
    }

    /**
     * Selects the noeud.
     *
     * @param nodePath
     *            the node path
     * @return the node
     */
    private Node selectNoeud(String nodePath) {
        Node noeud = null;

        noeud = ContextImpl.selectElt.selectNode(nodePath, Parameter.separator, getContext().getUser());

        return noeud;
    }

    /**
     * Creer une tache.
     *
     * @param parentTache
     *            the parent node
     * @return la tache creee
     */
    private PlanningTask creerTache(Node parentTache) {
        // The project is found from the action's path, not from newPath.
        Project p = ContextImpl.selectElt.getProject(path, Parameter.separator, getContext().getUser());
        PlanningTask tacheAcreer = null;
        if (p != null) {
            tacheAcreer = ProjectFactory.planningTaskInstance(p.getParameters(), parentTache);
        }

        // A task is built only when the project, the parent node and a non-empty tName are all
        // present. Otherwise null is returned.
        if (tacheAcreer != null && parentTache != null && !tName.isEmpty()) {
            tacheAcreer.setName(tName);
            tacheAcreer.setDescription(tDescription);
            // The path is newPath, the separator, then tName. For newPath "A", separator "/" and
            // tName "T", this gives "A/T".
            tacheAcreer.setPath(new String(newPath) + Parameter.separator + tName);
            tacheAcreer.setTaskType(Task.TaskType.fromString(tType));
            try {
                tacheAcreer.setCost(Double.parseDouble(cost));
            } catch (NumberFormatException e) {
                return null;
            }

            // duree de la tache de traitement
            Duration dp = null;
            Duration dr = null;

            int nbJoursM = 0;
            int nbJoursS = 0;

            Project projet = ContextImpl.selectElt.getProject(path, Parameter.separator, getContext().getUser());

            if (projet != null) {
                nbJoursM = projet.getDaysInWeek();
                nbJoursS = projet.getDaysInWeek();

                dp = Convert.stringToDuration(duration, Parameter.separator, projet.getParameters());
                dr = Convert.stringToDuration(duration, Parameter.separator, projet.getParameters());

            }

            // A duration string that fails to convert, or a missing project, discards the task.
            if (dp != null && dr != null) {
                tacheAcreer.setTheoriticalDuration(dp);

            } else {
                tacheAcreer = null;
            }

            if (tacheAcreer != null) {

                if (previousTasks != null) {

                    // verification de l'existance des taches precedentes
                    PlanningTask tp = null;
                    // All predecessor paths are resolved in a first pass before any link is added.
                    // A single unknown path discards the task, so no partial set of predecessors
                    // is ever attached.
                    boolean trouvee = true;

                    // verification de l'existance des elements du tableau
                    for (int i = 0; trouvee && i < previousTasks.length; i++) {
                        tp = ContextImpl.selectElt.selectPlanningTask(previousTasks[i], Parameter.separator,
                                getContext().getUser());

                        if (tp == null) {
                            trouvee = false;
                            tacheAcreer = null;
                        }
                    }

                    // ajout des taches precedentes
                    if (trouvee) {
                        for (int i = 0; trouvee && i < previousTasks.length; i++) {
                            tp = ContextImpl.selectElt.selectPlanningTask(previousTasks[i], Parameter.separator,
                                    getContext().getUser());

                            if (tp != null) {
                                tacheAcreer.addPreviousTask(tp);
                            }
                        }
                    }
                }
            }

            if (tacheAcreer != null) {

                if (succTasks != null) {

                    // verification de l'existance des taches suivantes
                    PlanningTask tp = null;
                    boolean trouvee = true;

                    // verification de l'existance des elements du tableau
                    for (int i = 0; trouvee && i < succTasks.length; i++) {
                        tp = ContextImpl.selectElt.selectPlanningTask(succTasks[i], Parameter.separator,
                                getContext().getUser());

                        if (tp == null) {
                            trouvee = false;
                            tacheAcreer = null;
                        }
                    }

                    // la tache de traitement precede les taches suivantes
                    if (trouvee) {
                        for (int i = 0; trouvee && i < succTasks.length; i++) {
                            tp = ContextImpl.selectElt.selectPlanningTask(succTasks[i], Parameter.separator,
                                    getContext().getUser());

                            if (tp != null) {
                                // The successor link is stored on the existing task, which records
                                // the new task as its predecessor. The new task does not record
                                // the successor.
                                tp.addPreviousTask(tacheAcreer);

                            }
                        }
                    }
                }
            }

        } else {
            tacheAcreer = null;
        }

        return tacheAcreer;
    }

    /**
     * Inserer une tache dans un noeud.
     *
     * @param action
     *            the a modifier
     * @return true, if successful
     */
    private boolean insertTask(TreatmentAction action) {

        boolean res = true;

        // recherche du noeud parent de la tache de traitement
        Node parentTache = ContextImpl.selectElt.selectNode(newPath, Parameter.separator, getContext().getUser());

        if (action.getAddedTask() != null) {

            // ajout de la tache de traitement
            if (parentTache != null) {

                parentTache.addPlanningTask(action.getAddedTask());

            } else {
                res = false;
                errorMessage = "CmdMaJActionTraitement - Action de traitement non mise a jour car PB de positionnement de la tache de traitement. ";
            }
        }

        return res;
    }

    /**
     * verifie l'unicite du nom de l'action de traitement.
     *
     * @param parent
     *            the parent
     * @return true, if successful
     */
    private boolean checkNameConflict(TreatmentStrategy parent) {
        boolean res = true;

        // Only reduced impacts are checked here. The caller has already checked names against the
        // treatment actions.
        if (parent.selectReducedImpact(name) != null) {
            res = false;
            errorMessage = "CmdMaJActionTraitement - Action de traitement non mise \u00c3\u00a0 jour car nom d\u00c3\u00a9j\u00c3\u00a0 utilis\u00c3\u00a9. ";
        }

        return res;
    }

    /**
     * verifie que la tache supprimee n'est pas concernee par une autre action
     * de traitement, eventuellement existant.
     *
     * @param aModifier
     *            the a modifier
     * @param tacheSuppr
     *            the tache suppr
     * @return true : notre action est la seule concernee par cette tache
     */
    private boolean checkRemovedTaskUnicity(TreatmentAction aModifier, PlanningTask tacheSuppr) {
        boolean res = true;

        // A null task passes this check, so a missing task is reported by the caller's null test,
        // not here.
        if (tacheSuppr != null) {
            TreatmentStrategy parent = (TreatmentStrategy) getContext().selectElt.getParent(path,
                    Parameter.separator, getContext().getUser());

            if (parent != null) {

                for (TreatmentAction a : parent.getTreatmentActions()) {

                    // The action being edited is skipped by reference, so it can keep or re-select
                    // its own removed task.
                    if (a != aModifier) {

                        // Tasks are compared by path, not by reference.
                        if (a.getRemovedTask() != null
                                && a.getRemovedTask().getPath().equals(tacheSuppr.getPath())) {

                            res = false;
                            errorMessage = "CmdCreerMaJTraitement - Action de traitment non mise \u00c3\u00a0 jour car la t\u00c3\u00a2che "
                                    + tacheSuppr.getPath() + " est d\u00c3\u00a9j\u00c3\u00a0 concern\u00c3\u00a9e par une autre action de traitement.";
                        }
                    }
                }
            } else {
                // With no parent strategy, the task is refused without setting a message.
                res = false;
            }

        }

        return res;
    }

}
