package com.briberia.adapters.agent.tsl.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.store.StoreFactory;
import com.briberia.store.hibernatedb.HibernateStore;

import java.io.ByteArrayInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Collections;
import java.util.Set;

import org.junit.Test;

/**
 * TSL v5: the agent started by the launcher receives UMD messages over UDP and raises the tallies
 * and label of the indexes the frame's channels use; the DLE/STX framing over TCP and the length
 * checks of both.
 */
public class TSLNetworkAgentTest {

	private static final String BASE = "agent.8500://local/tsl";
	private static final String DB = "tsl_network";
	private static final String URL = "jdbc:postgresql://127.0.0.1:5432/" + DB;

	/** A DMSG packet (pcb, version 0, flags, screen, then index, control, text length, text). */
	private static byte[] dmsg(int screen, int index, int control, String text) {
		byte[] t = text.getBytes();
		byte[] b = new byte[2 + 4 + 6 + t.length];
		int pcb = b.length - 2;
		b[0] = (byte) pcb;
		b[1] = (byte) (pcb >> 8);
		b[4] = (byte) screen;
		b[5] = (byte) (screen >> 8);
		b[6] = (byte) index;
		b[7] = (byte) (index >> 8);
		b[8] = (byte) control;
		b[9] = (byte) (control >> 8);
		b[10] = (byte) t.length;
		System.arraycopy(t, 0, b, 12, t.length);
		return b;
	}

	@Test
	public void udpMessagesOfAConfiguredIndexBecomeAlarms() throws Exception {
		AgentTestSupport.freshDatabase(DB);
		System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, HibernateStore.POSTGRESQL_PROPERTIES);
		System.setProperty("hibernate.connection.url", URL);
		System.clearProperty(DAOManager.FACTORY_IMPL_PROPERTY);
		HibernateStore.reinitialize();
		StoreFactory.reinitialize();
		DAOManager.getFactory().clearDAOCache();
		ChannelBean channel = new ChannelBean("Camera 3", "UMD 3 of screen 5");
		channel.setValue("1", TSLNetworkURIGenerator.getURI(BASE, TSLNetworkURIGenerator.UMD, 5, 3));
		DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL).create(channel);

		int port = AgentTestSupport.freePort();
		AgentTestSupport launcher = new AgentTestSupport(
				"-D" + HibernateStore.SPECIFIC_CONFIG_PROPERTY + "=" + HibernateStore.POSTGRESQL_PROPERTIES,
				"-Dhibernate.connection.url=" + URL);
		DatagramSocket udp = new DatagramSocket();
		try {
			assertEquals(1, launcher.start(TSLNetworkAgent.class.getName(), "supportedUri=agent.8500", "network=UDP",
					"port=" + port, "screen=5", "baseURI=" + BASE, "masterSlot=1", "Path=x"));
			String label3 = TSLNetworkURIGenerator.getURI(BASE, TSLNetworkURIGenerator.UMD, 5, 3);
			String label4 = TSLNetworkURIGenerator.getURI(BASE, TSLNetworkURIGenerator.UMD, 5, 4);
			String right3 = TSLNetworkURIGenerator.getURI(BASE, TSLNetworkURIGenerator.RIGHT_TALLY, 5, 3);
			for (long end = System.currentTimeMillis() + 20000; launcher.alarms.last.get(label3) == null
					&& System.currentTimeMillis() < end; Thread.sleep(300)) {
				for (byte[] b : new byte[][] { dmsg(5, 4, 0x01, "Other"), dmsg(5, 3, 0x01, "Cam 3") }) {
					udp.send(new DatagramPacket(b, b.length, InetAddress.getLoopbackAddress(), port));
				}
			}
			assertEquals("Cam 3", launcher.alarms.await(label3, "Cam 3", 5000));
			// control bits 0-1 = 1: the right tally is on (30)
			assertEquals("30", launcher.alarms.last.get(right3));
			assertNull("index 4 is not used by any channel here", launcher.alarms.last.get(label4));
		} finally {
			udp.close();
			launcher.close();
		}
	}

	private static TSLNetworkAgent agent(AgentTestSupport.Alarms alarms) {
		TSLNetworkAgent agent = new TSLNetworkAgent();
		agent.alarmDispatcher = alarms;
		agent.screenIndexValidator = new ScreenIndexValidator() {
			public Set<Integer> getValidIndexes(int screen) {
				return Collections.singleton(3);
			}
		};
		return agent;
	}

	@Test
	public void tcpFramingUnstuffsDleAndDropsBadLengths() {
		AgentTestSupport.Alarms alarms = new AgentTestSupport.Alarms();
		TSLNetworkAgent agent = agent(alarms);
		byte[] m = dmsg(0, 3, 0x04, "ab");
		// DLE/STX start, and the 0xFE data byte of the control word sent twice (stuffed)
		m[8] = (byte) 0xFE;
		byte[] framed = new byte[m.length + 3];
		framed[0] = (byte) 0xFE;
		framed[1] = 2;
		System.arraycopy(m, 0, framed, 2, 9);
		framed[11] = (byte) 0xFE;
		System.arraycopy(m, 9, framed, 12, m.length - 9);
		agent.handleTCP(new ByteArrayInputStream(framed));
		assertEquals("ab", alarms.last.get("null#" + TSLNetworkURIGenerator.getURIFragment(TSLNetworkURIGenerator.UMD, 0, 3)));
		// control 0xFE: right tally bits 10 -> 10 (off)
		assertEquals("10", alarms.last.get("null#" + TSLNetworkURIGenerator.getURIFragment(TSLNetworkURIGenerator.RIGHT_TALLY, 0, 3)));

		// a byte count too small for the header ends the packet without alarms
		alarms.last.clear();
		agent.handleTCP(new ByteArrayInputStream(new byte[] { (byte) 0xFE, 2, 3, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0 }));
		// a UDP packet under 10 bytes holds no display message
		agent.handleUDP(new byte[] { 8, 0, 0, 0, 0, 0, 3, 0, 0 });
		assertTrue(alarms.last.isEmpty());
	}
}
