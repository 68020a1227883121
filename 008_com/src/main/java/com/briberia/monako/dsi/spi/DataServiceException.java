/*
 * Checked exception raised by data service calls, for example when no provider matches a URI or a
 * listener is null.
 */
package com.briberia.monako.dsi.spi;

public class DataServiceException extends Exception {
    /**
     * Default constructor.
     */
    public DataServiceException() {
    }

    /**
     * Constructor.
     *
     * @param message error message.
     */
    public DataServiceException(String message) {
        super(message);
    }

    /**
     * When a cause is given, its toString becomes the message.
     */
    public DataServiceException(Throwable cause) {
        super(cause);
    }

    public DataServiceException(String message, Throwable cause) {
        super(message,cause);
    }
}
