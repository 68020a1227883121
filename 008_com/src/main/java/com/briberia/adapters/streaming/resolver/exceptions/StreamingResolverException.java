/*
 * Checked base type that the other StreamingResolver exceptions extend; both constructors just
 * pass the message and an optional cause to Exception.
 */
package com.briberia.adapters.streaming.resolver.exceptions;

public class StreamingResolverException extends Exception {
    private static final long serialVersionUID = 1L;

    public StreamingResolverException(String string) {
        super(string);
    }

    public StreamingResolverException(String string, Throwable e) {
        super(string, e);
    }
}
