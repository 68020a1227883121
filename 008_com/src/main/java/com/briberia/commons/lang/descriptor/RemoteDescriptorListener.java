package com.briberia.commons.lang.descriptor;

/**
 * Told when the layout of the remote buffer pieces changes.
 */
public interface RemoteDescriptorListener {

    void descriptorUpdated(RemoteDescriptor descriptor);
}
