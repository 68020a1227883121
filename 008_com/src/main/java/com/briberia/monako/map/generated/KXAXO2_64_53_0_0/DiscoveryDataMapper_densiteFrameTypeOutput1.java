/*
 * Sets a text status to a string computed by the parent DiscoveryData entity, stamped with the
 * caller's timestamp. All four constructor arguments go unchanged to DataDrivenTextStatusMapper,
 * and isReadable never declines.
 */
package com.briberia.monako.map.generated.KXAXO2_64_53_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DiscoveryData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class DiscoveryDataMapper_densiteFrameTypeOutput1 extends DataDrivenTextStatusMapper {
  public DiscoveryDataMapper_densiteFrameTypeOutput1(
            String theOID,
            TextStatusProperty aModelProperty,
            int index,
            TextStatusData aDataProperty) throws DataException {
    super(theOID,aModelProperty,index,aDataProperty);
  }

  /**
   * True for every input, so readiness is never tied to the buffer.
   */
  @Override
  public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
    return true;
  }

  /**
   * The arguments (1,0,0) differ from the Output0 mapper's only in the first value; both casts
   * must succeed or ClassCastException is thrown.
   */
  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    ((TextStatusPrimitiveImpl)data).setText(((DiscoveryData)data.getParent()).getDensiteFrameTypeString(1,0,0), timestamp);
  }
}
