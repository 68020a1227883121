package com.briberia.monako.data;

/**
 * A frame: a device holding slots.
 */
public interface Frame extends Device
{
    Slot[] getSlotArray();

    Slot getSlot(Integer hardSlotID);

    int getTotalSlotCount();
}
