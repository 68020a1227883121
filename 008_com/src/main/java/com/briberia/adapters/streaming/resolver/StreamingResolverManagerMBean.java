package com.briberia.adapters.streaming.resolver;

import org.apache.commons.lang.ClassUtils;

/**
 * Management interface for {@link StreamingResolverManager}.
 * 
 */
public interface StreamingResolverManagerMBean {

	/** MBean registration bean name. */
	public static final String MBEAN_NAME = ClassUtils
			.getPackageName(StreamingResolverManagerMBean.class)
			+ ":name=StreamingResolverManager";

	/**
	 * This is to provide information to get the current state of
	 * StreamingResolverManager.
	 * 
	 * @return the streamingResolverManager state
	 */
	public String retrieveCurrentState();

	/**
	 * Indicates if any listeners are currently registered.
	 * 
	 * @return true if there are listeners registered, false otherwise
	 */
	public boolean hasListeners();
}
