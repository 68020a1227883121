/*
 * Publishes the parent loudness record's short-term value as a float text-status key through the
 * inherited setData. The value comes from the parent data as the parent mapper last decoded it,
 * not from the buffer.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_shortTermTxt extends DataDrivenTextStatusMapper {
   private float key;



   public VideoDataLoudnessMeasurementDataMapper_shortTermTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
      super(theOID, aModelProperty, index, aDataProperty);
   }
   
   public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
      // The short-term value already holds the scaled result from the parent's map, for example
      // -23.0 for raw 230.
      key = (float)((LoudnessMeasurementData)data.getParent()).getShortTerm();
      setData(key, timestamp);
   }
}
