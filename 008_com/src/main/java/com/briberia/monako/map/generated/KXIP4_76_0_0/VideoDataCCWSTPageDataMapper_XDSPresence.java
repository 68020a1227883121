/*
 * Publishes the getXDS() byte of the parent CCWSTPageData record as a status property. map ignores
 * its buffer and reads only from the parent of the inherited data node. It stores the byte in key
 * and passes it with the caller's timestamp to setData.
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

public final class VideoDataCCWSTPageDataMapper_XDSPresence extends DataDrivenStatusPropertyMapper {
  /**
   * Scratch copy of the byte read in map. Nothing else in this class reads it.
   */
  private byte key;

  public VideoDataCCWSTPageDataMapper_XDSPresence(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

      @Override
      public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {key =
        ((CCWSTPageData)data.getParent()).getXDS();
        setData(key, timestamp);
      }
}
