/*
 * Probing contract for aspect ratio data. It returns raw WSS and AFD values as bytes, the video
 * format both as an int and as VideoFormats, and a parsed AFD. It also reports which SD source is
 * in use.
 */
package com.briberia.monako.data;

import com.briberia.monako.data.types.AFD;
import com.briberia.monako.data.types.VideoFormats;

public interface VideoAspectRatio extends Probing {
    
  public static final String TAG = "videoAspectRatio";

  public static final String WSS_VALUE_TAG = "WSSValue";
  public static final String AFD_VI_VALUE_TAG = "AFDVIValue";
  public static final String AFD_2016_VALUE_TAG = "AFD2016Value";
  
  public static final String VIDEO_FORMAT_TAG = "videoFormat";

  /**
   * These loss tags pair with the three value tags above: AFD VI, AFD 2016 and WSS.
   */
  public static final String AFD_VI_LOSS_TAG = "AFDVILoss";
  public static final String AFD_2016_LOSS_TAG = "AFD2016Loss";
  public static final String WSS_LOSS_TAG = "WSSLoss";
  

  /**
   * Source codes numbered 0 to 4, which match the int type of getAfdSDSource's result.
   */
  public static final int WSS_SD_SOURCE = 0;
  public static final int AFD_VI_SD_SOURCE = 1;
  public static final int AFD_2016_SD_SOURCE = 2;
  public static final int AUTO_SD_SOURCE = 3;
  public static final int ETSI_SOURCE = 4;

	public byte getAFDVIValue();
	public byte getAFD2016Value();
	public byte getWSSValue();
	
	public int getVideoFormat();

	public VideoFormats getVideoFormats();

	public AFD getAFD();

  public int getNbFrames();

  public int getAfd3Bits();
  
  public int getAfdSDSource();
  
  public int getAFDWSSFormatIndex();
  
}
