/*
 * Controls zone 1 of a device as short values: black, freeze, and a rectangle bounded by
 * horizontal pixel start and stop and vertical line start and stop. It also offers an initialize
 * method.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.Control;

/**
 * A control written to its device; the methods of BlackFreezeZoneControlImpl.
 */
public interface BlackFreezeZoneControl extends Control
{
    short getZone1Black();

    void setZone1Black(short zone1Black);

    short getZone1Freeze();

    void setZone1Freeze(short zone1Freeze);

    short getZone1HPixStart();

    void setZone1HPixStart(short zone1HPixStart);

    short getZone1VLnStart();

    void setZone1VLnStart(short zone1VLnStart);

    short getZone1HPixStop();

    void setZone1HPixStop(short zone1HPixStop);

    short getZone1VLnStop();

    void setZone1VLnStop(short zone1VLnStop);

    void initialize();
}
