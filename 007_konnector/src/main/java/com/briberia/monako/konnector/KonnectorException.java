package com.briberia.monako.konnector;

/**
 * Thrown when the Konnector buffer cannot be opened, read or dumped.
 */
public class KonnectorException extends Exception {

    private static final long serialVersionUID = 1L;

    public KonnectorException(String message) {
        super(message);
    }

    public KonnectorException(String message, Throwable cause) {
        super(message, cause);
    }
}
