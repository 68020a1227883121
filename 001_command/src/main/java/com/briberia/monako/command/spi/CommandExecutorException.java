/*
 * Checked failure of executing a pcode; LocalCommandProcessor wraps Kontroller write failures in
 * it as the cause.
 */
package com.briberia.monako.command.spi;

/**
 * Thrown when a pcode cannot be executed.
 */
public class CommandExecutorException extends Exception {

    private static final long serialVersionUID = 1L;

    public CommandExecutorException(String message) {
        super(message);
    }

    public CommandExecutorException(String message, Throwable cause) {
        super(message, cause);
    }
}
