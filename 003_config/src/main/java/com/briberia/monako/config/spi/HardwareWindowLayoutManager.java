package com.briberia.monako.config.spi;

import com.briberia.monako.config.OutOfConfigureableObjectException;
import com.briberia.monako.config.WindowConfig;
import com.briberia.monako.config.WindowConfigType;

/**
 * Hands out the windows of one head and sends their layout to the card.
 */
public interface HardwareWindowLayoutManager {

    WindowConfig getWindowConfig(WindowConfigType cfgType) throws OutOfConfigureableObjectException;

    void release(WindowConfig config);

    void releaseAllWindows();

    int getAvailableWindows(WindowConfigType cfgType);

    int getMaxWindows(WindowConfigType cfgType);

    int getUsedWindows();

    /**
     * Decides which windows get hardware; returns true when that changed something to send.
     */
    boolean applyWindowPriority();

    boolean applyWindowLayout();

    boolean applyWindowAttributes();
}
