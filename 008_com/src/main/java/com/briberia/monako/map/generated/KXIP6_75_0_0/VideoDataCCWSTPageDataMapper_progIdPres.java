/*
 * Turns the parent page's presence byte for the current-class PROGRAM_ID item into this status
 * property's value. Each map call ignores the read buffer and looks the byte up on the parent. It
 * keeps the byte in a field and hands it to setData with the call's timestamp, so the value
 * follows whatever the parent holds at that moment.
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

/**
 * Reports the presence byte of the parent page's current-class PROGRAM_ID entry.
 */
@SuppressWarnings("all")
public final class VideoDataCCWSTPageDataMapper_progIdPres extends DataDrivenStatusPropertyMapper {
  /**
   * Last presence byte read in map; it is overwritten on every call and is only kept between
   * calls.
   */
  private byte key;
  
  public VideoDataCCWSTPageDataMapper_progIdPres(final String theOID, final StatusProperty theStatusProperty, final int index, final URINode theURI, final StatusData theStatus, final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    
  }
  
  @Override
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    // The cast requires the status's parent to be a CCWSTPageData; any other parent makes map
    // throw ClassCastException.
    final CCWSTPageData parent = (CCWSTPageData)data.getParent();
    key = parent.getXDSPresence(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.PROGRAM_ID);
    setData(key,timestamp);
  }
}
