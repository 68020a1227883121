/*
 * Publishes the CC2 value of a CCWSTPageData entity as a status property. The buffer passed to map
 * is ignored. Each call fetches the byte from getCC2 on the parent of the inherited data object,
 * keeps it in key, and forwards it to the inherited setData with the given timestamp.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * A LookUp mapper, generated from status property "CC2Presence"
 */

public final class VideoDataCCWSTPageDataMapper_CC2Presence extends DataDrivenStatusPropertyMapper {

  /**
   * Holds the value from the most recent map call; each call overwrites it.
   */
  private byte key;


  /**
   * Passes all arguments through to the superclass with no setup of its own, so key is 0 before
   * the first map call.
   */
  public VideoDataCCWSTPageDataMapper_CC2Presence(final String theOID,
                                                                  final StatusProperty theStatusProperty,
                                                                  final int index,
                                                                  final URINode theURI,
                                                                  final StatusData theStatus,
                                                                  final Registry theStatusRegistry,
                                                                  final TimeBasedDebouncer debouncer) throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  @Override
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    // Requires the parent of data to be a CCWSTPageData, or ClassCastException is thrown. getCC2
    // is read on each call.
    key = ((CCWSTPageData) data.getParent()).getCC2();
    // setData receives the timestamp argument of this call.
    setData(key, timestamp);
  }

}
