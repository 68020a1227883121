/*
 * Publishes the network status of a NetworkUsageData parent as status data. map reads the status
 * byte from the parent entity data, not from the buffer, and hands it to setData with the cycle
 * timestamp. The constructor passes the registry and debouncer straight to the superclass.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.NetworkUsageData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class NetworkUsageDataMapper_NetworkStatus extends DataDrivenStatusPropertyMapper {
  /**
   * Holds the last status byte handed to setData; every map call overwrites it.
   */
  private byte key;
  
  public NetworkUsageDataMapper_NetworkStatus(final String theOID, final StatusProperty theStatusProperty,
    final int index, final URINode theURI, final StatusData theStatus,
     final Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  /**
   * Throws ClassCastException if the parent is not NetworkUsageData.
   */
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    key=((NetworkUsageData)data.getParent()).getNetworkStatus();
    setData(key, timestamp);
  }
}
