package com.briberia.monako.command;

import java.nio.ByteBuffer;

/**
 * A pseudo-code command for a card. Its binary form is a 4-byte header (opcode class, opcode id,
 * arguments size as a big-endian short) followed by the arguments in the order of the pcode
 * interface's ARGS_SIGNATURES.
 */
public interface PCode {

    /** Size of the header that precedes the arguments. */
    int HEADER_SIZE = 4;

    /** @return the opcode, class in the high byte and id in the low byte */
    short getOpcode();

    byte getOpcodeClass();

    byte getOpcodeId();

    /** @return the opcode literal, e.g. SET_WINDOW_LAYOUT */
    String getLiteral();

    /**
     * @return a new array-backed buffer holding exactly this pcode's bytes
     */
    ByteBuffer getBinary();

    /** @return a copy of the binary, that the caller may change */
    ByteBuffer getClonedBinary();

    /**
     * Loads the argument values from the binary of one pcode of this opcode.
     */
    void setBinary(ByteBuffer buffer) throws IllegalArgumentException;

    /**
     * @return the key of the pcode: its literal and the values of its identifying arguments (names
     *         ending in id, no or nb, the destination slot left out)
     */
    String getKey();

    /** @return the pcode as a line the command line parser reads back */
    String toCommandLineString();
}
