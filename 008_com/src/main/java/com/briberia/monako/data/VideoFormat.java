/*
 * Probing contract exposing the current video format as VideoFormats, as a name, as an int code
 * and as displayable strings.
 */
package com.briberia.monako.data;

import com.briberia.monako.data.types.VideoFormats;

public interface VideoFormat extends Probing {
    
   public static final String TAG = "format";

   public VideoFormats getCurrentFormat();
   
   public String getCurrentFormatName();
   
   public int getFormat();
   
   public String getDisplayableVideoFormatName();
   
   public String getDisplayableAspectRatioValue();

}
