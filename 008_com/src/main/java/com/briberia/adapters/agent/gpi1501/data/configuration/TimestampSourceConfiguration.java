/*
 * Holds the timestamp source as a byte index into TimestampSource, defaulting to the first
 * constant. An out-of-range setData throws, and an equal value is a no-op. Any different value
 * sets the changed flag, which only setChanged clears.
 */
package com.briberia.adapters.agent.gpi1501.data.configuration;

import com.briberia.adapters.agent.gpi1501.TimestampSource;

/**
 * Stores the timestamp source configuration
 */
public class TimestampSourceConfiguration implements Gpi1501ConfigurationInterface {

    private boolean changed = false;

    private byte config = 0;

    public void setData(byte config) {
        // Accepted range is 0 to values().length - 1; with two sources, 1 passes and 2 throws
        // IllegalArgumentException.
        if (config < 0 || config >= TimestampSource.values().length) {
            throw new IllegalArgumentException("Invalid Timestamp source value must be: 0 < config < "
                    + TimestampSource.values().length + ", got: " + config);
        }
        // An equal value neither rewrites config nor touches the changed flag.
        if (config != this.config) {
            this.config = config;
            setChanged(true);
        }
    }

    /**
     * Returns the time stamp source as an enum
     * 
     * @return the <code>TimestampSource</code> for the last timestamp source
     */
    public TimestampSource getTimeStampSource() {
        // The range check in setData keeps config a valid index here.
        return TimestampSource.values()[config];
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
