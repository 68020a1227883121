package com.briberia.adapters.agent.gpi1501;

import static org.junit.Assert.assertEquals;

import com.briberia.adapters.agent.densite.core.session.DensiteCardSessionManager;
import com.briberia.adapters.agent.gpi1501.handler.Gpi1501Handler;
import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.device.DeviceBean;
import com.briberia.store.StoreFactory;
import com.briberia.store.hibernatedb.HibernateStore;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;

/**
 * GPI-1501: the agent started by the launcher opens the card session to a frame controller here,
 * asks for the card of its slot and its state, and raises the presence, health and GPI input alarms
 * of what the card reports.
 */
public class Gpi1501AgentTest {

	private static final String DB = "gpi1501_agent";
	private static final String URL = "jdbc:postgresql://127.0.0.1:5432/" + DB;

	/** A unit of the frame link: STX, length, type, address, opcode, parameters. */
	private static byte[] unit(char type, int address, int opcode, int... params) {
		byte[] b = new byte[5 + params.length];
		b[0] = 0x02;
		b[1] = (byte) (3 + params.length);
		b[2] = (byte) type;
		b[3] = (byte) address;
		b[4] = (byte) opcode;
		for (int i = 0; i < params.length; i++) {
			b[5 + i] = (byte) params[i];
		}
		return b;
	}

	private static ServerSocket frame() throws Exception {
		for (int port = 23400;; port++) {
			try {
				return new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
			} catch (java.io.IOException busy) {
				if (port > 23499) {
					throw busy;
				}
			}
		}
	}

	/** The base URI of a GPI card's device bean, stored in a fresh database that this JVM uses. */
	private static String card() throws Exception {
		AgentTestSupport.freshDatabase(DB);
		System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, HibernateStore.POSTGRESQL_PROPERTIES);
		System.setProperty("hibernate.connection.url", URL);
		System.clearProperty(DAOManager.FACTORY_IMPL_PROPERTY);
		HibernateStore.reinitialize();
		StoreFactory.reinitialize();
		DAOManager.getFactory().clearDAOCache();
		DeviceBean card = new DeviceBean();
		card.setFriendlyName("GPI card 3");
		DAOManager.getFactory().<DeviceBean> getBeanDAO(BeanClassEnum.DEVICE).create(card);
		return "agent.24000://local/" + card.getUUID();
	}

	@Test
	public void cardReportsBecomePresenceHealthAndGpiAlarms() throws Exception {
		String base = card();
		ServerSocket frame = frame();
		AgentTestSupport launcher = new AgentTestSupport(
				"-D" + HibernateStore.SPECIFIC_CONFIG_PROPERTY + "=" + HibernateStore.POSTGRESQL_PROPERTIES,
				"-Dhibernate.connection.url=" + URL,
				"-D" + DensiteCardSessionManager.PORT_PROPERTY + "=" + frame.getLocalPort());
		try {
			assertEquals(launcher.log(), 1, launcher.start(Gpi1501Agent.class.getName(), "supportedUri=agent.24000", "ip=127.0.0.1",
					"ipAddressMode=MANUAL", "cardSlotNumber=3", "baseURI=" + base, "masterSlot=1", "Path=x"));
			frame.setSoTimeout(20000);
			Socket link = frame.accept();
			link.setSoTimeout(20000);
			DataInputStream in = new DataInputStream(link.getInputStream());
			OutputStream out = link.getOutputStream();
			byte[] query = new byte[5];
			in.readFully(query);
			assertEquals("the presence of slot 3 is asked", "P3", (char) query[2] + "" + query[3]);
			out.write(unit('P', 3, 0, 0x15, 0x01));
			// the card answers the seven requests of its state; the health has an FPGA error, GPI
			// input 0 is ON (a clear bit), the others OFF, and the date is unknown
			for (int i = 0; i < 7; i++) {
				byte[] command = new byte[5];
				in.readFully(command);
				assertEquals('C', command[2]);
				out.write(unit('A', 3, command[4]));
				if (command[4] == 0x01) {
					out.write(unit('M', 3, 0x81, 0x02));
				} else if (command[4] == 0x05) {
					out.write(unit('M', 3, 0x85, 0xff, 0x0f, 0xff, 0xfe, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff));
				}
			}
			assertEquals("10", launcher.alarms.await(base + "#cardPresence", "10", 10000));
			assertEquals("10:FPGA error", launcher.alarms.await(base + "#healthStatus", "10:FPGA error", 10000));
			assertEquals("30", launcher.alarms.await(base + "#gpiIn0", "30", 10000));
			assertEquals("10", launcher.alarms.await(base + "#gpiIn1", "10", 10000));
			// the card is pulled out
			out.write(unit('P', 3, 0));
			assertEquals("30", launcher.alarms.await(base + "#cardPresence", "30", 10000));
			link.close();
		} finally {
			launcher.close();
			frame.close();
		}
	}

	@Test
	public void statesSetWhileTheCardIsAbsentReachItWhenItAppears() throws Exception {
		String base = card();
		ServerSocket frame = frame();
		System.setProperty(DensiteCardSessionManager.PORT_PROPERTY, String.valueOf(frame.getLocalPort()));
		Gpi1501Handler handler = new Gpi1501Handler(base, InetAddress.getLoopbackAddress(), 3);
		try {
			frame.setSoTimeout(20000);
			Socket link = frame.accept();
			link.setSoTimeout(20000);
			DataInputStream in = new DataInputStream(link.getInputStream());
			OutputStream out = link.getOutputStream();
			in.readFully(new byte[5]);
			// asked before the card is there: a line that does not exist, and line 2 ON
			handler.setGpioOutState(-1, GpiState.ON);
			handler.setGpioOutState(1, GpiState.ON);
			out.write(unit('P', 3, 0, 0x15, 0x01));
			byte[] command = new byte[5];
			for (int i = 0; i < 7; i++) {
				in.readFully(command);
				out.write(unit('A', 3, command[4]));
			}
			byte[] set = new byte[7];
			in.readFully(set);
			out.write(unit('A', 3, set[4]));
			assertEquals("[2, 5, 67, 3, 21, 2, 1]", Arrays.toString(set));
			link.close();
		} finally {
			handler.stop();
			frame.close();
		}
	}
}
