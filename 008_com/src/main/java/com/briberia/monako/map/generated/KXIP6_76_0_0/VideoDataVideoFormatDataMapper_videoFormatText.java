/*
 * Produces the displayable video format name of the parent VideoFormatData entity as a text
 * status. The mapper always reports itself readable, and map copies the parent's name with the
 * timestamp, leaving the buffer untouched. The name reflects whatever values the parent entity
 * currently holds.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataVideoFormatDataMapper_videoFormatText extends DataDrivenTextStatusMapper
{

  public VideoDataVideoFormatDataMapper_videoFormatText
      ( final String theOID,
        final TextStatusProperty aModelProperty,
        final int index,
        final TextStatusData aDataProperty)
      throws DataException
  {
    super(theOID, aModelProperty, index, aDataProperty);
  }


  /**
   * Always true, so map runs without any check on the buffer.
   */
  public boolean isReadable(ByteBuffer aBuffer, long timestamp)throws DataException{
    return true;
  }

  /**
   * The cast requires data to be a TextStatusPrimitiveImpl and its parent a VideoFormatData,
   * otherwise a ClassCastException is thrown.
   */
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
  {
    ((TextStatusPrimitiveImpl) data).setText( ((VideoFormatData)data.getParent()).
            getDisplayableVideoFormatName() , timestamp );
  }
}
