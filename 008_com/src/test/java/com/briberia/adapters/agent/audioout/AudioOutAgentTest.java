package com.briberia.adapters.agent.audioout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.adapters.agent.calibration.CalibrationMBean;
import com.briberia.adapters.agent.calibration.CalibrationServerAgent;
import com.briberia.adapters.agent.spi.AbstractAgent;
import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.commons.management.JMXServerUtils;
import com.briberia.monako.command.PCode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.command.dictionary.PCodeHelper;
import com.briberia.monako.command.dictionary.SetAudioMonitoringSource;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.daq.spi.DAQService;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceInterface;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.calibration.CalibrationBean;
import com.briberia.monako.konnector.MemoryKonnector;
import com.briberia.monako.konnector.PCodeListener;
import com.briberia.monako.stimulator.StimulatorFactory;
import com.briberia.monako.stimulator.StimulatorMBean;
import com.briberia.store.hibernatedb.HibernateStore;

import java.lang.management.ManagementFactory;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Test;

/**
 * The audio-out agent starts with the volume of a head output that the calibration agent
 * stored; over JMX (the head JVM's port 8084) an input card's embedded audio is routed to the output
 * card's head output, and a volume change and a mute follow. The SET_AUDIO_MONITORING_SOURCE and the
 * head's DAC and AES register pcodes reach the card stand-in.
 */
public class AudioOutAgentTest {

	private static final String DB = "audioout_agent";

