/*
 * Sends pcode binaries, unchanged, to the Kontroller given by KontrollerFactoryImpl, opening it
 * lazily and again after close. The constructor tries to open it at once, and every execute calls
 * open again, so a Kontroller that was closed, or that the factory could not give earlier, is
 * fetched anew.
 */
package com.briberia.monako.command.spi.local;

import com.briberia.commons.lang.HexaConverter;
import com.briberia.monako.command.spi.AbstractCommandProcessor;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.konnector.KonnectorOverflowException;
import com.briberia.monako.konnector.KonnectorQueueWriteException;
import com.briberia.monako.konnector.Kontroller;
import com.briberia.monako.konnector.KontrollerFactoryImpl;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The default CommandProcessor: writes each binary, unchanged, through the process's Kontroller
 * (the card hardware, or the stand-in chosen by the Kontroller factory's properties).
 */
public class LocalCommandProcessor extends AbstractCommandProcessor {

    private static final Log log = LogFactory.getLog(LocalCommandProcessor.class);

    /**
     * Null until open succeeds and again after close; written only under the instance lock that
     * open and close share.
     */
    private Kontroller kontroller;

    public LocalCommandProcessor() {
        open();
    }

    /**
     * Fetches and opens the factory's Kontroller only when none is held; a null from the factory
     * leaves the field null, and null is returned.
     */
    private synchronized Kontroller open() {
        if (kontroller == null) {
            Kontroller k = KontrollerFactoryImpl.getKontroller();
            if (k != null) {
                k.open();
                kontroller = k;
            }
        }
        return kontroller;
    }

    public void execute(ByteBuffer binary) throws CommandExecutorException {
        if (binary == null) {
            log.warn("A null binary pseudo-code was sent to the command processor - ignoring");
            return;
        }
        Kontroller k = open();
        if (k == null) {
            throw new CommandExecutorException("No Kontroller available");
        }
        // Copies bytes 0 up to the limit with absolute gets, so the whole binary is sent whatever
        // its position, and the caller's buffer does not move.
        byte[] bytes = new byte[binary.limit()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = binary.get(i);
        }
        if (log.isDebugEnabled()) {
            log.debug("PCode Binary: " + HexaConverter.toUnsignedHexaString(bytes));
        }
        try {
            // Overflow, queue-write and interrupt failures are all passed on the same way, as the
            // cause of a CommandExecutorException.
            k.write(ByteBuffer.wrap(bytes));
        } catch (KonnectorOverflowException e) {
            throw new CommandExecutorException("Unable to execute command: ", e);
        } catch (KonnectorQueueWriteException e) {
            throw new CommandExecutorException("Unable to execute command: ", e);
        } catch (InterruptedException e) {
            throw new CommandExecutorException("Unable to execute command: ", e);
        }
    }

    /**
     * Closes the Kontroller; the next execute opens it again.
     */
    public synchronized void close() {
        if (kontroller != null) {
            kontroller.close();
            kontroller = null;
        }
    }
}
