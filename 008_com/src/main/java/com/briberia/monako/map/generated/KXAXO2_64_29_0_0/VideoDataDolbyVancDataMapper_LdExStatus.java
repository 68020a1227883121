/*
 * Publishes the value returned by the parent DolbyVancData entity's getLoudnessExpectedStatus as a
 * status property, with a TimeBasedDebouncer handed to the base class. map ignores the read
 * buffer. It stores the parent's byte in key and passes it with the timestamp to setData, so the
 * status is only as current as the parent's fields.
 */
package com.briberia.monako.map.generated.KXAXO2_64_29_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataDolbyVancDataMapper_LdExStatus extends DataDrivenStatusPropertyMapper  {

  private byte key;

  public VideoDataDolbyVancDataMapper_LdExStatus(
      String theOID,     
      StatusProperty theStatusProperty, 
      int index,
      URINode theURI, 
      StatusData theStatus, 
      Registry theStatusRegistry, 
      TimeBasedDebouncer debouncer) throws DataException {
    super( theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer );
  }

  public void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException {
    // The cast throws ClassCastException if this mapper's data hangs under a parent of another
    // type.
    key = ((DolbyVancData) data.getParent()).getLoudnessExpectedStatus();
    setData( key, timestamp );
  }
}
