package com.briberia.adapter.gsmservice;

import static org.junit.Assert.assertEquals;

import com.briberia.adapter.gsmplugin.daq.EmbeddedDAQPlugin;
import com.briberia.adapter.gsmservice.core.LocalGsmServer;
import com.briberia.adapter.gsmservice.core.activation.DAQActivationPlug;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.service.GSMService;
import com.briberia.monako.daq.spi.DAQService;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.konnector.MemoryKonnector;
import com.briberia.monako.stimulator.StimulatorFactory;
import com.briberia.monako.stimulator.StimulatorMBean;

import java.io.File;
import java.nio.file.Files;
import java.rmi.MarshalledObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Job 5: the alarm service, started as the launcher starts it, serves the alarms of the frame's
 * GSM plug-ins: a remote consumer that subscribes through the proxy the service registers gets
 * the card-present alarm of a slot, and its change when the card is pulled.
 */
public class EmbeddedGSMServiceWrapperTest {

	private static final String SLOT2_PRESENT = "miranda.monako.daq://local/data/master/1#cardPresent";

	private final BlockingQueue<Integer> states = new LinkedBlockingQueue<Integer>();

	private final AlarmConsumer consumer = new AlarmConsumer() {
		public void dispatchAlarms(Alarm[] alarms) {
			for (Alarm a : alarms) {
				states.add(a.getState());
			}
		}
	};

	@Test
	public void remoteConsumerGetsTheFramesAlarms() throws Exception {
		File dir = Files.createTempDirectory("gsmservice").toFile();
		File plugins = new File(dir, "gsmPlugins.xml");
		Files.write(plugins.toPath(), ("<plugins><plugin><class>" + EmbeddedDAQPlugin.class.getName() + "</class></plugin>"
				+ "<plugin><class>" + DAQActivationPlug.class.getName() + "</class></plugin></plugins>").getBytes("UTF-8"));
		System.setProperty(LocalGsmServer.PLUGINS_PROPERTY, plugins.getPath());
		System.setProperty("lookupLogDirectory", new File(dir, "lookup").getPath());
		System.setProperty("com.briberia.monako.konnector.KonnectorImpl", MemoryKonnector.class.getName());
		System.setProperty("com.briberia.konnector.UseFakeKonnector", "true");
		StimulatorMBean stim = (StimulatorMBean) StimulatorFactory.getStimulator();
		stim.insertCard("master", "slot1", "16");
		stim.insertCard("master", "slot2", "16");
		stim.insertCard("master", "slot3", "64");
		StimulatorFactory.getStimulator().startMeasurements();
		new DAQService().start(new String[0]);

		EmbeddedGSMServiceWrapper wrapper = new EmbeddedGSMServiceWrapper();
		wrapper.start(new String[0]);
		// what a lookup hands its clients: the proxy as registered, marshalled
		GSMService service = (GSMService) new MarshalledObject<Object>(wrapper.serviceProxy).get();
		AlarmConsumer remote = (AlarmConsumer) UnicastRemoteObject.exportObject(consumer, 0);
		AlarmDescriptor slot2 = new AlarmDescriptorImpl(SLOT2_PRESENT);
		service.activateAlarms(remote, new AlarmDescriptor[] { slot2 }, null);

		assertEquals(Integer.valueOf(StatusState.LEVEL_NORMAL_VALUE), states.poll(10, TimeUnit.SECONDS));
		stim.removeCard("master", "slot2");
		assertEquals(Integer.valueOf(StatusState.LEVEL_ERROR_VALUE), states.poll(10, TimeUnit.SECONDS));
	}
}
