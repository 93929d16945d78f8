/*
 * Implements PlanningTask as one node of a precedence graph used for scheduling. Each task holds
 * its predecessor and successor lists, its calendar and relative early and late start and finish
 * values, its slacks, and the counters and marks that scheduling code reads and writes through the
 * getters and setters. Links are made through addPreviousTask, which runs a breadth-first search
 * over successors to refuse a link that would close a cycle, then records the link on both tasks.
 * The three constructors build an empty task, a task linked to given predecessors, or a copy
 * without links, and each resets the schedule values the same way. A list of critical resources
 * with integer rates is kept alongside and searched by resource name.
 */
package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import util.CalendarDate;
import util.Duration;
import util.Pair;

public class PlanningTaskImpl implements PlanningTask {

    private String nom; /* nom de la tâche */
    private String description; /* description textuelle de la tâche */
    private Node parent; /* noeud parent */
    private String chemin; /* chemin d'accès */
    private TaskType type;
    private TaskCategory categorie;
    private double coutPrevu;
    private TreatmentAction action; /* action de traitement associée */
    /**
     * Predecessor and successor lists are kept symmetric by addPreviousTask and the two remove
     * methods: when B is in A's tachesSucc, A is in B's tachesPrec. addSuccTask on its own adds
     * only the forward side.
     */
    private Collection<PlanningTask> tachesPrec; /* taches précédentes */
    private Collection<PlanningTask> tachesSucc; /* tache succ */

    /* calendrier de réalisation */
    private CalendarDate dateFTA; // late finish time
    private CalendarDate dateFTO; // early finish time
    private CalendarDate dateDTO; // early start time
    private CalendarDate dateDTA; // late start time

    // only if relative time calendars
    private float dateFTARel; // relative late finish time
    private float dateFTORel; // relative early finish time
    private float dateDTORel; // relative early start time
    private float dateDTARel; // relative late start time

    /**
     * Delay as a float number of days, set through setNbDaysOfDelay; it is stored apart from the
     * Duration dureeSupp, and nothing in this class keeps the two in step.
     */
    private float nombreJourSupp;

    /* duree de la réalisation */
    private Duration dureePrevue;
    private Duration dureeReelle;
    private Duration margeLibre;
    private Duration margeTotale;
    private Duration dureeSupp;

    /* attributs pour les algorithmes d'ordonnancement */
    private boolean estActive; // pour le calcul des taches en cours et taches finales
    /**
     * Mark set through setIsMarked and cleared by update and initialUpdate.
     */
    private boolean estTraversee;
    private boolean estDsCheminCritique; // pour le calcul du chemin critique
    private int pourcentAcheve;

    private int estSupprime;

    // ressources critiques et leur taux
    private ArrayList<Pair<CriticalResource,Integer>> criticalResources;

    /* Nombre de taches precedentes */
    private int nombreTachesPrec;

    /* Nombre de taches successeurs */
    private int nombreTachesSucc;

    private String fractionJour = "0.0";
    /**
     * Starting value for relative late start, relative late finish and both slacks, while relative
     * early values start at 0. A fresh task therefore has relative ES 0 and relative LS 10000.
     */
    private float maxJour = 10000.0f;

    /* constructors */

    PlanningTaskImpl(ProjectParameters pp, Node node) {
        // Builds an empty task under node: no links, empty strings, zero cost, schedule values
        // reset, and durations built from pp.
        tachesPrec = new ArrayList<PlanningTask>();
        tachesSucc = new ArrayList<PlanningTask>();

        dateDTO = new CalendarDate();
        dateFTO = new CalendarDate();
        dateDTA = new CalendarDate();
        dateFTA = new CalendarDate();

        dateDTORel = 0;
        dateDTARel = maxJour;
        dateFTORel = 0;
        dateFTARel = maxJour;

        dureePrevue = new Duration(pp);
        dureeReelle = new Duration(pp);
        dureeSupp = new Duration(pp);
        nombreJourSupp = 0;
        nombreTachesSucc = 0;
        nombreTachesPrec = 0;
        margeLibre = new Duration(0, 0, maxJour, pp);
        margeTotale = new Duration(0, 0, maxJour, pp);
        estSupprime = 0;

        estActive = false;
        estTraversee = false;
        estDsCheminCritique = false;
        nom = new String();
        // A new empty task is INITIAL and FIXEDRATE, whereas TaskCategory.fromString falls back to
        // FIXEDLOAD for unknown text.
        type = TaskType.INITIAL;
        categorie = TaskCategory.FIXEDRATE;
        coutPrevu = 0.0;
        description = new String();
        pourcentAcheve = 0;
        chemin = new String();
        parent = node;
        criticalResources = new ArrayList<Pair<CriticalResource,Integer>>();
    }

