/*
 * Forwards the loudness-expected status byte computed on the parent DolbyVancData record to
 * setData, together with the timestamp. The buffer is ignored, so the result depends on the parent
 * having been mapped first in the same pass.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_1_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataDolbyVancDataMapper_LdExStatus extends DataDrivenStatusPropertyMapper {

 /**
  * Holds the last status byte read from the parent record.
  */
 private byte key;

 public VideoDataDolbyVancDataMapper_LdExStatus (String theOID, StatusProperty theStatusProperty, int index, URINode theURI,
		StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
  super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
 }
  
 public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
  // The cast throws ClassCastException if the parent record is of another type.
  key = ((DolbyVancData) data.getParent()).getLoudnessExpectedStatus();
  setData(key, timestamp);
 }
}
