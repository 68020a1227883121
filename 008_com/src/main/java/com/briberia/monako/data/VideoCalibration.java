package com.briberia.monako.data;

/**
 * The calibration of a video input.
 */
public interface VideoCalibration extends Probing
{
    int getDetailEnhancer();

    int getDynamicRange();
}
