/*
 * Mutable status property holding a StatusState and a timestamp; alongside a plain setState,
 * updateState comes both with and without an explicit timestamp.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.Status;
import com.briberia.monako.data.StatusState;

public interface StatusData extends Status, StatePropertyData, ProbingPropertyData
{
    public void setState(StatusState state);
    
    public void updateState(StatusState state);
    
    public void updateState(StatusState state, long timestamp);
    
    public long getTimestamp();
    
    public void setTimestamp(long timestamp);
}
