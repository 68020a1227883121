/*
 * Runs in two passes. Without the database socket property it builds a fresh database, stores the
 * router config, system graph and UID table, and has the test run again in a network namespace.
 * The rerun bridges the database and makes three pty lines with symlinked device names listed in a
 * serial conf file. It then starts the router agent and the SW-P-08, SW-P-02 and compact network
 * adapters through the launcher. Each line's take is resent until its answer shows, and the
 * crosspoints are then read from the router's MBean over JMX on port 8086.
 */
package com.briberia.adapters.agent.router.ndac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.adapters.agent.router.RouterAgent;
import com.briberia.adapters.agent.router.RouterServiceJMXMBean;
import com.briberia.adapters.agent.router.ndac.network.NetworkCompactSerialAdapter;
import com.briberia.adapters.agent.router.ndac.probel.ProbelSWP02SerialAdapter;
import com.briberia.adapters.agent.router.ndac.probel.ProbelSWP08SerialAdapter;
import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.adapters.agent.spi.SerialPeer;
import com.briberia.icontrol.ndac.router.protocol.probel.ProbelSWP02ProtocolParser;
import com.briberia.icontrol.ndac.router.protocol.probel.ProbelSWP08ProtocolParser;
import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.system.SystemGraphConfigHelper;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.router.RouterConfigBean;
import com.briberia.monako.data.bean.router.RouterUIDTableBean;
import com.briberia.monako.data.bean.systemgraph.SystemGraphConfigBean;
import com.briberia.store.hibernatedb.HibernateStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;

import javax.management.JMX;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Test;

/**
 * The launcher starts the router agent (its JMX ports 8084 and 8086 are
 * fixed, so the test runs again in a network namespace of its own, the database reached through its
 * Unix socket) and the three serial router adapters, each on a pty line; a take written on each line
 * is set on the router agent's logical router, seen through its RouterServiceJMX, and told back on
 * the line. A SW-P-08 message with a bad checksum is refused.
 */
public class RouterSerialAdaptersTest {

	private static final String DB = "router_serial";

