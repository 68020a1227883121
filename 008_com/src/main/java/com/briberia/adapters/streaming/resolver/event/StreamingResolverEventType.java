/*
 * Lists the kinds of events the resolver dispatcher routes; four DAO kinds are each paired with
 * one bean class, while BIND_EVENT and STREAM_ACTIVATION_EVENT have none.
 */
package com.briberia.adapters.streaming.resolver.event;

import com.briberia.monako.data.bean.BeanClassEnum;

/**
 * Event types for the streaming resolver event dispatcher.
 */
public enum StreamingResolverEventType {
	BIND_EVENT(),
	ELEMENTARY_STREAM_DAO_EVENT(BeanClassEnum.ELEMENTARY_STREAM_BEAN),
	PROGRAM_DAO_EVENT(BeanClassEnum.PROGRAM_BEAN),
	STREAM_SOURCE_DAO_EVENT(BeanClassEnum.STREAM_SOURCE_BEAN),
	NETWORK_CONFIG_DAO_EVENT(BeanClassEnum.NETWORK_STREAM_CONFIG_BEAN),
	STREAM_ACTIVATION_EVENT();
	
	private final BeanClassEnum<?> beanType;

	private StreamingResolverEventType() {
		beanType = null;
	}

	private StreamingResolverEventType(BeanClassEnum<?> beanType) {
		this.beanType = beanType;
	}

	public BeanClassEnum<?> getBeanType() {
		return beanType;
	}

	/**
	 * Scans the constants in declaration order and returns the first whose bean class is the same
	 * object as the argument; a null argument matches BIND_EVENT, declared first with a null bean
	 * type, and an unlisted bean class gives null.
	 */
	public static StreamingResolverEventType getStreamingResolverDaoEventType(BeanClassEnum<?> beanType) {
		StreamingResolverEventType[] validTypes = StreamingResolverEventType.values();
		for (StreamingResolverEventType streamingResolverEventType : validTypes) {
			if(streamingResolverEventType.getBeanType() == beanType) {
				return streamingResolverEventType;
			}
		}

		return null;
	}
}
