/*
 * Turns the parent loudness record's short-term target status into a status value. A value equal
 * to the inherited invalid marker causes a reset instead of an update. The buffer is never read,
 * and each call reflects what the parent mapper stored last.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_shortTargetStatus extends DataDrivenStatusPropertyMapper {
   private byte key;



    public VideoDataLoudnessMeasurementDataMapper_shortTargetStatus(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
      super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }
   
    
   public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
      // The byte cast keeps the low 8 bits of the parent's value before it is compared with
      // invalidValue.
      key = (byte)((LoudnessMeasurementData)data.getParent()).getShortTermTargetStatus();
      // Only a key other than the invalid marker is published. An invalid key calls reset with the
      // same timestamp, which clears the status rather than keeping a stale one.
      if (key!=invalidValue) {
         setData(key, timestamp);
      } else {
         reset(timestamp);
      }
   }
}
