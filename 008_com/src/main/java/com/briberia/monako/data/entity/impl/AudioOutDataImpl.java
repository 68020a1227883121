package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Control;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.AudioOutData;
import com.briberia.monako.data.entity.AudioSelectionControl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

/**
 * <p>
 * Implementation of {@code AudioOutData}.
 */
public class AudioOutDataImpl extends AbstractProbingData implements AudioOutData {

    /**
     * An empty array is passed to the superclass, so this data declares no normalized properties.
     */
    private static final String[] NORMALIZED_PROPS = new String[0];

    /**
     * Marker value for an input device id or input id that has not been set yet; both input fields
     * start with it.
     */
    public static final int DATA_NOT_INITIALIZED = Integer.MIN_VALUE;

    private int outputId;
    private int inputDeviceId = DATA_NOT_INITIALIZED;
    private int inputId = DATA_NOT_INITIALIZED;
    private AudioSelectionControl audioSelectionControl;


  
    /**
     * Instantiates a new audio out data impl.
     * 
     * @param aURI the a uri
     * @param theId the the id
     * @param aFriendlyName the a friendly name
     * @param aWriter the a writer
     * @param theRegistry the the registry
     * @param theGroup the the group
     */
    public AudioOutDataImpl( URINode aURI,
            String theId,
            String aFriendlyName,
            Writer aWriter,
            DataRegistry theRegistry,
            String theGroup ) {
        super( aURI, DataClassEnum.AUDIO_OUT, theId, aFriendlyName, NORMALIZED_PROPS,
                aWriter, theRegistry, theGroup );
    }




    @Override
    public void addControl(Control aControl) throws DataException {
        // The match is on the control id, and the control is then cast, so a control with this id
        // must implement AudioSelectionControl or a ClassCastException is thrown.
        if ("AudioSelectionControl".equals(aControl.getId())) {
            AudioSelectionControl rc = (AudioSelectionControl) aControl;
            // The output id is copied when the control is attached; a later setOutputId on this
            // object does not reach a control that is already attached.
            rc.setOutputId(outputId);
            setAudioOutRouteControl(rc);

        } else {
            super.addControl(aControl);
        }

    }



    public AudioSelectionControl getAudioOutRouteControl() throws DataException {
        return audioSelectionControl;
    }



    /**
     * Stores the control and registers it with the superclass directly, without the id check done
     * in addControl.
     */
    public void setAudioOutRouteControl(AudioSelectionControl control) throws DataException {
        this.audioSelectionControl=control;
        super.addControl(control);

    }

    /**
     * Gets the input device id.
     * 
     * @return the input device id
     */
    public int getInputDeviceId() {
        return inputDeviceId;
    }

    /**
     * Sets the input device id.
     * 
     * @param inputDeviceId the new input device id
     */
    public void setInputDeviceId(int inputDeviceId) {
        this.inputDeviceId = inputDeviceId;
    }

    /**
     * Gets the input id.
     * 
     * @return the input id
     */
    public int getInputId() {
        return inputId;
    }

    /**
     * Sets the input id.
     * 
     * @param inputId the new input id
     */
    public void setInputId(int inputId) {
        this.inputId = inputId;
    }

    /**
     * Gets the output id.
     * 
     * @return the output id
     */
    public int getOutputId() {
        return outputId;
    }

    /**
     * Sets the output id.
     * 
     * @param outputId the new output id
     */
    public void setOutputId(int outputId) {
        this.outputId = outputId;
    }
}
