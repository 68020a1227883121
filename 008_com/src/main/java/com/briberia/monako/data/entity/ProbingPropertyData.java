package com.briberia.monako.data.entity;

import com.briberia.monako.data.Calibration;
import com.briberia.monako.data.ProbingProperty;
import com.briberia.monako.data.exception.DataException;

public interface ProbingPropertyData extends ProbingProperty, EntityPropertyData
{
    public void enable();
    
    public void disable();
    
    public void setTimestamp(long timestamp);

    public void addCalibration(Calibration calibration) throws DataException;

    public void setRecalibrated(boolean recalibrated);

    /**
     * TimecodeSource has one method, getPackedTimecode, with the same signature as the getter
     * below.
     */
    void setTimecodeSource(TimecodeSource timecodeSource);

    long getPackedTimecode();
}
