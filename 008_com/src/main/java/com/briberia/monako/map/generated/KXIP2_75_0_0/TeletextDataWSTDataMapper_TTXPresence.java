/*
 * Reports the teletext-presence byte of a WST entity as a status property. Each map call reads the
 * byte from the WSTData that is the parent of this mapper's data and passes it to setData with the
 * call's timestamp. The buffer is never read, so the status follows what the parent entity
 * currently holds.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class TeletextDataWSTDataMapper_TTXPresence extends DataDrivenStatusPropertyMapper {

  /**
   * The last byte read from the parent; each map call replaces it.
   */
  private byte key;

  // constructor
  public TeletextDataWSTDataMapper_TTXPresence(String theOID,
                                             StatusProperty theStatusProperty,                                            int index,
                                             URINode theURI,
                                             StatusData theStatus,
                                             Registry theStatusRegistry,
                                             TimeBasedDebouncer debouncer) throws DataException 

  {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    
  }

  /**
   * The buffer is ignored, so the value is whatever the parent WSTData holds at call time.
   */
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // The cast throws ClassCastException if the parent is not a WSTData.
    key = ((WSTData) this.data.getParent()).getTTXPresence();
    setData(key,timestamp);
  }

}
