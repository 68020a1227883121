package com.briberia.medit;

import com.briberia.medit.event.ContextChangeEvent;
import com.briberia.medit.event.ContextChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the editor's current context (the task panel in front) and tells the listeners when it
 * changes.
 */
public class ContextManager {

    private static final ContextManager instance = new ContextManager();

    private final List<ContextChangeListener> listeners = new CopyOnWriteArrayList<ContextChangeListener>();

    private Object currentContext;

    public static ContextManager getInstance() {
        return instance;
    }

    public void addContextChangeListener(ContextChangeListener l) {
        listeners.add(l);
    }

    public void removeContextChangeListener(ContextChangeListener l) {
        listeners.remove(l);
    }

    public Object getCurrentContext() {
        return currentContext;
    }

    /**
     * Makes context the current one: every listener is told the change is about to happen, then
     * that it happened. Setting the current context again does nothing.
     */
    public void setCurrentContext(Object context) {
        if (context == currentContext)
            return;
        ContextChangeEvent event = new ContextChangeEvent(context, currentContext);
        for (ContextChangeListener l : listeners)
            l.contextAboutToChange(event);
        currentContext = context;
        for (ContextChangeListener l : listeners)
            l.contextChanged(event);
    }
}
