package com.briberia.monako.data;

/**
 * Shows Codec Specs.
 */

public interface CodecInfo extends Probing
{
	// r/o data
	String getHqPerformanceIPB();

	/**
	 * Read-only performance text, given separately for HQ and LQ.
	 */
	String getLqPerformanceIPB();
}
