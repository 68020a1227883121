/*
 * Manages a fixed set of eight video windows used as scalers. getScaler hands out the first entry
 * of the free list and moves it to the in-use list. releaseScaler moves it back, resets it to
 * defaults, sends the reset layout and re-sorts the free list. It then notifies every listener
 * outside the pool lock. The free list's monitor guards both lists during getScaler and
 * releaseScaler.
 */
package com.briberia.monako.config.spi;

import com.briberia.monako.config.WindowConfig;
import com.briberia.monako.config.local.LocalVideoWindowConfig;
import com.briberia.monako.data.spi.WriterFactory;
import com.briberia.monako.data.spi.WriterFactorySelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AXOScalerPool {

    private static final int MAX_SCALERS = 8;

    private static WindowConfigComparator comparator = new WindowConfigComparator();

    private List<WindowConfig> scalerPool = new ArrayList<WindowConfig>(MAX_SCALERS);

    private List<WindowConfig> inUseScalers = new ArrayList<WindowConfig>();

    private List<ScalerPoolListener> listeners = new ArrayList<ScalerPoolListener>();

    /**
     * on créé notre pool de scalers virtuels.
     */
    /* friends */ AXOScalerPool() {
        final WriterFactory writerFactory = WriterFactorySelector.getInstance().getWriterFactory();

        // The constructor creates each scaler on head 0 and sends its attributes for head 0. Its
        // layout is sent for head 0, then the scaler is moved to head 1 and its layout is sent
        // again. Its attributes stay flagged for head 1 until a later applyWindowAttributes.
        for (byte i = 0; i < MAX_SCALERS; i++) {
            WindowConfig window = new LocalVideoWindowConfig(writerFactory.newWriter(), (byte) 0, i);
            scalerPool.add(window);
            window.applyWindowLayout();
            window.setHeadNumber((byte) 1);
            window.applyWindowLayout();
        }
    }

    /**
     * Retourne le premier WindowConfig libre (un scaler) de la pile.
     * Retourne null si aucun scaler n'est libre.
     *
     */
    public WindowConfig getScaler() {
        WindowConfig window = null;
        synchronized (scalerPool) {
            if (scalerPool.size() > 0) {
                window = scalerPool.remove(0);
                inUseScalers.add(window);
            }
        }
        return window;
    }

    /**
     * Remet le scaler dans la pile des scalers virtuels
     */
    public void releaseScaler(final WindowConfig scaler) {
        if (scaler != null) {
            boolean poolChanged = false;
            synchronized (scalerPool) {
                int index = inUseScalers.indexOf(scaler);
                // Only scalers handed out by getScaler and not yet returned are accepted. A second
                // release of the same scaler does nothing and fires no notification.
                if (index != -1 ) {
                    WindowConfig window = inUseScalers.remove(index);
                    scalerPool.add(window);
                    window.reset();
                    window.applyWindowLayout();
                    // Re-sorting with the comparator means getScaler's pick of index 0 does not
                    // depend on the order in which scalers were released.
                    Collections.sort(scalerPool, comparator);
                    poolChanged = true;
                }
            }
            // Listeners are called after the pool lock is released.
            // AXOHardwareWindowLayoutManagerImpl reacts by re-running the layout, which may take
            // scalers from the pool again.
            if ( poolChanged ) {
                notifyListeners();
            }
        }
    }

    /**
     * Le nombre de scalers disponibles
     */
    public int getAvailableScalers() {
        return scalerPool.size();
    }

    /**
     * Le nombre max de scalers
     */
    public int getMaxScalers() {
        return MAX_SCALERS;
    }

    /**
     * Le nombre de scalers utilisés
     */
    public int getUsedScalers() {
        return inUseScalers.size();
    }

    public void addListener(final ScalerPoolListener listener) {
        synchronized( listeners ) {
            listeners.add(listener);
        }
    }

    public void removeListener(final ScalerPoolListener listener) {
        synchronized( listeners ) {
            listeners.remove(listener);
        }
    }

    private void notifyListeners() {
        synchronized( listeners ) {
            for( ScalerPoolListener listener : listeners ) {
                listener.scalerPoolUpdated();
            }
        }
    }
}
