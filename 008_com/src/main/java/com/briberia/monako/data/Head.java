package com.briberia.monako.data;

import com.briberia.monako.data.entity.HeadData;

/**
 * A display head of a device.
 */
public interface Head extends Device
{
    HeadData[] getHeadsData();
}
