package com.briberia.adapters.rcpagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briberia.adapter.vroom.ServicesManager;
import com.briberia.adapter.vroom.proxy.HeadInfo;
import com.briberia.adapter.vroom.proxy.mbeans.HeadProxyMBean;
import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.adapters.rcpagent.keyboard.EmitChar;
import com.briberia.adapters.rcpagent.keyboard.RCPKeyPadProcessor;
import com.briberia.adapters.rcpagent.packets.RCPProtocol;
import com.briberia.adapters.rcpagent.packets.RcpPacket;
import com.briberia.adapters.rcpagent.packets.RcpPacketTcpImpl;
import com.briberia.adapters.rcpagent.packets.RcpPacketUdpImpl;
import com.briberia.adapters.rcpagent.packets.RcpWriterImpl;
import com.briberia.adapters.security.Util;
import com.briberia.commons.generic.RealCoordinates;
import com.briberia.executive.FrameExecutive;
import com.briberia.executive.service.ServiceDefinition;
import com.briberia.executive.service.ServiceExecutive;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.monako.data.bean.user.Permission;
import com.briberia.monako.data.bean.user.UserContextBean;

import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.rmi.registry.LocateRegistry;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Test;

/**
 * The control panel agent, a frame service of the service table in the executive's JVM beside
 * the vroom, lets a control panel find the frame by its multicast query and log in to the room (a wrong
 * password is refused), and a panel key it sends reaches the room's head. The agent's multicast group
 * and ports are fixed, so the test runs again in a network namespace of its own (unshare), with a
 * multicast route on that namespace's loopback; the head there is a JMX server on the head port that
 * records the calls.
 */
public class RcpAgentTest {

	private static final String DB = "rcp_agent";

