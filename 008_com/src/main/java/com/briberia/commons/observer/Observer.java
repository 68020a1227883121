package com.briberia.commons.observer;

/**
 * Told by a Subject it is attached to when the subject has changed.
 */
public interface Observer
{
    /**
     * @param aSubject the subject that changed
     */
    void update(Subject aSubject);
}
