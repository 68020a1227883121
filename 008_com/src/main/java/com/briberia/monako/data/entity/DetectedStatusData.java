package com.briberia.monako.data.entity;

import com.briberia.monako.data.StatusState;

/**
 * The data form of DetectedStatus, as DetectedStatusDataImpl implements it.
 */
public interface DetectedStatusData extends StatusData
{
    void setState(StatusState theState);

    boolean isDetectedStatus();

    boolean isThresholdStatus();
}
