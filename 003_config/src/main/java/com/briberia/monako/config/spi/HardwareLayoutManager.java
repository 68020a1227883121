package com.briberia.monako.config.spi;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies the layout of one head of a slot: gives the head's windows their hardware, then sends
 * the window layout and attribute pcodes that changed. Slot -1 is the card this program runs on.
 */
public class HardwareLayoutManager {

    private static final Map<String, HardwareLayoutManager> instances = new HashMap<String, HardwareLayoutManager>();

    private final int headNumber;

    private boolean applying = false;

    private boolean applyAgain = false;

    private HardwareLayoutManager(int headNumber) {
        this.headNumber = headNumber;
    }

    public static synchronized HardwareLayoutManager getInstance(int slotNumber, int headNumber) {
        final String key = slotNumber + "/" + headNumber;
        HardwareLayoutManager instance = instances.get(key);
        if (instance == null) {
            instance = new HardwareLayoutManager(headNumber);
            instances.put(key, instance);
        }
        return instance;
    }

    /**
     * A call made while the pass runs (a scaler freed during it, on any thread) makes the pass run
     * once more instead of nesting. The pass runs without this lock, so heads that free scalers at
     * the same time do not wait on each other.
     */
    public void applyLayout() {
        synchronized (this) {
            if (applying) {
                applyAgain = true;
                return;
            }
            applying = true;
        }
        boolean again = true;
        try {
            final HardwareWindowLayoutManager windows = HardwareWindowLayoutManagerFactory.getInstance(headNumber);
            while (again) {
                synchronized (this) {
                    applyAgain = false;
                }
                windows.applyWindowPriority();
                windows.applyWindowLayout();
                windows.applyWindowAttributes();
                synchronized (this) {
                    again = applyAgain;
                    applying = again;
                }
            }
        } finally {
            if (again) {
                synchronized (this) {
                    applying = false;
                }
            }
        }
    }
}
