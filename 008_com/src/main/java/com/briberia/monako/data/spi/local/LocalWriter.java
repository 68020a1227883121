/*
 * Sends command binaries directly to a command processor obtained once, when the writer is built.
 * The PCode and script overloads take their binary and pass it to execute(ByteBuffer). write wraps
 * the processor's CommandExecutorException in a WriterException, while execute lets it propagate.
 * Null arguments are ignored at every entry point, and close closes the processor.
 */
package com.briberia.monako.data.spi.local;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.PCodeScript;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.CommandProcessor;
import com.briberia.monako.command.spi.CommandProcessorFactory;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterException;

import java.nio.ByteBuffer;

/**
 * Executes commands directly on a {@link CommandProcessor}.
 * 
 */
public final class LocalWriter implements Writer {

    /** The command processor */
    private final CommandProcessor processor;

    /* package visibility */
    LocalWriter() {
        // The processor is fixed for the writer's lifetime, so each LocalWriter uses whichever
        // processor the factory returned at construction.
        processor = CommandProcessorFactory.getCommandProcessor();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.monako.data.spi.Writer#close()
     */
    public void close() {
        processor.close();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.monako.data.spi.Writer#write(java.nio.ByteBuffer)
     */
    public void write(final ByteBuffer aPCodeBinary) throws WriterException {
        try {
            // Only CommandExecutorException is translated. A null buffer returns without reaching
            // the processor.
            execute(aPCodeBinary);
        } catch (CommandExecutorException e) {
            throw new WriterException("Unable to execute binary PCODE: ", e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.monako.data.spi.Writer#write(com.briberia.monako.command.PCode)
     */
    public void write(final PCode aPCode) throws WriterException {
        if (aPCode != null) {
            // The binary goes through write(ByteBuffer), so processor failures arrive as
            // WriterException, not CommandExecutorException.
            write(aPCode.getBinary());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.monako.data.spi.Writer#execute(java.nio.ByteBuffer)
     */
    public void execute(final ByteBuffer aBinary) throws CommandExecutorException {
        if (aBinary != null) {
            processor.execute(aBinary);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.monako.data.spi.Writer#execute(com.briberia.monako.command.PCode)
     */
    public void execute(final PCode aPCode) throws CommandExecutorException {
        if (aPCode != null) {
            execute(aPCode.getBinary());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.monako.data.spi.Writer#execute(com.briberia.monako.command.PCodeScript)
     */
    public void execute(final PCodeScript aScript) throws CommandExecutorException {
        if (aScript != null) {
            // A script is sent as one binary and passes the same null check as a single command.
            execute(aScript.getBinary());
        }
    }

}
