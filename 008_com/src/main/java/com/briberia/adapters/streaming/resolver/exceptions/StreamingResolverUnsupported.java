/*
 * StreamingResolverException subtype with no extra state; it differs from its siblings only by
 * type, which lets callers catch it separately.
 */
package com.briberia.adapters.streaming.resolver.exceptions;

public class StreamingResolverUnsupported extends StreamingResolverException {
    private static final long serialVersionUID = 1L;

    public StreamingResolverUnsupported(String string) {
        super(string);
    }

    public StreamingResolverUnsupported(String string, Throwable e) {
        super(string, e);
    }

}
