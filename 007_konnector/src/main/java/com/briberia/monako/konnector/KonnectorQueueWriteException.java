package com.briberia.monako.konnector;

/**
 * Thrown when a buffer could not be queued in the Kontroller within the write delay.
 */
public class KonnectorQueueWriteException extends Exception {

    private static final long serialVersionUID = 1L;

    public KonnectorQueueWriteException() {
        super("Kontroller queue write timed out");
    }
}
