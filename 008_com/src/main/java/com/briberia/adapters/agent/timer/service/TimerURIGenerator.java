/*
 * Builds and parses the string URIs that identify timer alarms, shaped as base, "#", type, "_",
 * id, and tests strings for the timer prefixes. One shared stateless instance is used.
 */
package com.briberia.adapters.agent.timer.service;

import java.net.URI;

public class TimerURIGenerator {

	private static final TimerURIGenerator INSTANCE = new TimerURIGenerator();
	public static final String STATUS = "state";
	public static final String BASE_URI = "miranda.adapters.agent.timer:/";

	private TimerURIGenerator() {
	}

	public static final TimerURIGenerator getInstance() {
		return INSTANCE;
	}

	/**
	 * Example: getURI("x:/", "42", STATUS) gives "x:/#state_42".
	 */
	public String getURI(String baseURI, String id, String type) {
		StringBuffer buf = new StringBuffer();
		buf.append(baseURI).append("#").append(getURIFragment(id, type));
		return buf.toString();
	}

	public String getURI(String id, String type) {
		StringBuffer buf = new StringBuffer();
		buf.append(TimerURIGenerator.BASE_URI).append("#").append(getURIFragment(id, type));
		return buf.toString();
	}


	public String getURIFragment(String id, String type) {
		return new StringBuffer(type).append("_").append(id).toString();
	}

	/**
	 * Returns the fragment text before the first underscore, so a type cannot contain one. A URI
	 * with no fragment or no underscore makes this throw.
	 */
	public String getType(String suri) {
		URI uri = URI.create(suri);
		String fragment = uri.getFragment();
		return fragment.substring(0, fragment.indexOf('_'));
	}

	/**
	 * Returns everything after the first underscore, so ids may contain underscores. If there is
	 * no underscore, the whole fragment is returned.
	 */
	public String getTimerId(String suri) {
		URI uri = URI.create(suri);
		String fragment = uri.getFragment();
		return fragment.substring(fragment.indexOf('_') + 1);
	}

	public boolean isTimerURI(String uri) {
		return uri.startsWith(BASE_URI);
	}

	public boolean isTimerAlarmURI(String uri) {
		// A prefix test only: true for any string that starts with the base, "#" and "state".
		return uri.startsWith(BASE_URI + "#" + STATUS);
	}

}
