package com.briberia.monako.data.entity;

import com.briberia.monako.data.AudioScale;
import com.briberia.monako.data.UserData;

/**
 * An audio scale stored as user data.
 */
public interface AudioScaleData extends AudioScale, UserData
{
    boolean isZoneLimitsEditable();

    boolean isRelativeScale();
}
