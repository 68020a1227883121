package com.briberia.monako.konnector.stats;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Counts the frames received from the remote piece of one slot.
 */
public class KonnectorRemoteSlotsStats {

    private static final Log log = LogFactory.getLog(KonnectorRemoteSlotsStats.class);

    private final String slotId;
    private long ticks;
    private long firstTick;

    public KonnectorRemoteSlotsStats(String slotId) {
        this.slotId = slotId;
    }

    /** Counts one frame received. */
    public synchronized void tick() {
        if (ticks == 0) {
            firstTick = System.currentTimeMillis();
        }
        ticks++;
    }

    /** Ends the statistics of the slot. */
    public synchronized void clean() {
        if (log.isInfoEnabled()) {
            log.info(this);
        }
        ticks = 0;
    }

    @Override
    public synchronized String toString() {
        long elapsed = System.currentTimeMillis() - firstTick;
        return "Slot " + slotId + ": " + ticks + " frames in " + elapsed + " ms";
    }
}
