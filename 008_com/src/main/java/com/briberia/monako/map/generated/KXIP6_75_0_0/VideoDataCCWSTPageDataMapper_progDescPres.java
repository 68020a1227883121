/*
 * Converts the presence byte that the parent CCWSTPageData reports for the CURRENT class and the
 * PROGRAM_DESC type into a status value. Each map call looks the byte up again and forwards it,
 * with the timestamp, to the inherited setData.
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

public final class VideoDataCCWSTPageDataMapper_progDescPres extends DataDrivenStatusPropertyMapper {
  
  /**
   * Presence byte from the most recent map call, replaced on each call.
   */
  private byte key;

  public VideoDataCCWSTPageDataMapper_progDescPres(String theOID, StatusProperty theStatusProperty, int index,
       URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
       throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // The CURRENT class and the PROGRAM_DESC type choose the queried entry; a parent other than a
    // CCWSTPageData makes this cast throw ClassCastException, and aReadBuffer is ignored.
    key = ((CCWSTPageData)data.getParent()).getXDSPresence(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.PROGRAM_DESC);
    setData(key, timestamp);
  }
}
