/*
 * Creates an account, logs out and in, edits the account, asks for a forgotten password and
 * restarts, with every step run through ControllerFixture. A GreenMail SMTP server is started on a
 * dynamic port before each test, and its port is passed through the mail.smtp.port system property
 * before the fixture is built; it is stopped after the test. The first test checks values read
 * back after each login and after a new fixture on the same folder. The second checks that each
 * refusal carries its message, that no mail goes out for an unknown email, and that the old
 * password still works.
 */
package user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static web.ControllerFixture.data;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import command.Command;
import command.InputDataField;
import web.ControllerFixture;

/**
 * Job "accounts": create an account, log out, log in, edit the account, get a forgotten password by
 * mail, and find it all again after a restart, joining user, role, command and manager as
 * web.Controller does. GreenMail listens on a free port, given to SendMail by mail.smtp.port, so
 * the README's mail server on 3025 may run meanwhile.
 */
public class AccountsJobTest {

	/**
	 * Every test starts with empty data, backup and pw folders.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private GreenMail mail;

	private ControllerFixture app;

	@Before
	public void setUp() throws Exception {
		mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		mail.start();
		// Set before the fixture is built. The mail sent by CmdForgottenPassword reaches this
		// server, and the tests read it from there.
		System.setProperty("mail.smtp.port", "" + mail.getSmtp().getPort());
		app = new ControllerFixture(folder.getRoot());
	}

	@After
	public void tearDown() {
		mail.stop();
	}

	private Command run(UserImpl userImpl, String commandname, Map<String, String[]> data) throws Exception {
		return app.run(userImpl, commandname, data);
	}

	@Test
	public void newAccountLogoutLoginEditForgottenPasswordRestart() throws Exception {
		// A user that is not authenticated gets DefaultRole from the fixture, which gives it
		// CmdNewAccount.
		UserImpl creator = new UserImpl();
		Command c = run(creator, "CmdNewAccount", data(InputDataField.EMAIL, "jean@example.org",
				InputDataField.PW, "secret", InputDataField.NAME, "Dupont", InputDataField.FORENAME, "Jean",
				InputDataField.ROLE, ""));
		assertEquals("New account created.", c.getEndMsg());
		assertTrue(creator.getIsAuthenticated());
		assertEquals(ProjectManagerRole.getName(), creator.getRoleName());
		assertFalse(creator.getRoles().containsKey(DefaultRole.getName()));
		run(creator, "CmdNewProject", data(InputDataField.NAME, "P1", InputDataField.DESCRIPTION, "first",
				InputDataField.THEORITICAL_START_DATE, "01/02/2027", InputDataField.DAYS_IN_MONTH, "20",
				InputDataField.DAYS_IN_WEEK, "5", InputDataField.TIME_UNIT, "DAY", InputDataField.SIGN_IMPACT, "0"));

		run(creator, "CmdLogout", new HashMap<String, String[]>());
		assertFalse(creator.getIsAuthenticated());

		// login runs CmdLogin for a new UserImpl, so the name and project come from what was
		// saved.
		UserImpl user = app.login("jean@example.org", "secret");
		assertTrue(user.getIsAuthenticated());
		assertEquals("ProjectManagerRole", user.getRoleName());
		assertEquals("Dupont", user.getName());
		assertEquals("Jean", user.getForename());
		assertNotNull(user.selectProject("P1"));
		assertTrue(user.getRole().getCommands().containsKey("CmdNewProject"));

		// The edit needs the current password, then sets a new name and a new password.
		run(user, "CmdEditAccount", data(InputDataField.EMAIL, "jean@example.org", InputDataField.PW, "secret",
				InputDataField.NEW_NAME, "Durand", InputDataField.NEW_PW, "secret2"));
		run(user, "CmdLogout", new HashMap<String, String[]>());
		app.refused(new UserImpl(), "CmdLogin", data(InputDataField.EMAIL, "jean@example.org",
				InputDataField.PW, "secret"), "Mauvais mot de passe");
		assertEquals("Durand", app.login("jean@example.org", "secret2").getName());

		run(new UserImpl(), "CmdForgottenPassword", data(InputDataField.EMAIL, "jean@example.org"));
		MimeMessage[] sent = mail.getReceivedMessages();
		assertEquals(1, sent.length);
		assertEquals("jean@example.org", sent[0].getAllRecipients()[0].toString());
		assertEquals("mot de passe : secret2", GreenMailUtil.getBody(sent[0]).trim());

		// restart: a new manager on the same folders
		assertTrue(new File(app.pwDir + "mdp").isFile());
		// Files in the backup folder are named after the email, and after the email plus the
		// project name.
		assertTrue(new File(app.dataDirSvg + "jean@example.org.xml").isFile());
		assertTrue(new File(app.dataDirSvg + "jean@example.org.P1.xml").isFile());
		// A new fixture on the same root builds a new manager, which reads back what the first one
		// saved.
		app = new ControllerFixture(folder.getRoot());
		UserImpl again = app.login("jean@example.org", "secret2");
		assertEquals("Durand", again.getName());
		assertEquals("first", again.selectProject("P1").getDescription());
	}

	@Test
	public void refusalsGiveAMessageAndChangeNothing() throws Exception {
		// marie's account exists, so creating it again is refused.
		app.newAccount("marie@example.org", "pw1");
		app.refused(new UserImpl(), "CmdNewAccount", data(InputDataField.EMAIL, "marie@example.org",
				InputDataField.PW, "other", InputDataField.ROLE, ""), "CmdNewAccount - Compte utilisateur");
		app.refused(new UserImpl(), "CmdNewAccount", data(InputDataField.EMAIL, "paul@example.org",
				InputDataField.PW, "", InputDataField.ROLE, ""), "password can't be empty");

		app.refused(new UserImpl(), "CmdLogin", data(InputDataField.EMAIL, "", InputDataField.PW, "pw1"), "email can't be empty");

		app.refused(new UserImpl(), "CmdForgottenPassword", data(InputDataField.EMAIL, "nobody@example.org"), "Utilisateur inconnu");
		// The unknown email sent no mail.
		assertEquals(0, mail.getReceivedMessages().length);

		UserImpl marie = app.login("marie@example.org", "pw1");
		app.refused(marie, "CmdEditAccount", data(InputDataField.EMAIL, "marie@example.org", InputDataField.PW, "bad",
				InputDataField.NEW_PW, "pw2"), "Mauvais mot de passe");
		// The refused edit left pw1 working.
		app.login("marie@example.org", "pw1");
	}
}
