/*
 * Publishes the byte that the parent CCWSTPageData returns from getCEA608Invalidf1 as a status
 * value. Each map call reads that byte afresh and passes it, with the call's timestamp, to the
 * inherited setData.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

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
   * Holds only the byte read by the latest map call, because every call overwrites it.
   */
  private byte key;

  public VideoDataCCWSTPageDataMapper_cea608Invalidf1(String theOID, StatusProperty theStatusProperty, int index,
       URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
       throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // The cast requires the status data's parent to be a CCWSTPageData, or a ClassCastException is
    // thrown; the byte comes from that entity, not from aReadBuffer.
    key = ((CCWSTPageData)data.getParent()).getCEA608Invalidf1();
    setData(key, timestamp);
  }
}