	@Test
	public void aPanelFindsTheFrameLogsInAndItsKeyReachesTheHead() throws Exception {
		if (System.getProperty(AgentTestSupport.DATABASE_SOCKET) == null) {
			AgentTestSupport.freshDatabase(DB);
			// under ExecutiveBoot, whose class loader the executive starts a service of its own JVM with
			AgentTestSupport.rerunInNamespace(RcpAgentTest.class,
					"ip link set lo up && ip link set lo multicast on && ip route add 224.0.0.0/4 dev lo", 120,
					"com.briberia.executive.ExecutiveBoot");
			return;
		}
		System.setProperty("com.briberia.executive.machine.inetaddress", "127.0.0.1");
		System.setProperty("com.briberia.executive.FRAME_CONFIGURATION_FILE", "none");
		AgentTestSupport.frameNode(DB);

		// the head of slot 1: its head proxy on the head's JMX port, recording the panel operations
		final BlockingQueue<String> calls = new LinkedBlockingQueue<String>();
		HeadProxyMBean head = (HeadProxyMBean) Proxy.newProxyInstance(HeadProxyMBean.class.getClassLoader(),
				new Class[] { HeadProxyMBean.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						calls.add(method.getName());
						if (method.getName().equals("getHeadInfo")) {
							return new HeadInfo(new Rectangle(0, 0, 1920, 1080));
						}
						Class<?> type = method.getReturnType();
						return type == boolean.class ? Boolean.FALSE : type.isPrimitive() && type != void.class ? 0 : null;
					}
				});
		LocateRegistry.createRegistry(8084);
		MBeanServer headServer = MBeanServerFactory.newMBeanServer();
		headServer.registerMBean(new StandardMBean(head, HeadProxyMBean.class), new ObjectName(HeadProxyMBean.MBEAN_NAME + "0"));
		JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:8084/jmxrmi"),
				null, headServer).start();

		RoomBean room = new RoomBean();
		room.setFriendlyName("Control");
		HeadBean display = new HeadBean();
		display.setSlotNumber(1);
		display.setHeadNumber(0);
		display.setPosition(new RealCoordinates(0, 0));
		display.setDimension(new RealCoordinates(1920, 1080));
		room.addHead(display);
		DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM).create(room);
		UserContextBean user = new UserContextBean();
		user.setFriendlyName("anna");
		user.setCredential(Util.encodeToMD5String("secret"));
		Permission access = new Permission();
		access.setRoomUuid(room.getUUID());
		access.setAccess(true);
		user.addRoomAccess(access);
		DAOManager.getFactory().getBeanDAO(BeanClassEnum.USER_CONTEXT).create(user);

		// the services manager starts the node detection of the frame, which finds this node in slot 1,
		// where the room's head is
		ServicesManager.getInstance();
		for (long end = System.currentTimeMillis() + 30000; FrameExecutive.getInstance().getInetAddress(1) == null;) {
			assertTrue("slot 1 not detected", System.currentTimeMillis() < end);
			Thread.sleep(200);
		}
		// the master has the executive start the frame services of the shipped service table; those of
		// the executive's own JVM start here, in the table's order: the vroom, then the agent
		System.setProperty("com.briberia.executive.FRAME_CONFIGURATION_FILE", "FrameConfig1.xml");
		ServiceExecutive table = new ServiceExecutive();
		table.init();
		for (ServiceDefinition service : table.getFrameServices()) {
			if (service.getJvmReference().equals("")) {
				table.allocateAndStartService(service.getName(), "", "", new String[] { "masterSlot=1" });
			}
		}
		assertTrue("the agent is not a frame service of the executive's JVM", table.isRunning("RcpAgent", "", ""));
		try {
			// the query: to the group, answered on port + 2 when the panel is on this machine
			DatagramSocket panel = new DatagramSocket(RCPProtocol.mcastPort + 2, InetAddress.getLoopbackAddress());
			panel.setSoTimeout(10000);
			RcpPacketUdpImpl query = new RcpPacketUdpImpl(InetAddress.getByName("230.8.8.9"), RCPProtocol.mcastPort);
			query.initialize();
			query.setOpcode(RCPProtocol.QUERY_ALL_ROOMS_REQUEST);
			query.addContent((byte) 16, 0);
			query.setLength(1);
			query.getDatagram().setLength(query.getBufferLength());
			panel.send(query.getDatagram());
			DatagramPacket reply = new DatagramPacket(new byte[1500], 1500);
			panel.receive(reply);
			// each room: the frame's address, then its name "system\\room" in 16 bytes
			String name = new String(reply.getData(), RcpPacket.PAYLOAD_OFFSET + 4, 16, StandardCharsets.ISO_8859_1).trim();
			assertTrue(name, name.endsWith("\\Control"));

			// before its login a connection gets no other request, nor a packet of a length out of bounds
			assertTrue(closedAfter(new byte[] { 3, 1, 0, 4, 0x20, 0x06, 0, (byte) 148 }));
			assertTrue(closedAfter(new byte[] { 3, 1, 0x7F, (byte) 0xFF, 0x20, 0x02 }));
			assertEquals(RCPProtocol.POSITION_LOGIN_STATUS_UNKNOWN_ROOM, login("Other", "anna", "secret")[0]);
			assertEquals(RCPProtocol.POSITION_LOGIN_STATUS_UNKNOWN_POSITION, login(name, "nobody", "secret")[0]);
			assertEquals(RCPProtocol.POSITION_LOGIN_STATUS_INVALID_PASSWORD, login(name, "anna", "wrong")[0]);
			Socket session = new Socket(InetAddress.getLoopbackAddress(), RCPProtocol.tcpPort);
			byte[] ok = login(session, name, "anna", "secret");
			assertEquals(RCPProtocol.POSITION_LOGIN_STATUS_OK, ok[0]);
			int udpPort = ((ok[1] & 0xff) << 8) | (ok[2] & 0xff);

			RcpPacketUdpImpl key = new RcpPacketUdpImpl(InetAddress.getLoopbackAddress(), udpPort);
			key.initialize();
			key.setOpcode(RCPProtocol.KEY_EVENT);
			key.addContent((short) 148, 0); // safe area
			key.setLength(2);
			key.getDatagram().setLength(key.getBufferLength());
			// the session reads the panel's keys when the agent, its key processor running, sets the panel's LEDs
			session.setSoTimeout(30000);
			for (RcpPacketTcpImpl packet = new RcpPacketTcpImpl(); !packet.fill(session.getInputStream())
					|| packet.getOpcode() != RCPProtocol.SET_LED_COMMAND;) {
			}
			panel.send(key.getDatagram());
			boolean reached = false;
			for (String call; !reached && (call = calls.poll(10, TimeUnit.SECONDS)) != null;) {
				reached = call.equals("toggleSafeArea");
			}
			assertTrue("the key did not reach the head", reached);
			session.close();
		} finally {
			table.stopService("RcpAgent", "", "");
		}
	}

	@Test
	public void aPacketWhoseHeaderArrivesInPiecesIsRead() throws Exception {
		// a key event, the stream handing over at most two bytes a read
		byte[] packet = { 3, 1, 0, 4, 0x20, 0x06, 0, (byte) 148 };
		InputStream in = new FilterInputStream(new ByteArrayInputStream(packet)) {
			public int read(byte[] b, int off, int len) throws IOException {
				return super.read(b, off, Math.min(len, 2));
			}
		};
		RcpPacketTcpImpl read = new RcpPacketTcpImpl();
		assertTrue(read.fill(in));
		assertEquals(RCPProtocol.KEY_EVENT, read.getOpcode());
	}

	@Test
	public void aButtonStateWhoseSendFailedIsSentAgain() throws Exception {
		final ByteArrayOutputStream sent = new ByteArrayOutputStream();
		final boolean[] broken = { true };
		Socket panel = new Socket() {
			public void setSendBufferSize(int size) {
			}

			public OutputStream getOutputStream() throws IOException {
				if (broken[0]) {
					throw new IOException("connection reset");
				}
				return sent;
			}
		};
		RcpWriterImpl writer = new RcpWriterImpl(panel);
		writer.sendCommandCompleted((short) 432, 1);
		broken[0] = false;
		writer.sendCommandCompleted((short) 432, 1);
		assertFalse("the state was not sent again", sent.size() == 0);
	}

	@Test
	public void aKeypadDigitIsPassedOnWithoutEndingTheSession() {
		// the session's reading ends at an exception from the key processor
		final BlockingQueue<String> sent = new LinkedBlockingQueue<String>();
		EmitChar head = (EmitChar) Proxy.newProxyInstance(EmitChar.class.getClassLoader(), new Class[] { EmitChar.class },
				(proxy, method, args) -> sent.add(method.getName()) && false);
		new RCPKeyPadProcessor(head).process((byte) '5', new HeadBean());
		assertEquals(1, sent.size());
	}

	private static boolean closedAfter(byte[] packet) throws Exception {
		Socket s = new Socket(InetAddress.getLoopbackAddress(), RCPProtocol.tcpPort);
		try {
			s.getOutputStream().write(packet);
			s.setSoTimeout(10000);
			return s.getInputStream().read() == -1;
		} finally {
			s.close();
		}
	}

	private static byte[] login(String room, String user, String password) throws Exception {
		Socket s = new Socket(InetAddress.getLoopbackAddress(), RCPProtocol.tcpPort);
		try {
			return login(s, room, user, password);
		} finally {
			s.close();
		}
	}

	/** Sends the login request for the room; returns the reply's status and port bytes. */
	private static byte[] login(Socket s, String room, String user, String password) throws Exception {
		RcpPacketTcpImpl request = new RcpPacketTcpImpl();
		request.initialize();
		request.setOpcode(RCPProtocol.POSITION_LOGIN_REQUEST);
		int n = room.length();
		request.addContent((byte) n, 0);
		request.addContent(room, 1, n);
		request.addContent((byte) user.length(), n + 1);
		request.addContent(user, n + 2, user.length());
		request.addContent(Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.ISO_8859_1)),
				n + 2 + user.length(), RCPProtocol.LOGIN_REQUEST_PASSWORD_LENGTH);
		request.setLength(n + 2 + user.length() + RCPProtocol.LOGIN_REQUEST_PASSWORD_LENGTH);
		request.send(s.getOutputStream());
		s.setSoTimeout(10000);
		InputStream in = s.getInputStream();
		for (;;) {
			RcpPacketTcpImpl reply = new RcpPacketTcpImpl();
			if (reply.fill(in) && reply.getOpcode() == RCPProtocol.POSITION_LOGIN_RESPONSE) {
				return new byte[] { reply.getValueAsByte(0), reply.getValueAsByte(1), reply.getValueAsByte(2) };
			}
		}
	}
}
