package com.briberia.monako.konnector;

import java.nio.ByteBuffer;

/**
 * The writing side of the frame's shared acquisition buffer, used by the stimulator.
 */
public interface LocalClient {

    /**
     * @return the shared buffer of that size; pcodes sent to the cards go to the listener
     */
    ByteBuffer init(PCodeListener pcodeListener, int bufferSize);

    /** Tells the readers that the buffer was updated. */
    void notifyKXS();

    void quit();
}
