package com.briberia.monako.data.entity;

import com.briberia.monako.data.ProbingPrimitiveProperty;

/**
 * The data form of ProbingPrimitiveProperty, as ProbingPrimitivePropertyDataImpl implements it.
 */
public interface ProbingPrimitivePropertyData extends ProbingPrimitiveProperty, ProbingPropertyData, PrimitivePropertyData
{
    void setValue(Number aValue);

    void setValue(double aValue);

    String format();

    void setUnit(String aUnit);
}
