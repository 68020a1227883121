/*
 * Subclass of StreamingResolverException with no state of its own, so a handler for the base type
 * also catches it.
 */
package com.briberia.adapters.streaming.resolver.exceptions;

public class StreamingResolverUnknownType extends StreamingResolverException {

    private static final long serialVersionUID = 1L;

    public StreamingResolverUnknownType(String string) {
        super(string);
    }

    public StreamingResolverUnknownType(String string, Throwable e) {
        super(string, e);
    }
}
