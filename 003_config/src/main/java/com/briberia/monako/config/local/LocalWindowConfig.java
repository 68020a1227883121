package com.briberia.monako.config.local;

import com.briberia.monako.config.WindowConfig;
import com.briberia.monako.data.spi.Writer;

import java.awt.Rectangle;

/**
 * Base of the windows that send their own pcodes through a Writer. It keeps the head number and
 * the window's output bounds; the subclass keeps the pcodes.
 */
public abstract class LocalWindowConfig implements WindowConfig {

    protected final Writer writer;

    protected final byte id;

    protected byte headNumber;

    /**
     * Output bounds of the window on the head; set by setVideoBound.
     */
    protected Rectangle videoBound;

    /**
     * Stores the arguments only: the subclass builds its pcodes, then calls setHeadNumber and
     * reset.
     */
    protected LocalWindowConfig(final Writer aWriter, final byte aHeadNumber, final byte aId) {
        writer = aWriter;
        headNumber = aHeadNumber;
        id = aId;
    }

    public void setHeadNumber(byte aHeadNumber) {
        headNumber = aHeadNumber;
    }

    /**
     * Puts the window back at an empty bound.
     */
    public void reset() {
        setVideoBound(new Rectangle());
    }

    public Rectangle getVideoBound() {
        return videoBound;
    }
}
