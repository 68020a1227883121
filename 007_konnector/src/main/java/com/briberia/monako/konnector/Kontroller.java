package com.briberia.monako.konnector;

import java.nio.ByteBuffer;

/**
 * Writes pcode buffers to the card hardware (or a stand-in) through a queue.
 */
public interface Kontroller {

    void open();

    void write(ByteBuffer value) throws KonnectorOverflowException, KonnectorQueueWriteException,
            InterruptedException;

    void close();

    boolean isSimulated() throws IllegalStateException;
}
