package web;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import command.Command;
import command.CommandException;
import command.InputDataField;
import user.DefaultRole;
import user.UserImpl;
import user.UserManagerGeneral;
import user.UserManagerXml;

/**
 * Test helper: starts the user manager on fresh folders as Controller.startControler does, and runs
 * commands joined as Controller.invokeCommand joins them.
 */
public class ControllerFixture {

	public final UserManagerGeneral manager;
	public final String dataDir;
	public final String dataDirSvg;
	public final String pwDir;

	public ControllerFixture(File applicationPath) throws Exception {
		dataDir = new File(applicationPath, "data").getAbsolutePath() + File.separator;
		dataDirSvg = new File(applicationPath, "backup").getAbsolutePath() + File.separator;
		pwDir = new File(applicationPath, "pw").getAbsolutePath() + File.separator;
		new File(dataDirSvg).mkdirs();
		new File(pwDir).mkdirs();
		URL projectXmlSchema = Thread.currentThread().getContextClassLoader().getResource("project.xsd");
		URL jspContent = Thread.currentThread().getContextClassLoader().getResource("content.properties");
		manager = new UserManagerXml();
		manager.init(dataDir, dataDirSvg, new File(applicationPath, "tmp").getAbsolutePath(), pwDir, projectXmlSchema, jspContent);
	}

	/** Controller.invokeCommand: DefaultRole for a user not authenticated, the active role's command, data, execute, saveUser. */
	public Command run(UserImpl userImpl, String commandname, Map<String, String[]> data) throws Exception {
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

	/** Runs a command that must be refused with a message (what the controller shows: e.toString()) holding msgPart. */
	public void refused(UserImpl userImpl, String commandname, Map<String, String[]> data, String msgPart) throws Exception {
		try {
			run(userImpl, commandname, data);
		} catch (CommandException e) {
			assertTrue(e.toString(), e.toString().contains(msgPart));
			return;
		}
		fail(commandname + " accepted " + data);
	}

	/** A new session user logged in with CmdLogin. */
	public UserImpl login(String email, String pw) throws Exception {
		UserImpl user = new UserImpl();
		run(user, "CmdLogin", data(InputDataField.EMAIL, email, InputDataField.PW, pw));
		return user;
	}

	/** A new session user whose account CmdNewAccount creates (empty role: project manager). */
	public UserImpl newAccount(String email, String pw) throws Exception {
		UserImpl user = new UserImpl();
		run(user, "CmdNewAccount", data(InputDataField.EMAIL, email, InputDataField.PW, pw,
				InputDataField.NAME, "Name", InputDataField.FORENAME, "Forename", InputDataField.ROLE, ""));
		return user;
	}

	/** Request data: key, value, key, value...; a value "a|b" gives a multi-valued field. */
	public static Map<String, String[]> data(String... keyValues) {
		Map<String, String[]> d = new HashMap<String, String[]>();
		for (int i = 0; i < keyValues.length; i += 2)
			d.put(keyValues[i], keyValues[i + 1].split("\\|", -1));
		return d;
	}
}