	@Test
	public void aTakeOnEachSerialLineIsSetOnTheRouterAndAnswered() throws Exception {
		// Both passes build the same URL; in the rerun it is reached through the bridge set up
		// below.
		String url = "jdbc:postgresql://127.0.0.1:5432/" + DB;
		// The socket property is absent only in the first pass, which prepares the database, hands
		// over to the rerun and returns; the crosspoint checks happen only in the rerun.
		if (System.getProperty(AgentTestSupport.DATABASE_SOCKET) == null) {
			AgentTestSupport.freshDatabase(DB);
			storeRouterConfig(url);
			AgentTestSupport.rerunInNamespace(RouterSerialAdaptersTest.class, "ip link set lo up", 150);
			return;
		}
		// The database has to be reachable inside the namespace before any agent starts.
		AgentTestSupport.bridgeDatabase();
		File dir = Files.createTempDirectory("routerserial").toFile();
		SerialPeer[] lines = new SerialPeer[3];
		StringBuilder conf = new StringBuilder();
		StringBuilder devices = new StringBuilder();
		// For i = 0 this gives line directory line0, device ttyRouterLine0 linked to the pty, and
		// conf entry COM1 pointing at that device.
		for (int i = 0; i < 3; i++) {
			File lineDir = new File(dir, "line" + i);
			lineDir.mkdir();
			lines[i] = new SerialPeer(lineDir);
			// a name of its own for each line: the serial library locks a port by its name
			File device = new File(dir, "ttyRouterLine" + i);
			Files.createSymbolicLink(device.toPath(), lines[i].device.toPath());
			conf.append("COM").append(i + 1).append('=').append(device).append('\n');
			// The separator goes only between entries, so three lines give one list of the three
			// device paths.
			devices.append(i == 0 ? "" : File.pathSeparator).append(device);
		}
		File serialConf = new File(dir, "serial.conf");
		FileWriter w = new FileWriter(serialConf);
		w.write(conf.toString());
		w.close();
		// The conf file maps the COM names to the devices, and the port list lets the serial
		// library accept the symlinked names.
		AgentTestSupport launcher = new AgentTestSupport("-Dcom.briberia.executive.JMXPORT=8084,8086",
				"-D" + HibernateStore.SPECIFIC_CONFIG_PROPERTY + "=" + HibernateStore.POSTGRESQL_PROPERTIES,
				"-Dhibernate.connection.url=" + url, "-D" + HibernateStore.FRAME_URL_KEY + "=" + url,
				"-Dcom.briberia.executive.machine.inetaddress=127.0.0.1",
				"-Dcom.briberia.comm.RXTXBridge.conf=" + serialConf, "-Dgnu.io.rxtx.SerialPorts=" + devices);
		try {
			// A start that does not return 1 fails with the launcher log as its message.
			assertEquals(launcher.log(), 1, launcher.start(RouterAgent.class.getName()));
			assertEquals(launcher.log(), 1, launcher.start(ProbelSWP08SerialAdapter.class.getName(), "ComPort=COM1"));
			assertEquals(launcher.log(), 1, launcher.start(ProbelSWP02SerialAdapter.class.getName(), "routerID=2",
					"routerLevelID=0", "ComPort=COM2"));
			assertEquals(launcher.log(), 1, launcher.start(NetworkCompactSerialAdapter.class.getName(), "routerID=2", "ComPort=COM3"));

			// connect source 140 to destination 3 on matrix 2, level 0; the adapter reaches the router
			// over JMX a moment after its start, so the take is sent until it is told back
			byte[] connected = ProbelSWP08ProtocolParser.frame(ProbelSWP08ProtocolParser.CONNECTED, 2, 0, 3, 140);
			// The SW-P-08 answer is a CONNECTED frame with the same matrix, level, destination and
			// source as the take.
			assertTrue(launcher.log(), takeAnswered(lines[0],
					ProbelSWP08ProtocolParser.frame(ProbelSWP08ProtocolParser.CONNECT, 2, 0, 3, 140), connected));
			// SW-P-02 connects source 141 to destination 4 on the router and level the adapter was
			// started with.
			assertTrue(takeAnswered(lines[1], ProbelSWP02ProtocolParser.message(ProbelSWP02ProtocolParser.CONNECT, 4, 141),
					ProbelSWP02ProtocolParser.message(ProbelSWP02ProtocolParser.CONNECTED, 4, 141)));
			// The compact take asks for source 142 on destination 5 of level 0; the answer repeats
			// both numbers with a space where the take had a colon.
			assertTrue(takeAnswered(lines[2], "x l0 142:5\n".getBytes("US-ASCII"), "x l0 142 5\n".getBytes("US-ASCII")));

			JMXConnector jmx = JMXConnectorFactory
					.connect(new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:8086/jmxrmi"));
			// m_status[0] is indexed by destination and holds each one's source, so each of the
			// three asserts checks the take from one line.
			int[] crosspoints = JMX.newMBeanProxy(jmx.getMBeanServerConnection(),
					new ObjectName(RouterServiceJMXMBean.ROUTER_MBEAN_NAME + "Studio\""), RouterServiceJMXMBean.class)
					.getProxyData().m_status[0];
			assertEquals(140, crosspoints[3]);
			assertEquals(141, crosspoints[4]);
			assertEquals(142, crosspoints[5]);
			jmx.close();

			// A take of source 1 to destination 6, with its checksum byte raised by one, must get
			// DLE NAK back within five seconds.
			byte[] bad = ProbelSWP08ProtocolParser.frame(ProbelSWP08ProtocolParser.CONNECT, 2, 0, 6, 1);
			bad[8]++; // the checksum
			lines[0].write(bad);
			assertTrue(sees(lines[0], new byte[] { ProbelSWP08ProtocolParser.DLE, ProbelSWP08ProtocolParser.NAK }, 5000));
		} finally {
			launcher.close();
			for (SerialPeer line : lines) {
				line.close();
			}
		}
	}

	/**
	 * The take is resent each time two seconds pass without its answer, for up to a minute; each
	 * resend asks for the same crosspoint, so extra takes leave the same result.
	 */
	private static boolean takeAnswered(SerialPeer line, byte[] take, byte[] answer) throws Exception {
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end;) {
			line.write(take);
			if (sees(line, answer, 2000)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the bytes come on the line in time, after whatever else it tells. */
	private static boolean sees(SerialPeer line, byte[] expected, long ms) throws Exception {
		// Bytes are read one at a time and only the tail of everything received is compared, so
		// earlier replies on the line do not matter; expected DLE NAK matches once the last two
		// bytes read are DLE then NAK.
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
			got.write(line.read(1, end - System.currentTimeMillis()));
			byte[] all = got.toByteArray();
			if (all.length >= expected.length && java.util.Arrays.equals(expected, 0, expected.length, all,
					all.length - expected.length, all.length)) {
				return true;
			}
		}
		return false;
	}

	/** Router 2 "Studio", 256 sources, 16 destinations, one level, stored as the frame's router config. */
	private static void storeRouterConfig(String url) throws Exception {
		// Only this first pass sets the store properties; the agents in the rerun get the same URL
		// as launch options.
		System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, HibernateStore.POSTGRESQL_PROPERTIES);
		System.setProperty("hibernate.connection.url", url);
		// A system graph is derived from this same data and stored beside it, so the stored graph
		// and router config describe the same routers.
		RouterManagerData data = new RouterManagerData("Routers");
		// Router id 2 matches matrix 2 in the SW-P-08 frames and the routerID given to the other
		// two adapters.
		LogicalRouterData router = new LogicalRouterData("Studio", 256, 16, 2, false, false, false, false);
		router.addLevel(new LogicalLevelData("Video", 0, null, null, null, null, null, false, false));
		data.addLogicalRouter(router);
		RouterConfigBean config = new RouterConfigBean();
		config.setUUID(RouterConfigBean.SINGLETON_UID);
		StringWriter xml = new StringWriter();
		data.saveConfig(new PrintWriter(xml, true));
		config.getText().setString(xml.toString());
		DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROUTER_CONFIG).create(config);
		SystemGraphConfigBean graph = new SystemGraphConfigBean();
		graph.setUUID(SystemGraphConfigBean.SINGLETON_UID);
		xml = new StringWriter();
		SystemGraphConfigHelper.createSystemGraphData(data).saveConfig(new PrintWriter(xml, true));
		graph.getText().setString(xml.toString());
		DAOManager.getFactory().getBeanDAO(BeanClassEnum.SYSTEM_GRAPH_CONFIG).create(graph);
		DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROUTER_UID_TABLE).create(new RouterUIDTableBean());
	}
}
