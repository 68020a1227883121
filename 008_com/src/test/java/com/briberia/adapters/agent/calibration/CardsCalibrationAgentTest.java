package com.briberia.adapters.agent.calibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.adapters.agent.spi.AbstractAgent;
import com.briberia.adapters.agent.spi.AgentJobSupport;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.PCodeHelper;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.daq.spi.DAQService;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.bean.calibration.CalibrationBean;
import com.briberia.monako.konnector.MemoryKonnector;
import com.briberia.monako.konnector.PCodeListener;
import com.briberia.monako.stimulator.StimulatorFactory;
import com.briberia.monako.stimulator.StimulatorMBean;
import com.briberia.store.hibernatedb.HibernateStore;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Job 1 (resend): a register value the calibration agent stored for the input card in slot 1 is in
 * the database, and the cards agent sends it to the card again each time the stimulator inserts the
 * card, through the card's control of that register (card 16's gain).
 */
public class CardsCalibrationAgentTest {

	private static final String DB = "fsvc2_cards_calibration";

	@Test
	public void aStoredCalibrationIsResentWhenTheCardIsInsertedAgain() throws Exception {
		AgentJobSupport.freshDatabase(DB);
		System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, HibernateStore.POSTGRESQL_PROPERTIES);
		// the agent's query writes its regular expression with the escapes of strings that are not
		// standard-conforming, as the frame's database reads them
		String options = "?options=-c%20standard_conforming_strings=off";
		System.setProperty("hibernate.connection.url", "jdbc:postgresql://127.0.0.1:5432/" + DB + options);
		System.setProperty(HibernateStore.FRAME_URL_KEY, "jdbc:postgresql://{0}:5432/" + DB + options);
		System.setProperty("com.briberia.monako.konnector.KonnectorImpl", MemoryKonnector.class.getName());
		System.setProperty("com.briberia.konnector.UseFakeKonnector", "true");
		System.setProperty("com.briberia.executive.machine.inetaddress", "127.0.0.1");
		System.setProperty(AbstractAgent.VROOM_URL_PROPERTY,
				"service:jmx:rmi:///jndi/rmi://127.0.0.1:" + AgentJobSupport.freePort() + "/jmxrmi");
		StimulatorMBean stim = (StimulatorMBean) StimulatorFactory.getStimulator();
		StimulatorFactory.getStimulator().startMeasurements();
		new DAQService().start(new String[0]);
		final BlockingQueue<SetDeviceRegister> card = new LinkedBlockingQueue<SetDeviceRegister>();
		MemoryKonnector.getInstance().init(new PCodeListener() {
			public void handle(byte[] bytes) {
				try {
					for (PCode pcode : PCodeHelper.reverseBinary(ByteBuffer.wrap(bytes))) {
						if (pcode instanceof SetDeviceRegister) {
							card.add((SetDeviceRegister) pcode);
						}
					}
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}, 1024);

		CalibrationServerAgent calibration = CalibrationServerAgent.getInstance();
		calibration.start(new String[] { "DBsavePeriod=200", "saveCardConfigDelay=1000" });
		CardsCalibrationAgent cards = new CardsCalibrationAgent();
		try {
			SetDeviceRegister gain = (SetDeviceRegister) PCodeFactory.getInstance().newPCode(SetDeviceRegister.class);
			gain.setDestinationSlotId((byte) 1);
			gain.setDeviceId((short) 238);
			gain.setRegisterId((short) 160);
			gain.setValue(77);
			calibration.dispatchCalibration(gain.getBinary().array(), "16");
			BeanDAO<CalibrationBean> calibrations = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CALIBRATION);
			for (long end = System.currentTimeMillis() + 10000; !calibrations.exists("SET_DEVICE_REGISTER.1.238.160_16");) {
				assertTrue("the calibration was not stored", System.currentTimeMillis() < end);
				Thread.sleep(100);
			}

			cards.start(new String[0]);
			Slot slot1 = (Slot) DAQManager.getDAQFactory().getDAQBridge().getData(
					URITreeNode.create("miranda.monako.daq://127.0.0.1/data/master/0"));
			card.clear();
			for (int insertion = 0; insertion < 2; insertion++) {
				stim.insertCard("master", "slot1", "16");
				SetDeviceRegister resent = card.poll(10, TimeUnit.SECONDS);
				assertTrue("nothing was resent", resent != null);
				assertEquals(1, resent.getDestinationSlotId());
				assertEquals(238, resent.getDeviceId());
				assertEquals(160, resent.getRegisterId());
				assertEquals(77, resent.getValue());
				stim.removeCard("master", "slot1");
				for (long end = System.currentTimeMillis() + 10000; slot1.isCardPresent();) {
					assertTrue("the removal was not seen", System.currentTimeMillis() < end);
					Thread.sleep(100);
				}
			}
		} finally {
			cards.stop();
			calibration.stop();
		}
	}
}
