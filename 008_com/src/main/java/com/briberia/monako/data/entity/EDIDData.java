/*
 * Adds setters for the video timing of an EDID: sync polarity, interlacing, pixel clock, and, for
 * horizontal and vertical each, the active, blanking, sync offset and sync width values.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.EDID;

/**
 * The data form of EDID, as EDIDDataImpl implements it.
 */
public interface EDIDData extends EDID, ProbingData
{
    void setSyncPolarity(int syncPolarity);

    void setInterlaced(boolean interlaced);

    void setPixelClock(int pixelClock);

    void setHActive(int active);

    void setHBlanking(int blanking);

    void setHSyncOffset(int syncOffset);

    void setHSyncWidth(int syncWidth);

    void setVActive(int active);

    void setVBlanking(int blanking);

    void setVSyncOffset(int syncOffset);

    void setVSyncWidth(int syncWidth);
}
