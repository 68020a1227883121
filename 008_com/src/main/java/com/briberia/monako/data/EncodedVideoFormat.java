/*
 * Read-only view of an encoded video stream's format: the raw format code and its VideoFormats
 * value, plus color format, stream type, profile and level, most of them with a text form for
 * display.
 */
package com.briberia.monako.data;

import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.data.types.streaming.ColorFormat;
import com.briberia.monako.data.types.streaming.VideoStreamType;

public interface EncodedVideoFormat extends Probing
{
    public VideoFormats getCurrentFormat();
    
    public String getCurrentFormatName();
    
    public int getFormat();
    
    public String getDisplayableVideoFormatName();
    
    public String getDisplayableAspectRatioValue();
    
    public ColorFormat getColorFormat();
    
    public String getColorFormatText();
    
    public VideoStreamType getVideoStreamType();
    
    public String getVideoStreamTypeText();
    
    public String getProfileText();
    
    public String getLevelText();
}
