package com.briberia.adapter.vroom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.monako.daq.spi.DAQService;
import com.briberia.monako.konnector.KonnectorRemote;

import java.net.InetAddress;
import java.net.Socket;

import org.junit.Test;

/**
 * With the DAQ reading one Konnector connection a card (useRemoteConector=2), the card detector
 * started after it shows the card of slot 1 (which frame model 2 has send from 127.0.0.1) present while
 * the card's connection is open and absent once it closes. The Konnector's port is fixed, so the test
 * runs again in a network namespace of its own.
 */
public class KMXFrameCardDetectorDAQTest {

	private static boolean presence(KMXFrameCardDetector detector, int slot, boolean expected) throws Exception {
		for (int i = 0; i < 100 && detector.isCardPresent(slot) != expected; i++) {
			Thread.sleep(50);
		}
		return detector.isCardPresent(slot);
	}

	@Test
	public void aCardsConnectionShowsItsSlotPresentThenAbsent() throws Exception {
		if (System.getProperty(AgentTestSupport.DATABASE_SOCKET) == null) {
			AgentTestSupport.rerunInNamespace(KMXFrameCardDetectorDAQTest.class, "ip link set lo up", 90);
			return;
		}
		System.setProperty("com.briberia.commons.lang.NativeInfo.developmentSystem", "true");
		System.setProperty("com.briberia.monako.konnector.FrameModelId", "2");
		System.setProperty("com.briberia.monako.konnector.useRemoteConector", "2");
		System.setProperty("com.briberia.konnector.UseFakeKonnector", "true");
		new DAQService().start(new String[0]);
		KMXFrameCardDetector detector = new KMXFrameCardDetector();
		detector.start(new String[0]);

		Socket card = new Socket(InetAddress.getLoopbackAddress(), KonnectorRemote.KONNECTOR_PORT);
		// the card's buffer length, 256, before its frames
		card.getOutputStream().write(new byte[] { 0, 0, 1, 0 });
		assertTrue(presence(detector, 1, true));
		assertFalse(detector.isCardPresent(2));
		card.close();
		assertFalse(presence(detector, 1, false));
	}
}
