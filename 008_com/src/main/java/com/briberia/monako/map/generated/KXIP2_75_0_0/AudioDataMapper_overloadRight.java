package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * Mapper implementation for the right overload ThresholdStatus.
 * This method considers the overload threshold and the unit.
 */
public final class AudioDataMapper_overloadRight extends ThresholdStatusMapper {
  
  /**
   * Constructor
   * @param theOID the OID.
   * @param theThresholdStatus the status property holding threshold and unit.
   * @param index the index within the byte buffer.
   * @param theURI the URI of the property.
   * @param theStatus the status object to manipulate.
   * @param theStatusRegistry the instance holding and storing the statuses.
   * @param debouncer the debouncer for the status.
   * @throws DataException when any exception occurs. 
   */  
  public AudioDataMapper_overloadRight(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry,
      TimeBasedDebouncer debouncer)
    throws DataException {
    super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
  }
  
  /* (non-Javadoc)
   * @see com.briberia.monako.map.basic.ThresholdStatusMapper#map(java.nio.ByteBuffer, long)
   */
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // One unsigned byte at inputIndex is halved rounding up ((b >>> 1) + (b & 1)), then negated
    // and floored at -63. Byte 33 gives 17, so -17; byte 200 gives 100, so -63. The result always
    // lies in -63..0.
    maskedValue = (byte)(Math.max(-63, -(((aReadBuffer.get(inputIndex) & 0xff) >>> 1) + (aReadBuffer.get(inputIndex) & 0xff & 1))));
    // The debouncer must return 10 or 30; any other key throws IllegalStateException instead of
    // leaving the state untouched.
    int key = debounce(maskedValue, timestamp);

    switch (key) {
    case 10:  statusData.updateState(StatusState.LEVEL_NORMAL, timestamp); break;
    case 30:  statusData.updateState(StatusState.LEVEL_ERROR, timestamp); break;
    default: throw new IllegalStateException("Programming error: Unknown state key value: " + key);  
    }
  }
  
  /* (non-Javadoc)
   * @see com.briberia.monako.map.basic.ThresholdStatusMapper#compare(int)
   */
  protected boolean compare(int value) {
    AudioData audioData = (AudioData)parentData;
    int threshold = thresholdStatus.getThreshold();
    String unit   = thresholdStatus.getUnit();

    if (unit == null || unit.equals("dBFS"));  // do nothing

    else if (audioData.isDigital()) {
      // Only a dB threshold is shifted for digital input. Analog input below uses the right
      // channel's zero reference.
      if (unit.equals("dB"))
        threshold += audioData.getZeroVuDBFS();
    }
    else {
      if (unit.equals("dB"))
        threshold = threshold  - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
      else if (unit.equals("dBU"))
        threshold -= (audioData.getZeroRefRight());
    }
    // Overload holds at or above the threshold, the threshold itself included.
    return value >= threshold;
  }
}
