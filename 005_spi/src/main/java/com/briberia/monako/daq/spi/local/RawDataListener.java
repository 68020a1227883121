package com.briberia.monako.daq.spi.local;

import java.nio.ByteBuffer;

/**
 * Notified by the <code>LocalKonnectorListener</code> with the raw acquisition buffer of each
 * tick, once the active mappers have read it.
 */
public interface RawDataListener {

	/**
	 * Extracts data from the raw buffer of one tick.
	 * 
	 * @param timestamp
	 *            the time of the tick
	 * @param aByteBuffer
	 *            the acquisition buffer
	 */
	void extract(long timestamp, ByteBuffer aByteBuffer);

}
