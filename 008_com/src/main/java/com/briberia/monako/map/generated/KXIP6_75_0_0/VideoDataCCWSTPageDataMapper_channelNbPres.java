/*
 * Publishes, as a status byte, the result of the parent CCWSTPageData's getXDSPresence for the
 * CURRENT class and the CHANNEL_NUMBER type. Every map call performs the lookup again and hands
 * the byte and timestamp to the inherited setData.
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

public final class VideoDataCCWSTPageDataMapper_channelNbPres extends DataDrivenStatusPropertyMapper {
  
  /**
   * Last presence byte looked up, replaced on each map call.
   */
  private byte key;

  public VideoDataCCWSTPageDataMapper_channelNbPres(String theOID, StatusProperty theStatusProperty, int index,
       URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
       throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // The CURRENT class and the CHANNEL_NUMBER type select the XDS entry to check; the cast
    // requires a CCWSTPageData parent, and aReadBuffer plays no part in the value.
    key = ((CCWSTPageData)data.getParent()).getXDSPresence(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.CHANNEL_NUMBER);
    setData(key, timestamp);
  }
}
