/*
 * Declares the contract shared by tasks in a project: a parent Node, active and marked flags, a
 * description, and a type and category taken from two nested enums. Each enum's fromString
 * upper-cases its input with the English locale and falls back to a default constant when the name
 * is unknown.
 */
package project;

import java.util.Locale;

public interface Task extends ProjectElt {

    public static enum TaskType {

        INITIAL, TREATMENT;

        public static TaskType fromString(String s) {
            // For example, "treatment" gives TREATMENT and "other" gives INITIAL. A null s throws
            // NullPointerException at toUpperCase, which sits outside the try.
            s = s.toUpperCase(Locale.ENGLISH);
            TaskType resultat = TaskType.INITIAL;
            try {
                if (TaskType.valueOf(s) != null) {
                    resultat = TaskType.valueOf(s);
                }
            } catch (Throwable t) {
                ;
            }
            return resultat;
        }
    }
    public static enum TaskCategory {
        FIXEDRATE, FIXEDLOAD;

        public static TaskCategory fromString(String s) {
            s = s.toUpperCase(Locale.ENGLISH);
            // The fallback here is FIXEDLOAD, whereas PlanningTaskImpl's empty-task constructor
            // starts at FIXEDRATE.
            TaskCategory resultat2 = TaskCategory.FIXEDLOAD;
            try {
                if (TaskCategory.valueOf(s) != null) {
                    resultat2 = TaskCategory.valueOf(s);
                }
            } catch (Throwable t) {
                ;
            }
            return resultat2;
        }
    }

    public void setParent(Node parent);

    public boolean getIsActive();

    public void setIsActive(boolean active);

    public boolean getIsMarked();

    public void setIsMarked(boolean marked);

    @Override
    public void setDescription(String description);

    @Override
    public String getDescription();

    public void setTaskType(TaskType type);

    public TaskType getTaskType();

    public void setTaskCategory(TaskCategory category);

    public TaskCategory getTaskCategory();
}
