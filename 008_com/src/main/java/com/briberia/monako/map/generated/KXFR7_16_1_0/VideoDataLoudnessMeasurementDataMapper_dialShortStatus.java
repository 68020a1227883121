/*
 * Turns the byte from getDialnormShortTermStatus on the parent LoudnessMeasurementData into a
 * status. Any value other than the inherited invalidValue is stored with the timestamp through
 * setData. When the value equals invalidValue, reset(timestamp) runs instead, so an invalid
 * reading is never published. The read buffer is not used.
 */
package com.briberia.monako.map.generated.KXFR7_16_1_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_dialShortStatus extends DataDrivenStatusPropertyMapper
{
  private byte key;
  public VideoDataLoudnessMeasurementDataMapper_dialShortStatus( String theOID, StatusProperty theStatusProperty,
	                                                       int index, URINode theURI, StatusData theStatus,
	                                                       Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
  {
    super( theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,debouncer );
  }

  public void map( ByteBuffer aReadBuffer, long timestamp) throws DataException
  {
    key = ((LoudnessMeasurementData)data.getParent()).getDialnormShortTermStatus();
    // For example, when the parent reports invalidValue, this call resets the status and skips
    // setData entirely for that timestamp.
    if ( key != invalidValue )
    {
      setData( key, timestamp );
    }
    else
    {
      reset( timestamp );
    }
 
  }
}
