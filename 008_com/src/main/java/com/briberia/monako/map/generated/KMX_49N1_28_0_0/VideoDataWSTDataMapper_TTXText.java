/*
 * Produces a status for the TTXText property without reading the buffer. Each map call takes the
 * TTXText byte held by the parent WSTData and hands it with the timestamp to setData. The
 * constructor passes the URI, status registry and time-based debouncer straight to the superclass,
 * which uses them from there.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 Generated Status property mapper for TTXText.
 Yields data in {@link StatusData}
 */
public final class VideoDataWSTDataMapper_TTXText extends DataDrivenStatusPropertyMapper {
  /**
   * Holds the byte from the most recent map call. It is replaced on each call.
   */
  private byte key;

  public VideoDataWSTDataMapper_TTXText(
    final String theOID, 
    final StatusProperty theStatusProperty,
    final int index, 
    final URINode theURI, 
    final StatusData theStatus,
    final Registry theStatusRegistry,
    final TimeBasedDebouncer debouncer) throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }


  /** yields the data necessary to map properties of this entity */
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    // The parent must be WSTData, or the cast throws ClassCastException.
    key = ((WSTData)data.getParent()).getTTXText();

    setData(key, timestamp);
  }

}
