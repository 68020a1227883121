/*
 * Checked exception thrown when a writer cannot send a command; each constructor passes the
 * message and/or cause straight to Exception.
 */
package com.briberia.monako.data.spi;

public class WriterException extends Exception {

    public WriterException() {
        super();
    }

    public WriterException(final String aMessage) {
        super(aMessage);
    }

    public WriterException(final String aMessage, final Throwable aCause) {
        super(aMessage, aCause);
    }

    public WriterException(final Throwable aCause) {
        super(aCause);
    }
}
