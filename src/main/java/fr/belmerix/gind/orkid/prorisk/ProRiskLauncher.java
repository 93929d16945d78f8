package fr.belmerix.gind.orkid.prorisk;

import fr.belmerix.gind.launcher.AbstractLauncher;
import fr.belmerix.gind.launcher.Configuration;

import java.awt.Desktop;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

public class ProRiskLauncher  extends AbstractLauncher {

	// The started server, which the tests stop
	Server server;
	
	public  ProRiskLauncher() {
		
	}

	// The start: arguments [host [port]], default localhost 8080
	public static void main(String[] args) throws Exception {
		new ProRiskLauncher().startRunner(new Configuration(args));
	}

	@Override
	public String getInfo() {
		StringBuffer res = new StringBuffer();


		return res.toString();
	}

	@Override
	public String getName() {
		return "ProRisk";
	}

	@Override
	public String getPromptName() {
		return "prorisk";
	}

	@Override
	public void startRunner(Configuration conf) throws Exception{
		
		// Create a basic jetty server object that will listen on the configured host and port.
	        server = new Server(new InetSocketAddress(conf.getHost(), conf.getPort()));
	        // JSP support: the annotation configuration runs the JSP initializer (TLD cache)
	        org.eclipse.jetty.webapp.Configuration.ClassList.setServerDefault(server).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration", "org.eclipse.jetty.annotations.AnnotationConfiguration");

	        // Create the basic WebApp, with the webapp tag libraries added to the context class loader
	        
	        ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
			// These paths are resolved against the working directory, so the launcher only finds
			// the jars, descriptor and webapp when started from a directory beside webapp and
			// conf.
			URL urlTaglibs = new File("../webapp/WEB-INF/lib/jstl.jar").toURI().toURL();
			URL standardlibs = new File("../webapp/WEB-INF/lib/standard.jar").toURI().toURL();
			URLClassLoader newClassLoader = new URLClassLoader(new URL[] { urlTaglibs, standardlibs }, currentClassLoader);
			// The tag library jars sit in a child of the current context loader, installed before
			// the context is built and started, so startup lookups through the thread context
			// loader see them.
			Thread.currentThread().setContextClassLoader(newClassLoader);
			
	        final WebAppContext context = new WebAppContext();

	        // point the WebAppContext to the web descriptor.
	        context.setDescriptor("../conf/web-localhost.xml");
	        context.setResourceBase("../webapp");

	        // The context path refers to the URL path after the host and port part.
	        context.setContextPath("/prorisk");


	        // Parent-first loading: a class found both in a parent loader and in WEB-INF/lib is
	        // taken from the parent.
	        context.setParentLoaderPriority(true);

	        // associate the context handler to the jetty server.
	        server.setHandler(context);

	        // Start things up!
	        server.start();

	        System.out.println("Prorisk is now exposed at:\n" + "\thttp://" + conf.getHost() + ":" + conf.getPort() + "/prorisk");
	        // The browser opens only where the desktop supports BROWSE; on a headless host the URL
	        // is just printed.
	        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
	            Desktop.getDesktop().browse(new URI("http://" + conf.getHost() + ":" + conf.getPort() + "/prorisk"));
	        }
	}



}
