/*
 * Turns the parent loudness record's mode into a text-status key. Each map call reads the value
 * the parent mapper last stored, narrows it to a byte, and passes it with the timestamp to the
 * inherited setData.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_modeTxt extends DataDrivenTextStatusMapper {
   private byte key;



   public VideoDataLoudnessMeasurementDataMapper_modeTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
      super(theOID, aModelProperty, index, aDataProperty);
   }
   
   public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
      // The buffer is not read. The byte cast keeps the low 8 bits, so a mode of 300 becomes 44.
      key = (byte)((LoudnessMeasurementData)data.getParent()).getMode();
      setData(key, timestamp);
   }
}
