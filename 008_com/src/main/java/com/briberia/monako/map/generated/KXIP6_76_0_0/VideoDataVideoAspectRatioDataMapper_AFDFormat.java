/*
 * Publishes a text status chosen by the integer AFD/WSS format index held on the parent
 * VideoAspectRatioData entity. Each map call reads that index and hands it to setData with the
 * timestamp.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataVideoAspectRatioDataMapper_AFDFormat extends DataDrivenTextStatusMapper
{

  private int key;

  public VideoDataVideoAspectRatioDataMapper_AFDFormat(final String theOID,
						   final TextStatusProperty aModelProperty,
						   final int index,
						   final TextStatusData aDataProperty)
      throws DataException
  {
    super(theOID, aModelProperty, index, aDataProperty);
  }


  /**
   * Ignores aReadBuffer and takes the index from the parent entity, so that entity must already be
   * filled.
   */
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException
  {
    key = ((VideoAspectRatioData)data.getParent()).getAFDWSSFormatIndex();
    setData(key, timestamp);
  }
}