    /**
     * The duration is stored as the given object itself, while the real and extra durations are
     * built fresh from pp.
     */
    PlanningTaskImpl(
            String name,
            String description,
            String path,
            TaskType type,
            TaskCategory category,
            double cost,
            Duration duration,
            Collection<PlanningTask> previousTasks,
            ProjectParameters pp,
            Node node) throws ProjectException{

        nom = name;
        chemin = path;
        parent = node;
        this.description = description;
        this.type = type;
        categorie = category;
        // Negative costs are stored as 0, the same rule as setCost.
        if (cost < 0.0){
            cost = 0.0;
        }
        coutPrevu = cost;
        dureePrevue = duration;
        dureeReelle = new Duration(pp);
        dureeSupp = new Duration(pp);
        PlanningTask t;
        tachesPrec = new ArrayList<PlanningTask>();
        // tachesSucc must exist before the loop below, since addPreviousTask starts its cycle
        // search from this task's successors.
        tachesSucc = new ArrayList<PlanningTask>();
        criticalResources = new ArrayList<Pair<CriticalResource,Integer>>();
        // on ajoute les tâches précédentes en refusant celles qui créeraient un cycle

        if (previousTasks != null && !previousTasks.isEmpty()){
            Iterator<PlanningTask> it = previousTasks.iterator();
            while (it.hasNext()){
                t = it.next();
                // A refused predecessor aborts construction with a ProjectException that names the
                // new path and the predecessor's path. Predecessors linked before it keep their
                // successor link to this task.
                if (!addPreviousTask(t)){
                    throw new ProjectException("project.PlanningTaskImpl()."
                                       + " PB during " 
                                       + path 
                                       + " creation : add the previous task " + t.getPath()
                                       + " impossible");
                }
            }
        }
        pourcentAcheve = 0;
        dateDTO = new CalendarDate();
        dateFTO = new CalendarDate();
        dateDTA = new CalendarDate();
        dateFTA = new CalendarDate();

        dateDTORel = 0;
        dateDTARel = maxJour;
        dateFTORel = 0;
        dateFTARel = maxJour;

        nombreJourSupp = 0;

        nombreTachesSucc = 0;
        nombreTachesPrec = 0;
        margeLibre = new Duration(0, 0, maxJour, pp);
        margeTotale = new Duration(0, 0, maxJour, pp);
        estSupprime = 0;

        estActive = false;
        estTraversee = false;
        estDsCheminCritique = false;
    }

    /**
     * Copies name, description, path, type, category and cost from task, attached under node.
     * Completion restarts at 0 and all schedule values are reset.
     */
    PlanningTaskImpl(
            PlanningTaskImpl task,
            ProjectParameters pp,
            Node node){
        // here node is the parent node of the new copy task
        tachesPrec = new ArrayList<PlanningTask>();
        tachesSucc = new ArrayList<PlanningTask>();

        dateDTO = new CalendarDate();
        dateFTO = new CalendarDate();
        dateDTA = new CalendarDate();
        dateFTA = new CalendarDate();

        dateDTORel = 0;
        dateDTARel = maxJour;
        dateFTORel = 0;
        dateFTARel = maxJour;

        // The theoretical duration is rebuilt through the Duration copy constructor with pp. The
        // predecessor and successor lists start empty, so the copy has no links.
        dureePrevue = new Duration(task.getTheoriticalDuration(), pp);
        dureeSupp = new Duration(pp);
        nombreJourSupp = 0;
        nombreTachesSucc = 0;
        nombreTachesPrec = 0;
        margeLibre = new Duration(0, 0, maxJour, pp);
        margeTotale = new Duration(0, 0, maxJour, pp);
        estSupprime = 0;

        estActive = false;
        estTraversee = false;
        estDsCheminCritique = false;
        nom = new String(task.getName());
        type = task.getTaskType();
        categorie = task.getTaskCategory();
        coutPrevu = task.getCost();
        description = new String(task.getDescription());
        pourcentAcheve = 0;
        chemin = new String(task.getPath());
        parent = node;
        // The critical-resource list is the source's own list object, so resources added or
        // removed through either task show in both.
        criticalResources = task.getCriticalResources();
    }

