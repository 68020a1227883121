package com.briberia.monako.data;

/**
 * The firmware update state of the card of a slot.
 */
public interface CardUpdateState extends Probing
{
    String[] NORMALIZED_PROPS = { "firstUpdateStatus", "secondUpdateStatus" };

    short getFirstUpdateStatus();

    short getSecondUpdateStatus();

    short[] getStatuses();

    int getStatusCount();

    DeviceModel getDeviceModel();

    int getSlotNumber();
}
