/*
 * Maps a text status whose state is chosen by an index kept on the parent VideoAspectRatioData,
 * not by the buffer.
 */
package com.briberia.monako.map.generated.KXAXO2_8_23_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataVideoAspectRatioDataMapper_AFDWSSFormat
   extends DataDrivenTextStatusMapper {
   private int key;
   public VideoDataVideoAspectRatioDataMapper_AFDWSSFormat(String theOID, TextStatusProperty aModelProperty,
   int index, TextStatusData aDataProperty) throws DataException {
      super(theOID, aModelProperty, index, aDataProperty);
   }
   public void map(ByteBuffer aReadBuffer, long timestamp)
   throws DataException {
      // The buffer is ignored, so the parent's AFDWSSFormatIndex must already be current when this
      // runs; setData picks the status for that key.
      key  = ((VideoAspectRatioData) data.getParent()).getAFDWSSFormatIndex();
      setData(key, timestamp);
   }
}
