package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * Mapper implementation for the left silence ThresholdStatus.
 * This method considers the silence threshold and the unit.
 */

public final class AudioDataMapper_silenceLeft extends DataDrivenThresholdStatusPropertyMapper {
  
  /**
   * The key which is calculated out of the absolute values.
   */
  private int key;
  
  /**
   * Constructor
   * @param theOID the OID.
   * @param theStatusProperty the status property holding threshold and unit.
   * @param index the index within the byte buffer.
   * @param theURI the URI of the property.
   * @param theStatus the status object to manipulate.
   * @param theStatusRegistry the instance holding and storing the statuses.
   * @param debouncer the debouncer for the status.
   * @throws DataException when any exception occurs. 
   */  
  public AudioDataMapper_silenceLeft(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry,
      TimeBasedDebouncer debouncer)
    throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }
  
  /* (non-Javadoc)
   * @see com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper#map(java.nio.ByteBuffer, long)
   */
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // The level comes from the parent's left-channel peak at position 0, not from the read buffer.
    key = ((AudioData)data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.LEFT); 
    // An invalid peak resets the status instead of passing a level to setData.
    if (key != invalidValue) {
      // The peak is negated and floored at -63: a peak of 20 gives -20, and a peak of 90 gives
      // -63.
      key = (byte) (Math.max(-63, -key));
      setData(key, timestamp);
    }
    else reset(timestamp);
  }
  
  /* (non-Javadoc)
   * @see com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper#compare(int)
   */
  protected boolean compare(int value) {
    AudioData audioData = (AudioData)parentData;
    int threshold = thresholdStatus.getThreshold();
    String unit   = thresholdStatus.getUnit();
    
    // A null unit is treated like dBFS, and the threshold stays as configured. Units are matched
    // case-sensitively.
    if (unit == null || unit.equals("dBFS"));   // do nothing
    
    else if (audioData.isDigital()) {
      // For digital input only dB is shifted, by the zero-VU dBFS offset; -40 with an offset of
      // -20 gives -60.
      if (unit.equals("dB"))
        threshold += audioData.getZeroVuDBFS();
    }
    else {
      if (unit.equals("dB"))
        threshold = threshold  - audioData.getZeroRefLeft() + audioData.getZeroVuDBU(); 
      else if (unit.equals("dBU"))
        threshold -= (audioData.getZeroRefLeft());
    }
    // Silence holds at or below the threshold, the threshold itself included.
    return value <= threshold;
  }
}
