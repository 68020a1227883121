/*
 * Starts an SnmpAgentService in this JVM against a freshly created PostgreSQL database, a
 * stimulated DAQ and an in-memory konnector. It then drives the service over UDP from an SNMP4J
 * manager that also queues every PDU it receives as a trap. start must run first: it sets the
 * system properties that the stimulator, the DAQ service and the agent read, and it fills the
 * static manager, agent target, stimulator, service and trap queue that every test shares. The
 * tests also share the database and the stimulated frame, so the router test empties slot 2 again
 * and waits for the card status to read -1, which the trap test asserts first.
 */
package com.briberia.adapters.agent.snmp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.snmp.snmp2.SnmpException;
import com.briberia.adapters.agent.snmp.core.SnmpAgentManager;
import com.briberia.adapters.agent.snmp.handlers.RouterCurrentCrosspointHandler;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.monako.daq.spi.DAQService;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.snmp.SnmpTrapEnabledBean;
import com.briberia.monako.konnector.MemoryKonnector;
import com.briberia.monako.stimulator.StimulatorFactory;
import com.briberia.monako.stimulator.StimulatorMBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * SnmpAgentService, started as the launcher starts a service (inputPort on an
 * unprivileged port, frame address 127.0.0.1), answers GET and GETNEXT from an SNMP4J manager with the
 * frame's values (sysUpTime, frame IP, the community and trap-target count from the database, a card
 * status from the DAQ); a SET of the gateway command OID sends the command to the frame's gateway (a
 * peer on loopback here) and a GET reads its response; a card status change sends a trap to the
 * target stored in the database while the card's URI is trap-enabled there.
 */
public class SnmpAgentServiceTest {

	/**
	 * Column 3 (status), row 2 of the card table; the card inserted in slot 2 shows here.
	 */
	private static final String CARD_STATUS = "1.3.6.1.4.1.3872.21.3.1.1.3.2";
	/**
	 * A SET of this OID sends its string to the gateway on port 26173, and a GET returns the
	 * gateway's reply.
	 */
	private static final String GATEWAY = "1.3.6.1.4.1.3872.21.1.3.0";
	private static Snmp manager;
	private static CommunityTarget<UdpAddress> agent;
	private static StimulatorMBean stim;
	private static SnmpAgentService service;
	/**
	 * The manager's command responder adds each PDU the agent sends to port 26172.
	 */
	private static final BlockingQueue<PDU> traps = new LinkedBlockingQueue<PDU>();