    @Override
    public Node getParent(){
	return parent;
    }

    @Override
    public void setParent(Node node){
	parent = node;
    }

    @Override
    public void setNbDaysOfDelay(float days){
        nombreJourSupp = days;
    }
    @Override
    public float getNbDaysOfDelay(){
        return nombreJourSupp;
    }

    @Override
    public void setIsRemoved(int removed){
        estSupprime = removed;
    }

    @Override
    public int getIsRemoved(){
        return estSupprime;
    }

    @Override
    public String getName(){
        return nom;
    }

    @Override
    public void setName(String name){
        nom = name;
    }

    @Override
    public String getPath(){
        return chemin;
    }

    @Override
    public void setPath(String path){
        chemin = path;
    }

    @Override
    public String getDescription(){
        return description;
    }

    @Override
    public void setDescription(String description){
        this.description = description;
    }

    @Override
    public Task.TaskType getTaskType(){
        return type;
    }

    @Override
    public void setTaskType(Task.TaskType type){
        this.type = type;
    }

    @Override
    public Task.TaskCategory getTaskCategory(){
        return categorie;
    }

    @Override
    public void setTaskCategory(Task.TaskCategory category){
        categorie = category;
    }

    @Override
    public CalendarDate getLS(){
        return dateDTA;
    }

    @Override
    public CalendarDate getES(){
        return dateDTO;
    }

    @Override
    public CalendarDate getLF(){
        return dateFTA;
    }

    @Override
    public CalendarDate getEF(){
        return dateFTO;
    }

    @Override
    public float getRelLS(){
        return dateDTARel;
    }

    @Override
    public float getRelES(){
        return dateDTORel;
    }

    @Override
    public float getRelLF(){
        return dateFTARel;
    }

    @Override
    public float getRelEF(){
        return dateFTORel;
    }

    @Override
    public void setLS(CalendarDate date){
        dateDTA = date;
    }

    @Override
    public void setES(CalendarDate date){
        dateDTO = date;
    }

    @Override
    public void setLF(CalendarDate date){
        dateFTA = date;
    }

    @Override
    public void setEF(CalendarDate date){
        dateFTO = date;
    }

    @Override
    public void setRelLS(float value){
        dateDTARel = value;
    }

    @Override
    public void setRelES(float value){
        dateDTORel = value;
    }

    @Override
    public void setRelLF(float value){
        dateFTARel = value;
    }

    @Override
    public void setRelEF(float value){
        dateFTORel = value;
    }

    @Override
    public Duration getTheoriticalDuration(){

        return dureePrevue;
    }

    @Override
    public void setTheoriticalDuration(Duration duration){
        dureePrevue = duration;
    }

    @Override
    public Duration getDelay(){
        return dureeSupp;
    }

    @Override
    public void setDelay(Duration delay){
        dureeSupp = delay;
    }

    @Override
    public int getNbPreviousTasks(){
        return nombreTachesPrec;
    }

    @Override
    public int getNbSuccTasks(){
        return nombreTachesSucc;
    }

    @Override
    public void setNbPreviousTasks(int count){
        nombreTachesPrec = count;
    }

    @Override
    public void setNbSuccTasks(int count){
        nombreTachesSucc = count;
    }

    /**
     * Resets the counters to the true list sizes and clears the mark. setNbPreviousTasks and
     * setNbSuccTasks can change the counters freely, so the counters match the lists only right
     * after this call.
     */
    @Override
    public void update(){
        nombreTachesPrec = getPreviousTasks().size();
        nombreTachesSucc = getSuccTasks().size();
        estTraversee = false;
    }

    /**
     * Counts only neighbours of type INITIAL. For example, predecessors of type INITIAL, TREATMENT
     * and INITIAL give nombreTachesPrec 2. Also clears the mark.
     */
    @Override
    public void initialUpdate(){
        nombreTachesPrec = 0;
        for (PlanningTask t : getPreviousTasks()){
            if (t.getTaskType().equals(TaskType.INITIAL)){
                nombreTachesPrec ++;
            }
        }
        nombreTachesSucc = 0;
        for (PlanningTask t : getSuccTasks()){
            if (t.getTaskType().equals(TaskType.INITIAL)){
                nombreTachesSucc ++;
            }
        }
        estTraversee = false;
    }

