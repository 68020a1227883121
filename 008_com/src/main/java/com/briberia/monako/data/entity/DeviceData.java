/*
 * Adds to a device the members used to build it: options, heads and ports. Heads and ports are
 * added either as plain objects or in their data forms, with DataException on failure, and read
 * back as arrays of either form. A head can be looked up by URINode. It also carries the device
 * type, the model and firmware model, a versioned name and major and minor version numbers.
 */
package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Device;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.DeviceType;
import com.briberia.monako.data.Head;
import com.briberia.monako.data.Option;
import com.briberia.monako.data.Port;
import com.briberia.monako.data.exception.DataException;

/**
 * The data form of Device, as AbstractDeviceData implements it.
 */
public interface DeviceData extends Device, ProbingData
{
    void addOption(Option aOption);

    Option[] getOptionsArray();

    DeviceType getDeviceType();

    void addHead(Head theHead) throws DataException;

    void addHeadData(HeadData theHead) throws DataException;

    void addPortData(PortData thePort) throws DataException;

    void addPort(Port thePort) throws DataException;

    Head[] getHeads();

    HeadData getHeadData(URINode theURI);

    HeadData[] getHeadsData();

    Port[] getPorts();

    PortData[] getPortsData();

    void setDeviceModel(DeviceModel theModel);

    String getVersionnedName();

    DeviceModel getDeviceModel();

    DeviceModel getFwDeviceModel();

    void setFwDeviceModel(DeviceModel fwDeviceModel);

    int getMajorVersion();

    int getMinorVersion();
}
