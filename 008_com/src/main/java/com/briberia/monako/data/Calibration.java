package com.briberia.monako.data;

/**
 * A calibration: a property that sets how a probing property is measured.
 */
public interface Calibration extends EntityProperty
{
    boolean isCalibration();

    boolean isControl();

    Integer getHardSlotId();
}
