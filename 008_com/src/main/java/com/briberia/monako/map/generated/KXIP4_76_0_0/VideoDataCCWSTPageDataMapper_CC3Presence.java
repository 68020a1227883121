/*
 * Publishes one byte from the parent CCWSTPageData record as a status property value. Each map
 * call reads getCC3() from the parent of the mapped data node. It passes that byte to setData with
 * the caller's timestamp. The ByteBuffer argument is never read, so the result depends only on the
 * parent record's state when map runs.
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

public final class VideoDataCCWSTPageDataMapper_CC3Presence extends DataDrivenStatusPropertyMapper {
  /**
   * Holds the last byte read in map. It is overwritten on every call and is used only as the
   * argument to setData.
   */
  private byte key;

  public VideoDataCCWSTPageDataMapper_CC3Presence(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

      @Override
      public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {key =
        ((CCWSTPageData)data.getParent()).getCC3();
        setData(key, timestamp);
      }
}
