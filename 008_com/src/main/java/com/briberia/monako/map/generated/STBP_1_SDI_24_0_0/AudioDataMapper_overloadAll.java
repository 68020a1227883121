/*
 * Drives a debounced status property from the overall-overload byte of the parent AudioData, read
 * with argument 0. Each call to map takes that byte; if it differs from the inherited invalidValue
 * it is passed to setData with the timestamp, and otherwise reset is called so that the marker is
 * never reported.
 */
package com.briberia.monako.map.generated.STBP_1_SDI_24_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_overloadAll extends DataDrivenStatusPropertyMapper
{

  /**
   * Holds the latest overload byte; every call to map overwrites it.
   */
  private byte key;

  public AudioDataMapper_overloadAll(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus,
      Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
  {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
  {
    key = ((AudioData) data.getParent()).getOverallOverload(0);

    // Filtering the marker here keeps setData from receiving it; reset takes its place.
    if (key != invalidValue)
    {
      setData(key, timestamp);
    }
    else
    {
      reset(timestamp);
    }
  }
}
