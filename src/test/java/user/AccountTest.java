package user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import command.Command;
import command.CommandException;
import command.InputDataField;

/**
 * Creates an account, logs out and logs in again, joining user, role, command and manager as
 * web.Controller does.
 */
public class AccountTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private UserManagerGeneral manager;
	private String dataDirSvg;

	@Before
	public void setUp() throws Exception {
		// Controller.startControler: folders resolved against applicationPath, absolute, ending
		// in a separator; dataDirSvg and pwDir created.
		String applicationPath = folder.getRoot().getPath();
		String dataDir = new File(applicationPath, "data").getAbsolutePath() + File.separator;
		String tmp = new File(applicationPath, "tmp").getAbsolutePath() + File.separator;
		dataDirSvg = new File(applicationPath, "backup").getAbsolutePath() + File.separator;
		String pwDir = new File(applicationPath, "pw").getAbsolutePath() + File.separator;
		new File(dataDirSvg).mkdirs();
		new File(pwDir).mkdirs();
		URL projectXmlSchema = Thread.currentThread().getContextClassLoader().getResource("project.xsd");
		URL jspContent = Thread.currentThread().getContextClassLoader().getResource("content.properties");
		manager = new UserManagerXml();
		manager.init(dataDir, dataDirSvg, tmp, pwDir, projectXmlSchema, jspContent);
	}

	/**
	 * Controller.invokeCommand: DefaultRole for a user who is not authenticated, the command of
	 * the active role, the request data, execute, then saveUser.
	 */
	private Command run(UserImpl userImpl, String commandname, Map<String, String[]> data) throws Exception {
		if (userImpl.getIsAuthenticated() == false) {
			userImpl.addRole(new DefaultRole(DefaultRole.getContextInstance(userImpl)));
			userImpl.setActiveRole(DefaultRole.getName());
			userImpl.getRole().getContext().setUserManager(manager);
		}
		assertTrue(commandname, userImpl.getRole().getCommands().containsKey(commandname));
		Command command = userImpl.getRole().selectCommand(commandname);
		command.getContext().setData(data);
		command.execute();
		manager.saveUser(userImpl);
		return command;
	}

	private static Map<String, String[]> data(String... keyValues) {
		Map<String, String[]> d = new HashMap<String, String[]>();
		for (int i = 0; i < keyValues.length; i += 2) {
			d.put(keyValues[i], new String[] { keyValues[i + 1] });
		}
		return d;
	}

	@Test
	public void newAccountLogoutLogin() throws Exception {
		UserImpl creator = new UserImpl();
		Command c = run(creator, "CmdNewAccount", data(InputDataField.EMAIL, "jean@example.org",
				InputDataField.PW, "secret", InputDataField.NAME, "Dupont", InputDataField.FORENAME, "Jean"));
		assertEquals("New account created.", c.getEndMsg());
		assertTrue(creator.getIsAuthenticated());
		assertEquals(ProjectManagerRole.getName(), creator.getRoleName());
		assertFalse(creator.getRoles().containsKey(DefaultRole.getName()));
		assertTrue(new File(dataDirSvg + "jean@example.org.xml").isFile());

		run(creator, "CmdLogout", new HashMap<String, String[]>());
		assertFalse(creator.getIsAuthenticated());

		UserImpl user = new UserImpl();
		run(user, "CmdLogin", data(InputDataField.EMAIL, "jean@example.org", InputDataField.PW, "secret"));
		assertTrue(user.getIsAuthenticated());
		assertEquals("ProjectManagerRole", user.getRoleName());
		assertEquals("Dupont", user.getName());
		assertEquals("Jean", user.getForename());
		assertTrue(user.getRole().getCommands().containsKey("CmdNewProject"));

		UserImpl intruder = new UserImpl();
		try {
			run(intruder, "CmdLogin", data(InputDataField.EMAIL, "jean@example.org", InputDataField.PW, "wrong"));
			fail("login with a wrong password");
		} catch (CommandException e) {
			// The controller shows e.toString().
			String msg = e.toString();
			assertTrue(msg, msg.contains("CmdLogin - Mauvais mot de passe"));
			assertFalse(msg, msg.contains("null"));
		}
		assertFalse(intruder.getIsAuthenticated());
		assertEquals(DefaultRole.getName(), intruder.getRoleName());
	}
}
