/*
 * Exposes the route control of an audio output and three ids: input device, input and output.
 * Getting or setting the control may throw DataException.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.exception.DataException;

/**
 * The data form of AudioOut, as AudioOutDataImpl implements it.
 */
public interface AudioOutData extends ProbingData
{
    AudioSelectionControl getAudioOutRouteControl() throws DataException;

    void setAudioOutRouteControl(AudioSelectionControl control) throws DataException;

    int getInputDeviceId();

    void setInputDeviceId(int inputDeviceId);

    int getInputId();

    void setInputId(int inputId);

    int getOutputId();

    void setOutputId(int outputId);
}
