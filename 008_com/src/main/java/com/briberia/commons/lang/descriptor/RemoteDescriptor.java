package com.briberia.commons.lang.descriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The process-wide layout of the acquisition buffer as pieces sent by remote hosts: the total
 * buffer size and one RemoteDescriptorInfo per piece. Set by the DAQ from its equipment model.
 */
public final class RemoteDescriptor {

    private static final RemoteDescriptor INSTANCE = new RemoteDescriptor();

    private final List<RemoteDescriptorListener> listeners = new ArrayList<RemoteDescriptorListener>();
    private List<RemoteDescriptorInfo> infos;
    private int bufferSize;

    private RemoteDescriptor() {
    }

    public static RemoteDescriptor getInstance() {
        return INSTANCE;
    }

    /**
     * Adds a listener; it is told at once when a layout is already set.
     */
    public void addListener(RemoteDescriptorListener listener) {
        boolean known;
        synchronized (this) {
            listeners.add(listener);
            known = infos != null;
        }
        if (known) {
            listener.descriptorUpdated(this);
        }
    }

    public synchronized void removeListener(RemoteDescriptorListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sets a new layout and tells every listener.
     */
    public void resetInfo(int bufferSize, List<RemoteDescriptorInfo> infos) {
        List<RemoteDescriptorListener> copy;
        synchronized (this) {
            this.bufferSize = bufferSize;
            this.infos = Collections.unmodifiableList(new ArrayList<RemoteDescriptorInfo>(infos));
            copy = new ArrayList<RemoteDescriptorListener>(listeners);
        }
        for (RemoteDescriptorListener listener : copy) {
            listener.descriptorUpdated(this);
        }
    }

    /** @return the pieces, or null while no layout is set */
    public synchronized List<RemoteDescriptorInfo> getInfos() {
        return infos;
    }

    public synchronized int getBufferSize() {
        return bufferSize;
    }
}
