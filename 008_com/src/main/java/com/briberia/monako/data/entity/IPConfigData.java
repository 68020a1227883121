/*
 * Adds setters for a frame's probed IP configuration: the frame id, and the gateway, netmask and
 * machine IP, each given as bytes or as a string. Slot IPs are keyed by hard slot id, given as an
 * int or a string key. The addSlotIP forms declare no checked exception, while the setSlotIP
 * forms, setAddress and the string form of setMachineIp may throw DataException.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.FrameIPConfig;
import com.briberia.monako.data.exception.DataException;

/**
 * The IP configuration of a frame as probed.
 */
public interface IPConfigData extends FrameIPConfig, ProbingData
{
    void addSlotIP(int hardSlotId, byte[] ip);

    void addSlotIP(String hardSlotIdKey, byte[] ip);

    void addSlotIP(String hardSlotIdKey, String address);

    void setAddress(int hardSlotId, int address) throws DataException;

    void setFrameId(int theId);

    void setGateway(byte[] gateway);

    void setGateway(String gateway);

    void setMachineIp(byte[] machineIp);

    void setMachineIp(String machineIp) throws DataException;

    void setNetmask(byte[] netmask);

    void setNetmask(String netmask);

    void setSlotIP(int hardSlotId, byte[] ip) throws DataException;

    void setSlotIP(String hardSlotIdKey, byte[] ip) throws DataException;

    void setSlotIP(String hardSlotIdKey, String address) throws DataException;
}
