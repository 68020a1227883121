/*
 * Sets a text status to a string that the parent DiscoveryData entity computes. The constructor
 * forwards its four arguments to DataDrivenTextStatusMapper; isReadable always accepts, and map
 * writes the string with the given timestamp.
 */
package com.briberia.monako.map.generated.KXAXO2_64_53_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DiscoveryData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class DiscoveryDataMapper_densiteFrameTypeHead0Level0 extends DataDrivenTextStatusMapper {
  public DiscoveryDataMapper_densiteFrameTypeHead0Level0(
            String theOID,
            TextStatusProperty aModelProperty,
            int index,
            TextStatusData aDataProperty) throws DataException {
    super(theOID,aModelProperty,index,aDataProperty);
  }

  /**
   * Returns true for any buffer and timestamp, so readiness never depends on buffer contents.
   */
  @Override
  public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
    return true;
  }

  /**
   * Both casts must hold, data a TextStatusPrimitiveImpl and its parent a DiscoveryData, or
   * ClassCastException is thrown; in map, only the arguments (-1,0,0) set this apart from the
   * other five text mappers here.
   */
  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    ((TextStatusPrimitiveImpl)data).setText(((DiscoveryData)data.getParent()).getDensiteFrameTypeString(-1,0,0), timestamp);
  }
}
