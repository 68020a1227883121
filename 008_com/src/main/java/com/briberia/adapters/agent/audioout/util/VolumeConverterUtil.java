package com.briberia.adapters.agent.audioout.util;

public class VolumeConverterUtil {

	/**
	 * The int cast truncates: -6.5 gives 89500, and -6.0004 gives 89999.
	 */
	public static int toInternalVolume(double normalizedVolume) {
		// Scale normalized volume by 1000 and offset it by 96000
		// Convert from double to int
		return (int) ((normalizedVolume * 1000) + 96000);
	}

	public static int toInternalIncrement(double normalizedIncrement) {
		// Convert from double to int
		return (int) (normalizedIncrement * 1000);
	}

	/**
	 * Inverse of toInternalVolume: 95000 gives -1.0.
	 */
	public static double toNormalizedVolume(int volume) {
		// Remove the 96000 offset of the internal volume
		int v = volume - 96000;
		// Convert from int to double
		double normalizedVolume = v / 1000.0;
		return normalizedVolume;
	}

	public static double toNormalizedIncrement(int increment) {
		// Convert from int to double
		return increment / 1000.0;
	}

}
