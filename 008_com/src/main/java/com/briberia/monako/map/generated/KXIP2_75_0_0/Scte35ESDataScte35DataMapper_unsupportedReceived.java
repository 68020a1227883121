/*
 * Reports the unsupported-received status of a SCTE-35 entity as a status property. Each map call
 * reads a byte from the Scte35Data that is the parent of this mapper's data and passes it to
 * setData with the call's timestamp. The read buffer is ignored, so the reported value is whatever
 * the parent holds at that moment.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class Scte35ESDataScte35DataMapper_unsupportedReceived extends DataDrivenStatusPropertyMapper {

  /**
   * Holds the byte most recently read in map; it is overwritten on every call.
   */
  private byte key;

  // constructor
  public Scte35ESDataScte35DataMapper_unsupportedReceived(String theOID,
                                             StatusProperty theStatusProperty,                                            int index,
                                             URINode theURI,
                                             StatusData theStatus,
                                             Registry theStatusRegistry,
                                             TimeBasedDebouncer debouncer) throws DataException 

  {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    
  }

  /**
   * The buffer argument is not read, so the result depends only on the parent's state when map is
   * called.
   */
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // The cast throws ClassCastException if the parent is not a Scte35Data.
    key = ((Scte35Data) this.data.getParent()).getUnsupportedReceivedStatus();
    setData(key,timestamp);
  }

}
