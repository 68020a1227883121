/*
 * Checks the timer agent against a real PostgreSQL store and a JMX alarm sink. A timer bean is
 * written through the DAO, and the agent is started. The timer is started through the TimerManager
 * MBean proxy, and the test waits until the bean's started time is stored. The agent is then
 * replaced by a fresh instance, and the test checks that the fresh agent is still counting, raises
 * the end status and ends inactive. A second, store-free test drives CountDownTimerImpl directly
 * to show that pause uses the reference time it is given.
 */
package com.briberia.adapters.agent.timer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.adapters.agent.spi.AbstractAgent;
import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.adapters.agent.timer.core.CountDownTimerImpl;
import com.briberia.adapters.agent.timer.core.TimerConfig;
import com.briberia.adapters.agent.timer.core.TimerStateEnum;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.timer.TimerBean;
import com.briberia.monako.data.types.TimerModeEnum;
import com.briberia.monako.generic.alarms.AlarmDispatcherMBean;
import com.briberia.store.hibernatedb.HibernateStore;

import java.lang.management.ManagementFactory;
import java.rmi.registry.LocateRegistry;

import javax.management.JMX;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Test;

/**
 * A count-down timer stored as a bean is started over JMX, keeps counting across a restart of the
 * agent through its bean, stops by its mode (DownStop) and raises its alarm at the vroom.
 */
public class TimerAgentTest {

	/**
	 * Name of the database that is recreated for each run, and also the last path part of the JDBC
	 * URL below.
	 */
	private static final String DB = "timer_agent";

	@Test
	public void aStartedTimerSurvivesARestartAndRaisesItsAlarm() throws Exception {
		AgentTestSupport.freshDatabase(DB);
		// Both properties are set before the first DAO is fetched, so the Hibernate store points
		// at the fresh database on the local host.
		System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, HibernateStore.POSTGRESQL_PROPERTIES);
		System.setProperty("hibernate.connection.url", "jdbc:postgresql://127.0.0.1:5432/" + DB);
		BeanDAO<TimerBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.TIMER_BEAN);
		TimerBean bean = new TimerBean();
		bean.setFriendlyName("Break");
		bean.setMode(TimerModeEnum.DownStop);
		// With a 4000 ms preset and at least 1000 ms counted before the restart, at most about
		// 3000 ms can be left, which is what the later check for less than 3500 relies on.
		bean.setPreset(4000);
		bean.setMaxCount(1);
		dao.create(bean);

		AgentTestSupport.Alarms alarms = new AgentTestSupport.Alarms();
		// A private MBean server holds the alarm collector under the alarm dispatcher's name and
		// is exposed over RMI on a free port. Its URL goes into the property the agent is started
		// with.
		int port = AgentTestSupport.freePort();
		LocateRegistry.createRegistry(port);
		MBeanServer vroom = MBeanServerFactory.newMBeanServer();
		vroom.registerMBean(new StandardMBean(alarms, AlarmDispatcherMBean.class), new ObjectName(AlarmDispatcherMBean.MBEAN_NAME));
		String url = "service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/jmxrmi";
		JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL(url), null, vroom).start();
		System.setProperty(AbstractAgent.VROOM_URL_PROPERTY, url);

		TimerAgent agent = new TimerAgent();
		agent.start(new String[0]);
		// the store tells its listeners of the bean created above asynchronously: let that settle first
		Thread.sleep(2000);
		// The proxy is looked up by name on the platform server, so it keeps working after the
		// agent behind it is replaced.
		TimerManagerMBean timers = JMX.newMBeanProxy(ManagementFactory.getPlatformMBeanServer(),
				new ObjectName(TimerManagerMBean.MBEAN_NAME), TimerManagerMBean.class);
		String uuid = timers.getTimerUUIDByName("Break");
		// The same client id is passed to start and to every later state query.
		long client = timers.getUniqueCliendId();
		timers.start(client, uuid, System.currentTimeMillis());
		// Polls for up to 100 rounds of 100 ms, about 10 s, until the stored bean carries a
		// non-zero started time.
		for (int i = 0; i < 100 && dao.retrieve(uuid, false).getStartedTime() == 0; i++) {
			Thread.sleep(100);
		}
		assertTrue("started time not stored", dao.retrieve(uuid, false).getStartedTime() != 0);
		// Lets at least one second of counting pass before the agent is stopped.
		Thread.sleep(1000);

		agent.stop();
		agent = new TimerAgent();
		agent.start(new String[0]);
		try {
			// This query reaches the second agent, which can only know the remaining time from the
			// started time stored in the bean.
			long remaining = timers.getCurrentState(client, uuid).getRemainingTime();
			assertTrue("not counting after the restart: " + remaining, remaining > 0 && remaining < 3500);
			String status = TimerURIGenerator.getInstance().getURI(uuid, TimerURIGenerator.STATUS);
			// Waits up to 10 s for the status URI to reach "30" and returns the value it saw.
			assertEquals("30", alarms.await(status, "30", 10000));
			// a DownStop timer stops at its end: inactive, its remaining time that of the tick that ended it
			TimerConfig end = timers.getCurrentState(client, uuid);
			assertEquals(TimerStateEnum.inactive, end.getState());
			assertTrue("remaining at the end: " + end.getRemainingTime(), Math.abs(end.getRemainingTime()) < 1000);
		} finally {
			agent.stop();
		}
	}

	/**
	 * Works without the store: the timer is built from a bare config, and its listeners are
	 * dropped in the finally block.
	 */
	@Test
	public void aPauseWithAnEarlierReferenceKeepsTheTimeLeftAtThatReference() {
		TimerConfig config = new TimerConfig();
		config.setPreset(60000);
		CountDownTimerImpl timer = new CountDownTimerImpl(config, "pause-test", "Pause");
		try {
			// started 5 s ago and paused 2 s ago on another client: 57 s were left at the pause
			long now = System.currentTimeMillis();
			// Worked numbers: 3000 ms pass between the start and pause references, so 60000 - 3000
			// = 57000 ms remain. A pause stamped with the current time instead would leave about
			// 55000 ms and fail the check for more than 56000.
			timer.start(now - 5000);
			timer.pause(now - 2000);
			assertEquals(TimerStateEnum.paused, timer.getState());
			assertTrue("remaining: " + timer.getRemainingTime(), timer.getRemainingTime() > 56000);
		} finally {
			timer.unregisterAllListeners();
		}
	}
}
