/*
 * Holds one frame parsed by FrameCompare.loadSnap: its sequence number, its declared size and a
 * ByteBuffer over its content, which starts BUFFER_START_OFFSET bytes after its record begins.
 */
package com.briberia.monako.stimulator.tools;

import java.nio.ByteBuffer;

public class SnapFrame {

    /**
     * Header length in bytes; loadSnap skips this many bytes from each record start to reach the
     * frame content.
     */
    static final int BUFFER_START_OFFSET = 32;

    private int sequenceNumber;
    private int bufferSize;
    ByteBuffer buffer;

    public static void main(String[] args) {
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }
}
