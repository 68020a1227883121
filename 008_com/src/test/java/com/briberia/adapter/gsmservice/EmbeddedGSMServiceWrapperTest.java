package com.briberia.adapter.gsmservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.briberia.adapter.gsmplugin.daq.EmbeddedDAQPlugin;
import com.briberia.adapter.gsmservice.core.LocalGsmServer;
import com.briberia.adapter.gsmservice.core.activation.DAQActivationPlug;
import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.service.GSMService;
import com.briberia.monako.daq.spi.DAQService;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.konnector.MemoryKonnector;
import com.briberia.monako.stimulator.Stimulator;
import com.briberia.monako.stimulator.StimulatorFactory;

import java.io.File;
import java.nio.file.Files;
import java.rmi.server.UnicastRemoteObject;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceTemplate;

import org.junit.Test;

/**
 * The alarm service, started by the launcher after the DAQ, registers its proxy with the
 * frame's own Jini lookup (the shipped locators setting); a client that finds the lookup by unicast
 * and the service there by its type, and subscribes, gets the card-present alarm of a slot of the
 * stimulator's frame, and its change when the card is pulled. The lookup and the stimulator listen
 * on fixed ports (4160, 5113) and the lookup sends multicast, so the test runs again in a network
 * namespace of its own; there, and in the launcher, the Jini runtime needs the
 * java.rmi.activation stand-in on the boot class path.
 */
public class EmbeddedGSMServiceWrapperTest {

	private static final String IN_NAMESPACE = EmbeddedGSMServiceWrapperTest.class.getName() + ".inNamespace";

	private static final String SLOT2_PRESENT = "miranda.monako.daq://local/data/master/1#cardPresent";

	private static final String BOOT_CLASS_PATH = "-Xbootclasspath/a:"
			+ new File("target/monako-frame-1.0-SNAPSHOT-rmi-activation.jar").getAbsolutePath();

	private final BlockingQueue<Integer> states = new LinkedBlockingQueue<Integer>();

	private final AlarmConsumer consumer = new AlarmConsumer() {
		public void dispatchAlarms(Alarm[] alarms) {
			for (Alarm a : alarms) {
				states.add(a.getState());
			}
		}
	};

	@Test
	public void lookupClientGetsTheFramesAlarms() throws Exception {
		if (!Boolean.getBoolean(IN_NAMESPACE)) {
			rerunInNamespace();
			return;
		}
		System.setProperty("com.briberia.monako.konnector.KonnectorImpl", MemoryKonnector.class.getName());
		System.setProperty("com.briberia.monako.stimulator.USE_REMOTE_KONNECTOR_PROPERTY", "true");
		Stimulator stim = StimulatorFactory.getStimulator();
		stim.insertCard("master", "slot1", "16");
		stim.insertCard("master", "slot2", "16");
		stim.insertCard("master", "slot3", "64");
		stim.startMeasurements();
		stim.startAcceptingConnections();

		File dir = Files.createTempDirectory("gsmservice").toFile();
		File plugins = new File(dir, "gsmPlugins.xml");
		Files.write(plugins.toPath(), ("<plugins><plugin><class>" + EmbeddedDAQPlugin.class.getName() + "</class></plugin>"
				+ "<plugin><class>" + DAQActivationPlug.class.getName() + "</class></plugin></plugins>").getBytes("UTF-8"));
		AgentTestSupport launcher = new AgentTestSupport(BOOT_CLASS_PATH, "-Dcom.briberia.monako.konnector.useRemoteConector=1",
				"-Dcom.briberia.konnector.connectAddress=127.0.0.1", "-Dcom.briberia.konnector.UseFakeKonnector=true",
				"-D" + LocalGsmServer.PLUGINS_PROPERTY + "=" + plugins.getPath(),
				"-DlookupLogDirectory=" + new File(dir, "lookup").getPath(),
				"-Dcom.briberia.jini.locators=" + new File("008_com/src/main/resources/jini-locators.txt").getAbsolutePath());
		try {
			assertEquals(launcher.log(), 1, launcher.start(DAQService.class.getName()));
			assertEquals(launcher.log(), 1, launcher.start(EmbeddedGSMServiceWrapper.class.getName()));

			GSMService service = null;
			for (long end = System.currentTimeMillis() + 30000; service == null && System.currentTimeMillis() < end; Thread.sleep(500)) {
				try {
					ServiceRegistrar registrar = new LookupLocator("jini://127.0.0.1").getRegistrar();
					service = (GSMService) registrar.lookup(new ServiceTemplate(null, new Class[] { GSMService.class }, null));
				} catch (java.io.IOException e) {
					// the lookup is not up yet
				}
			}
			assertNotNull(launcher.log(), service);
			AlarmConsumer remote = (AlarmConsumer) UnicastRemoteObject.exportObject(consumer, 0);
			service.activateAlarms(remote, new AlarmDescriptor[] { new AlarmDescriptorImpl(SLOT2_PRESENT) }, null);

			assertEquals(Integer.valueOf(StatusState.LEVEL_NORMAL_VALUE), states.poll(20, TimeUnit.SECONDS));
			stim.removeCard("master", "slot2");
			assertEquals(Integer.valueOf(StatusState.LEVEL_ERROR_VALUE), states.poll(10, TimeUnit.SECONDS));
		} finally {
			launcher.close();
		}
	}

	/** Runs this test again, with the stand-in on the boot class path, in a network namespace. */
	private static void rerunInNamespace() throws Exception {
		File log = File.createTempFile("gsmservice", ".log");
		Process p = new ProcessBuilder("unshare", "-rn", "sh", "-c", "ip link set lo up && exec \"$@\"", "sh",
				new File(System.getProperty("java.home"), "bin/java").getPath(), BOOT_CLASS_PATH, "-cp",
				System.getProperty("java.class.path"), "-D" + IN_NAMESPACE + "=true", "org.junit.runner.JUnitCore",
				EmbeddedGSMServiceWrapperTest.class.getName()).redirectErrorStream(true).redirectOutput(log).start();
		boolean ended = p.waitFor(120, TimeUnit.SECONDS);
		p.destroyForcibly();
		if (!ended || p.exitValue() != 0) {
			throw new AssertionError(new String(Files.readAllBytes(log.toPath())));
		}
	}
}
