/*
 * Produces a text status for the AFD/WSS format without reading the buffer. Each map call takes
 * the format index held by the parent VideoAspectRatioData and passes it with the timestamp to
 * setData. The result therefore reflects whatever the parent data holds at the moment map is
 * called.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 AFDWSS lookup mapper
 */
public final class VideoDataVideoAspectRatioDataMapper_AFDWSSFormat extends DataDrivenTextStatusMapper {
  /**
   * Holds the index from the most recent map call. It is overwritten on each call.
   */
  private int key;

  public VideoDataVideoAspectRatioDataMapper_AFDWSSFormat(final String theOID, final TextStatusProperty aModelProperty, final int index, TextStatusData aDataProperty) throws DataException {
    super(theOID, aModelProperty, index, aDataProperty);
  }


  /** yields the data necessary to map properties of this entity */
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    // The parent must be VideoAspectRatioData, or the cast throws ClassCastException.
    key = ((VideoAspectRatioData)data.getParent()).getAFDWSSFormatIndex();
    setData(key, timestamp);
  }

}
