package com.briberia.monako.konnector.fifo;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A fifo packet. On the wire: hard id, input number, type code and data length as big-endian
 * ints, then the data.
 */
public class FifoPacketImpl implements FifoPacket {

    private final int hardId;
    private final int inputNumber;
    private final FifoType type;
    private final byte[] data;

    public FifoPacketImpl(int hardId, int inputNumber, FifoType type, byte[] data) {
        this.hardId = hardId;
        this.inputNumber = inputNumber;
        this.type = type;
        this.data = data;
    }

    public int getHardId() {
        return hardId;
    }

    public int getInputNumber() {
        return inputNumber;
    }

    public FifoType getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] toByteArray() {
        ByteBuffer buffer = ByteBuffer.allocate(16 + data.length);
        buffer.putInt(hardId).putInt(inputNumber).putInt(type.getCode()).putInt(data.length).put(data);
        return buffer.array();
    }

    /**
     * Reads the next packet from a fifo socket, as {@link #toByteArray()} wrote it.
     *
     * @return the packet, or null when its type code is unknown (the packet is skipped)
     */
    public static FifoPacket read(DataInputStream in) throws IOException {
        int hardId = in.readInt();
        int inputNumber = in.readInt();
        FifoType type = FifoType.valueOf(in.readInt());
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        return type == null ? null : new FifoPacketImpl(hardId, inputNumber, type, data);
    }

    @Override
    public String toString() {
        return type + " packet of slot " + hardId + " input " + inputNumber + ", " + data.length + " bytes";
    }
}
