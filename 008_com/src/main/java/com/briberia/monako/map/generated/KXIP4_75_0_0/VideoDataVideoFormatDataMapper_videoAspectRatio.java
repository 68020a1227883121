/*
 * Fills a text status with the parent video-format entity's displayable aspect-ratio string. The
 * buffer is never read, so the text depends only on what the parent already holds.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Generated text status property mapper.
 */
public final class VideoDataVideoFormatDataMapper_videoAspectRatio extends DataDrivenTextStatusMapper { 
  public VideoDataVideoFormatDataMapper_videoAspectRatio(String aOID, TextStatusProperty  aModelProperty, int aIndex, TextStatusData aDataProperty) throws DataException {
    super(aOID, aModelProperty, aIndex, aDataProperty);
  }

  /**
   * Returns true in every case, so this mapper never treats a buffer as unreadable; map takes no
   * bytes from it.
   */
  @Override
  public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException { 
    return true;
  } 
  
  /**
   * data must be a TextStatusPrimitiveImpl and its parent a VideoFormatData, or a cast throws
   * ClassCastException.
   */
  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    ((TextStatusPrimitiveImpl) data).setText(((VideoFormatData) data.getParent()).getDisplayableAspectRatioValue(), timestamp);
  }
}
