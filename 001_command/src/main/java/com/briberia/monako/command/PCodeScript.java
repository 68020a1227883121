/*
 * Collects pcodes in the order they are added and joins their binaries into one buffer, so the
 * order of add calls is the order of the pcodes in the result.
 */
package com.briberia.monako.command;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of pcodes sent as one binary.
 */
public class PCodeScript {

    private final List<PCode> pcodes = new ArrayList<PCode>();

    public PCodeScript() {
    }

    public PCodeScript(PCode[] codes) {
        for (PCode code : codes) {
            add(code);
        }
    }

    public void add(PCode pcode) {
        pcodes.add(pcode);
    }

    /**
     * Returns the live list, so changes made through it change what getBinary produces.
     */
    public List<PCode> getPcodeList() {
        return pcodes;
    }

    /** @return the binaries of all pcodes, one after the other */
    public ByteBuffer getBinary() {
        int size = 0;
        List<ByteBuffer> binaries = new ArrayList<ByteBuffer>();
        for (PCode pcode : pcodes) {
            ByteBuffer b = pcode.getBinary();
            binaries.add(b);
            size += b.limit();
        }
        // Each pcode binary is built once in the first loop and reused here; with no pcodes the
        // result is an empty buffer, and pcodes of 6 and 9 bytes give a 15-byte buffer.
        ByteBuffer result = ByteBuffer.allocate(size);
        for (ByteBuffer b : binaries) {
            result.put(b.array(), 0, b.limit());
        }
        // flip leaves position 0 and the limit at the total size, ready to read or send.
        result.flip();
        return result;
    }
}
