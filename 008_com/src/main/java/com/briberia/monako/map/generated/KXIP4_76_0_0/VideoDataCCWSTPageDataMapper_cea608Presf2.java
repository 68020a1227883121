/*
 * Publishes the byte that getCEA608Lossf2() returns on the parent CCWSTPageData record as a status
 * property. Each map call performs one getter read and one setData call with the caller's
 * timestamp, and the ByteBuffer argument is not read. This mapper mirrors the f1 variant, which
 * reads getCEA608Lossf1() instead.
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

public final class VideoDataCCWSTPageDataMapper_cea608Presf2 extends DataDrivenStatusPropertyMapper {
  private byte key;

  /**
   * Constructor arguments, including the registry and debouncer, go unchanged to
   * DataDrivenStatusPropertyMapper.
   */
  public VideoDataCCWSTPageDataMapper_cea608Presf2(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

      @Override
      public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {key =
        ((CCWSTPageData)data.getParent()).getCEA608Lossf2();
        setData(key, timestamp);
      }
}
