/*
 * Stand-in for the maker's launcher library (not available): host and port on which a
 * launcher exposes its program. Defaults localhost and 8080; the command line
 * arguments [host [port]] override them.
 */
package fr.belmerix.gind.launcher;

public class Configuration {

	private String host = "localhost";
	private int port = 8080;

	public Configuration(String[] args) {
		if (args.length > 0 && !args[0].isEmpty())
			host = args[0];
		if (args.length > 1 && !args[1].isEmpty())
			port = Integer.parseInt(args[1]);
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
