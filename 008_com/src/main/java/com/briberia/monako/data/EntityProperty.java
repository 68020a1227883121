package com.briberia.monako.data;

/**
 * A property of an entity (a status, a measurement, a calibration or a control).
 */
public interface EntityProperty extends Data
{
    boolean isControl();

    boolean isDetected();

    boolean isState();

    boolean isPrimitive();

    boolean hasStates();

    boolean isOptimized();
}
