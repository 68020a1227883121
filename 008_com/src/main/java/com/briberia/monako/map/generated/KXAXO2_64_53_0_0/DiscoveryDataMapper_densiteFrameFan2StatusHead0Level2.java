/*
 * Copies one byte-valued status out of the parent DiscoveryData entity into a status property. The
 * constructor hands all seven arguments unchanged to DataDrivenStatusPropertyMapper, and each map
 * call looks the value up and passes it with its timestamp to setData.
 */
package com.briberia.monako.map.generated.KXAXO2_64_53_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DiscoveryData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class DiscoveryDataMapper_densiteFrameFan2StatusHead0Level2 extends DataDrivenStatusPropertyMapper {
  /**
   * Holds the byte read in the latest map call; each call overwrites it, so no earlier value is
   * kept.
   */
  private byte key;
  public DiscoveryDataMapper_densiteFrameFan2StatusHead0Level2(
            String theOID,
            StatusProperty theStatusProperty,
            int index,
            URINode theURI,
            StatusData theStatus,
            Registry theStatusRegistry,
            TimeBasedDebouncer debouncer) throws DataException {
    super(theOID,theStatusProperty,index,theURI,theStatus,theStatusRegistry,debouncer);
  }

  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // The parent of data must be a DiscoveryData or the cast throws ClassCastException; the
    // arguments (-1,0,2) differ from the Head0Level3 mapper only in the last value.
    key = ((DiscoveryData)data.getParent()).getDensiteFrameFan2Status(-1,0,2);
    setData(key,timestamp);
  }
}
