package com.briberia.adapters.agent.calibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.adapters.agent.calibration.comm.CalibrationClient;
import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.daq.spi.DAQService;
import com.briberia.monako.konnector.MemoryKonnector;
import com.briberia.monako.stimulator.StimulatorFactory;
import com.briberia.monako.stimulator.StimulatorMBean;
import com.briberia.store.hibernatedb.HibernateStore;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The resend, as a frame runs it: a launcher JVM on the remote Konnector (TCP 5113, fixed, so
 * the test runs again in a network namespace of its own) starts the DAQ, the calibration server and
 * the cards agent; the stimulator sends its frames to that Konnector and takes the cards' pcodes
 * back on the same connection. A hardware calibration of the input card's gain (device 238,
 * register 160, which the stimulator echoes into av1/ea1#dolbySelect) is sent to the calibration
 * server on TCP 13100 and stored; each time the card is removed and inserted again, the cards agent
 * sends it to the card again.
 */
public class CardsCalibrationAgentTest {

	private static final String DB = "cards_calibration";
	private static final String ECHO = "miranda.monako.daq://local/data/master/0/card/av1/ea1#dolbySelect";

	@Test
	public void aStoredCalibrationIsResentWhenTheCardIsInsertedAgain() throws Exception {
		if (System.getProperty(AgentTestSupport.DATABASE_SOCKET) == null) {
			AgentTestSupport.freshDatabase(DB);
			AgentTestSupport.rerunInNamespace(CardsCalibrationAgentTest.class, "ip link set lo up", 150);
			return;
		}
		AgentTestSupport.bridgeDatabase();
		// the agent's query writes its regular expression with the escapes of strings that are not
		// standard-conforming, as the frame's database reads them
		final String url = "jdbc:postgresql://127.0.0.1:5432/" + DB + "?options=-c%20standard_conforming_strings=off";
		final AgentTestSupport launcher = new AgentTestSupport("-Dcom.briberia.executive.machine.inetaddress=127.0.0.1",
				"-Dcom.briberia.monako.konnector.FrameModelId=2", "-Dcom.briberia.monako.konnector.useRemoteConector=1",
				"-Dcom.briberia.monako.command.useRemoteCommandProcessor=true",
				"-D" + HibernateStore.SPECIFIC_CONFIG_PROPERTY + "=" + HibernateStore.POSTGRESQL_PROPERTIES,
				"-Dhibernate.connection.url=" + url, "-D" + HibernateStore.FRAME_URL_KEY + "=" + url);
		System.setProperty("com.briberia.monako.konnector.KonnectorImpl", MemoryKonnector.class.getName());
		System.setProperty("com.briberia.monako.stimulator.USE_REMOTE_KONNECTOR_PROPERTY", "true");
		StimulatorMBean stim = (StimulatorMBean) StimulatorFactory.getStimulator();
		StimulatorFactory.getStimulator().startMeasurements();
		try {
			// the DAQ's start waits for the stimulator's connection
			Future<Integer> daq = Executors.newSingleThreadExecutor().submit(new Callable<Integer>() {
				public Integer call() throws Exception {
					return launcher.start(DAQService.class.getName());
				}
			});
			for (long end = System.currentTimeMillis() + 30000;; Thread.sleep(200)) {
				try {
					StimulatorFactory.getStimulator().connectToRemote("127.0.0.1");
					break;
				} catch (IOException e) {
					assertTrue(launcher.log(), System.currentTimeMillis() < end);
				}
			}
			assertEquals(launcher.log(), 1, daq.get(60, TimeUnit.SECONDS).intValue());
			assertEquals(launcher.log(), 1, launcher.start(CalibrationServerAgent.class.getName(), "DBsavePeriod=200",
					"saveCardConfigDelay=1000"));
			assertEquals(launcher.log(), 1, launcher.start(CardsCalibrationAgent.class.getName()));

			stim.insertCard("master", "slot1", "16");
			assertTrue("the card was not seen: " + launcher.log(), awaitLog(launcher, "New card detected", 1));
			SetDeviceRegister gain = (SetDeviceRegister) PCodeFactory.getInstance().newPCode(SetDeviceRegister.class);
			gain.setDestinationSlotId((byte) 1);
			gain.setDeviceId((short) 238);
			gain.setRegisterId((short) 160);
			gain.setValue(5);
			CalibrationClient client = new CalibrationClient("127.0.0.1", 5000);
			client.calibrate(gain.getBinary().array(), "16");
			client.close();
			try (Connection c = DriverManager.getConnection(url, "postgres", "")) {
				PreparedStatement stored = c.prepareStatement("SELECT count(*) FROM xmlbean WHERE uuid = ?");
				stored.setString(1, "SET_DEVICE_REGISTER.1.238.160_16");
				for (long end = System.currentTimeMillis() + 10000;; Thread.sleep(100)) {
					ResultSet rs = stored.executeQuery();
					rs.next();
					if (rs.getInt(1) == 1) {
						break;
					}
					assertTrue("the calibration was not stored: " + launcher.log(), System.currentTimeMillis() < end);
				}
			}
			assertTrue("the calibration did not reach the card: " + launcher.log(), awaitEcho(stim, 5));

			for (int insertion = 0; insertion < 2; insertion++) {
				// the card forgets the register; only a resend sets it again
				stim.writeProperty(ECHO, 0);
				stim.removeCard("master", "slot1");
				// the DAQ unplugs the card after 50 frames without it; a shorter absence is a bounce
				assertTrue("the removal was not seen: " + launcher.log(), awaitLog(launcher, "Card unplugged", insertion + 1));
				stim.insertCard("master", "slot1", "16");
				assertTrue("nothing was resent: " + launcher.log(), awaitEcho(stim, 5));
			}
		} finally {
			launcher.close();
		}
	}

	/** Whether the launcher has logged the text that many times in time. */
	private static boolean awaitLog(AgentTestSupport launcher, String text, int times) throws Exception {
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			if (launcher.log().split(text, -1).length > times) {
				return true;
			}
		}
		return false;
	}

	/** Whether the card's echo of the gain register comes to the value in time. */
	private static boolean awaitEcho(StimulatorMBean stim, long value) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			try {
				if (stim.readProperty(ECHO) == value) {
					return true;
				}
			} catch (IllegalArgumentException e) {
				// the card is not in yet
			}
		}
		return false;
	}
}