    @Override
    public Duration getFreeSlask(){
        return margeLibre;
    }

    @Override
    public Duration getTotalSlack(){
        return margeTotale;
    }

    @Override
    public void setFreeSlack(Duration slack){
        margeLibre = slack;
    }

    @Override
    public void setTotalSlack(Duration slack){
        margeTotale = slack;
    }

    /**
     * Returns false and links nothing when previousTask is this task, or when it can be reached by
     * following successors from this task, since the new link would then close a cycle. Otherwise
     * it adds previousTask to tachesPrec and this task to its successors. The same predecessor is
     * not refused a second time and then appears twice.
     */
    @Override
    public boolean addPreviousTask(PlanningTask previousTask){
	boolean result = true;
        if (previousTask == this){
            return false;
        }
        // parcours en largeur des successeurs pour détecter un cycle
        ArrayList<PlanningTask> liste1 = new ArrayList<PlanningTask>();
        liste1.add(this);
        PlanningTask t1 = null;
        boolean nonCycle = true;
        boolean conditionContinue = true;
        int index = 0;
        while(nonCycle && conditionContinue) {
            // Queue exhausted: previousTask is not reachable from this task, so the link is
            // accepted.
            if (index>=liste1.size()){
                conditionContinue = false;
            }
            else {
                t1 = liste1.get(index);
                Collection<PlanningTask> tachesSucc1 = new ArrayList<PlanningTask>();
                tachesSucc1 = t1.getSuccTasks();
                // Each queued task's successors are checked for previousTask before being queued,
                // so previousTask is never queued itself. Finding it stops the loop with result
                // false.
                if (!tachesSucc1.contains(previousTask)) {
                    Iterator<PlanningTask> it = tachesSucc1.iterator();
                    while (it.hasNext()){
                        liste1.add(it.next());
                    }
                }
                else{
                    nonCycle = false;
                    result = false;
                }
            }
            index ++;
        }
        if (nonCycle){
            tachesPrec.add(previousTask);
            // The reverse link keeps both lists symmetric.
            previousTask.addSuccTask(this);
        }
	return result;
    }

    @Override
    public boolean addSuccTask(PlanningTask succTask){
	boolean result;
	result = tachesSucc.add(succTask);
	return result;
    }

    @Override
    public TreatmentAction getTreatmentAction()
    {
	return action;
    }

    @Override
    public boolean getIsActive()
    {
	return (estActive);
    }

    @Override
    public boolean getIsInCriticalPath(){
            return (estDsCheminCritique);
    }

    @Override
    public boolean getIsMarked(){
        return (estTraversee);
    }

    @Override
    public Collection<PlanningTask> getPreviousTasks() {
	return tachesPrec;
    }

    @Override
    public Collection<PlanningTask> getSuccTasks() {
	return tachesSucc;
    }

    @Override
    public PlanningTask selectPreviousTask(PlanningTask tPrec) {
        // Returns tPrec itself when contains finds it in the predecessor list (by equals), else
        // null.
        PlanningTask tacheSelectionnee = null;
        if (tachesPrec.contains(tPrec)){
            tacheSelectionnee = tPrec;
        }
        return tacheSelectionnee;
    }

    @Override
    public PlanningTask selectPreviousTask(String path) {
        // Scans every predecessor with no early exit, so when several share a path the last one in
        // list order is returned. Returns null when none matches.
        Iterator<PlanningTask> it = tachesPrec.iterator();
        PlanningTask t = null;
        PlanningTask tacheSelectionnee = null;
        while (it.hasNext()){
            t = it.next();
            if (t.getPath().equals(path)){
                tacheSelectionnee = t;
            }
        }
        return tacheSelectionnee;
    }

    @Override
    public void setTreatmentAction(TreatmentAction treatmentAction) {
	action = treatmentAction;
    }

    @Override
    public void setIsActive(boolean active)
    {
        estActive = active;
    }

    @Override
    public void setIsInCriticalPath(boolean inCriticalPath)
    {
        estDsCheminCritique = inCriticalPath;
    }

    @Override
    public void setIsMarked(boolean marked)
    {
        estTraversee = marked;
    }

