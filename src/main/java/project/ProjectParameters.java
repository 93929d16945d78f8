/*
 * Holds the calendar settings of one project: working days per month, working days per week and
 * the time unit, plus a link to the owning Project. The day counts can only take values from the
 * public tables daysInMonthValues and daysInWeekValues. The setters ignore any other value and
 * keep the previous one, which starts at 20 and 5. The copy constructor takes the three settings
 * from another instance and attaches the copy to a new owner.
 */
package project;

public class ProjectParameters {

    public static enum TimeUnit {

        MONTH, WEEK, DAY;

        /**
         * Falls back to DAY for any name that valueOf rejects, null included, because the catch
         * swallows the exception. For example, "WEEK" gives WEEK, but "week" gives DAY, since no
         * case change is made.
         */
        public static TimeUnit fromString(String s) {
            TimeUnit resultat = TimeUnit.DAY;
            try {
                if (TimeUnit.valueOf(s) != null) {
                    resultat = TimeUnit.valueOf(s);
                }
            } catch (Throwable t) {
                ;
            }
            return resultat;
        }
    }
    public static int[] daysInMonthValues = {20, 21, 22, 23, 24, 25};
    public static int[] daysInWeekValues = {5, 6};
    private int daysInMonth = 20;
    private int daysInWeek = 5;
    private TimeUnit timeUnit = TimeUnit.DAY;
    private Project parent = null;

    ProjectParameters(Project owner) {
        parent = owner;
    }

    ProjectParameters(ProjectParameters aCopier, Project owner) {
        daysInMonth = aCopier.getDaysInMonth();
        daysInWeek = aCopier.getDaysInWeek();
        timeUnit = aCopier.getTimeUnit();
        parent = owner;
    }

    public ProjectParameters(int nbJM, int nbJS, TimeUnit ut, Project owner) {
        setDaysInMonth(nbJM);
        setDaysInWeek(nbJS);
        setTimeUnit(ut);
        setParent(owner);
    }

    public Project getParent() {

        return parent;
    }

    public void setParent(Project owner) {
        parent = owner;
    }

    public int getDaysInMonth() {
        return daysInMonth;
    }

    public int getDaysInWeek() {
        return daysInWeek;
    }

    /**
     * For example, setDaysInMonth(19) leaves the value at 20, while setDaysInMonth(22) stores 22.
     */
    public void setDaysInMonth(int nb) {
        boolean searching = true;
        for (int i = 0; (searching && i < daysInMonthValues.length); i++) {
            if (daysInMonthValues[i] == nb) {
                daysInMonth = nb;
                searching = false;
            }
        }
    }

    public void setDaysInWeek(int nb) {
        boolean searching = true;
        for (int i = 0; (searching && i < daysInWeekValues.length); i++) {
            if (daysInWeekValues[i] == nb) {
                daysInWeek = nb;
                searching = false;
            }
        }
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(TimeUnit ut) {
        timeUnit = ut;
    }
}
