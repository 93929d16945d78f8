package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import util.CalendarDate;
import util.Duration;
import util.Pair;
import util.Triplet;

/**
 * This class implements the Algorithm interface.
 */
public class AlgorithmImpl_Clean implements Algorithm {

    /*
     * Methods for the different cases of planning
     */
    private ArrayList<PlanningTask> taskActiveOfTheScP(Project project) {
        // Copy of all the planning tasks
        Collection<PlanningTask> listOfTaskPlanningCopie = this.copyAllPlanningTasks(project);

        // activation of planning tasks
        this.activationOfPlanningTask(listOfTaskPlanningCopie);

        // active planning tasks
        ArrayList<PlanningTask> listeTachePlanningActivee = new ArrayList<PlanningTask>();
        // Keeps only the tasks whose active flag is set after activation has run on the collection
        // from copyAllPlanningTasks.
        Iterator<PlanningTask> it4 = listOfTaskPlanningCopie.iterator();
        PlanningTask t4 = null;
        while (it4.hasNext()) {
            t4 = it4.next();
            if (t4.getIsActive()) {
                listeTachePlanningActivee.add(t4);
            }
        }
        return listeTachePlanningActivee;
    }

    /**
     * Dates must be computed first, because each usage window is built from the tasks' ES and EF.
     * Each later step takes the previous step's list, so the order of the calls is fixed.
     */
    private Integer criticalResourceManagement(Project project, ArrayList<PlanningTask> listeTachePlanningActivee) {
        // Dates calculation
        this.calculateCalendarDateProjectScenario(listeTachePlanningActivee, project);
        // Critical Resources need calculation for each time window
        ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning = this
                .calculateuseOfCriticalResources(project, listeTachePlanningActivee);
        // Sum up of the load of each critical resource
        ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> agregatedUseOfCriticalResourcesPlanning = this
                .calculateLoadOfCriticalResources(useOfCriticalResourcesPlanning);
        // Special Splitting window
        this.splitWindows(agregatedUseOfCriticalResourcesPlanning, project);
        // Definition of the overload
        ArrayList<Pair<CriticalResource, Integer>> overUse = this.overUseOfCriticalResources(project,
                agregatedUseOfCriticalResourcesPlanning);
        // Global Overload definition
        Integer scenarioGlobalOverLoad = this.scenarioGlobalOverLoad(overUse);
        return scenarioGlobalOverLoad;
    }

    /**
     * Runs the same pipeline as criticalResourceManagement and returns the same sum; it only adds
     * a blank console line.
     */
    private Integer criticalResourceGlobalLoad(Project project, ArrayList<PlanningTask> listeTachePlanningActivee) {
        // Dates calculation
        this.calculateCalendarDateProjectScenario(listeTachePlanningActivee, project);
        // Critical Resources need calculation for each time window
        ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning = this
                .calculateuseOfCriticalResources(project, listeTachePlanningActivee);
        // Sum up of the load of each critical resource
        System.out.println(" ");
        ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> agregatedUseOfCriticalResourcesPlanning = this
                .calculateLoadOfCriticalResources(useOfCriticalResourcesPlanning);
        // Special Splitting window
        this.splitWindows(agregatedUseOfCriticalResourcesPlanning, project);
        // Definition of the overload
        ArrayList<Pair<CriticalResource, Integer>> overUse = this.overUseOfCriticalResources(project,
                agregatedUseOfCriticalResourcesPlanning);
        // Global Overload definition
        Integer scenarioGlobalOverLoad = this.scenarioGlobalOverLoad(overUse);
        return scenarioGlobalOverLoad;
    }

    /**
     * A null list and an empty list both give 0.
     */
    private Integer scenarioGlobalOverLoad(ArrayList<Pair<CriticalResource, Integer>> overUse) {
        Integer overUseLoad = 0;
        if (overUse != null) {
            for (int i = 0; i < overUse.size(); i++) {
                overUseLoad += overUse.get(i).getSecond();
            }
            return overUseLoad;
        } else {
            // Return 0 as not overload.
            return overUseLoad;
        }

    }

