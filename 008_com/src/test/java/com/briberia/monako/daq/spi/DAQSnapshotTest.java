package com.briberia.monako.daq.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.monako.konnector.MemoryKonnector;
import com.briberia.monako.stimulator.Stimulator;
import com.briberia.monako.stimulator.StimulatorFactory;

import javax.management.JMX;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Test;

/**
 * The DAQ snapshot as its users take it: the stimulator serves a frame with card 16 in slots 1 and 2
 * over TCP 5113 (a fixed port, so the test runs again in a network namespace of its own); a launcher
 * JVM runs DAQService on the remote Konnector; JMX snapEquipment on the launcher's port gives the
 * snapshot of both cards, the carrier of the first one's video connected, the second's not.
 */
public class DAQSnapshotTest {

	private static final String CARRIER = "miranda.monako.daq://local/data/master/N/card/av1#carrierDetect";

	@Test
	public void snapEquipmentOverJmxGivesBothInputCards() throws Exception {
		if (System.getProperty(AgentTestSupport.DATABASE_SOCKET) == null) {
			AgentTestSupport.rerunInNamespace(DAQSnapshotTest.class, "ip link set lo up", 120);
			return;
		}
		System.setProperty("com.briberia.monako.konnector.KonnectorImpl", MemoryKonnector.class.getName());
		System.setProperty("com.briberia.monako.stimulator.USE_REMOTE_KONNECTOR_PROPERTY", "true");
		Stimulator stim = StimulatorFactory.getStimulator();
		stim.insertCard("master", "slot1", "16");
		stim.insertCard("master", "slot2", "16");
		// a carrier on the first card's video, none on the second's
		assertNotNull(stim.connectVideo("master", "slot1", 1));
		stim.startAcceptingConnections();

		int jmxPort = AgentTestSupport.freePort();
		AgentTestSupport launcher = new AgentTestSupport("-Dcom.briberia.executive.JMXPORT=" + jmxPort,
				"-Dcom.briberia.monako.konnector.FrameModelId=2", "-Dcom.briberia.monako.konnector.useRemoteConector=1",
				"-Dcom.briberia.konnector.connectAddress=127.0.0.1", "-Dcom.briberia.konnector.UseFakeKonnector=true");
		try {
			assertEquals(launcher.log(), 1, launcher.start(DAQService.class.getName()));
			JMXConnector jmx = JMXConnectorFactory
					.connect(new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + jmxPort + "/jmxrmi"));
			DAQManagementMBean management = JMX.newMBeanProxy(jmx.getMBeanServerConnection(),
					new ObjectName(DAQManagementMBean.MBEAN_NAME), DAQManagementMBean.class);
			// the DAQ plugs a card it finds present a moment later, on its own thread
			for (String slot : new String[] { "0", "1" }) {
				for (long end = System.currentTimeMillis() + 20000;; Thread.sleep(100)) {
					try {
						management.getDataString("miranda.monako.daq://local/data/master/" + slot + "/card");
						break;
					} catch (RuntimeException e) {
						if (System.currentTimeMillis() > end) {
							throw e;
						}
					}
				}
			}
			String snap = management.snapEquipment().toString();
			assertTrue(snap, snap.contains("master/0/card): Audio input card") && snap.contains("master/1/card): Audio input card"));
			// what the snapshot read of each video
			assertTrue(management.getDataString(CARRIER.replace("N", "0")).contains("stateName=normal"));
			assertTrue(management.getDataString(CARRIER.replace("N", "1")).contains("stateName=error"));
			jmx.close();
		} catch (Throwable e) {
			throw new AssertionError(launcher.log(), e);
		} finally {
			launcher.close();
		}
	}
}
