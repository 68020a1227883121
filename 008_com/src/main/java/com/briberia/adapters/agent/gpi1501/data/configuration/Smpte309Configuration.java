/*
 * Holds one SMPTE 309 setting as a byte index into Smpte309State, starting at the first constant.
 * setData checks the range and raises the changed flag only on a real change. The flag stays
 * raised until setChanged(false) is called.
 */
package com.briberia.adapters.agent.gpi1501.data.configuration;

import com.briberia.adapters.agent.gpi1501.Smpte309State;

/**
 * Stores the SMPTE 309 configuration data
 */
public class Smpte309Configuration implements Gpi1501ConfigurationInterface {

    private boolean changed = false;

    private byte config = 0;

    public void setData(byte config) {
        // Valid values run from 0 to values().length - 1; with three constants, 2 is accepted
        // while 3 or -1 throws.
        if (config < 0 || config >= Smpte309State.values().length) {
            throw new IllegalArgumentException("Invalid configuration value for SMPTE setting.  Must be: 0 < config < "
                    + Smpte309State.values().length + " got: " + config);
        }
        // Setting the same value again leaves changed as it was, whether true or false.
        if (config != this.config) {
            this.config = config;
            setChanged(true);
        }
    }

    /**
     * Returns the SMPTE309 state as an enum
     * 
     * @return the <code>Smpte309State</code> for the last set configuration
     */
    public Smpte309State getSmpte309State() {
        // Before any setData, config is 0, so this returns the first constant.
        return Smpte309State.values()[config];
    }

    /*==============================================
      Gpi1501ConfigurationInterface methods
      ==============================================*/

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
