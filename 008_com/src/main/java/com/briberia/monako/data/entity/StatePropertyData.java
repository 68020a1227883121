package com.briberia.monako.data.entity;

import com.briberia.monako.data.State;
import com.briberia.monako.data.StateProperty;

/**
 * The mutable form of a state property.
 */
public interface StatePropertyData extends StateProperty, ProbingPropertyData
{
    void setCurrentState(State theState);

    void setCurrentState(State theState, long timestamp);
}
