package com.briberia.monako.data;

/**
 * The IP configuration of a frame: the addresses of its machine and of its slots, netmask and gateway.
 */
public interface FrameIPConfig
{
    int getFrameId();

    int[] getHardSlotIds();

    byte[] getSlotIP(int hardSlotId);

    int getAddress(int hardSlotId);

    byte[] getNetmask();

    byte[] getGateway();

    byte[] getMachineIp();
}
