/*
 * Reports that a listener was bound to or unbound from a URI, carrying its BindInfo; both kinds
 * share the BIND_EVENT type, so listeners tell them apart with getBindEventType.
 */
package com.briberia.adapters.streaming.resolver.event;

import com.briberia.adapters.streaming.resolver.data.BindInfo;

/**
 * StreamingResolverBindEvent.
 */
public class StreamingResolverBindEvent extends StreamingResolverEvent {

	private final BindInfo bindInfo;
	private final BindEventType bindEventType;
	
	public enum BindEventType {
		BIND_EVENT,
		UNBIND_EVENT;
	}
	
	public StreamingResolverBindEvent(BindEventType bindEventType, BindInfo bindInfo) {
		super(StreamingResolverEventType.BIND_EVENT);

		this.bindInfo = bindInfo;
		this.bindEventType = bindEventType;
	}

	public BindInfo getBindInfo() {
		return bindInfo;
	}

	public BindEventType getBindEventType() {
		return bindEventType;
	}

	@Override
	public String toString() {
		// Yields text such as "Event: BIND_EVENT - UNBIND_EVENT - BindInfo: " plus the BindInfo's
		// string form.
		StringBuffer buff = new StringBuffer(super.toString());
		buff.append(" - ");
		buff.append(bindEventType);
		buff.append(" - BindInfo: ");
		buff.append(bindInfo);

		return buff.toString();
	}
	
	
}
