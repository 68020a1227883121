package com.briberia.monako.data.entity;

import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.Head;
import com.briberia.monako.data.Option;
import com.briberia.monako.data.exception.DataException;

/**
 * The data form of Head, as HeadDataImpl implements it.
 */
public interface HeadData extends Head, DeviceData
{
    void addHead(Head theHead) throws DataException;

    void addOption(Option aOption);

    void setDeviceModel(DeviceModel theModel);
}
