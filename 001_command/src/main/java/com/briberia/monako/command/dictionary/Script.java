package com.briberia.monako.command.dictionary;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.spi.ParsingErrorException;

import java.nio.ByteBuffer;

/**
 * A binary script: pcodes one after the other.
 */
public final class Script {

    private Script() {
    }

    /**
     * @see PCodeHelper#reverseBinary(ByteBuffer)
     */
    public static PCode[] reverseBinary(ByteBuffer binary) throws UnknownOpcodeException, ParsingErrorException {
        return PCodeHelper.reverseBinary(binary);
    }
}
