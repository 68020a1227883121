package com.briberia.monako.daq.spi;

/**
 * Flag indicating the current pacing level of the <code>DAQ</code>.
 *        
 */
public enum DAQPacing {

    /**
     * Reduced pacing.
     */
    idle,

    /**
     * Activates the daq normal session pacing.
     */
    normal;
    
}
