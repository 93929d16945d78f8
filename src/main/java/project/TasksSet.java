package project;

/**
 * A set of planning tasks and of sub-sets, inside the project or inside another set.
 */
public interface TasksSet extends Node {
}
