package com.briberia.monako.konnector;

/**
 * Thrown when the Kontroller queue is full.
 */
public class KonnectorOverflowException extends Exception {

    private static final long serialVersionUID = 1L;

    public KonnectorOverflowException() {
        super("Kontroller queue is full");
    }
}
