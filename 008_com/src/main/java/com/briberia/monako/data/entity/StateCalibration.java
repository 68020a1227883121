package com.briberia.monako.data.entity;

import com.briberia.monako.data.Calibration;

/**
 * The data form of StateCalibration, as StateCalibrationImpl implements it.
 */
public interface StateCalibration extends Calibration, StatePropertyData
{
}
