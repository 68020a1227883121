/*
 * Carries one named calibration value: the writing constructor serializes uid, value and unit with
 * DataOutputStream, and the reading constructor decodes the same three fields at once, so both
 * forms keep them in final fields.
 */
package com.briberia.monako.command.calibration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A calibration value kept in memory under a UID; the payload is the UID (UTF), the value
 * (double) and the unit (UTF).
 */
public class MemoryCalibrationPacket extends CalibrationPacket {

    public static final int OPCODE = 2;

    private final String uid;
    private final double value;
    private final String unit;

    /** Reads a received payload. */
    public MemoryCalibrationPacket(byte[] payload) throws IOException {
        super(OPCODE, payload);
        // The read order must match build; a payload too short for the three fields makes the
        // constructor throw EOFException.
        DataInputStream data = new DataInputStream(new ByteArrayInputStream(payload));
        uid = data.readUTF();
        value = data.readDouble();
        unit = data.readUTF();
    }

    public MemoryCalibrationPacket(String uid, double value, String unit) {
        super(OPCODE, build(uid, value, unit));
        this.uid = uid;
        this.value = value;
        this.unit = unit;
    }

    /**
     * A uid of "a" and a unit of "V" give 3 + 8 + 3 = 14 bytes, since each UTF string has a 2-byte
     * length and the double takes 8.
     */
    private static byte[] build(String uid, double value, String unit) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(bytes);
            data.writeUTF(uid);
            data.writeDouble(value);
            data.writeUTF(unit);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getCalibrationUID() {
        return uid;
    }

    public double getCalibrationValue() {
        return value;
    }

    public String getCalibrationUnit() {
        return unit;
    }
}
