/*
 * Publishes the dialnorm-versus-expected status that is stored on the parent DolbyVancData as the
 * value of this status property. map() never reads the buffer. It passes the stored byte and the
 * timestamp to the inherited setData. The registry and the debouncer are only handed on to the
 * superclass constructor.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Status mapper for the dialnorm versus expected dialnorm status of DolbyVancData.
 */
public final class VideoDataDolbyVancDataMapper_DnExStatus extends DataDrivenStatusPropertyMapper
{  
  /**
   * Keeps the status read by the most recent map call.
   */
  private byte key;

  public VideoDataDolbyVancDataMapper_DnExStatus(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
          throws DataException
  {
    super(theOID,theStatusProperty,index,theURI,theStatus,theStatusRegistry,debouncer);
  }

  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException 
  {
    // The cast requires the parent entity data to be a DolbyVancData, otherwise it throws
    // ClassCastException. The value forwarded is whatever the parent holds at the moment this
    // mapper runs.
    key = ((DolbyVancData)this.data.getParent()).getDialnormExpectedStatus();
    setData(key, timestamp); 
  }
}
