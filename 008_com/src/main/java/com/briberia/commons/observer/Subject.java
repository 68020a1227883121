package com.briberia.commons.observer;

/**
 * Something whose changes its attached observers are told of.
 */
public interface Subject
{
    /** @param anObserver the observer to tell of changes; attaching it twice has no effect */
    void attach(Observer anObserver);

    /** @param anObserver the observer to tell no more */
    void detach(Observer anObserver);
}
