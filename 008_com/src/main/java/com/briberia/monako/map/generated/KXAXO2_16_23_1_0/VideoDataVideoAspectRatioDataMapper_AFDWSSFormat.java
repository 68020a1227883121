/*
 * Sets this text-status property from the format index already held by its parent aspect-ratio
 * data, so map never reads the byte buffer it is given.
 */
package com.briberia.monako.map.generated.KXAXO2_16_23_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataVideoAspectRatioDataMapper_AFDWSSFormat extends DataDrivenTextStatusMapper {
  
  private int key;

  public VideoDataVideoAspectRatioDataMapper_AFDWSSFormat( String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty ) throws DataException {
    super( theOID, aModelProperty, index, aDataProperty );
    
  }

  public void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException {
  
    // The parent of data must be a VideoAspectRatioData, or this cast throws ClassCastException.
    key = ((VideoAspectRatioData)data.getParent()).getAFDWSSFormatIndex();
    // Passes that index as the key for the status text, stamped with this call's timestamp.
    setData(key, timestamp);
    
  }
    

}
