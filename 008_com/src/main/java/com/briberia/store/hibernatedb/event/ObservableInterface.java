/*
 * Exposes addObserver and deleteObserver with the same signatures as java.util.Observable, so an
 * Observable subclass can implement it unchanged.
 */
package com.briberia.store.hibernatedb.event;

import java.util.Observer;

public interface ObservableInterface {

    public void addObserver(Observer obs);
    public void deleteObserver(Observer obs);
}
