package com.briberia.monako.data.entity;

/**
 * The data form of HeadCalibration, as HeadCalibrationDataImpl implements it.
 */
public interface HeadCalibrationData extends ProbingData
{
    void setDviMode(int mode);

    int getDviMode();

    void setSdiAntiFlickering(int sdiAntiFlickering);

    void setSdiColorBars(int sdiColorBars);

    void setSdiDetailEnhancer(int sdiDetailEnhancer);

    int getSdiAntiFlickering();

    int getSdiColorBars();

    int getSdiDetailEnhancer();
}
