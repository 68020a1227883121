/*
 * Status data with a threshold, adding setters for its default value as an int and its default
 * unit as a string.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.ThresholdStatus;

public interface ThresholdStatusData extends ThresholdStatus, StatusData
{
    public void setDefaultThresholdValue(int defaultThresholdValue);

    public void setDefaultThresholdUnit(String defaultThresholdUnit);
}
