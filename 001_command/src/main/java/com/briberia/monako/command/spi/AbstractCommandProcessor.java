/*
 * Turns pcode and script objects into their binaries, so subclasses only implement
 * execute(ByteBuffer) and close.
 */
package com.briberia.monako.command.spi;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.PCodeScript;

/**
 * Sends pcodes and scripts as their binary through execute(ByteBuffer).
 */
public abstract class AbstractCommandProcessor implements CommandProcessor {

    public void execute(PCode pcode) throws CommandExecutorException {
        // A null pcode or script is ignored rather than sent.
        if (pcode != null) {
            execute(pcode.getBinary());
        }
    }

    public void execute(PCodeScript script) throws CommandExecutorException {
        if (script != null) {
            execute(script.getBinary());
        }
    }
}
