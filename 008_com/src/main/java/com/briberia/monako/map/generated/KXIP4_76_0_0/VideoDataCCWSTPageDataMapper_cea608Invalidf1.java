/*
 * Publishes the getCEA608Invalidf1() byte of the parent CCWSTPageData record as a status property.
 * Each map call rereads the getter, so the published value follows the parent record's current
 * state. The byte and the caller's timestamp are passed unchanged to setData, and the ByteBuffer
 * argument is unused.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataCCWSTPageDataMapper_cea608Invalidf1 extends DataDrivenStatusPropertyMapper {
  /**
   * Holds the byte from the latest map call. It carries nothing between calls that is read again.
   */
  private byte key;

  public VideoDataCCWSTPageDataMapper_cea608Invalidf1(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

      @Override
      public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {key =
        ((CCWSTPageData)data.getParent()).getCEA608Invalidf1();
        setData(key, timestamp);
      }
}
