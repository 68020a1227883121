package com.briberia.monako.map.basic;

import com.briberia.monako.data.Slot;
import com.briberia.monako.map.basic.SlotMapper.RemoteQuery;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Asks the frame controllers of the other frames of the cluster whether the card of a slot that
 * is not in the local frame is still present, and hands the answer to the slot mapper.
 * <p>
 * The query protocol of the remote frame controllers is not part of this program: no remote
 * controller can answer here, so the answer is {@link RemoteQuery#unknown}, which makes the slot
 * mapper unplug the card as for any slot whose presence cannot be confirmed.
 */
public class RemoteQueryThread implements Runnable {

    private static Log log = LogFactory.getLog(RemoteQueryThread.class);

    private final SlotMapper slotMapper;

    private final List<Slot> remoteSlots;

    public RemoteQueryThread(SlotMapper theSlotMapper, List<Slot> theRemoteControllerSlots) {
        this.slotMapper = theSlotMapper;
        this.remoteSlots = theRemoteControllerSlots;
    }

    public void run() {
        slotMapper.setRemoteQueryState(RemoteQuery.pending);
        if (log.isInfoEnabled()) {
            log.info("No remote presence answer for hardId " + slotMapper.getHardSlotId() + " from "
                    + remoteSlots.size() + " remote controller slot(s)");
        }
        slotMapper.setRemoteQueryState(RemoteQuery.unknown);
        slotMapper.setRemoteQueryThread(null);
    }
}
