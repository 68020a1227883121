/*
 * Sends controller output to one remote destination by writing each byte array to the output
 * stream given at construction; opening and closing the writer do nothing. A write failure is
 * logged and not rethrown, so callers of write never see it.
 */
package com.briberia.monako.konnector;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class KontrollerRemoteImpl extends AbstractKontroller {
    private static Log log = LogFactory.getLog(KontrollerRemoteImpl.class);
    private final OutputStream out;
    private final int destinationId;

    public KontrollerRemoteImpl(int destinationId, OutputStream out) {
        this.out = out;
        this.destinationId = destinationId;
    }

    @Override
    protected boolean isSingleInstance() {
        return false;
    }

    @Override
    protected void closeWriter() {
    }

    @Override
    protected boolean isWriterMappedToHardware() throws Error {
        return true;
    }

    @Override
    protected void openWriter() {
    }

    @Override
    protected void write(int size, byte[] value) {
        try {
            out.write(value);
        } catch (IOException e) {
            // The destination id is included so failures on different streams can be told apart in
            // the log.
            log.error("Could not write to destination " + destinationId, e);
        }

    }
}
