/*
 * Builds a simulated frame with one card in slot 2 from system properties, a stimulator and the
 * DAQ service, and writes two package files into a temporary folder. It then checks the packages,
 * runs the one job found in a LiveupThread and checks again, both plainly and with the second flag
 * of doCheck set.
 */
package com.briberia.monako.update.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.monako.daq.spi.DAQService;
import com.briberia.monako.konnector.MemoryKonnector;
import com.briberia.monako.stimulator.Stimulator;
import com.briberia.monako.stimulator.StimulatorFactory;
import com.briberia.monako.stimulator.StimulatorMBean;
import com.briberia.monako.update.logging.UpdateLogger;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

/**
 * The firmware check sees the cards through the DAQ, finds the card whose flash holds
 * another package number than the package's, programs it, and then finds nothing to do.
 */
public class FirmwareCheckTest {

    @Test
    public void packageGoesToTheCardsWithAnotherNumberOnly() throws Exception {
        File dir = Files.createTempDirectory("fw").toFile();
        File flash = new File(dir, "flash");
        // The flash path points into the temporary folder, at a file that does not exist yet, and
        // the job is expected to report -1 as its current number.
        System.setProperty(UpdateBlackBox.FLASH_PATH, flash.getPath());
        // Set before the stimulator and the DAQ service below are created.
        System.setProperty("com.briberia.monako.konnector.KonnectorImpl", MemoryKonnector.class.getName());
        System.setProperty("com.briberia.konnector.UseFakeKonnector", "true");
        Stimulator stimulator = StimulatorFactory.getStimulator();
        stimulator.startMeasurements();
        new DAQService().start(new String[0]);
        ((StimulatorMBean) stimulator).insertCard("master", "slot2", "16");

        File pac = new File(dir, "card16.pac");
        Files.write(pac.toPath(), "cardId=16\npackageNumber=0x12c\n".getBytes());
        File other = new File(dir, "card99.pac");
        Files.write(other.toPath(), "cardId=99\npackageNumber=7\n".getBytes());
        String[] packages = { pac.getPath(), other.getPath() };

        UpdateBlackBox box = new UpdateBlackBox();
        // Polls every 100 ms for at most 50 rounds, about 5 seconds, until the DAQ reports slot 2.
        for (int i = 0; i < 50 && !box.getCardPresence().contains(2); i++) Thread.sleep(100);
        assertTrue(box.getCardPresence().contains(2));
        ArrayList<FPGAProgramJobData> jobs = box.doCheck(packages, false, false, null);
        assertEquals(1, jobs.size());
        assertEquals(2, jobs.get(0).progData.get(0).slotNumber);
        assertEquals(-1, jobs.get(0).progData.get(0).currentPackageNumber);

        final StringBuilder messages = new StringBuilder();
        LiveupThread t = new LiveupThread(jobs.get(0), box, new UpdateLogger() {
            public void setSlotMessage(int slot, String message) {
                messages.append(slot).append(':').append(message).append('\n');
            }

            public void setGlobalMessage(String message, String detailedMessage) {
            }
        });
        t.start();
        t.join();
        assertTrue(UpdateBlackBoxThreaded.isSucessfull(jobs));
        // 0x12c is 300; the slot message and the flashed number must both show the package's
        // number.
        assertTrue(messages.toString().contains("2:Upgraded to 0x12c."));
        assertEquals(0x12c, box.getFlashedPackageNumber(2));

        box.cleanup();
        // The flash now holds the package's number, so a plain check finds nothing, while the set
        // second flag still gives one job.
        assertEquals(0, box.doCheck(packages, false, false, null).size());
        assertEquals(1, box.doCheck(packages, true, false, null).size());
        // A package path that does not exist gives null, not an empty list.
        assertEquals(null, box.doCheck(new String[] { new File(dir, "none.pac").getPath() }, false, false, null));
    }
}
