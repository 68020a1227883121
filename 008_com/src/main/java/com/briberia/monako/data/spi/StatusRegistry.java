/*
 * Declares a registry that lists statuses and finds one by URI. It also takes bulk listeners for
 * diagnostics through a pair of bind and unbind calls.
 */
package com.briberia.monako.data.spi;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.BulkDataListener;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;

/**
 * The registry of the statuses; it also notifies diagnostics listeners.
 */
public interface StatusRegistry extends Registry
{
    void bindDiagnosticsListener(BulkDataListener theBulkListener);

    void unbindDiagnosticsListener(BulkDataListener theBulkListener);

    StatusData[] getStatusArray();

    StatusData getStatus(URINode theURI);
}
