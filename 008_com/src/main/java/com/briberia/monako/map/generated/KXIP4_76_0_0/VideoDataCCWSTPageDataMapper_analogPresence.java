/*
 * Reports whether the parent CCWSTPageData record holds XDS data of type ANALOG_SOURCE in the
 * CURRENT class. map asks getXDSPresence for that class and type and keeps the returned byte in
 * key. It forwards that byte with the caller's timestamp to setData. The analogText mapper passes
 * the same class and type pair to getXDSText.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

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

public final class VideoDataCCWSTPageDataMapper_analogPresence extends DataDrivenStatusPropertyMapper {
  private byte key;

  public VideoDataCCWSTPageDataMapper_analogPresence(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

      /**
       * Only the CURRENT XDSDataClass is queried. No other class value is read by this mapper.
       */
      @Override
      public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {key =
        ((CCWSTPageData)data.getParent()).getXDSPresence(XDSDataModel.XDSDataClass.CURRENT,XDSDataModel.XDSDataTypes.ANALOG_SOURCE);
        setData(key, timestamp);
      }
}