	@BeforeClass
	public static void start() throws Exception {
		// Dropping and recreating snmp_agent leaves no trap targets or trap-enabled URIs from an
		// earlier run.
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "")) {
			c.createStatement().execute("DROP DATABASE IF EXISTS snmp_agent");
			c.createStatement().execute("CREATE DATABASE snmp_agent");
		}
		System.setProperty("hibernate.connection.url", "jdbc:postgresql://127.0.0.1:5432/snmp_agent");
		System.setProperty("hibernate.connection.frameUrl", "jdbc:postgresql://{0}:5432/snmp_agent");
		System.setProperty("com.briberia.executive.machine.inetaddress", "127.0.0.1");
		System.setProperty("com.briberia.monako.konnector.KonnectorImpl", MemoryKonnector.class.getName());
		System.setProperty("com.briberia.konnector.UseFakeKonnector", "true");
		// The port the agent's gateway connection goes to; the gateway tests listen on it.
		System.setProperty("com.briberia.adapters.gateway.port", "26173");
		stim = (StimulatorMBean) StimulatorFactory.getStimulator();
		// Starts the stimulator's measurements so the DAQ has card values to serve.
		StimulatorFactory.getStimulator().startMeasurements();
		new DAQService().start(new String[0]);
		service = new SnmpAgentService();
		// inputPort is the UDP port the agent answers requests on; the target below points there.
		service.start(new String[] {"inputPort=26171"});

		// Binding 26172 lets the same session receive the responses and the traps the agent sends
		// to a target on that port.
		manager = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/26172")));
		manager.addCommandResponder(new CommandResponder() {
			public <A extends Address> void processPdu(CommandResponderEvent<A> e) {
				traps.add(e.getPDU());
			}
		});
		// Without listen, neither responses nor traps would be read from the socket.
		manager.listen();
		agent = new CommunityTarget<UdpAddress>(new UdpAddress("127.0.0.1/26171"), new OctetString("public"));
		agent.setVersion(SnmpConstants.version2c);
		// After 3000 ms with no answer getResponse is null, which ask reports with the OID.
		agent.setTimeout(3000);
	}

	/**
	 * Sends one request of the given PDU type for one OID and returns the first binding of the
	 * response. It fails if no answer comes or the error status is not 0. A missing instance still
	 * passes, since it comes back as the binding's syntax with status 0.
	 */
	private static VariableBinding ask(int type, String oid) throws Exception {
		PDU request = new PDU();
		request.setType(type);
		request.add(new VariableBinding(new OID(oid)));
		PDU response = manager.send(request, agent).getResponse();
		assertNotNull("no answer for " + oid, response);
		assertEquals(0, response.getErrorStatus());
		return response.get(0);
	}

	@Test
	public void answersGetAndGetNextWithTheFramesValues() throws Exception {
		assertEquals("127.0.0.1", ask(PDU.GET, "1.3.6.1.4.1.3872.21.1.1.0").getVariable().toString());
		assertEquals("public", ask(PDU.GET, "1.3.6.1.4.1.3872.21.1.2.0").getVariable().toString());
		// sysUpTime from MIB-2 comes back typed as TimeTicks.
		assertEquals(SMIConstants.SYNTAX_TIMETICKS, ask(PDU.GET, "1.3.6.1.2.1.1.3.0").getVariable().getSyntax());
		// An unmapped OID answers noSuchInstance in its binding rather than an error status.
		assertEquals(SMIConstants.EXCEPTION_NO_SUCH_INSTANCE, ask(PDU.GET, "1.3.6.1.4.1.3872.21.9.9.0").getVariable().getSyntax());
		// In numeric order the next OID after sysUpTime.0 is the frame IP scalar.
		assertEquals(new OID("1.3.6.1.4.1.3872.21.1.1.0"), ask(PDU.GETNEXT, "1.3.6.1.2.1.1.3.0").getOid());
	}

	@Test
	public void walkEntersAnObjectAtItsInstanceAndGetBulkAnswers() throws Exception {
		// GETNEXT on the object OID without .0 returns its instance.
		assertEquals(new OID("1.3.6.1.2.1.1.3.0"), ask(PDU.GETNEXT, "1.3.6.1.2.1.1.3").getOid());
		PDU bulk = new PDU();
		bulk.setType(PDU.GETBULK);
		// One repetition gives the single binding one successor, the same answer a GETNEXT would
		// give.
		bulk.setMaxRepetitions(1);
		bulk.add(new VariableBinding(new OID("1.3.6.1.2.1.1.3.0")));
		PDU response = manager.send(bulk, agent).getResponse();
		assertEquals(0, response.getErrorStatus());
		assertEquals(new OID("1.3.6.1.4.1.3872.21.1.1.0"), response.get(0).getOid());
		assertEquals("127.0.0.1", response.get(0).getVariable().toString());
	}

	@Test
	public void managementSetSendsAGatewayCommand() throws Exception {
		// Backlog 1 on loopback only; with the 5 s timeout, accept fails instead of hanging if the
		// agent never connects.
		try (ServerSocket gateway = new ServerSocket(26173, 1, InetAddress.getByName("127.0.0.1"))) {
			gateway.setSoTimeout(5000);
			new Thread() {
				public void run() {
					// snmpSet runs on its own thread because this thread has to be in accept when
					// the agent connects; 0x04 is the BER OCTET STRING tag.
					SnmpAgentManager.getInstance().snmpSet(GATEWAY, "getParameterInfo systemName", (byte) 0x04);
				}
			}.start();
			try (Socket s = gateway.accept()) {
				s.setSoTimeout(5000);
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
				assertEquals("getParameterInfo systemName", in.readLine());
			}
		}
	}

	@Test
	public void settingTheCommunityKeepsTheTrapTargets() throws Exception {
		// The target is added before the community is set, so the count scalar .2.7.0 reading 1
		// shows the community change kept it.
		SnmpAgentManager.getInstance().addTrapTarget("127.0.0.1", 26172);
		SnmpAgentManager.getInstance().setCommunity("public");
		assertEquals(1, ask(PDU.GET, "1.3.6.1.4.1.3872.21.2.7.0").getVariable().toInt());
	}

	@Test
	public void setSendsAGatewayCommandAndGetReadsItsResponse() throws Exception {
		// Not in try-with-resources: the peer thread accepts on it, and it stays open until the
		// GET has read the reply.
		final ServerSocket gateway = new ServerSocket(26173, 1, InetAddress.getByName("127.0.0.1"));
		final BlockingQueue<String> commands = new LinkedBlockingQueue<String>();
		Thread peer = new Thread() {
			public void run() {
				try (Socket s = gateway.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
					Writer out = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
					// The peer answers each command line with its length, and flush runs after
					// each reply so the agent gets it at once.
					for (String line; (line = in.readLine()) != null; out.flush()) {
						commands.add(line);
						out.write(line.length() + " characters\n");
					}
				} catch (IOException e) {
					// the session ends
				}
			}
		};
		peer.setDaemon(true);
		peer.start();
		PDU set = new PDU();
		set.setType(PDU.SET);
		set.add(new VariableBinding(new OID(GATEWAY), new OctetString("getParameterInfo systemName")));
		assertEquals(0, manager.send(set, agent).getResponse().getErrorStatus());
		assertEquals("getParameterInfo systemName", commands.poll(5, TimeUnit.SECONDS));
		// getParameterInfo systemName has 16 + 1 + 10 = 27 characters, so the GET returns the
		// peer's reply to that command.
		assertEquals("27 characters", ask(PDU.GET, GATEWAY).getVariable().toString());
		gateway.close();
		// a read-only OID refuses the SET: genErr at its binding
		set.set(0, new VariableBinding(new OID("1.3.6.1.4.1.3872.21.1.2.0"), new OctetString("private")));
		PDU refused = manager.send(set, agent).getResponse();
		assertEquals(PDU.genErr, refused.getErrorStatus());
		// The error index is 1-based, so 1 points at the only binding.
		assertEquals(1, refused.getErrorIndex());
		// The refused SET left the community unchanged.
		assertEquals("public", ask(PDU.GET, "1.3.6.1.4.1.3872.21.1.2.0").getVariable().toString());
	}

	@Test
	public void aRouterOutputsCurrentCrosspointIsItsInputNumber() throws Exception {
		// a router card in slot 2 switches input 3 (the fourth) of the card in slot 1 to its first output
		String xpoint = "miranda.monako.daq://local/data/master/1/card/xpoint1";
		stim.insertCard("master", "slot2", "32");
		// Built here rather than taken from the registry, so the handler is called directly with
		// no SNMP request.
		OidToMonakoMapping mapping = new OidToMonakoMapping("1.3.6.1.4.1.3872.21.9.1.0", xpoint, "Integer32",
				"RouterCurrentCrosspointHandler", null, null);
		String input = null;
		try {
			// Polls every 100 ms for up to 10 s, writing the crosspoint properties again on each
			// pass; until the card is read the handler throws SnmpException, which is ignored.
			for (long end = System.currentTimeMillis() + 10000; !"4".equals(input); Thread.sleep(100)) {
				assertTrue("the reply is " + input, System.currentTimeMillis() < end);
				try {
					stim.writeProperty(xpoint + "#inputDeviceId", 1);
					stim.writeProperty(xpoint + "#inputId", 3);
					// inputId 3 is expected to come back as 4, the input's number.
					input = new RouterCurrentCrosspointHandler().getValue(mapping, null).toString();
				} catch (SnmpException e) {
					// the card is not read yet
				}
			}
		} finally {
			// the slot is empty again for the card status case
			stim.removeCard("master", "slot2");
			// Waits up to 20 s for the status cell to read -1 again (empty slot) without failing
			// when time runs out, since the trap test asserts that value first.
			for (long end = System.currentTimeMillis() + 20000; ask(PDU.GET, CARD_STATUS).getVariable().toInt() != -1
					&& System.currentTimeMillis() < end; Thread.sleep(100)) {
			}
		}
	}

	@Test
	public void cardStatusChangeSendsATrapWhileEnabled() throws Exception {
		assertEquals(-1, ask(PDU.GET, CARD_STATUS).getVariable().toInt());
		SnmpAgentManager.getInstance().addTrapTarget("127.0.0.1", 26172);
		// The URI that row 2's card status cell maps to; enabling it makes a status change there
		// trap.
		SnmpAgentManager.getInstance().addTrapEnabled("miranda.monako.daq://127.0.0.1/data/master/1");
		assertEquals(1, ask(PDU.GET, "1.3.6.1.4.1.3872.21.2.7.0").getVariable().toInt());
		// a walk enters the trap target table at its first index cell and goes on to the target's host
		assertEquals(new OID("1.3.6.1.4.1.3872.21.2.8.1.1.1"), ask(PDU.GETNEXT, "1.3.6.1.4.1.3872.21.2.7.0").getOid());
		VariableBinding host = ask(PDU.GETNEXT, "1.3.6.1.4.1.3872.21.2.8.1.1.1");
		assertEquals(new OID("1.3.6.1.4.1.3872.21.2.8.1.2.1"), host.getOid());
		assertEquals("127.0.0.1", host.getVariable().toString());
		// the card's trap-enable cell (MTOnOffStatus: 1 when enabled)
		assertEquals(1, ask(PDU.GET, "1.3.6.1.4.1.3872.21.3.1.1.4.2").getVariable().toInt());

		// Inserting a card in slot 2 changes the status cell, and a trap must arrive within 10 s.
		stim.insertCard("master", "slot2", "16");
		PDU trap = traps.poll(10, TimeUnit.SECONDS);
		assertNotNull(trap);
		// Binding 0 is sysUpTime and binding 1 snmpTrapOID, whose value is the card status
		// notification OID; the notification's objects follow.
		assertEquals(new OID("1.3.6.1.4.1.3872.21.0.1"), trap.get(1).getVariable());
		assertEquals("Slot 2", trap.get(2).getVariable().toString());
		assertEquals(10000, trap.get(3).getVariable().toInt());
		// The last object is the changed cell itself, carrying the same value the GET returns
		// afterwards.
		assertEquals(new OID(CARD_STATUS), trap.get(4).getOid());
		assertEquals(10000, trap.get(4).getVariable().toInt());
		assertEquals(10000, ask(PDU.GET, CARD_STATUS).getVariable().toInt());

		// Deleting every trap-enabled row and reloading the service turns trapping off for the
		// card.
		BeanDAO dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.SNMP_TRAPENABLED);
		for (Object bean : dao.getAllBeans())
			dao.delete(((SnmpTrapEnabledBean) bean).getUUID());
		service.reload(new String[0]);
		// Clearing the queue first means only a trap caused by the removal could be seen.
		traps.clear();
		stim.removeCard("master", "slot2");
		// With nothing enabled, removing the card must send no trap within 5 s.
		assertNull(traps.poll(5, TimeUnit.SECONDS));
	}
}
