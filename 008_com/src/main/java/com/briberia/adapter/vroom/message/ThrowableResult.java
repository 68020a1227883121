package com.briberia.adapter.vroom.message;

/**
 * The result of a message whose dispatch to a head threw.
 */
public class ThrowableResult extends Result {
    private static final long serialVersionUID = 1L;

    private final Throwable throwable;

    public ThrowableResult(final Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
