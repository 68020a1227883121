/*
 * Starts the frame's GSM server with the shipped plug-in list, with simulated cards, an in-memory
 * konnector and the DAQ service behind it. It subscribes a consumer to slot 2's card-present
 * status, waits for the published alarm, and then checks that the streaming path provider is
 * installed and how paths and friendly names are built.
 */
package com.briberia.adapters.streaming.resolver.gsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.adapter.gsmplugin.daq.util.AlarmPathProvider;
import com.briberia.adapter.gsmservice.GSMServerFactory;
import com.briberia.adapter.gsmservice.core.LocalGsmServer;
import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.monako.daq.spi.DAQService;
import com.briberia.monako.konnector.MemoryKonnector;
import com.briberia.monako.stimulator.StimulatorFactory;
import com.briberia.monako.stimulator.StimulatorMBean;
import com.briberia.store.hibernatedb.HibernateStore;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The frame's GSM server loads the streaming resolver's plug-ins from the
 * shipped plug-in list; the streaming path provider is in force, and a watched card status is
 * published as an alarm under its path.
 */
public class StreamingGsmPluginsTest {

	private static final String DB = "gsm_streaming_plugins";
	/**
	 * Index 1 under master is shown as "Slot 2" in the path asserted below.
	 */
	private static final String SLOT2_PRESENT = "miranda.monako.daq://local/data/master/1#cardPresent";

	@Test
	public void pluginsLoadAndPublishAlarmsUnderTheirPaths() throws Exception {
		AgentTestSupport.freshDatabase(DB);
		System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, HibernateStore.POSTGRESQL_PROPERTIES);
		System.setProperty("hibernate.connection.url", "jdbc:postgresql://127.0.0.1:5432/" + DB);
		// The path is relative to the working directory, so the test must run from the directory
		// that contains 008_com.
		System.setProperty(LocalGsmServer.PLUGINS_PROPERTY, "008_com/src/main/resources/gsmPlugins.xml");
		System.setProperty("com.briberia.monako.konnector.KonnectorImpl", MemoryKonnector.class.getName());
		System.setProperty("com.briberia.konnector.UseFakeKonnector", "true");
		StimulatorMBean stim = (StimulatorMBean) StimulatorFactory.getStimulator();
		// the streaming alarm factory starts once every slot holds a card
		stim.insertCard("master", "slot1", "16");
		stim.insertCard("master", "slot2", "16");
		stim.insertCard("master", "slot3", "64");
		StimulatorFactory.getStimulator().startMeasurements();
		new DAQService().start(new String[0]);

		GSMServer gsm = GSMServerFactory.getInstance().getGSMServer();
		final BlockingQueue<Alarm> alarms = new LinkedBlockingQueue<Alarm>();
		// The consumer queues every alarm of each dispatched batch. Only the slot 2 descriptor is
		// requested, and the third argument is null.
		gsm.getMultiGSMWrapper().activateAlarms(new AlarmConsumer() {
			public void dispatchAlarms(Alarm[] a) {
				alarms.addAll(Arrays.asList(a));
			}
		}, new AlarmDescriptor[] { new AlarmDescriptorImpl(SLOT2_PRESENT) }, null);
		// The test waits up to 20 seconds for the first alarm and keeps its descriptor.
		AlarmDescriptor published = alarms.poll(20, TimeUnit.SECONDS).getDescriptor();
		// The provider is checked after the alarm has arrived, once the plug-ins have been loaded.
		assertTrue(AlarmPathProvider.getInstance().getPathProvider() instanceof StreamingPathProvider);
		// The provider's path list ends with the status's friendly name. The descriptor's own
		// path, asserted below, stops at the slot, and the name is carried separately.
		assertEquals(Arrays.asList("cluster", "Frame", "Slot 2", "card present"), AlarmPathProvider.getInstance().getPathList(SLOT2_PRESENT));
		assertEquals("card present", published.getFriendlyName(null));
		assertEquals(Arrays.asList("cluster", "Frame", "Slot 2"), Arrays.asList(published.getPath()));
	}
}
