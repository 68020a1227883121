/*
 * Adds setters for a card's update state: the first and second statuses, one status by index or a
 * whole array (both may throw OutOfRangeException), the device model, the hard slot id as a String
 * or an Integer, and the slot number.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.CardUpdateState;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.exception.OutOfRangeException;

/**
 * The data form of CardUpdateState, as CardUpdateStateDataImpl implements it.
 */
public interface CardUpdateStateData extends CardUpdateState, ProbingData
{
    void setFirstUpdateStatus(short theStatus);

    void setSecondUpdateStatus(short theStatus);

    void setStatus(int index, short theStatus) throws OutOfRangeException;

    void setStatuses(short[] statuses) throws OutOfRangeException;

    void setDeviceModel(DeviceModel deviceModel);

    void setHardSlotId(String hardSlotId);

    void setHardSlotId(Integer hardSlotId);

    void setSlotNumber(int slotNumber);
}
