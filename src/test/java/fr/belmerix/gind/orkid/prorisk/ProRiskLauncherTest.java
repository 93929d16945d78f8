/*
 * Starts the real launcher on a free local port and drives the web application over HTTP, as a
 * browser would. The client keeps cookies, so the session opened when the account is created
 * carries over to every later request. get and post both fail the test on any status other than
 * 200; get also fails when the page contains "Exception". base is set only once the server is up,
 * so no request can be made before startRunner, and stop shuts the launcher's server down after
 * each test.
 */
package fr.belmerix.gind.orkid.prorisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

import fr.belmerix.gind.launcher.Configuration;

/**
 * The start as a user runs it: the launcher from run-test/ (beside webapp/ and conf/, the
 * surefire working directory), then the pages and forms through HTTP.
 */
public class ProRiskLauncherTest {

	/**
	 * The cookie manager holds the session. With NORMAL redirects followed, the status checked is
	 * that of the final page.
	 */
	private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
			.followRedirects(HttpClient.Redirect.NORMAL).build();
	private String base;
	private final ProRiskLauncher launcher = new ProRiskLauncher();

	@After
	public void stop() throws Exception {
		// Reads the launcher's server field directly to stop it.
		launcher.server.stop();
	}

	private String get(String url) throws Exception {
		HttpResponse<String> r = client.send(HttpRequest.newBuilder(URI.create(base + url)).build(),
				HttpResponse.BodyHandlers.ofString());
		// The message holds the url, which tells which page failed.
		assertEquals(url, 200, r.statusCode());
		assertFalse(url + "\n" + r.body(), r.body().contains("Exception"));
		return r.body();
	}

	/**
	 * Keys are sent as they are, and values are URL-encoded as UTF-8; for example, "path","P/T"
	 * gives path=P%2FT. An odd number of arguments fails on keyValues[i + 1].
	 */
	private String post(String url, String... keyValues) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2)
			form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
					.append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
		HttpResponse<String> r = client.send(HttpRequest.newBuilder(URI.create(base + url))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form.toString())).build(), HttpResponse.BodyHandlers.ofString());
		// Unlike get, post does not reject a body containing "Exception".
		assertEquals(url, 200, r.statusCode());
		return r.body();
	}

	@Test
	public void startPageAccountAndEveryForm() throws Exception {
		// The relative path is resolved from the working directory that the class comment
		// describes.
		assertTrue(new File("../webapp/WEB-INF/lib/jstl.jar").isFile());
		int port;
		// Port 0 lets the system choose a free port. The socket is closed before the launcher
		// binds, so the port is only free at the time it was read.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// Configuration reads the first argument as the host and the second as the port.
		launcher.startRunner(new Configuration(new String[] { "localhost", "" + port }));
		base = "http://localhost:" + port + "/prorisk/";

		assertTrue(get("").contains("CmdLogin.do"));
		String home = post("CmdNewAccount.do", "email", "web" + port + "@example.org", "pw", "pw", "name", "N",
				"forename", "F", "role", "", "formName", "/userForms/login.jsp");
		assertTrue(home, home.contains("CmdNewProject") || home.contains("newProject"));
		post("CmdNewProject.do", "name", "P", "description", "d", "theoritical_start_date", "01/01/2024",
				"days_in_month", "20", "days_in_week", "5", "time_unit", "d", "sign_impact", "0");
		post("CmdAddPlanningTask.do", "path", "P", "new_path", "P", "name", "T", "description", "", "duration",
				"0/0/2", "cost", "10", "category", "FIXEDLOAD", "type", "INITIAL");
		assertTrue(get("projectViews.viewPlanningTask.dox?path=P/T").contains("T"));
		// an INITIAL task can't be made a TREATMENT one
		assertFalse(get("projectForms.editPlanningTask.dox?path=P/T").contains("TREATMENT"));

		// a failing command shows its form again with the values entered
		String error = post("CmdAddRisk.do", "path", "P", "formName", "/projectForms/addRisk.jsp", "name", "R",
				"initial_probability", "1.5", "fixed_impact_cost", "0", "unsuccessful_ending", "");
		assertTrue(error, error.contains("CmdAddRisk.do") && error.contains("1.5"));

		// every page linked from the home page, the project and the task opens
		String links = get("userViews.homeProjectManagerRole.dox") + get("projectViews.viewProject.dox?path=P")
				+ get("projectViews.viewPlanningTask.dox?path=P/T");
		// Captures the path after /prorisk/ of each .dox link, including its query. The &amp;
		// entities are turned back into & before the request.
		Matcher m = Pattern.compile("href=\"/prorisk/([^\"]+\\.dox[^\"]*)\"").matcher(links);
		int pages = 0;
		while (m.find()) {
			get(m.group(1).replace("&amp;", "&"));
			pages++;
		}
		// Every match is fetched and counted, duplicates included. The count is in the message if
		// the check fails.
		assertTrue("" + pages, pages > 20);
		assertTrue(get("CmdLogout.do").length() > 0);
	}
}
