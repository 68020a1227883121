package com.briberia.monako.konnector.fifo;

/**
 * A packet of data sent by a card outside the shared buffer, through its fifo port.
 */
public interface FifoPacket {

    int getHardId();

    int getInputNumber();

    FifoType getType();

    byte[] getData();

    /** @return the packet as sent on the fifo socket */
    byte[] toByteArray();
}
