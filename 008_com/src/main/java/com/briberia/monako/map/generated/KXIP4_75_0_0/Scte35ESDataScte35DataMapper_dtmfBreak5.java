/*
 * Publishes the fifth DTMF break status of a Scte35Data parent as status data. map takes the
 * status byte from the parent entity data, not from the buffer, and passes it to setData with the
 * cycle timestamp. The registry and debouncer given to the constructor go to the superclass.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class Scte35ESDataScte35DataMapper_dtmfBreak5 extends DataDrivenStatusPropertyMapper {
  /**
   * Holds the last status byte handed to setData; every map call overwrites it.
   */
  private byte key;
  
  public Scte35ESDataScte35DataMapper_dtmfBreak5(final String theOID, final StatusProperty theStatusProperty,
    final int index, final URINode theURI, final StatusData theStatus,
     final Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  /**
   * Throws ClassCastException if the parent is not Scte35Data.
   */
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    key=((Scte35Data)data.getParent()).getDtmfBreak5Status();
    setData(key, timestamp);
  }
}
