/*
 * Writable state control that joins Control and StateCalibration, with an int default value and
 * three ways to change the state: by State object, by int value or by string value.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.Control;
import com.briberia.monako.data.State;
import com.briberia.monako.data.exception.UnwriteableException;

/**
 * @see     {@link ProbingData} - {@link Control} - {@link Calibration}
 */
public interface StateControl extends Control, StateCalibration
{
    public int getDefaultValue();

    public void changeState(State state) throws UnwriteableException;
    
    /**
     * The int and string forms also declare the unchecked IllegalArgumentException, which the
     * State overload does not declare.
     */
    public void changeState(int stateValue) throws UnwriteableException, IllegalArgumentException;

    public void changeState(String stateValue) throws UnwriteableException, IllegalArgumentException;
}
