/*
 * Declares how a data item manages its listeners and notifies them, along with a changed flag that
 * can be set, tested and cleared, and low-priority handling that can be updated or forced off.
 */
package com.briberia.monako.data;

/**
 * A data that notifies its listeners when it has changed.
 */
public interface ObservableData
{
    void addListener(DataListener theListener);

    void removeListener(DataListener theListener);

    void removeListeners();

    void notifyListeners();

    void notifyListeners(Object theArgument);

    int countListeners();

    boolean hasChanged();

    void setChanged();

    void clearChanged();

    DataListener[] getListeners();

    boolean isLowPriority();

    void updateLowPriority();

    void forceHighPriority(boolean force);
}
