package com.briberia.monako.data.entity;

import com.briberia.monako.data.Frame;
import com.briberia.monako.data.Slot;

/**
 * The data form of Frame, as FrameDataImpl implements it.
 */
public interface FrameData extends Frame, DeviceData
{
    void addSlot(Slot aSlot);

    void removeSlot(Slot aSlot);

    void setTotalSlotCount(int totalSlotCount);
}
