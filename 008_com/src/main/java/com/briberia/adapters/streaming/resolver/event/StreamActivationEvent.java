/*
 * Carries a request to activate or deactivate one stream source descriptor, always tagged with the
 * STREAM_ACTIVATION_EVENT type so the dispatcher delivers it only to listeners registered for that
 * type.
 */
package com.briberia.adapters.streaming.resolver.event;

import com.briberia.adapters.streaming.resolver.descriptor.StreamSourceDescriptor;

/**
 * StreamActivationEvent.
 */
public class StreamActivationEvent extends StreamingResolverEvent {

	public enum StreamActivationType {
		ACTIVATE,
		DEACTIVATE;
	}
	
	private final StreamActivationType activationType;
  private final StreamSourceDescriptor streamSourceDescriptor;
  
	/**
	 * Neither argument is checked, so a null type or descriptor is stored as is and prints as null
	 * in toString.
	 */
	public StreamActivationEvent(StreamActivationType activationType, StreamSourceDescriptor streamSourceDescriptor) {
		super(StreamingResolverEventType.STREAM_ACTIVATION_EVENT);

		this.activationType = activationType;
		this.streamSourceDescriptor = streamSourceDescriptor;
	}

	public StreamActivationType getActivationType() {
		return activationType;
	}
	
	public StreamSourceDescriptor getStreamSourceDescriptor() {
		return streamSourceDescriptor;
	}

	@Override
	public String toString() {
		// Builds on the base text, giving for example "Event: STREAM_ACTIVATION_EVENT - ACTIVATE -
		// Descriptor: " followed by the descriptor's own string form.
		StringBuffer buff = new StringBuffer(super.toString());
		buff.append(" - ");
		buff.append(activationType);
		buff.append(" - Descriptor: ");
		buff.append(streamSourceDescriptor);

		return buff.toString();
	}
}
