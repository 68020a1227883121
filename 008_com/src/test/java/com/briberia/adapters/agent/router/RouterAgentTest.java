/*
 * Runs the RouterAgent end to end against a fresh PostgreSQL database: the test stores a router
 * config and a system graph config, both built from one RouterManagerData, plus an empty router
 * UID table, then starts the agent through AgentTestSupport with -D options for the same database,
 * a JMX port and a SW-P-08 port. Over JMX it checks the registered MBeans and subscribes to the
 * Studio router service before it sends anything, so no notification can arrive unheard. A CONNECT
 * frame on the socket must be acknowledged and echoed as CONNECTED, then show up as a
 * CrosspointCommand; a label set through the service must show up as a SourceLabelCommand.
 */
package com.briberia.adapters.agent.router;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.icontrol.ndac.router.protocol.probel.ProbelSWP08ProtocolParser;
import com.briberia.icontrol.ndac.router.protocol.probel.ProbelSWP08SocketThreadServer;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.GroupCommand;
import com.briberia.icontrol.routers.common.commands.RouterCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.system.SystemGraphConfigHelper;
import com.briberia.icontrol.system.remote.RemoteSystemGraphAnalyserMBean;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.router.RouterConfigBean;
import com.briberia.monako.data.bean.router.RouterUIDTableBean;
import com.briberia.monako.data.bean.systemgraph.SystemGraphConfigBean;
import com.briberia.store.hibernatedb.HibernateStore;

import java.io.DataInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Test;

/**
 * The launcher starts the RouterAgent, which loads the router config stored in the
 * database, registers its MBeans and opens the NDAC servers; a SW-P-08 connect from a client socket
 * is taken on the logical router, answered, and told by its RouterServiceJMX, as is a label set
 * through that service.
 */
public class RouterAgentTest {

	private static final String DB = "router_agent";

