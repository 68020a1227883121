/*
 * Signals an invalid direction as a DataException. Its four constructors only pass the message and
 * cause on to the parent and add no state or behavior of their own.
 */
package com.briberia.monako.data;

import com.briberia.monako.data.exception.DataException;

public class InvalidDirectionException extends DataException {

    static final long serialVersionUID = 8214425127157584469L;

    public InvalidDirectionException() {
        super();
    }

    public InvalidDirectionException(String message) {
        super(message);
    }

    public InvalidDirectionException(Throwable cause) {
        super(cause);
    }

    public InvalidDirectionException(String message, Throwable cause) {
        super(message, cause);
    }

}
