/*
 * Checked exception that store operations throw when they fail, carrying a message, an underlying
 * cause, or both.
 */
package com.briberia.store;

/**
 * A store operation failed.
 */
public class StoreException extends Exception {

    private static final long serialVersionUID = 1L;

    public StoreException(String message) {
        super(message);
    }

    public StoreException(String message, Throwable cause) {
        super(message, cause);
    }

    public StoreException(Throwable cause) {
        super(cause);
    }
}
