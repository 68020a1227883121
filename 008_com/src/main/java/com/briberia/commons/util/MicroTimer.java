package com.briberia.commons.util;

// Obtains time with microseconds precision
// Negative values should be handled!
public class MicroTimer {
	// method returns a monotonic timestamp in ms (not wall clock time)
	public static double queryTimer() {
		// The nanoTime origin is arbitrary, so only differences between calls mean anything.
		return System.nanoTime() / 1000000.0; 
	}

	// queryTimer reads System.nanoTime, a high-resolution clock
	public static boolean isHiRes() {
		return true;
	}
}
