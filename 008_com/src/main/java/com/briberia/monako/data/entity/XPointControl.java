package com.briberia.monako.data.entity;

import com.briberia.monako.data.Control;
import com.briberia.monako.data.exception.DataException;

/**
 * A control written to its device; the methods of XPointControlImpl.
 */
public interface XPointControl extends Control
{
    void changeInput(int theInputDeviceId, int theInputId) throws DataException;

    int getInputDeviceId();

    int getInputId();

    int getOutputId();

    void setOutputId(int theOutputId);
}
