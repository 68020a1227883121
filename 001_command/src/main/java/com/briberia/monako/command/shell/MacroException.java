package com.briberia.monako.command.shell;

/**
 * Thrown when a shell macro cannot be read or fails while it runs.
 */
public class MacroException extends Exception {

    private static final long serialVersionUID = 1L;

    public MacroException(String message, Throwable cause) {
        super(message, cause);
    }
}
