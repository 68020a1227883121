package com.briberia.adapters.agent.gpi1501.data.configuration;

import com.briberia.adapters.agent.gpi1501.GpioDirection;

/**
 * Stores the configuration data for the GPI IO pins
 */
public class GpioConfigurationData implements Gpi1501ConfigurationInterface {

    private boolean changed = false;

    /**
     * One bit per pin, with bit i for pin i. The bit value, 0 or 1, indexes
     * GpioDirection.values().
     */
    private byte config = 0;

    private byte previousConfig = 0;

    /**
     * Sets the configuration byte, sets changed as true if new data is different from old data
     * 
     * @param config the bit mask of configuration for each GPI IO
     */
    public void setData(byte config) {
        // Repeating the current value leaves changed and previousConfig untouched, so
        // getChangedGpioDirections still reports the last real change.
        if (config != this.config) {
            this.previousConfig = this.config;
            this.config = config;
            this.changed = true;
        }
    }

    /**
     * Returns the direction of the GPI IO pin at the specified index
     * 
     * @param index the pin index, must be less than 8
     * 
     * @return the direction of the pin
     */
    public GpioDirection getGpioDirection(int index) {
        if ((index >= 0) && (index < 8)) {
            final int mask = 1 << index;
            // Example: config 0x04 and index 2 give (4 & 4) >> 2 = 1, the second GpioDirection
            // constant. For bit 7 the sign-extended byte still yields 1.
            final int value = (config & mask) >> (index);
            return GpioDirection.values()[value];
        } else {
            throw new IllegalArgumentException("Index for GPIO must be between: 0 and 8 got: " + index);
        }
    }

    /**
     * Returns the configuration byte
     * 
     * @return the current configuration byte
     */
    public byte getGpioConfiguration() {
        return config;
    }

    /**
     * Returns the GPI IO pins which have changed direction
     * 
     * @return a byte with a set bit for the bit which has a changed direction
     */
    public byte getChangedGpioDirections() {
        if (previousConfig == config) {
            return (byte) 0; // nothing has changed
        }
        // XOR sets each bit that differs. For example, previous 0x05 and current 0x06 give 0x03,
        // meaning pins 0 and 1 changed direction.
        return (byte) ((previousConfig ^ config) & 255);
    }

    /*==============================================
    Object overrides
    ==============================================*/

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; ++i) {
            sb.append(" GPI IO ").append(i);
            final int mask = 1 << i;
            sb.append(": ");
            final int value = (config & mask) >> (i);
            sb.append(GpioDirection.values()[value]);
            sb.append('\t');
        }
        return sb.toString();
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
