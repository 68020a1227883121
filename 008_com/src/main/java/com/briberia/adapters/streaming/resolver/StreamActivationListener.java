package com.briberia.adapters.streaming.resolver;

import com.briberia.adapters.streaming.resolver.descriptor.StreamSourceDescriptor;

/**
 * Listener interface for streaming source activation (active/inactive) events.
 */
public interface StreamActivationListener {
	/**
	 * Called while the manager's listener list is locked, once per ACTIVATE or DEACTIVATE event.
	 */
	public void streamActivated(StreamSourceDescriptor descriptor);
	public void streamDeactivated(StreamSourceDescriptor descriptor);
}
