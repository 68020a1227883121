package com.briberia.monako.command.dictionary;

/**
 * Thrown when an opcode literal or binary opcode names no pcode of the dictionary.
 */
public class UnknownOpcodeException extends Exception {

    private static final long serialVersionUID = 1L;

    public UnknownOpcodeException(String message) {
        super(message);
    }

    public UnknownOpcodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
