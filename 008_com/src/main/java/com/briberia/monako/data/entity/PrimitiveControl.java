/*
 * Writable numeric control that joins PrimitiveCalibration with Control, with an int default value
 * and a double-valued change that may throw UnwriteableException.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.Control;
import com.briberia.monako.data.exception.UnwriteableException;

/**
 * @see     {@link ProbingData} - {@link Control} - {@link Calibration}
 */
public interface PrimitiveControl extends PrimitiveCalibration, Control
{
    public int getDefaultValue();

    public void changeValue(double value) throws UnwriteableException;
}