    /**
     * Totals, per critical resource, the load above what the organisation makes available. Each
     * usage window is matched against the first availability period that contains it; a window
     * with no containing period counts its whole rate as overload. Example: rate 120 against an
     * organisation rate of 90 over 10 days gives (120 - 90) * 10 / 100 = 3. Integer division
     * truncates, so small excesses over short windows can add 0.
     */
    private ArrayList<Pair<CriticalResource, Integer>> overUseOfCriticalResources(Project project,
            ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> listeAssignments) {
        ArrayList<Pair<CriticalResource, Integer>> overUse = new ArrayList<Pair<CriticalResource, Integer>>();

        for (int i = 0; i < listeAssignments.size(); i++) {
            Pair<CriticalResource, Integer> overUseCR = new Pair<CriticalResource, Integer>(
                    listeAssignments.get(i).getFirst(), 0);
            Integer overLoad = 0;
            for (int j = 0; j < listeAssignments.get(i).getSecond().size(); j++) {
                boolean find = false;
                for (int k = 0; (k < listeAssignments.get(i).getFirst().getOrganisationAvailability().size())
                        && !find; k++) {
                    // The availability end is pushed one day later, so a usage window that ends
                    // the day after the last available date still counts as contained.
                    CalendarDate correctedEndOrganisationAvailability = new CalendarDate(
                            listeAssignments.get(i).getFirst().getOrganisationAvailability().get(k).getSecond());
                    correctedEndOrganisationAvailability.addOneDay(project);
                    if (listeAssignments.get(i).getSecond().get(j).getFirst()
                            .greaterOrEqualThan(listeAssignments.get(i).getFirst().getOrganisationAvailability()
                                    .get(k).getFirst())
                            && (correctedEndOrganisationAvailability)
                                    .greaterOrEqualThan(listeAssignments.get(i).getSecond().get(j).getSecond())) {
                        // Only the part of the rate above the organisation rate is overload; a
                        // window at or below it adds nothing but still ends the search.
                        if (listeAssignments.get(i).getSecond().get(j).getThird() > listeAssignments.get(i).getFirst()
                                .getOrganisationRate()) {
                            Integer workDuration = (listeAssignments.get(i)).getSecond().get(j).getFirst()
                                    .getDurationBetween(listeAssignments.get(i).getSecond().get(j).getSecond(), project);
                            overLoad += ((listeAssignments.get(i)).getSecond().get(j).getThird()
                                    - listeAssignments.get(i).getFirst().getOrganisationRate()) * workDuration / 100;
                        }
                        find = true;
                    }
                }
                // No availability period contains this window, which is always the case when the
                // resource has no availability at all, so the full rate counts.
                if (!find) {
                    Integer workDuration = (listeAssignments.get(i)).getSecond().get(j).getFirst()
                            .getDurationBetween(listeAssignments.get(i).getSecond().get(j).getSecond(), project);
                    overLoad += (listeAssignments.get(i)).getSecond().get(j).getThird() * workDuration / 100;
                }
            }
            // Resources with zero overload are left out, so an empty result means no overload
            // anywhere.
            if (overLoad != 0) {
                overUseCR.setSecond(overLoad);
                overUse.add(overUseCR);
            }
        }
        return overUse;
    }

    /**
     * Builds one entry per distinct critical resource name, each holding one window per active
     * task that uses it. Tasks without critical resources are skipped, and an empty task list
     * gives an empty result.
     */
    private ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> calculateuseOfCriticalResources(
            Project project, ArrayList<PlanningTask> listeTachePlanningActivee)

    {

        ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning = new ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>>();
        int nombreDeTaches = listeTachePlanningActivee.size();
        int index = 0;
        PlanningTask t = null;
        for (int i = 0; i < nombreDeTaches; i++) {
            t = listeTachePlanningActivee.get(i);

            if (t.hasCriticalResources()) {
                recordUnavailability(useOfCriticalResourcesPlanning, t, project);
            }
        }
        return useOfCriticalResourcesPlanning;
    }

    /**
     * Records the relative ES and EF, in days, of each task that has critical resources; other
     * tasks are skipped.
     */
    private ArrayList<Triplet<PlanningTask, Float, Float>> getRequirmentSP(Project project,
            ArrayList<PlanningTask> listeTachePlanningActivee)

    {

        ArrayList<Triplet<PlanningTask, Float, Float>> useOfCriticalResourcesPlanning = new ArrayList<Triplet<PlanningTask, Float, Float>>();
        int nombreDeTaches = listeTachePlanningActivee.size();

        PlanningTask t = null;
        for (int i = 0; i < nombreDeTaches; i++) {
            t = listeTachePlanningActivee.get(i);

            if (t.hasCriticalResources()) {
                Triplet<PlanningTask, Float, Float> trip = new Triplet<PlanningTask, Float, Float>(t, t.getRelES(),
                        t.getRelEF());
                useOfCriticalResourcesPlanning.add(trip);
            }
        }
        return useOfCriticalResourcesPlanning;
    }

    /**
     * Resources are matched by name, not by object. The entry is created before the period is
     * added, because addUnavailabilityPeriod only writes into an entry that already exists.
     */
    private void recordUnavailability(
            ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning,
            PlanningTask t, Project project) {
        for (int i = 0; i < t.getCriticalResources().size(); i++) {
            Pair<CriticalResource, Integer> cr = t.getCriticalResources().get(i);

            if (!criticalResourceAlreadyExiste(useOfCriticalResourcesPlanning, cr.getFirst())) {
                this.addCriticalResource(useOfCriticalResourcesPlanning,
                        t.getCriticalResources().get(i).getFirst());
            }

            float f = t.getTheoriticalDuration().getDurationInDays() + t.getDelay().getDurationInDays();

            this.addUnavailabilityPeriod(useOfCriticalResourcesPlanning, t.getCriticalResources().get(i), t, project);

        }
    }

