/*
 * Video calibration contract that adds int setters for the detail enhancer, setDEnhancer and the
 * dynamic range to the probing data and calibration contracts.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.VideoCalibration;

public interface VideoCalibrationData extends VideoCalibration, ProbingData
{
    public void setDetailEnhancer(int detailEnhancer);

    public void setDEnhancer(int dEnhancer);

    public void setDynamicRange(int dynamicRange);
}
