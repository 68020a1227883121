package com.briberia.medit.event;

import java.util.EventObject;

/**
 * A switch of the editor's context: the source is the new context, the previous source the one
 * left (null at the first switch).
 */
public class ContextChangeEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    private final transient Object previousSource;

    public ContextChangeEvent(Object source, Object previousSource) {
        super(source);
        this.previousSource = previousSource;
    }

    public Object getPreviousSource() {
        return previousSource;
    }
}