    /**
     * The period spans the task's ES to EF with the rate the task asks of this resource. It goes
     * to the first entry with the same name; with no such entry the period is silently dropped.
     */
    private void addUnavailabilityPeriod(
            ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning,
            Pair<CriticalResource, Integer> cr, PlanningTask t, Project project)

    {
        Triplet<CalendarDate, CalendarDate, Integer> period = new Triplet<CalendarDate, CalendarDate, Integer>(
                t.getES(), t.getEF(), cr.getSecond());
        boolean trouve = false;
        Iterator<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> it = useOfCriticalResourcesPlanning
                .iterator();
        Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>> tt = null;
        while (it.hasNext() && !trouve) {
            tt = it.next();
            if (tt.getFirst().sameName(cr.getFirst())) {
                trouve = true;
                ArrayList<Triplet<CalendarDate, CalendarDate, Integer>> x = new ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>();
                x = tt.getSecond();
                ArrayList<Triplet<CalendarDate, CalendarDate, Integer>> nouvelleCollec = new ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>();
                nouvelleCollec = this.addPeriod(x, period);
                tt.setSecond(nouvelleCollec);

            }

        }
    }

    /**
     * A fresh entry holds a null list until its first period, so null is replaced by a new list
     * here.
     */
    private ArrayList<Triplet<CalendarDate, CalendarDate, Integer>> addPeriod(
            ArrayList<Triplet<CalendarDate, CalendarDate, Integer>> setOfPeriod,
            Triplet<CalendarDate, CalendarDate, Integer> period) {
        if (setOfPeriod == null) {
            setOfPeriod = new ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>();
        }
        setOfPeriod.add(period);
        return setOfPeriod;
    }

    /**
     * Returns false for a null list; otherwise true when any entry has the same name.
     */
    private boolean criticalResourceAlreadyExiste(
            ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning,
            CriticalResource cr) {
        boolean exist = false;
        if (useOfCriticalResourcesPlanning != null) {
            for (int i = 0; i < useOfCriticalResourcesPlanning.size(); i++) {
                if (useOfCriticalResourcesPlanning.get(i).getFirst().sameName(cr)) {
                    exist = true;

                }
            }
            return exist;
        } else {
            return exist;
        }

    }

    /**
     * The period list starts as null and is filled when addPeriod is first called.
     */
    private void addCriticalResource(
            ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning,
            CriticalResource cr) {
        Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>> p = new Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>(
                cr, null);
        useOfCriticalResourcesPlanning.add(p);
    }

    /**
     * Turns each task's relative offsets, in days from the project's theoretical start, into
     * calendar dates. EF is ES plus the theoretical duration, and LF is the start plus relLS plus
     * that duration in days. The delay enters neither.
     */
    private void calculateCalendarDateProjectScenario(ArrayList<PlanningTask> listeTachePlanningActivee,
            Project project) {
        // Calendar Dates of Project
        Iterator<PlanningTask> it = listeTachePlanningActivee.iterator();
        PlanningTask tacheProvisoire = null;
        while (it.hasNext()) {
            tacheProvisoire = it.next();
            // ES
            CalendarDate date1 = new CalendarDate(project.getTheoriticalStartDate());
            Duration d1 = new Duration(0, 0, tacheProvisoire.getRelES(), project.getParameters());
            date1.addDuration(d1);
            tacheProvisoire.setES(date1);
            // LS
            CalendarDate date2 = new CalendarDate(project.getTheoriticalStartDate());
            Duration d2 = new Duration(0, 0, tacheProvisoire.getRelLS(), project.getParameters());
            date2.addDuration(d2);
            tacheProvisoire.setLS(date2);
            // EF
            CalendarDate date3 = new CalendarDate(date1);
            date3.addDuration(tacheProvisoire.getTheoriticalDuration());
            tacheProvisoire.setEF(date3);
            // LF
            CalendarDate date4 = new CalendarDate(project.getTheoriticalStartDate());
            Duration d4 = new Duration(0, 0,
                    tacheProvisoire.getRelLS() + tacheProvisoire.getTheoriticalDuration().getDurationInDays(),
                    project.getParameters());
            date4.addDuration(d4);
            tacheProvisoire.setLF(date4);

        }
    }

