/*
 * Runs a daemon loop that asks its repaint manager to paint pending regions, then sleeps
 * PERIOD_MS. It stops when stopPainting clears the running flag and interrupts it.
 */
package com.briberia.riverdance;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Paints the dirty regions of a {@link RiverdanceRepaintManager} at a fixed rate.
 */
public class RiverdancePaintingThread extends Thread {
    private static final Log log = LogFactory.getLog(RiverdancePaintingThread.class);

    /**
     * Read from the system property of that name, 20 ms when unset or not a number, so at most
     * about 50 passes a second.
     */
    private static final long PERIOD_MS = Long.getLong("com.briberia.riverdance.RiverdancePaintingThread.PERIOD", 20L);

    private final RiverdanceRepaintManager manager;

    /**
     * Volatile so that the loop sees the change stopPainting makes from another thread.
     */
    private volatile boolean running = true;

    public RiverdancePaintingThread(RiverdanceRepaintManager manager) {
        super("RiverdancePaintingThread");
        this.manager = manager;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (running) {
            try {
                manager.paintPending();
                Thread.sleep(PERIOD_MS);
            } catch (InterruptedException e) {
                // An interrupt ends the thread at once, even in the middle of a sleep.
                return;
            } catch (Exception e) {
                // Any other failure is logged and the loop goes on.
                log.warn("painting failed", e);
            }
        }
    }

    public void stopPainting() {
        running = false;
        interrupt();
    }
}
