package com.briberia.monako.data.entity;

import com.briberia.monako.data.Bitrate;

/**
 * Interface representing the BITRATE data object.
 * 
 */
public interface BitrateData extends ProbingData, Bitrate {

	/**
	 * set the number of packets in the current bitrate period
	 * 
	 * @param bitratePackets
	 *            the new number of packets in the current period
	 */
	public void setBitratePackets(int bitratePackets);

	/**
	 * set the time since the beginning of the current bitrate period
	 * 
	 * @param bitrateTime
	 *            = time in milliseconds
	 */
	public void setBitrateTime(long bitrateTime);

	/**
     * Adjusts the bitrate according to the elapsed time.
     */
    public void adjustBitrate();
	
}
