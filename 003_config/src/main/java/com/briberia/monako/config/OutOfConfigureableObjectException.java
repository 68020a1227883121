package com.briberia.monako.config;

/**
 * Thrown when a layout manager has no window left to hand out.
 */
public class OutOfConfigureableObjectException extends Exception {

    private static final long serialVersionUID = 1L;

    public OutOfConfigureableObjectException(String message) {
        super(message);
    }
}
