package com.briberia.monako.data.entity;

import com.briberia.monako.data.Calibration;

/**
 * A calibration whose value is a number, within the range of its model.
 */
public interface PrimitiveCalibration extends Calibration, PrimitivePropertyData
{
    void setMin(int theMin);

    void setMax(int theMax);
}
