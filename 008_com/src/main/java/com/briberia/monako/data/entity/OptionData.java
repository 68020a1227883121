/*
 * Mutable option property that combines the state and probing property contracts and adds setters
 * for the device and register identifiers.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.Option;

public interface OptionData extends Option, StatePropertyData, ProbingPropertyData
{
    public void setDeviceId(int deviceId);
    public void setRegisterId(int registerId);
}
