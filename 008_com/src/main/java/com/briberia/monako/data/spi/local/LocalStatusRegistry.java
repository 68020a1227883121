package com.briberia.monako.data.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.BulkDataListener;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.spi.AbstractRegistry;
import com.briberia.monako.data.spi.StatusRegistry;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * StatusRegistry implementation that doesn't rely on remote service, i.e. a
 * singleton holding datas. To be used by embedded applications.
 * 
 */
public final class LocalStatusRegistry extends AbstractRegistry implements
        StatusRegistry {

    /**
     * This singleton is created eagerly and holds both the registry data and the pending
     * diagnostics.
     */
    private static final LocalStatusRegistry INSTANCE = new LocalStatusRegistry();

    /**
     * The map of all entity properties that changed in the last update, and
     * that are diagnostic properties. The map is emptied in
     * {@link #notifyListeners()}.
     */
    private Map<URINode, Data> changedDiagnostics = new Hashtable<URINode, Data>();

    /** The set of all active diagnostics listeners */
    private Set<BulkDataListener> diagnosticBulkListeners = new HashSet<BulkDataListener>();

    /** Singleton-pattern private constructor */
    private LocalStatusRegistry() {
    }

    /**
     * {@inheritDoc}
     * <p>
     * Keep a list of all changed objects that are diagnostic for the
     * diagnostics bulk listeners that are called in {@link #notifyListeners()}.
     */
    @Override
    public void update(Data theData) {
        // The base update runs first. Every data passed here must be a StatusData, or the cast
        // throws ClassCastException. Only changed diagnostic data is queued.
        super.update(theData);
        if (((StatusData) theData).isDiagnosticStatus()) {
            synchronized (changedDiagnostics) {
                if (theData.hasChanged()) {
                    // Entries are keyed by URI, so several changes to one URI before the next
                    // notification collapse into the latest data.
                    changedDiagnostics.put(theData.getURI(), theData);
                }
            }
        }

    }

    /**
     * {@inheritDoc}
     * <p>
     * After the regular listeners, the diagnostic bulk listeners are called
     * with the diagnostics changed since the last notification.
     */
    @Override
    public void notifyListeners() {
        super.notifyListeners();

        Data[] changedDiagnosticArray;
        // The snapshot and clear happen under one lock. Diagnostics queued while listeners run
        // therefore go into the next batch, not this one, and nothing is sent twice.
        synchronized (changedDiagnostics) {
            changedDiagnosticArray = changedDiagnostics.values()
                    .toArray(new Data[changedDiagnostics.values().size()]);
            changedDiagnostics.clear();
        }

        // Bulk listeners are not called with an empty batch. The listener set lock is held while
        // each handle() runs.
        if (changedDiagnosticArray.length > 0) {
            synchronized (diagnosticBulkListeners) {
                for (BulkDataListener bulkListener : diagnosticBulkListeners) {
                    bulkListener.handle(changedDiagnosticArray);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * A local implementation that registers the listener in a set (a single
     * listener can be registered only once).
     */
    public void bindDiagnosticsListener(BulkDataListener theBulkListener) {
        synchronized (diagnosticBulkListeners) {
            diagnosticBulkListeners.add(theBulkListener);
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * A local implementation that simply removes the listener from the managed
     * set
     */
    public void unbindDiagnosticsListener(BulkDataListener theBulkListener) {
        synchronized (diagnosticBulkListeners) {
            diagnosticBulkListeners.remove(theBulkListener);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int countBulkListeners() {
        synchronized (diagnosticBulkListeners) {
            // Counts the base registry's bulk listeners plus the diagnostic ones.
            return super.countBulkListeners() + diagnosticBulkListeners.size();
        }
    }

    /**
     * Retrieve the singleton of this registry
     * 
     * @return the singleton instance of the status registry
     */
    public static StatusRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Retrieve the list of all status data in the registry
     * 
     * @return
     *          the list of all status data
     */
    public StatusData[] getStatusArray() {
        Data[] data = getDataArray();
        StatusData[] statuses = new StatusData[data.length];
        // Every data in the registry must be a StatusData, or arraycopy throws
        // ArrayStoreException.
        System.arraycopy(data, 0, statuses, 0, data.length);
        return statuses;
    }

    /**
     * {@inheritDoc}
     */
    public StatusData getStatus(URINode theURI) {
        return (StatusData) getData(theURI);
    }
}
