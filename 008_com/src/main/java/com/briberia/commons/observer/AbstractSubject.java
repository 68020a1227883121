package com.briberia.commons.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A Subject that keeps its observers and a changed flag: notifyObservers tells each observer, in
 * the order attached, only when setChanged was called since the last notification.
 */
public abstract class AbstractSubject implements Subject
{
    private final List<Observer> observers = new CopyOnWriteArrayList<Observer>();

    private volatile boolean changed;

    public void attach(final Observer anObserver)
    {
        if (!this.observers.contains(anObserver))
            this.observers.add(anObserver);
    }

    public void detach(final Observer anObserver)
    {
        this.observers.remove(anObserver);
    }

    /** Marks this subject as changed. */
    protected void setChanged()
    {
        this.changed = true;
    }

    /** Tells the observers if this subject changed, and clears the flag. */
    protected void notifyObservers()
    {
        if (!this.changed)
            return;
        this.changed = false;
        for (final Observer observer : this.observers)
            observer.update(this);
    }
}
