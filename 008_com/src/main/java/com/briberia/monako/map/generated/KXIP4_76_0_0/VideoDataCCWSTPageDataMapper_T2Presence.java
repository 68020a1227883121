/*
 * Publishes the getTT2() byte of the parent CCWSTPageData record as a status property each time
 * map is called. No value is computed here. The byte read from the parent is stored in key and
 * forwarded with the caller's timestamp to the inherited setData.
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

public final class VideoDataCCWSTPageDataMapper_T2Presence extends DataDrivenStatusPropertyMapper {
  private byte key;

  /**
   * Every constructor argument, the debouncer included, is handed unchanged to
   * DataDrivenStatusPropertyMapper. This class adds no state beyond key.
   */
  public VideoDataCCWSTPageDataMapper_T2Presence(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

      @Override
      public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {key =
        ((CCWSTPageData)data.getParent()).getTT2();
        setData(key, timestamp);
      }
}
