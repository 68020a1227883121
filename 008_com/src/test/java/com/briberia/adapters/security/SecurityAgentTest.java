/*
 * Tests the security agent against a fresh PostgreSQL database. Rooms and users are written
 * through the DAO layer, the agent is started with no arguments, and every check goes through a
 * JMX proxy of its SecurityProvider MBean on the platform MBean server. A second test points the
 * directory-backed provider at a loopback port with no server and asserts that it still grants
 * login and that saving a preference does not throw.
 */
package com.briberia.adapters.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.adapters.security.spi.LdapSecurity;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.monako.data.bean.user.Permission;
import com.briberia.monako.data.bean.user.UserContextBean;
import com.briberia.store.hibernatedb.HibernateStore;

import java.lang.management.ManagementFactory;
import java.util.Collections;

import javax.management.JMX;
import javax.management.ObjectName;

import org.junit.Test;

/**
 * The security agent, started as the launcher starts it, registers the SecurityProvider MBean,
 * which checks a user's password and rooms against the users and rooms of the database.
 */
public class SecurityAgentTest {

	private static final String DB = "security_agent";

	@Test
	public void usersAndTheirRoomsComeFromTheDatabase() throws Exception {
		AgentTestSupport.freshDatabase(DB);
		// These properties are set before the first bean is created through DAOManager, so the
		// store uses the database created on the line above.
		System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, HibernateStore.POSTGRESQL_PROPERTIES);
		System.setProperty("hibernate.connection.url", "jdbc:postgresql://127.0.0.1:5432/" + DB);
		RoomBean room = new RoomBean();
		room.setFriendlyName("Control");
		DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM).create(room);
		BeanDAO<UserContextBean> users = DAOManager.getFactory().getBeanDAO(BeanClassEnum.USER_CONTEXT);
		Permission access = new Permission();
		access.setRoomUuid(room.getUUID());
		access.setAccess(true);
		// Only anna holds a permission, granted for this room, so bert is the user who is refused
		// RCP access and is missing from the allowed list.
		users.create(user("anna", "secret", access));
		users.create(user("bert", "other", null));

		SecurityAgent agent = new SecurityAgent();
		agent.start(new String[0]);
		try {
			// The proxy only works if the agent's start registered the MBean on the platform
			// server under MBEAN_NAME.
			SecurityProviderMBean security = JMX.newMBeanProxy(ManagementFactory.getPlatformMBeanServer(),
					new ObjectName(SecurityProviderMBean.MBEAN_NAME), SecurityProviderMBean.class);
			UserRoomContext anna = security.getUserRoomContext("anna", room.getUUID());
			// Credentials are stored and compared as MD5 encodings. The encoding of anna's own
			// password is permitted, and the encoding of bert's password is refused.
			assertTrue(anna.isPermitted(ActionEnum.LOGIN, Util.encodeToMD5String("secret")));
			assertFalse(anna.isPermitted(ActionEnum.LOGIN, Util.encodeToMD5String("other")));
			assertFalse(security.getUserRoomContext("bert", room.getUUID()).isPermitted(ActionEnum.RCPACCESS, null));
			assertEquals(Collections.singletonList("anna"), security.getAllowedUsersInRoom(room.getUUID()));
			// The uid is looked up by the String hashCode of the user's name and maps back to the
			// name.
			assertEquals("anna", security.getUserUid("anna".hashCode()));
			try {
				security.getUserRoomContext("nobody", room.getUUID());
				// This line runs only if no NotFoundException was thrown, and it then fails the
				// test.
				assertTrue("a user not in the database has a context", false);
			} catch (NotFoundException e) {
				// refused
			}
		} finally {
			// Stopping in finally shuts the agent down even when an assertion fails.
			agent.stop();
		}
	}

	@Test
	public void directoryProviderWithoutItsServerPermitsEveryUser() {
		// This is loopback port 1, where no directory server is expected to be listening.
		System.setProperty("LDAPServerLocation", "127.0.0.1:1");
		UserRoomContext context = new LdapSecurity().getUserRoomContext("anna", "room");
		assertTrue(context.isPermitted(ActionEnum.LOGIN, null));
		// The test only needs this call not to throw when the server cannot be reached.
		context.savePreference("preset", "layout", true);
	}

	/**
	 * A null access leaves the user without any room permission.
	 */
	private static UserContextBean user(String name, String password, Permission access) {
		UserContextBean user = new UserContextBean();
		user.setFriendlyName(name);
		user.setCredential(Util.encodeToMD5String(password));
		if (access != null) {
			user.addRoomAccess(access);
		}
		return user;
	}
}
