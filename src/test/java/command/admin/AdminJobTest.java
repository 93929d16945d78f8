/*
 * Drives the administration commands end to end through ControllerFixture. Each test checks the
 * live user objects, then checks what a fresh fixture on the same temporary folder reads back. The
 * setup program reads an e-mail and a password from standard input and writes under a pw folder.
 * The administrator account is then created with those same credentials. Group membership, project
 * visibility, logouts and removals are checked in memory first and again after a restart, so each
 * command's changes must already be saved when the next fixture is built.
 */
package command.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static web.ControllerFixture.data;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import command.InputDataField;
import user.AdminRole;
import user.Group;
import user.ProjectManagerRole;
import user.UM4Admin;
import user.UserImpl;
import user.UserManagerXml;
import web.ControllerFixture;

/**
 * Job "administration": the setup program records an administrator, who creates his account, then
 * manages groups and users; a member makes a project visible to his group. Commands are joined as
 * web.Controller joins them; a restart is a new manager on the same folders.
 */
public class AdminJobTest {

	/**
	 * A new empty folder for each test holds both the pw folder and the fixture's data, so one
	 * test never sees another test's users.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A new fixture on the same folder replaces this one to simulate a restart.
	 */
	private ControllerFixture app;

	/** The setup program (UserManagerXml.main) with the pw folder as argument, e-mail and password typed. */
	private void setup(String email, String pw) {
		File pwDir = new File(folder.getRoot(), "pw");
		pwDir.mkdirs();
		// System.in is saved and restored in the finally block because main reads the typed lines
		// from it. Leaving the byte stream in place would hand later reads an exhausted input.
		InputStream in = System.in;
		try {
			System.setIn(new ByteArrayInputStream((email + "\n" + pw + "\n").getBytes()));
			UserManagerXml.main(new String[] { pwDir.getAbsolutePath() });
		} finally {
			System.setIn(in);
		}
	}

	/**
	 * Only an e-mail and password that match what setup recorded get the admin role. A wrong
	 * password is refused with the role message, as the second test shows.
	 */
	private UserImpl newAdmin(String email, String pw) throws Exception {
		UserImpl admin = new UserImpl();
		app.run(admin, "CmdNewAccount", data(InputDataField.EMAIL, email, InputDataField.PW, pw,
				InputDataField.NAME, "Admin", InputDataField.FORENAME, "A", InputDataField.ROLE, AdminRole.getName()));
		return admin;
	}

	/**
	 * Reads app.manager at each call, so once app is replaced it returns the new fixture's
	 * manager.
	 */
	private UM4Admin manager() {
		return (UM4Admin) app.manager;
	}

