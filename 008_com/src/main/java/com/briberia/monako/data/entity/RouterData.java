package com.briberia.monako.data.entity;

import com.briberia.monako.data.DeviceType;

/**
 * The data form of Router, as RouterDataImpl implements it.
 */
public interface RouterData extends DeviceData
{
    DeviceType getDeviceType();
}
