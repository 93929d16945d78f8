package user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import command.Command;
import command.CommandException;
import command.InputDataField;
import web.ControllerFixture;
import static web.ControllerFixture.data;

/**
 * Creates an account, logs out and logs in again, joining user, role, command and manager as
 * web.Controller does.
 */
public class AccountTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ControllerFixture app;

	@Before
	public void setUp() throws Exception {
		app = new ControllerFixture(folder.getRoot());
	}

	private Command run(UserImpl userImpl, String commandname, Map<String, String[]> data) throws Exception {
		return app.run(userImpl, commandname, data);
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
		assertTrue(new File(app.dataDirSvg + "jean@example.org.xml").isFile());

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
