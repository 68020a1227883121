/*
 * Probing contract for a video source that is also a window config source. It exposes the
 * timecode, embedded audios, picture adjustment values and status objects. Contrast is the only
 * value with a setter. Every method except getAudioData declares DataException.
 */
package com.briberia.monako.data;

import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;

public interface Video extends Probing, WindowConfigSource {
    
	/**
	 * Carrier detect, video format, EAV/SAV error and VAR each have a matching getter below.
	 */
	public static final String CARRIER_DETECT_TAG = "carrierDetect";
	public static final String VIDEO_FORMAT_TAG = "videoFormat";
	public static final String EAV_SAV_ERROR_TAG = "EAV_SAV_Error";
  public static final String VIDEO_ASPECT_RATIO_TAG = "VAR";
  public static final String DOLBY_VANC_TAG = "DolbyVanc";
  public static final String LEQ1_TAG = "LEQ1";
  
	public Timecode getTimecode() throws DataException;

	public Audio[] getEmbeddedAudios() throws DataException;

	/** Returns the contrast value. */
	public short getContrast() throws DataException;

	/** Changes the contrast value. */
	public void changeContrast(short value) throws DataException;

	/** Returns the hue value. */
	
	public short getHue() throws DataException;
	
	/** Returns the chroma value. */

	public short getChroma() throws DataException;
	
	/** Returns the sharpness-gain value. */
	
	public short getSharpnessGain() throws DataException;

	/** Returns the underscan value. */

	public short getUnderscan() throws DataException;
	
	/**
	 * Takes a channel number and is the one method here that declares no DataException.
	 */
	public AudioData getAudioData(int theChannel);


	/**
	 * Carrier detect and EAV_SAV_Error come back as generic Status objects, while format and
	 * aspect ratio have their own types.
	 */
	public Status getCarrierDetect() throws DataException;

	public VideoFormat getVideoFormat() throws DataException;
	
	public Status getEAV_SAV_Error() throws DataException;
  
  public VideoAspectRatio getVAR() throws DataException;
	
}
