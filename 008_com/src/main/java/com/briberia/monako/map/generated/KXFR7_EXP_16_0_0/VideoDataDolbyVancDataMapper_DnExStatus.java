/*
 * Publishes a status computed by the parent DolbyVancData: map() ignores the frame buffer, reads
 * the parent's dialnorm-expected status byte and passes it with the timestamp to the inherited
 * setData.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataDolbyVancDataMapper_DnExStatus extends DataDrivenStatusPropertyMapper {
  
  private byte key;

  public VideoDataDolbyVancDataMapper_DnExStatus(String theOID, StatusProperty theStatusProperty, 
				   int index, URINode theURI, StatusData theStatus,
				   Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }
  
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // The value is whatever the parent holds now, so it matches this frame only if the parent
    // entity was mapped before this mapper.
    key = ((DolbyVancData) data.getParent()).getDialnormExpectedStatus();
    setData(key, timestamp);
  }
}
