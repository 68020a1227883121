package com.briberia.medit.plugins.l2f.editors;

/**
 * Thrown by an editor's validation when a value typed by the user is out of its range.
 */
public class InvalidPropertyValueException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidPropertyValueException(String message) {
        super(message);
    }
}
