/*
 * Turns the parent CCWSTPageData's getCEA608Invalidf2 byte into a status value. Each map call
 * fetches the byte again and forwards it, stamped with the given timestamp, to setData inherited
 * from DataDrivenStatusPropertyMapper.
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

public final class VideoDataCCWSTPageDataMapper_cea608Invalidf2 extends DataDrivenStatusPropertyMapper {
  
  /**
   * Last byte fetched by map, replaced on every call.
   */
  private byte key;

  public VideoDataCCWSTPageDataMapper_cea608Invalidf2(String theOID, StatusProperty theStatusProperty, int index,
       URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
       throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // The parent of data must be a CCWSTPageData for this cast to succeed; the value is read from
    // that entity rather than decoded from the read buffer.
    key = ((CCWSTPageData)data.getParent()).getCEA608Invalidf2();
    setData(key, timestamp);
  }
}
