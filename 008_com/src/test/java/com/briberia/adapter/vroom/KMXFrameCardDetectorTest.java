/*
 * Tests slot presence tracking by calling the detector's connection callbacks directly, with no
 * Konnector or DAQ, and reading presence back through isCardPresent, polling where the state may
 * lag the call.
 */
package com.briberia.adapter.vroom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KMXFrameCardDetectorTest {

    /** waits for the detector's worker thread to reach the expected presence */
    private static boolean presence(KMXFrameCardDetector detector, int slot, boolean expected) throws Exception {
        // Polls at most 50 times 20 ms (about one second), then returns the state reached, so a
        // timeout shows up as a failed assertion.
        for (int i = 0; i < 50 && detector.isCardPresent(slot) != expected; i++) {
            Thread.sleep(20);
        }
        return detector.isCardPresent(slot);
    }

    @Test
    public void tracksTheCardOfEachSlotFromTheKonnectorConnections() throws Exception {
        System.setProperty("com.briberia.commons.lang.NativeInfo.developmentSystem", "true");
        KMXFrameCardDetector detector = new KMXFrameCardDetector();
        assertFalse(detector.isCardPresent(3));
        detector.connectionEstablished(3);
        assertTrue(presence(detector, 3, true));
        // Only slot 3 was connected, so a neighbouring slot stays absent.
        assertFalse(detector.isCardPresent(4));
        detector.connectionLost(3);
        assertFalse(presence(detector, 3, false));
        // a slot never seen stays absent when lost
        detector.connectionLost(5);
        assertFalse(presence(detector, 5, false));
    }
}