    // Methode de setup pour les test unitaires
    private void setParametersForTest(Project project) {
        CriticalResource cr = new CriticalResourceImpl("R1", "R1", 90, project);
        CriticalResource cr2 = new CriticalResourceImpl("R2", "R2", 80, project);
        project.addCriticalResource(cr);
        project.assignCriticalResource(cr, "T1");
        project.assignCriticalResource(cr, "T2");
        project.assignCriticalResource(cr2, "T1");
        ArrayList<Pair<CalendarDate, CalendarDate>> dispoCR = new ArrayList<Pair<CalendarDate, CalendarDate>>();
        CalendarDate c1 = new CalendarDate(project.getTheoriticalStartDate());
        CalendarDate c2 = new CalendarDate(project.getTheoriticalStartDate());
        Duration dd = new Duration(project.getParameters());
        dd.setDurationInDays((float) 10);
        c2.addDuration(dd);
        dispoCR.add(new Pair<CalendarDate, CalendarDate>(c1, c2));
        cr.setOrganisationAvailability(dispoCR);
        ArrayList<Pair<CalendarDate, CalendarDate>> dispoCR2 = new ArrayList<Pair<CalendarDate, CalendarDate>>();
        // Both resources' availability pairs hold the same two date objects, so changing one date
        // changes both resources' availability.
        dispoCR2.add(new Pair<CalendarDate, CalendarDate>(c1, c2));
        cr2.setOrganisationAvailability(dispoCR2);
        System.out.println(" Disponibilit\u00c3\u00a9 organisation de la ressource " + cr.getName());
        System.out.println(cr.getOrganisationAvailabilityString() + " taux : " + cr.getOrganisationRate());
        System.out.println(
                cr.getOrganisationAvailability().get(0).getFirst().toString() + " - "
                        + cr.getOrganisationAvailability().get(0).getSecond().toString() + " taux : "
                        + cr.getOrganisationRate());
    }

    private void printUnavailabilityPeriods(
            ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning)

    {
        // A null or empty list prints a single placeholder line instead of the periods.
        if (useOfCriticalResourcesPlanning != null && useOfCriticalResourcesPlanning.size() != 0) {
            for (int i = 0; i < useOfCriticalResourcesPlanning.size(); i++) {
                System.out.println(" Critical Resource: " + (i + 1) + " - Name: "
                        + useOfCriticalResourcesPlanning.get(i).getFirst().getName() + " - Dispo Orga: "
                        + useOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationRate());
                // Every entry built by recordUnavailability already holds a non-null list, because
                // addPeriod runs right after the entry is created.
                for (int j = 0; j < useOfCriticalResourcesPlanning.get(i).getSecond().size(); j++) {
                    System.out.println(" period: " + (j + 1) + "/"
                            + useOfCriticalResourcesPlanning.get(i).getSecond().size() + " :"
                            + useOfCriticalResourcesPlanning.get(i).getSecond().get(j).getFirst().toString() + " - "
                            + useOfCriticalResourcesPlanning.get(i).getSecond().get(j).getSecond().toString()
                            + " -> Rate: " + useOfCriticalResourcesPlanning.get(i).getSecond().get(j).getThird());
                }

            }
        } else {
            System.out.println(" Pas de Critical Resource ");
        }

    }

    private void printoverLoad(ArrayList<Pair<CriticalResource, Integer>> useOfCriticalResourcesPlanning)

    {
        if (useOfCriticalResourcesPlanning != null && useOfCriticalResourcesPlanning.size() != 0) {
            for (int i = 0; i < useOfCriticalResourcesPlanning.size(); i++) {
                System.out.println(" Critical Resource: " + (i + 1) + " - Name: "
                        + useOfCriticalResourcesPlanning.get(i).getFirst().getName() + " - Dispo Orga: "
                        + useOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationRate() + " - Surcharge : "
                        + useOfCriticalResourcesPlanning.get(i).getSecond());
            }

        } else {
            System.out.println(" Pas de Critical Resource ");
        }

    }

    private void printWindow(Triplet<CalendarDate, CalendarDate, Integer> useOfCriticalResourcesPlanning)

    {
        if (useOfCriticalResourcesPlanning == null) {
            System.out.println(" Pas de Critical Resource ");
        } else {
            System.out.println(useOfCriticalResourcesPlanning.getFirst().toString() + " - "
                    + useOfCriticalResourcesPlanning.getSecond().toString() + " -> Rate: "
                    + useOfCriticalResourcesPlanning.getThird());
        }

    }

    private void printGraph(ArrayList<Triplet<CalendarDate, CalendarDate, Integer>> graph) {
        // A null or empty graph prints a placeholder instead of the periods.
        if (graph != null && graph.size() != 0) {
            for (int j = 0; j < graph.size(); j++) {
                System.out.println(" period: " + (j + 1) + "/" + graph.size() + " :"
                        + graph.get(j).getFirst().toString() + " - " + graph.get(j).getSecond().toString()
                        + " -> Rate: " + graph.get(j).getThird());
            }
        } else {
            System.out.println(" Pas de Charge ");
        }
    }

}
