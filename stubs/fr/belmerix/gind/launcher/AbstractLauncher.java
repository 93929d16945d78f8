/*
 * Stand-in for the maker's launcher library (not available): the base class that a
 * launcher extends. It declares only what the program's launcher overrides.
 */
package fr.belmerix.gind.launcher;

public abstract class AbstractLauncher {

	public AbstractLauncher() {
	}

	public abstract String getInfo();

	public abstract String getName();

	public abstract String getPromptName();

	public abstract void startRunner(Configuration conf) throws Exception;
}
