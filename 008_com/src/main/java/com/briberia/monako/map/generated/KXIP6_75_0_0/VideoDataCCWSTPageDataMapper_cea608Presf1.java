/*
 * Maps the byte returned by the parent CCWSTPageData's getCEA608Lossf1 onto a status property.
 * Each call to map re-reads that byte and passes it with the supplied timestamp to the inherited
 * setData.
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

public final class VideoDataCCWSTPageDataMapper_cea608Presf1 extends DataDrivenStatusPropertyMapper {
  
  /**
   * Keeps the byte from the most recent map call only, since each call overwrites it.
   */
  private byte key;

  public VideoDataCCWSTPageDataMapper_cea608Presf1(String theOID, StatusProperty theStatusProperty, int index,
       URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
       throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // Casting getParent() to CCWSTPageData throws ClassCastException for any other parent type;
    // the getter used here is getCEA608Lossf1, and aReadBuffer is not consulted.
    key = ((CCWSTPageData)data.getParent()).getCEA608Lossf1();
    setData(key, timestamp);
  }
}
