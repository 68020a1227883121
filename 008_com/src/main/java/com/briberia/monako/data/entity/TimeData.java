package com.briberia.monako.data.entity;

import com.briberia.monako.data.Time;

/**
 * The time of a probed clock or timecode.
 */
public interface TimeData extends Time, ProbingData
{
    void setValue(long theValue);
}
