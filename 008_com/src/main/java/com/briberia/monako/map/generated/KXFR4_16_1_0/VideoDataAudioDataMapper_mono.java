package com.briberia.monako.map.generated.KXFR4_16_1_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * SAM data driven mapper for ThresholdStatusProperty mono
 */
public final class VideoDataAudioDataMapper_mono
    extends DataDrivenThresholdStatusPropertyMapper
{
  private int key;

  /**
   * Constructor.
   * 
   * @param theOID the oid of the corresponding model property.
   * @param theStatusProperty the corresponding monako sam model property
   *          instance.
   * @param index input buffer index
   * @param theURI the URINode of this property.
   * @param theStatus The associated data property.
   * @param theStatusRegistry The status registry used by the mapper.
   * @param debouncer The debouncer used by the mapper.
   * 
   * @throws DataException an error occurred creating the mapper
   */
  public VideoDataAudioDataMapper_mono(String theOID,
      ThresholdStatusProperty theStatusProperty, int index, URINode theURI,
      ThresholdStatusData theStatus, StatusRegistry theStatusRegistry,
      TimeBasedDebouncer debouncer) throws DataException
  {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }
  
  /**
   * Maps the phase value of the parent audio data, resetting when it is invalid.
   */
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
  {
    key = ((AudioData) this.data.getParent()).getPhaseValue();
    // A phase value equal to invalidValue resets the status rather than being passed to setData.
    if (key != invalidValue) {
      this.setData(key, timestamp);
      } else {
        this.reset(timestamp);
      }
  }
  
  /**
   * Compares the value against the threshold converted to the audio unit.
   */
  protected boolean compare(int value)
  {
    AudioData audioData = (AudioData) this.parentData;
    
    int threshold = this.thresholdStatus.getThreshold();
    String unit = this.thresholdStatus.getUnit();
    
    // This uses the same conversion as the audio level mappers, with the right channel reference
    // for analog dB and dBU. Example: analog, threshold 0 dB, zeroRefRight 4, zeroVuDBU 4 gives 0
    // - 4 + 4 = 0.
    if (unit != null && !unit.equals("dBFS")) {
      if (audioData.isDigital()) {
        if (unit.equals("dB")) {
          threshold = threshold + audioData.getZeroVuDBFS();
        }
      } else {
        if (unit.equals("dB")) {
          threshold = threshold - audioData.getZeroRefRight()
              + audioData.getZeroVuDBU();
        } else if (unit.equals("dBU")) {
          threshold = threshold - audioData.getZeroRefRight();
        }
      }
    }
    // Matches at or above the converted threshold, so an equal value counts.
    return (value >= threshold);
  }
}
