/*
 * Publishes the dialnorm-versus-short-term status stored on the parent LoudnessMeasurementData,
 * without reading the buffer. map() forwards the stored byte and the timestamp to the inherited
 * setData, except when the byte equals the inherited invalidValue.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Status mapper for the dialnorm versus short-term loudness status of LoudnessMeasurementData.
 */
public final class VideoDataLoudnessMeasurementDataMapper_dialShortStatus extends DataDrivenStatusPropertyMapper
{  
  /**
   * Keeps the status read by the most recent map call.
   */
  private byte key;

  public VideoDataLoudnessMeasurementDataMapper_dialShortStatus(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
          throws DataException
  {
    super(theOID,theStatusProperty,index,theURI,theStatus,theStatusRegistry,debouncer);
  }

  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException 
  {
    // The cast requires a LoudnessMeasurementData parent, otherwise it throws ClassCastException.
    key = ((LoudnessMeasurementData)this.data.getParent()).getDialnormShortTermStatus();
    // an invalid status resets the mapper instead of being published
    if (key != invalidValue) {
      setData(key, timestamp);
    } else {
      reset(timestamp);
    }
  }
}
