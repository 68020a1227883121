package com.briberia.monako.data.entity;

import com.briberia.monako.data.EncodedVideoFormat;
import com.briberia.monako.data.types.streaming.ColorFormat;
import com.briberia.monako.data.types.streaming.VideoStreamType;

/**
 * Interface representing the video format data object.
 * 
 */
public interface EncodedVideoFormatData extends EncodedVideoFormat, ProbingData {

	/**
	 * Appends the content of the video format data.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setFormat(int value);
	
	/**
	 * Appends the content of the horizontal size data.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setHorizontalSize(short value);

	/**
	 * Appends the content of the vertical size data.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setVerticalSize(short value);

	/**
	 * Appends the content of the frequency data.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setFrequency(float value);

	/**
	 * Appends the content of the interlaced data.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setInterlaced(boolean value);

	/**
	 * Appends video format aspect ration numerator
	 * 
	 * @param value
	 *            value to set
	 */
	public void setAspectRatioNumerator(int value);

	/**
	 * Appends video format aspect ration denominator
	 * 
	 * @param value
	 *            value to set
	 */
	public void setAspectRatioDenominator(int value);

	/**
	 * @param colorFormat
	 */
	public void setColorFormat(ColorFormat colorFormat);

	/**
	 * @param type
	 *            the video Stream type to set
	 */
	public void setVideoStreamType(VideoStreamType type);

	/**
	 * @param videoProfile
	 *            selected profile
	 */
	public void setVideoProfile(int videoProfile);

	/**
	 * @param videoLevel
	 *            selected level
	 */
	public void setVideoLevel(int videoLevel);
}
