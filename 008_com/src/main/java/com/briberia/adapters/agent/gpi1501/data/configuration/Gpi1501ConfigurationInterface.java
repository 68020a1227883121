/*
 * A changed flag that configuration holders set and that callers can reset.
 */
package com.briberia.adapters.agent.gpi1501.data.configuration;

public interface Gpi1501ConfigurationInterface {
    boolean isChanged();
    void setChanged(boolean changed);
}