    @Override
    public boolean removePreviousTask(PlanningTask tPrec) {
        PlanningTask tacheSelectionnee = tPrec;
        boolean removeOk = true;
        if (tachesPrec.contains(tPrec)){
            removeOk = tacheSelectionnee.getSuccTasks().remove(this);
            removeOk = tachesPrec.remove(tacheSelectionnee);
        }
        return removeOk;
    }

    @Override
    public boolean removeSuccTask(PlanningTask tSucc) {
        PlanningTask tacheSelectionnee = tSucc;
        boolean removeOk = true;
        if (tachesSucc.contains(tSucc)){
            removeOk = tacheSelectionnee.getPreviousTasks().remove(this);
            removeOk = tachesSucc.remove(tacheSelectionnee);
        }
        return removeOk;
    }

    @Override
    public double getCost(){
        return coutPrevu;
    }
    
    /**
     * For example, setCost(-5.0) stores 0.0.
     */
    @Override
    public void setCost(double cost){
        if (cost < 0.0){
            cost = 0.0;
        }
        coutPrevu = cost;
    }

    @Override
    public String toString(){
        Iterator<PlanningTask> it;
        String text = "TachePlanning " + nom + " (" + type.name() + "). Duree prevue : " + dureePrevue.toString();
        it = tachesPrec.iterator();
        if (it.hasNext()){
            text += ", tache(s) prec. : ";
        }
        while (it.hasNext()){
            text += it.next().getName() + ", ";
        }
        return text;
    }

    public static void main(String[] args) {

    }

    /* relative to the critical resources - begin */
    
    @Override
    public ArrayList<Pair<CriticalResource,Integer>> getCriticalResources(){
        return criticalResources;
    }

    @Override
    public void setCriticalResources(ArrayList<Pair<CriticalResource,Integer>> list){
        criticalResources = list;
    }

    /**
     * Creates the list on first use if it is null. Prints the
     * resource and rate to standard output. The same resource added twice gives two pairs.
     */
    @Override
    public void addCriticalResource(CriticalResource cr,Integer rate){
        if (criticalResources == null){
            criticalResources = new ArrayList<Pair<CriticalResource,Integer>>();
            cr.printScreen();
            System.out.println("rate: "+rate);
            criticalResources.add(new Pair<CriticalResource, Integer>(cr,rate));
        }
        else{
            cr.printScreen();
            System.out.println("rate: "+rate);
            criticalResources.add(new Pair<CriticalResource, Integer>(cr,rate));
        }
    }

    @Override
    public boolean removeCriticalResource(CriticalResource cr) {
    	boolean removeOk = true;
        Iterator<Pair<CriticalResource, Integer>> it = criticalResources.iterator();
        Pair<CriticalResource, Integer> d = null;
        Pair<CriticalResource, Integer> crSelectionne = null;
        while (it.hasNext()){
            d = it.next();
            if (d.getFirst().getName().equals(cr.getName())){
                crSelectionne = d;
            }
        }
        if(crSelectionne == null){
        	removeOk = false;
        }else{
        	removeOk = criticalResources.remove(crSelectionne);
        }
        return removeOk;
	}

    @Override
    public Pair<CriticalResource, Integer> selectCriticalResource(String nom) {
        Iterator<Pair<CriticalResource, Integer>> it = criticalResources.iterator();
        Pair<CriticalResource, Integer> d = null;
        Pair<CriticalResource, Integer> crSelectionne = null;
        while (it.hasNext()){
            d = it.next();
            if (d.getFirst().getName().equals(nom)){
                crSelectionne = d;
            }
        }
        return crSelectionne;
    }

    @Override
    public boolean hasCriticalResources(){
        boolean noCR = true;
        if (getCriticalResources() == null || getCriticalResources().isEmpty()){
            noCR = false;
        }
        return noCR;
    }

    @Override
    public Integer getRate(CriticalResource cr){
    	Iterator<Pair<CriticalResource, Integer>> it = criticalResources.iterator();
        Pair<CriticalResource, Integer> d = null;
        Pair<CriticalResource, Integer> crSelectionne = null;
        while (it.hasNext()){
            d = it.next();
            if (d.getFirst().getName().equals(cr.getName())){
                crSelectionne = d;
            }
        }
        if(crSelectionne == null || crSelectionne.getSecond() == null){
            System.out.println(" rate is null -> return 0");
            return 0;  
        }else{
            System.out.println(" rate " + crSelectionne.getSecond());
            return crSelectionne.getSecond();
        }
    }
/* relative to the critical resources - end */
}