	@Test
	public void setupAdminGroupsUsersVisibility() throws Exception {
		setup("boss@example.org", "adminpw");
		app = new ControllerFixture(folder.getRoot());
		UserImpl admin = newAdmin("boss@example.org", "adminpw");
		assertEquals(AdminRole.getName(), admin.getRoleName());
		assertTrue(admin.getRoles().containsKey(ProjectManagerRole.getName()));

		UserImpl pm1 = app.newAccount("pm1@example.org", "p1");
		app.newAccount("pm2@example.org", "p2");
		UserImpl pm3 = app.newAccount("pm3@example.org", "p3");
		// The trailing separator in the USERS list still yields one member. The group then has pm1
		// as responsible, pm2, and after the next command pm3: three users, so the responsible
		// counts as a user.
		app.run(admin, "CmdAddGroup", data(InputDataField.GROUP_NAME, "team",
				InputDataField.EMAIL_RESPONSIBLE, "pm1@example.org", InputDataField.USERS, "pm2@example.org|"));
		app.run(admin, "CmdAddUsersInGroup", data(InputDataField.GROUP_NAME, "team", InputDataField.USERS, "pm3@example.org"));
		Group team = manager().getGroupManager().getGroup("team");
		assertEquals(3, team.getUsers().size());

		// a member makes a project visible to the group
		app.run(pm1, "CmdNewProject", data(InputDataField.NAME, "P1", InputDataField.THEORITICAL_START_DATE, "01/02/2027",
				InputDataField.DAYS_IN_MONTH, "20", InputDataField.DAYS_IN_WEEK, "5", InputDataField.TIME_UNIT, "DAY",
				InputDataField.SIGN_IMPACT, "0"));
		// pm1 finds the team in his own groups because he is its responsible.
		assertTrue(pm1.getGroups().containsKey("team"));
		app.run(pm1, "CmdManageProjectVisibility", data(InputDataField.GROUP_NAME, "team", InputDataField.PROJECTS, "P1"));
		assertTrue(pm1.getGroups().get("team").isVisible("pm1@example.org", "P1"));
		// Visibility is stored as the owner's e-mail, the project name and xml joined by dots.
		// pm3's group entry already shows it, so the members see one group state.
		assertTrue(pm3.getGroups().get("team").getProjects().contains("pm1@example.org.P1.xml"));

		// The admin's logout of another user clears that user's authenticated flag and also drops
		// him from the connected users.
		app.run(admin, "CmdLogoutUser", data(InputDataField.USER_EMAIL, "pm3@example.org"));
		assertFalse(pm3.getIsAuthenticated());
		assertFalse(manager().getConnectedUsers().containsKey("pm3@example.org"));
		app.run(admin, "CmdRemoveUser", data(InputDataField.USER_EMAIL, "pm2@example.org"));
		assertFalse(manager().getUsers().containsKey("pm2@example.org"));

		// the admin edits his account and logs out
		app.run(admin, "CmdEditAccount", data(InputDataField.EMAIL, "boss@example.org", InputDataField.PW, "adminpw",
				InputDataField.NEW_NAME, "Chief", InputDataField.NEW_PW, "adminpw2"));
		app.run(admin, "CmdLogout", new HashMap<String, String[]>());
		assertFalse(admin.getIsAuthenticated());

		// restart: groups, visibility, removal and the admin's new password are kept
		app = new ControllerFixture(folder.getRoot());
		// Reread from the files written before the restart.
		team = manager().getGroupManager().getGroup("team");
		assertNotNull(team);
		assertEquals("pm1@example.org", team.getResponsibleUser());
		assertTrue(team.containsUser("pm3@example.org"));
		assertTrue(team.isVisible("pm1@example.org", "P1"));
		// pm2 was removed before the restart, so his login fails as an unknown user, not as a bad
		// password.
		app.refused(new UserImpl(), "CmdLogin", data(InputDataField.EMAIL, "pm2@example.org",
				InputDataField.PW, "p2"), "Utilisateur inconnu");
		// Only the new password from CmdEditAccount is accepted now, and the name change to Chief
		// has been kept as well.
		admin = app.login("boss@example.org", "adminpw2");
		assertEquals(AdminRole.getName(), admin.getRoleName());
		assertEquals("Chief", admin.getName());

		// Removing the group must reach the files, since the next fixture no longer finds it.
		app.run(admin, "CmdRemoveGroup", data(InputDataField.GROUP_NAME, "team"));
		app = new ControllerFixture(folder.getRoot());
		assertNull(manager().getGroupManager().getGroup("team"));
	}

	@Test
	public void refusedAdminAccountsAndUnknownGroupsOrUsers() throws Exception {
		setup("root@example.org", "rootpw");
		app = new ControllerFixture(folder.getRoot());
		UserImpl guest = new UserImpl();
		// The setup e-mail with a wrong password asks for the admin role and is refused with the
		// role message.
		app.refused(guest, "CmdNewAccount", data(InputDataField.EMAIL, "root@example.org",
				InputDataField.PW, "bad", InputDataField.ROLE, AdminRole.getName()), "Nom de role incorrect");
		// a refused account leaves the session user logged out
		assertFalse(guest.getIsAuthenticated());

		UserImpl admin = newAdmin("root@example.org", "rootpw");
		// Each refusal names its cause: an unknown responsible e-mail, then an unknown group both
		// for adding users and for removal. None of them leaves a group behind.
		app.refused(admin, "CmdAddGroup", data(InputDataField.GROUP_NAME, "g", InputDataField.EMAIL_RESPONSIBLE,
				"nobody@example.org"), "unknown email of group responsible");
		app.refused(admin, "CmdAddUsersInGroup", data(InputDataField.GROUP_NAME, "nogroup", InputDataField.USERS,
				"root@example.org"), "group name unknown");
		app.refused(admin, "CmdRemoveGroup", data(InputDataField.GROUP_NAME, "nogroup"), "group name unknown");
		assertTrue(manager().getGroupManager().getGroups().isEmpty());
	}

	@Test
	public void setupRunAgainOnceAccountsExist() throws Exception {
		// An ordinary account exists here before setup runs. Setup still writes pw/mdpA, the admin
		// account can then be created, and the earlier account keeps its password.
		app = new ControllerFixture(folder.getRoot());
		app.newAccount("early@example.org", "e1");
		setup("second@example.org", "pw2");
		assertTrue(new File(folder.getRoot(), "pw/mdpA").isFile());
		app = new ControllerFixture(folder.getRoot());
		assertEquals(AdminRole.getName(), newAdmin("second@example.org", "pw2").getRoleName());
		app.login("early@example.org", "e1");
	}
}
