package com.briberia.monako.command.calibration;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A packet of the calibration protocol (TCP 13100): an opcode byte, the payload length as a
 * big-endian int, then the payload. Opcodes: 1 hardware calibration, 2 memory calibration, 3 send
 * pcode. The server answers each packet with one byte (255).
 */
public class CalibrationPacket {

    private static final int HEADER_SIZE = 5;

    private byte opcode;
    private byte[] buffer;

    private final byte[] header = new byte[HEADER_SIZE];
    private int headerRead;
    private int payloadRead;
    private boolean complete;

    /** An empty packet, to be filled from a stream. */
    public CalibrationPacket() {
    }

    protected CalibrationPacket(int opcode, byte[] payload) {
        this.opcode = (byte) opcode;
        this.buffer = payload;
        this.complete = true;
    }

    /**
     * Reads from the stream until this packet is complete. A packet cut by a socket timeout is
     * carried on by the next call; the call after a complete packet starts a new one.
     *
     * @return true once the packet is complete
     * @throws EOFException
     *             if the stream ends
     */
    public boolean fill(InputStream in) throws IOException {
        if (complete) {
            complete = false;
            headerRead = 0;
            payloadRead = 0;
            buffer = null;
        }
        while (headerRead < HEADER_SIZE) {
            int n = in.read(header, headerRead, HEADER_SIZE - headerRead);
            if (n < 0) {
                throw new EOFException("Calibration stream closed");
            }
            headerRead += n;
        }
        if (buffer == null) {
            opcode = header[0];
            int length = ((header[1] & 0xFF) << 24) | ((header[2] & 0xFF) << 16) | ((header[3] & 0xFF) << 8)
                    | (header[4] & 0xFF);
            if (length < 0) {
                throw new IOException("Bad calibration packet length " + length);
            }
            buffer = new byte[length];
        }
        while (payloadRead < buffer.length) {
            int n = in.read(buffer, payloadRead, buffer.length - payloadRead);
            if (n < 0) {
                throw new EOFException("Calibration stream closed");
            }
            payloadRead += n;
        }
        complete = true;
        return true;
    }

    public byte getOpcode() {
        return opcode;
    }

    /** @return the payload */
    public byte[] getBuffer() {
        return buffer;
    }

    public void send(OutputStream out) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(HEADER_SIZE + buffer.length);
        DataOutputStream data = new DataOutputStream(bytes);
        data.writeByte(opcode);
        data.writeInt(buffer.length);
        data.write(buffer);
        out.write(bytes.toByteArray());
        out.flush();
    }
}
