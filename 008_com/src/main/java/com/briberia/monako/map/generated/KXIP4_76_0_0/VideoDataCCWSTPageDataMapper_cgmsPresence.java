/*
 * Reports whether the parent CCWSTPageData record holds XDS data of type CGMS_A in the CURRENT
 * class. map passes that pair to getXDSPresence, keeps the byte in key, and forwards it with the
 * caller's timestamp to setData. The buffer argument is unused. The cgmsText mapper reads the text
 * for the same pair.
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

public final class VideoDataCCWSTPageDataMapper_cgmsPresence extends DataDrivenStatusPropertyMapper {
  private byte key;

  public VideoDataCCWSTPageDataMapper_cgmsPresence(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

      /**
       * Only the CURRENT class and CGMS_A type are queried. Other XDSDataTypes are handled by
       * other mappers.
       */
      @Override
      public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {key =
        ((CCWSTPageData)data.getParent()).getXDSPresence(XDSDataModel.XDSDataClass.CURRENT,XDSDataModel.XDSDataTypes.CGMS_A);
        setData(key, timestamp);
      }
}
