/*
 * Publishes the displayable bitrate string of a BitrateData entity as a text status. The
 * ByteBuffer is never read. Each map call takes the text from the parent of the inherited data
 * object and sets it, with the call's timestamp, on that object cast to TextStatusPrimitiveImpl.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * A Text mapper, generated from text status property "bitrateText"
 * It does not read a buffer, it gets its data from the parent entity data.
 */

public final class VideoDataBitrateDataMapper_bitrateText extends DataDrivenTextStatusMapper {

  /**
   * Hands every argument unchanged to the superclass and sets up nothing else.
   */
  public VideoDataBitrateDataMapper_bitrateText(final String theOID,
                                                                  final TextStatusProperty aModelProperty,
                                                                  final int index,
                                                                  final TextStatusData aDataProperty) throws DataException {
    super(theOID, aModelProperty, index, aDataProperty);
  }

  /**
   * Returns true regardless of the buffer, since map reads only from the parent entity.
   */
  @Override
  public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
    return true;
  }


  /**
   * data must be a TextStatusPrimitiveImpl whose parent is a BitrateData; either cast otherwise
   * throws ClassCastException. The string is taken from getDisplayableBitrate on each call, not
   * cached here.
   */
  @Override
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    ((TextStatusPrimitiveImpl) data).setText(((BitrateData) data.getParent()).getDisplayableBitrate(), timestamp);
  }
}
