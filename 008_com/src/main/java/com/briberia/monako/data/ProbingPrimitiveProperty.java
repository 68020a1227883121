package com.briberia.monako.data;

/**
 * A probed property whose value is a number.
 */
public interface ProbingPrimitiveProperty extends PrimitiveProperty, ProbingProperty
{
    Number getValue();

    PrimitivePropertyType getType();

    String getUnit();
}
