package com.briberia.monako.data.entity;

import com.briberia.monako.data.Codec;

/**
 * Interface representing the Codec data object.
 * 
 */
public interface CodecData extends ProbingData, Codec {

	/**
	 * Set the High quality stream state (active or inactive).
	 * 
	 * @param hqStreamState
	 */
	public void setHqStreamState(byte hqStreamState);

	/**
	 * Set the Low quality stream state (active or inactive).
	 * 
	 * @param lqStreamState
	 */
	public void setLqStreamState(byte lqStreamState);

	/**
	 * Set the High quality stream Mux mode used.
	 * 
	 * @param hqStreamMuxMode
	 */
	public void setHqStreamMuxMode(int hqStreamMuxMode);

	/**
	 * Set the Low quality stream Mux mode used.
	 * 
	 * @param lqStreamMuxMode
	 */
	public void setLqStreamMuxMode(int lqStreamMuxMode);

}
