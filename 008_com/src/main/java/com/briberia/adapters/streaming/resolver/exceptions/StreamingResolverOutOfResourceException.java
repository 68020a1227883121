/*
 * Checked StreamingResolverException subtype adding no fields or behaviour; its two constructors
 * forward a message and an optional cause unchanged.
 */
package com.briberia.adapters.streaming.resolver.exceptions;

public class StreamingResolverOutOfResourceException extends StreamingResolverException {

    private static final long serialVersionUID = 1L;

    public StreamingResolverOutOfResourceException(String string) {
        super(string);
    }

    public StreamingResolverOutOfResourceException(String string, Throwable e) {
        super(string, e);
    }

}
