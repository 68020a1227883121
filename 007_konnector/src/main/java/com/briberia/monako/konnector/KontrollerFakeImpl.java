package com.briberia.monako.konnector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Kontroller used without card hardware (com.briberia.konnector.UseFakeKonnector=true): each
 * pcode buffer goes to the in-process MemoryKonnector, which hands it to the PCodeListener of the
 * stimulator when one is attached.
 */
public class KontrollerFakeImpl extends AbstractKontroller {

    private static final Log log = LogFactory.getLog(KontrollerFakeImpl.class);

    @Override
    protected void openWriter() {
    }

    @Override
    protected void write(int length, byte[] buffer) {
        if (log.isDebugEnabled()) {
            log.debug("Fake write of " + length + " bytes");
        }
        MemoryKonnector.getInstance().handlePCode(buffer);
    }

    @Override
    protected void closeWriter() {
    }

    @Override
    protected boolean isWriterMappedToHardware() throws Error {
        return false;
    }
}
