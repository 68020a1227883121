package com.briberia.monako.data;

import com.briberia.monako.data.entity.EntityPropertyData;

/**
 * A calibration: a property that sets how a probing property is measured.
 */
public interface Calibration extends EntityPropertyData
{
    boolean isCalibration();

    boolean isControl();

    Integer getHardSlotId();
}
