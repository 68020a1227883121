package com.briberia.adapter.gsmservice.core;

import java.net.URI;

/**
 * The URIs under which the embedded alarm service publishes the virtual alarms. A virtual alarm is
 * published under its bean URI (scheme "virtualAlarm", the bean's uuid after "//", as
 * BeanURIEncoderManager makes it), so the reverse mapping gives that same URI back.
 */
public class KxVirtualAlarmURIMapping {

	private static final KxVirtualAlarmURIMapping INSTANCE = new KxVirtualAlarmURIMapping();

	public static KxVirtualAlarmURIMapping getInstance() {
		return INSTANCE;
	}

	/** The bean URI of the virtual alarm published under the given URI. */
	public String getReverseMapping(URI publishedUri) {
		return publishedUri.toString();
	}
}
