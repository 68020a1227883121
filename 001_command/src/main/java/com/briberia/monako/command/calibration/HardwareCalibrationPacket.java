/*
 * Builds or reads the hardware calibration payload: writeUTF puts the card model as a 2-byte
 * big-endian length and its bytes, then the pcode binary follows, and both getters read that
 * length prefix from the payload again on each call.
 */
package com.briberia.monako.command.calibration;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A calibration pcode for the cards of one model; the payload is the card model as a
 * length-prefixed UTF-8 string, then the pcode binary.
 */
public class HardwareCalibrationPacket extends CalibrationPacket {

    public static final int OPCODE = 1;

    /** Reads a received payload. */
    public HardwareCalibrationPacket(byte[] payload) {
        super(OPCODE, payload);
    }

    public HardwareCalibrationPacket(byte[] pcode, String cardModel) {
        super(OPCODE, build(pcode, cardModel));
    }

    private static byte[] build(byte[] pcode, String cardModel) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(bytes);
            data.writeUTF(cardModel);
            data.write(pcode);
            return bytes.toByteArray();
        } catch (IOException e) {
            // writeUTF throws UTFDataFormatException when the encoded model is longer than 65535
            // bytes, which reaches the caller here as an unchecked error.
            throw new IllegalStateException(e);
        }
    }

    private int modelLength() {
        byte[] b = getBuffer();
        return ((b[0] & 0xFF) << 8) | (b[1] & 0xFF);
    }

    public String getCardID() {
        return new String(getBuffer(), 2, modelLength(), StandardCharsets.UTF_8);
    }

    public ByteBuffer getPCode() {
        byte[] b = getBuffer();
        // Model "AB" gives payload 00 02 41 42 followed by the pcode, so the copy starts at index
        // 4; the returned buffer does not share the payload array.
        return ByteBuffer.wrap(Arrays.copyOfRange(b, 2 + modelLength(), b.length));
    }
}
