package com.briberia.monako.konnector;

import java.nio.ByteBuffer;

public interface KonnectorListener {
    /**
     * Called on the wait thread with the listener list locked; the buffer is a read-only view.
     */
    public void handle(ByteBuffer buffer);
}
