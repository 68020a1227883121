package com.briberia.monako.daq.spi;

import com.briberia.monako.data.ApplicationState;
import com.briberia.monako.data.exception.DataException;

/**
 * The <code>DAQStateData</code> interface is used to monitor the current
 * state of a DAQ. 
 */
public interface DAQStateData
    extends ApplicationState
{
    /**
     * The identifier of this Data.
     */
    final String ID = "DAQStateData";

    /**
     * The name of the <code>Data</code> as announced to casters and clients.
     */
    final String FRIENDLY_NAME = "DAQStateData";
    
    /** The attribute name used to output the enum. */
    final String STATE_TAG = "state";
    
    /**
     * Returns the current <code>DAQStatesEnum</code> for this
     * <code>Data</code>
     *
     * @return the <code>DAQStatesEnum</code> for this <code>Data</code>.
     */
    DAQStatesEnum getState()
        throws DataException;

}
