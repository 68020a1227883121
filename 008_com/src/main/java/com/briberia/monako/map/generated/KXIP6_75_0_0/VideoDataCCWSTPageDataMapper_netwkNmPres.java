/*
 * Maps the presence byte that the parent CCWSTPageData reports for the CURRENT class and the
 * NETWORK_NAME type onto a status property. On each map call the byte is looked up again and
 * passed, with the timestamp, to the inherited setData.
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

public final class VideoDataCCWSTPageDataMapper_netwkNmPres extends DataDrivenStatusPropertyMapper {
  
  /**
   * Most recent presence byte; each map call replaces it.
   */
  private byte key;

  public VideoDataCCWSTPageDataMapper_netwkNmPres(String theOID, StatusProperty theStatusProperty, int index,
       URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
       throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // The value is chosen by the class and type arguments, not read from aReadBuffer; any parent
    // other than a CCWSTPageData makes the cast throw ClassCastException.
    key = ((CCWSTPageData)data.getParent()).getXDSPresence(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.NETWORK_NAME);
    setData(key, timestamp);
  }
}