	@Test
	public void anAudioSourceRoutedOverJmxAndItsVolumeReachTheCard() throws Exception {
		AgentTestSupport.freshDatabase(DB);
		System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, HibernateStore.POSTGRESQL_PROPERTIES);
		System.setProperty("hibernate.connection.url", "jdbc:postgresql://127.0.0.1:5432/" + DB);
		System.setProperty(HibernateStore.FRAME_URL_KEY, "jdbc:postgresql://{0}:5432/" + DB);
		System.setProperty("com.briberia.monako.konnector.KonnectorImpl", MemoryKonnector.class.getName());
		System.setProperty("com.briberia.konnector.UseFakeKonnector", "true");
		System.setProperty("com.briberia.executive.machine.inetaddress", "127.0.0.1");
		System.setProperty(AbstractAgent.VROOM_URL_PROPERTY,
				"service:jmx:rmi:///jndi/rmi://127.0.0.1:" + AgentTestSupport.freePort() + "/jmxrmi");
		// the head JVM's JMX port, where the agents find each other
		JMXServerUtils.addJMXConnector(ManagementFactory.getPlatformMBeanServer(), 8084);
		StimulatorFactory.getStimulator().startMeasurements();
		new DAQService().start(new String[0]);
		final BlockingQueue<PCode> card = new LinkedBlockingQueue<PCode>();
		MemoryKonnector.getInstance().init(new PCodeListener() {
			public void handle(byte[] bytes) {
				try {
					for (PCode pcode : PCodeHelper.reverseBinary(ByteBuffer.wrap(bytes))) {
						card.add(pcode);
					}
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}, 1024);

		CalibrationServerAgent calibration = CalibrationServerAgent.getInstance();
		calibration.start(new String[] { "DBsavePeriod=200", "saveCardConfigDelay=1000" });
		MBeanServerConnection jmx = JMXConnectorFactory.connect(
				new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:8084/jmxrmi")).getMBeanServerConnection();
		// the volume of head 1 of the output card in slot 2, as a former run left it with the calibration agent
		SetDeviceRegister stored = (SetDeviceRegister) PCodeFactory.getInstance().newPCode(SetDeviceRegister.class);
		stored.setDestinationSlotId((byte) 2);
		stored.setDeviceId(VolumeControlerImpl.DEVICE_ID_HEAD1);
		stored.setRegisterId(VolumeControlerImpl.VOLUME_DAC_REGISTER_ID);
		stored.setValue(90000);
		JMX.newMBeanProxy(jmx, new ObjectName(CalibrationMBean.MBEAN_NAME), CalibrationMBean.class)
				.dispatchCalibration(stored.getBinary().array(), "1");
		BeanDAO<CalibrationBean> calibrations = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CALIBRATION);
		for (long end = System.currentTimeMillis() + 10000; calibrations.getAllBeans().isEmpty();) {
			assertTrue("the calibration was not stored", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
		card.clear();

		AudioOutAgent agent = new AudioOutAgent();
		agent.start(new String[0]);
		try {
			AudioOutManagerMBean audio = JMX.newMBeanProxy(jmx, new ObjectName(AudioOutManagerMBean.MBEAN_NAME),
					AudioOutManagerMBean.class);
			// the manager restores the stored volume under the output as it names it (authority "local")
			assertEquals(90000, audio.getVolume(
					"miranda.monako.daq://local/data/master/1/card/head:0/port:Analog%20AES%20Audio%20Out"));

			// an input card in slot 1, the output card in slot 2; the embedded audio of video 1 to head 1,
			// named as the DAQ names its data (the machine address)
			String output = "miranda.monako.daq://127.0.0.1/data/master/1/card/head:0/port:Analog%20AES%20Audio%20Out";
			String input = "miranda.monako.daq://127.0.0.1/data/master/0/card/av1/ea1";
			StimulatorMBean stim = (StimulatorMBean) StimulatorFactory.getStimulator();
			stim.insertCard("master", "slot1", "16");
			stim.insertCard("master", "slot2", "1");
			DataServiceInterface dsi = DSIManager.getDSIFactory().getDataService();
			for (long end = System.currentTimeMillis() + 10000; dsi.getData(URITreeNode.create(output)) == null;) {
				assertTrue("no output port data", System.currentTimeMillis() < end);
				Thread.sleep(100);
			}
			card.clear();
			audio.assignAudioOut(input, output);
			SetAudioMonitoringSource routed = next(card, SetAudioMonitoringSource.class);
			assertTrue("no routing reached the card", routed != null);
			assertEquals(2, routed.getDestinationSlotId());
			assertEquals(0, routed.getHead_no());
			assertEquals(1, routed.getSource_slot_id());
			assertEquals(1, routed.getSource_video_id());
			assertEquals(0, routed.getSource_aes_id());
			assertEquals(input, audio.getCurrentAudioMonitoringMapping().get(output));

			assertEquals(80000, audio.changeVolume(false, output, 80000));
			SetDeviceRegister dac = next(card, SetDeviceRegister.class);
			SetDeviceRegister aes = next(card, SetDeviceRegister.class);
			assertTrue("nothing reached the card", dac != null && aes != null);
			assertEquals(VolumeControlerImpl.DEVICE_ID_HEAD1, dac.getDeviceId());
			assertEquals(VolumeControlerImpl.VOLUME_DAC_REGISTER_ID, dac.getRegisterId());
			assertEquals(80000, dac.getValue());
			assertEquals(VolumeControlerImpl.VOLUME_AES_REGISTER_ID, aes.getRegisterId());
			assertEquals(VolumeControler.NOMINAL_VOLUME, aes.getValue());
			// muted, both registers go to zero
			audio.setMode(VolumeControler.Mode.MUTE, output);
			assertEquals(0, next(card, SetDeviceRegister.class).getValue());
			assertEquals(0, next(card, SetDeviceRegister.class).getValue());
		} finally {
			agent.stop();
			calibration.stop();
		}
	}

	/** The next pcode of the type that reaches the card, the others skipped; null after 10 s. */
	private static <T extends PCode> T next(BlockingQueue<PCode> card, Class<T> type) throws InterruptedException {
		for (PCode pcode = card.poll(10, TimeUnit.SECONDS); pcode != null; pcode = card.poll(10, TimeUnit.SECONDS)) {
			if (type.isInstance(pcode)) {
				return type.cast(pcode);
			}
		}
		return null;
	}
}
