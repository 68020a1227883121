/*
 * Turns the parent CCWSTPageData's getXDSPresence result for the CURRENT class and the
 * ELAPSED_TIME type into a status byte. Each map call redoes the lookup and forwards the byte and
 * timestamp to setData from the superclass.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.XDSDataModel;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataCCWSTPageDataMapper_elapsTmPres extends DataDrivenStatusPropertyMapper {
  
  /**
   * Byte from the latest presence lookup, overwritten by every map call.
   */
  private byte key;

  public VideoDataCCWSTPageDataMapper_elapsTmPres(String theOID, StatusProperty theStatusProperty, int index,
       URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
       throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // The CURRENT class and the ELAPSED_TIME type pick the entry queried; the parent must be a
    // CCWSTPageData for the cast, and the read buffer is not used to form the value.
    key = ((CCWSTPageData)data.getParent()).getXDSPresence(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.ELAPSED_TIME);
    setData(key, timestamp);
  }
}
