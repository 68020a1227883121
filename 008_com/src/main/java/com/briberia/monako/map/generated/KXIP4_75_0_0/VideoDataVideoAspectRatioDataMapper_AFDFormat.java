/*
 * Maps a text status from the parent aspect-ratio entity. map leaves the buffer unread, takes the
 * parent's AFD/WSS format index as an int key and hands it, with the timestamp, to the inherited
 * setData.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Generated text status property mapper.
 */
public final class VideoDataVideoAspectRatioDataMapper_AFDFormat extends DataDrivenTextStatusMapper { 
  private int key;
  
  public VideoDataVideoAspectRatioDataMapper_AFDFormat(String aOID, TextStatusProperty  aModelProperty, int aIndex, TextStatusData aDataProperty) throws DataException {
    super(aOID, aModelProperty, aIndex, aDataProperty);
  }
  
  /**
   * Throws ClassCastException unless the parent of data is a VideoAspectRatioData.
   */
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    key = ((VideoAspectRatioData)this.data.getParent()).getAFDWSSFormatIndex();
    setData(key, timestamp);
  }
}