	@Test
	public void aSwp08ConnectIsTakenAndToldByTheRouterService() throws Exception {
		// The returned URL is used twice: the local properties point this JVM's DAOs at it so the
		// beans below are stored there, and the launcher options pass it on to the agent.
		String url = AgentTestSupport.freshDatabase(DB);
		System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, HibernateStore.POSTGRESQL_PROPERTIES);
		System.setProperty("hibernate.connection.url", url);
		// the frame's stored router config: router 2 "Studio", 256 sources, 16 destinations, one level
		RouterManagerData data = new RouterManagerData("Routers");
		LogicalRouterData router = new LogicalRouterData("Studio", 256, 16, 2, false, false, false, false);
		router.addLevel(new LogicalLevelData("Video", 0, null, null, null, null, null, false, false));
		data.addLogicalRouter(router);
		RouterConfigBean config = new RouterConfigBean();
		config.setUUID(RouterConfigBean.SINGLETON_UID);
		// With routers given, xml writes the router config itself; the graph bean below gets the
		// system graph derived from the same data, so both stored configs describe one router.
		config.getText().setString(xml(data, null));
		DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROUTER_CONFIG).create(config);
		SystemGraphConfigBean graph = new SystemGraphConfigBean();
		graph.setUUID(SystemGraphConfigBean.SINGLETON_UID);
		graph.getText().setString(xml(null, data));
		DAOManager.getFactory().getBeanDAO(BeanClassEnum.SYSTEM_GRAPH_CONFIG).create(graph);
		DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROUTER_UID_TABLE).create(new RouterUIDTableBean());

		// Two separate free ports: one for the agent's JMX server, which the test connects to, and
		// one for the SW-P-08 server, which the client socket opens.
		int jmxPort = AgentTestSupport.freePort();
		int swp08 = AgentTestSupport.freePort();
		String server = "com.briberia.icontrol.ndac.router.protocol.";
		AgentTestSupport launcher = new AgentTestSupport("-Dcom.briberia.executive.JMXPORT=" + jmxPort,
				"-D" + HibernateStore.SPECIFIC_CONFIG_PROPERTY + "=" + HibernateStore.POSTGRESQL_PROPERTIES,
				"-Dhibernate.connection.url=" + url, "-D" + HibernateStore.FRAME_URL_KEY + "=" + url,
				"-Dcom.briberia.executive.machine.inetaddress=127.0.0.1",
				"-Dcom.briberia.icontrol.socket.bindAddress=127.0.0.1",
				"-D" + ProbelSWP08SocketThreadServer.class.getName() + ".port=" + swp08,
				"-D" + server + "probel.ProbelSWP02SocketThreadServer.port=0",
				"-D" + server + "network.NetworkModularSocketThreadServer.port=0",
				"-D" + server + "nvision.NVisionNP0016SocketThreadServer.port=0");
		try {
			// The launcher log is the assertion message, so a failed start shows what the agent
			// printed.
			assertEquals(launcher.log(), 1, launcher.start(RouterAgent.class.getName()));
			JMXConnector jmx = JMXConnectorFactory
					.connect(new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + jmxPort + "/jmxrmi"));
			MBeanServerConnection mbeans = jmx.getMBeanServerConnection();
			assertTrue(mbeans.isRegistered(new ObjectName(RemoteRouterManagerMBean.MBEAN_NAME)));
			assertTrue(mbeans.isRegistered(new ObjectName(RemoteSystemGraphAnalyserMBean.MBEAN_NAME)));
			final BlockingQueue<RouterCommand> told = new ArrayBlockingQueue<RouterCommand>(10);
			// Only the router name and a closing quote are appended, so the constant has to end
			// inside a quoted key value for the ObjectName to parse.
			ObjectName service = new ObjectName(RouterServiceJMXMBean.ROUTER_MBEAN_NAME + "Studio\"");
			// The listener is added before the socket write, so the crosspoint notification cannot
			// fire before anyone hears it; add throws once 10 commands are waiting unread.
			mbeans.addNotificationListener(service,
					new NotificationListener() {
						public void handleNotification(Notification n, Object handback) {
							// Each notification from this service is cast to
							// RouterCommandNotification; the queue then holds only the commands.
							told.add(((RouterCommandNotification) n).getCommand());
						}
					}, null, null);

			Socket client = new Socket(InetAddress.getLoopbackAddress(), swp08);
			try {
				client.setSoTimeout(10000);
				// connect source 140 to destination 3 on matrix 2, level 0
				client.getOutputStream().write(
						ProbelSWP08ProtocolParser.frame(ProbelSWP08ProtocolParser.CONNECT, 2, 0, 3, 140));
				DataInputStream in = new DataInputStream(client.getInputStream());
				byte[] ack = new byte[2];
				in.readFully(ack);
				// The two reply bytes are DLE and ACK in ASCII; they precede the CONNECTED frame.
				assertArrayEquals(new byte[] { 0x10, 0x06 }, ack);
				// The expected reply is built by the same parser with the same matrix 2, level 0,
				// destination 3 and source 140, and the read takes exactly its length, so any
				// extra or missing byte fails the comparison.
				byte[] connected = ProbelSWP08ProtocolParser.frame(ProbelSWP08ProtocolParser.CONNECTED, 2, 0, 3, 140);
				byte[] got = new byte[connected.length];
				in.readFully(got);
				assertArrayEquals(connected, got);
			} finally {
				client.close();
			}
			// each debounced send tells every queue, the empty ones as empty groups
			CrosspointCommand crosspoint = null;
			// Each poll waits up to 10 s; the loop ends when a crosspoint is found or a poll
			// returns null. Every command is taken as a GroupCommand and the inner loop keeps the
			// last member, so an empty group leaves crosspoint null and the next one is polled.
			for (RouterCommand command; crosspoint == null && (command = told.poll(10, TimeUnit.SECONDS)) != null;) {
				for (RouterCommand one : ((GroupCommand) command).getCommands()) {
					crosspoint = (CrosspointCommand) one;
				}
			}
			assertNotNull("no crosspoint notification", crosspoint);
			assertEquals(140, crosspoint.getSource());
			assertEquals(3, crosspoint.getDest());

			// a label set through the router service is told the same way
			JMX.newMBeanProxy(mbeans, service, RouterServiceJMXMBean.class).setSourceLabel(0, 140, "Cam 1");
			SourceLabelCommand label = null;
			// Same polling as for the crosspoint, but each group member is cast to
			// SourceLabelCommand.
			for (RouterCommand command; label == null && (command = told.poll(10, TimeUnit.SECONDS)) != null;) {
				for (RouterCommand one : ((GroupCommand) command).getCommands()) {
					label = (SourceLabelCommand) one;
				}
			}
			assertNotNull("no label notification", label);
			assertEquals("Cam 1", label.getLabels()[0]);
			jmx.close();
		} finally {
			// Closed in finally so the launched agent is torn down even when an assertion fails.
			launcher.close();
		}
	}

	/**
	 * Writes exactly one config: routers wins when it is non-null; otherwise the system graph that
	 * SystemGraphConfigHelper derives from graphOf is written.
	 */
	private static String xml(RouterManagerData routers, RouterManagerData graphOf) throws Exception {
		StringWriter xml = new StringWriter();
		PrintWriter out = new PrintWriter(xml);
		if (routers != null) {
			routers.saveConfig(out);
		} else {
			SystemGraphConfigHelper.createSystemGraphData(graphOf).saveConfig(out);
		}
		out.flush();
		return xml.toString();
	}
}
