package com.briberia.monako.konnector;

import com.briberia.monako.konnector.fifo.FifoPacket;

import java.nio.ByteBuffer;

public interface KonnectorListener {
    /**
     * Called on the wait thread with the listener list locked; the buffer is a read-only view.
     */
    public void handle(ByteBuffer buffer);

    /**
     * Called on a fifo reader thread, with the listener list locked, for each packet a card sends
     * through its fifo port. A listener that maps no fifo data ignores it.
     */
    public default void handle(FifoPacket packet) {
    }
}
