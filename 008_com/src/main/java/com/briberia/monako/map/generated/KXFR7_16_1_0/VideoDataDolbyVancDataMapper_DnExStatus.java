/*
 * Publishes the byte from getDialnormExpectedStatus on the parent DolbyVancData object as a status
 * value, handing it with the mapping timestamp to the inherited setData. The read buffer is never
 * read, so the result depends only on what the parent data holds when map runs.
 */
package com.briberia.monako.map.generated.KXFR7_16_1_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataDolbyVancDataMapper_DnExStatus extends DataDrivenStatusPropertyMapper
{
  private byte key;
  public VideoDataDolbyVancDataMapper_DnExStatus( String theOID, StatusProperty theStatusProperty,
	                                                       int index, URINode theURI, StatusData theStatus,
	                                                       Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
  {
    super( theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,debouncer );
  }

  public void map( ByteBuffer aReadBuffer, long timestamp) throws DataException
  {
    // The cast throws a ClassCastException if the parent data is not a DolbyVancData, and the
    // value is passed on without any range check.
    key = ((DolbyVancData)data.getParent()).getDialnormExpectedStatus();
    setData( key, timestamp );

  }
}
