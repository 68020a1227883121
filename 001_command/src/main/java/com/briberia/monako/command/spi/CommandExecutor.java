package com.briberia.monako.command.spi;

import com.briberia.monako.command.PCode;

import java.nio.ByteBuffer;

/**
 * Executes pcodes, given as objects or as binary.
 */
public interface CommandExecutor {

    void execute(PCode pcode) throws CommandExecutorException;

    void execute(ByteBuffer binary) throws CommandExecutorException;
}
