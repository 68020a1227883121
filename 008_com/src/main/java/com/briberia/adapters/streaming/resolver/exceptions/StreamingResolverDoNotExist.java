/*
 * Checked exception extending StreamingResolverException with no state of its own; callers can
 * catch it alone or through the base type.
 */
package com.briberia.adapters.streaming.resolver.exceptions;

public class StreamingResolverDoNotExist extends StreamingResolverException {
    private static final long serialVersionUID = 1L;

    public StreamingResolverDoNotExist(String string) {
        super(string);
    }

    public StreamingResolverDoNotExist(String string, Throwable e) {
        super(string, e);
    }
}
