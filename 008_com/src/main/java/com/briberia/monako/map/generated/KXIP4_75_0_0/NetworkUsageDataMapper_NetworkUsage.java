/*
 * Exposes the network usage text of a NetworkUsageData parent as a text status. map copies the
 * parent's current usage string into this mapper's own text primitive, with the cycle timestamp,
 * and isReadable lets every cycle through.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.NetworkUsageData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class NetworkUsageDataMapper_NetworkUsage extends DataDrivenTextStatusMapper {

  public NetworkUsageDataMapper_NetworkUsage(final String theOID, final TextStatusProperty aModelProperty,
  final int index, final TextStatusData aDataProperty) throws DataException {
    super(theOID, aModelProperty, index, aDataProperty);
  }

  /**
   * Always true because map reads no bytes, so buffer contents can never block it.
   */
  public boolean isReadable(final ByteBuffer aBuffer, final long timestamp) throws DataException {
    return true;
  }

  /**
   * Both casts are unchecked: data must be a TextStatusPrimitiveImpl whose parent is
   * NetworkUsageData.
   */
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    ((TextStatusPrimitiveImpl)data).setText(((NetworkUsageData)data.getParent()).getNetworkUsage(), timestamp);
  }
}
