package com.briberia.monako.data.entity;

import com.briberia.monako.data.PrimitiveProperty;

/**
 * PrimitivProperty base interface
 *
 * @see {@link Property} - {@link EntityPropertyData} - {@link PrimitiveCalibrationData} - {@link ProbingPropertyData} - {@link StatePropertyData}
 */
public interface PrimitivePropertyData extends PrimitiveProperty, EntityPropertyData
{
    /**
     * A call with an int literal such as setValue(5) picks the double overload, because Java
     * prefers widening over boxing.
     */
    public void setValue(Number value);

    public void setValue(double value);

    public void setUnit(String unit);
}
