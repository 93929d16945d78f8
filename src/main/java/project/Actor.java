package project;

/**
 * An actor of the project.
 */
public interface Actor {
}
