/*
 * Declares the channel that sends pseudo-codes to devices. The write methods take a binary or a
 * PCode and fail with WriterException; the execute methods also take a script and fail with
 * CommandExecutorException.
 */
package com.briberia.monako.data.spi;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.PCodeScript;
import com.briberia.monako.command.spi.CommandExecutorException;
import java.nio.ByteBuffer;

/**
 * Sends the pseudo-codes (commands) of the data to the devices.
 */
public interface Writer
{
    void close();

    void write(ByteBuffer aPCodeBinary) throws WriterException;

    void write(PCode aPCode) throws WriterException;

    void execute(ByteBuffer aBinary) throws CommandExecutorException;

    void execute(PCode aPCode) throws CommandExecutorException;

    void execute(PCodeScript aScript) throws CommandExecutorException;
}
