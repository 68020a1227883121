package com.briberia.monako.command.calibration;

import java.nio.ByteBuffer;

/**
 * Asks the calibration server to send pcodes to the cards; the payload is the pcode binary.
 */
public class SendPCodePacket extends CalibrationPacket {

    public static final int OPCODE = 3;

    /**
     * @param pcodes
     *            the pcode binary (also the payload of a received packet)
     */
    public SendPCodePacket(byte[] pcodes) {
        super(OPCODE, pcodes);
    }

    public ByteBuffer getPCode() {
        return ByteBuffer.wrap(getBuffer());
    }
}
