/*
 * Publishes one status value taken from the parent DolbyVancData, not from the buffer, which map
 * ignores. On each call it reads the parent's loudness-expected status byte, keeps it in key and
 * passes it with the timestamp to setData in the base mapper, which was given the debouncer and
 * status registry at construction.
 */
package com.briberia.monako.map.generated.KXAXO2_32_23_1_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

public final class VideoDataDolbyVancDataMapper_LdExStatus extends DataDrivenStatusPropertyMapper {
  private byte key;

  public VideoDataDolbyVancDataMapper_LdExStatus(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer ) throws DataException {
    super(theOID,theStatusProperty,index,theURI,theStatus,theStatusRegistry,debouncer);
  }

  public void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // data.getParent() must be a DolbyVancData or this cast throws ClassCastException.
    key = ((DolbyVancData)data.getParent()).getLoudnessExpectedStatus();
    setData(key,timestamp);
  }
}
