package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 Generated text property mapper for timecodeText.
 Yields data in {@link TextStatusData}
 */
public final class VideoDataTimecodeDataMapper_timecodeText extends DataDrivenTextStatusMapper {

  /**
   * Reads nothing from the buffer. The text is the frame timecode of the parent TimecodeData, so
   * it shows whatever the parent mapper last stored.
   */
  public VideoDataTimecodeDataMapper_timecodeText(
     final String theOID, final TextStatusProperty aModelProperty, final int index, final TextStatusData aDataProperty)
    throws DataException {
    super(theOID, aModelProperty, index, aDataProperty);
  }

  /**
   * Returning true means this mapper never skips a frame on readability grounds.
   */
  public boolean isReadable(final ByteBuffer aBuffer, final long timestamp) throws DataException {
    // timecode property is always readable.
    return true;
  }

  /** yields the data necessary to map properties of this entity */
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    ((TextStatusPrimitiveImpl)data).setText(((TimecodeData)data.getParent()).getFrameTimecode() , timestamp);
  }

}
