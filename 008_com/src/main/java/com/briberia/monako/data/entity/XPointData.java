/*
 * Declares the mutable form of an XPoint: setters for the input device, input and output ids, two
 * input changes that may fail with DataException, and the control bound to it.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.XPoint;
import com.briberia.monako.data.exception.DataException;

/**
 * The data form of XPoint, as XPointDataImpl implements it.
 */
public interface XPointData extends XPoint, ProbingData
{
    void setInputDeviceId(int theId);

    void setInputId(int theId);

    void setOutputId(int theId);

    void changeInput(int inputId) throws DataException;

    void changeInput(int theInputDeviceId, int inputId) throws DataException;

    void setXPointControl(XPointControl control) throws DataException;
}
