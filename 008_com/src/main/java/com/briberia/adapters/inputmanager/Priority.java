package com.briberia.adapters.inputmanager;

import java.io.Serializable;

/**
 * Predefined priorities for the video and audio
 * inputs.
 */
public class Priority implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each _VIDEO value is one above its base level, so it ranks just above it.
	 */
	public static final Priority VERY_HIGH_VIDEO	= new Priority(1001);
	public static final Priority VERY_HIGH		= new Priority(1000);
	public static final Priority HIGH_VIDEO			= new Priority(751);
	public static final Priority HIGH			= new Priority(750);
	public static final Priority NORMAL_VIDEO		= new Priority(501);
	public static final Priority NORMAL			= new Priority(500);
	public static final Priority LOW			= new Priority(250);
	public static final Priority VERY_LOW		= new Priority(0);

	/**
	 * Integer.MIN_VALUE ranks below every defined priority, including VERY_LOW.
	 */
	public static final Priority UNASSIGNED		= new Priority(Integer.MIN_VALUE);

	// The higher value has the precedence.
	private final int value;

	private Priority(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	@Override
	public boolean equals(Object priority) {
		if (priority == null)
			return false;
		// The exact-class check makes equality depend only on value.
		if (priority.getClass() != Priority.class)
			return false;
		return this.value == ((Priority) priority).value;
	}

	@Override
	public String toString() {
		// Compared by value so that every unassigned instance matches UNASSIGNED. It prints as an
		// empty string.
		if (this.value == UNASSIGNED.value) return "";
		return Integer.toString(this.value);
	}
}
