package com.briberia.monako.data;

import com.briberia.commons.util.URINode;

import java.util.Collection;

/**
 * Probed entity exposing its port, slot and device ids, statuses, diagnostics, controls, registry
 * and enable state.
 */
public interface Probing extends Entity, Calibreable {

    public static final long NORMAL_REFRESH_RATE = 33;

    public abstract String getPortId();

    /**
     * Declares IllegalArgumentException, so callers resolving the port should handle it as well as
     * a normal return.
     */
    public abstract Port getPort() throws IllegalArgumentException;

    /**
     * Boxed, so a null result is possible. getHardSlotIdFromUri() returns a primitive int instead.
     */
    public abstract Integer getHardSlotId();

    public abstract int getHardSlotIdFromUri();

    /**
     * Boxed Short, so compare with equals() rather than ==.
     */
    public abstract Short getDeviceId();

    public abstract ProbingProperty[] getProbingPropertyArray();

    public abstract Status[] getStatusArray();

    public abstract Status[] getDiagnosticArray();

    public abstract int countDiagnosticData();

    public abstract Collection<Status> getStatusCollection();

    public abstract Status getStatus(String name);

    public abstract Status getStatus(URINode uri);

    public abstract Control getControl(String name);

    public abstract Control getControl(URINode uri);

    public abstract Registry getRegistry();

    public abstract boolean isDisabled();

    public abstract boolean isEnabled();

    public abstract boolean isUnknown();

    /**
     * Get the table of statuses instances that are not in OK state.
     * 
     * @return the table of statuses instances that are not in OK state.
     */
    public abstract Status[] getDetectedStatuses();

    public URINode[] getDetectedURIs();

    /**
     * If so at least one detected status exists (see <code>getDetectedStatuses()</code> for more details).
     * 
     * @return true if at least one detected status exists, false otherwise.
     */
    public abstract boolean isDetected();

    public abstract boolean isProbingProperty();

}
