package com.briberia.monako.data.entity;


/**
 * The data form of Sloteable, as AbstractSloteableData implements it.
 */
public interface SloteableData extends Sloteable, DeviceData
{
    void setHardSlotId(String hardSlotId);

    void setHardSlotId(Integer hardSlotId);
}
