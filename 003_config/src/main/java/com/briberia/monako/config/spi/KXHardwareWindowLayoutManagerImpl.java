package com.briberia.monako.config.spi;

import com.briberia.monako.config.OutOfConfigureableObjectException;
import com.briberia.monako.config.WindowConfig;
import com.briberia.monako.config.WindowConfigType;
import com.briberia.monako.config.local.LocalVideoWindowConfig;
import com.briberia.monako.data.spi.WriterFactory;
import com.briberia.monako.data.spi.WriterFactorySelector;

import java.util.ArrayList;
import java.util.List;

/**
 * Window layout of a head that has its own scalers: each window handed out is one scaler of the
 * head (ids 0 to MAX_WINDOWS - 1), sending its pcodes through its own writer.
 */
public class KXHardwareWindowLayoutManagerImpl implements HardwareWindowLayoutManager {

    private static final int MAX_WINDOWS = 8;

    private final int headNumber;

    private final WindowConfig[] windows = new WindowConfig[MAX_WINDOWS];

    public KXHardwareWindowLayoutManagerImpl(int headNumber) {
        this.headNumber = headNumber;
    }

    /**
     * Takes the free window with the lowest id.
     */
    public synchronized WindowConfig getWindowConfig(WindowConfigType cfgType)
            throws OutOfConfigureableObjectException {
        for (byte i = 0; i < MAX_WINDOWS; i++) {
            if (windows[i] == null) {
                final WriterFactory writerFactory = WriterFactorySelector.getInstance().getWriterFactory();
                windows[i] = new LocalVideoWindowConfig(writerFactory.newWriter(), (byte) headNumber, i);
                return windows[i];
            }
        }
        throw new OutOfConfigureableObjectException("No " + cfgType + " left on head " + headNumber);
    }

    /**
     * The window is reset on the card and its id becomes free.
     */
    public synchronized void release(WindowConfig config) {
        for (int i = 0; i < MAX_WINDOWS; i++) {
            if (windows[i] == config) {
                windows[i] = null;
                config.reset();
                config.applyWindowLayout();
                return;
            }
        }
    }

    public synchronized void releaseAllWindows() {
        for (WindowConfig window : usedWindows()) {
            release(window);
        }
    }

    public synchronized int getAvailableWindows(WindowConfigType cfgType) {
        return MAX_WINDOWS - getUsedWindows();
    }

    public int getMaxWindows(WindowConfigType cfgType) {
        return MAX_WINDOWS;
    }

    public synchronized int getUsedWindows() {
        return usedWindows().size();
    }

    /**
     * Every window has its own scaler, so there is nothing to decide.
     */
    public boolean applyWindowPriority() {
        return false;
    }

    public synchronized boolean applyWindowLayout() {
        boolean pcodeApplied = false;
        for (WindowConfig window : usedWindows()) {
            pcodeApplied |= window.applyWindowLayout();
        }
        return pcodeApplied;
    }

    public synchronized boolean applyWindowAttributes() {
        boolean pcodeApplied = false;
        for (WindowConfig window : usedWindows()) {
            pcodeApplied |= window.applyWindowAttributes();
        }
        return pcodeApplied;
    }

    private List<WindowConfig> usedWindows() {
        final List<WindowConfig> used = new ArrayList<WindowConfig>();
        for (WindowConfig window : windows) {
            if (window != null)
                used.add(window);
        }
        return used;
    }
}
