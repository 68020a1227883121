/*
 * Checked exception raised when a contributor walk reaches a node that is still being expanded; it
 * offers the four usual Throwable constructor forms.
 */
package com.briberia.adapters.agent.ethernettally.exceptions;

public class CircularGraphException extends Exception {


    public CircularGraphException() {
        super();
    }

    public CircularGraphException(String message, Throwable cause) {
        super(message, cause);
    }

    public CircularGraphException(String message) {
        super(message);
    }

    public CircularGraphException(Throwable cause) {
        super(cause);
    }

}
