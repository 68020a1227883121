package com.briberia.monako.data.entity;

import com.briberia.monako.data.Audio;

/** 
 * Interface for Audio Data containing Multichannels Parameters 
 * (like Threshold and Surround channels)
 * 
 */
public interface AudioMultiChannelAlarm extends Audio {

	/**
	 * Set the surround channel selector.
	 * 
	 * @param value
	 *            the surround channel selection
	 */
	public void setSChannelSelect(int value);

	/**
	 * Set the surround left threshold.
	 * 
	 * @param value
	 *            of the threshold for the surround left channel.
	 */
	public void setSlThreshold(int value, String format);

	/**
	 * Set the surround right threshold.
	 * 
	 * @param value
	 *            of the threshold for the surround right channel.
	 */
	public void setSrThreshold(int value, String format);

	/**
	 * Set the surround center threshold.
	 * 
	 * @param value
	 *            of the threshold for the surround center channel.
	 */
	public void setScThreshold(int value, String format);

	/**
	 * Set the surround LFE threshold.
	 * 
	 * @param value
	 *            of the threshold for the surround LFE channel.
	 */
	public void setSlfeThreshold(int value, String format);

	/**
	 * Set the surround left surround threshold.
	 * 
	 * @param value
	 *            of the threshold for the surround left surround channel.
	 */
	public void setSlsThreshold(int value, String format);

	/**
	 * Set the surround right surround threshold.
	 * 
	 * @param value
	 *            of the threshold for the surround right surround channel.
	 */
	public void setSrsThreshold(int value, String format);

	/**
	 * Set the original channel selector.
	 * 
	 * @param value
	 *            the original channel selection
	 */
	public void setOChannelSelect(int value);

	/**
	 * Set the original left threshold.
	 * 
	 * @param value
	 *            of the threshold for the original left channel.
	 */
	public void setOlThreshold(int value, String format);

	/**
	 * Set the original right threshold.
	 * 
	 * @param value
	 *            of the threshold for the original right channel.
	 */
	public void setOrThreshold(int value, String format);

	/**
	 * Set the original center threshold.
	 * 
	 * @param value
	 *            of the threshold for the original center channel.
	 */
	public void setOcThreshold(int value, String format);

	/**
	 * Set the original LFE threshold.
	 * 
	 * @param value
	 *            of the threshold for the original LFE channel.
	 */
	public void setOlfeThreshold(int value, String format);

	/**
	 * Set the original left surround threshold.
	 * 
	 * @param value
	 *            of the threshold for the original left surround channel.
	 */
	public void setOlsThreshold(int value, String format);

	/**
	 * Set the original right surround threshold.
	 * 
	 * @param value
	 *            of the threshold for the original right surround channel.
	 */
	public void setOrsThreshold(int value, String format);

}
