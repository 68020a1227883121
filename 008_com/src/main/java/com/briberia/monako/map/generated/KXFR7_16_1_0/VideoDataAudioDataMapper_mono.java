package com.briberia.monako.map.generated.KXFR7_16_1_0;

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
 * A data mapper for the threshold status property 
 * 'VideoData.AudioData.mono' taking its value 
 * from the phase value of the parent audio data.
 */
@SuppressWarnings("all")
public final class VideoDataAudioDataMapper_mono extends DataDrivenThresholdStatusPropertyMapper {
  
  /**
   * Stores last phase key value.
   */
  private int key;

  /**
   * Creates a data mapper for the threshold status property 
   * 'VideoData.AudioData.mono'
   *
   * @param theOID specifies the OID of the SNMPData object 
   * representing the property value
   * @param theStatusProperty specifies the threshold status property to use
   * @param index the zero based index pointing to the first byte 
   * of the audio raw input that this data mapper has to compute the property value
   * @param theURI the URI of the status
   * @param theStatus the status data to update
   * @param theStatusRegistry the status registry
   * @param debouncer the debouncer applied to the state changes
   * @throws DataException if the data property is of wrong type
   */
  public VideoDataAudioDataMapper_mono(
      String theOID,
      ThresholdStatusProperty theStatusProperty,
      int index,
      URINode theURI,
      ThresholdStatusData theStatus, 
      StatusRegistry theStatusRegistry,
      TimeBasedDebouncer debouncer) throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  /**
   * {@inheritDoc}
   */
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    // The phase value comes from the parent AudioData, which must be an AudioData or the cast
    // throws; aReadBuffer is not read.
    key = ((AudioData)data.getParent()).getPhaseValue();
    // The invalid marker resets the status instead of being compared with the threshold.
    if (key != this.invalidValue) {
      setData(key, timestamp);
    }
    else {
      reset(timestamp);
    }
  }

  /**
   * Compares the phase value to the threshold.
   *
   * @param value the phase value to compare.
   * @return true if the value is equal or greater than the threshold, false otherwise.
   */
  protected boolean compare(int value) {
    // parentData must be an AudioData or this cast throws ClassCastException.
    final AudioData audioData = (AudioData)parentData;
    int threshold = thresholdStatus.getThreshold();
    final String unit = thresholdStatus.getUnit();
    // A null unit or dBFS keeps the threshold. Digital adds zeroVuDBFS to a dB threshold, and
    // analog always uses the right-channel reference: -10 dB with zeroRefRight 2 and zeroVuDBU 4
    // gives -8.
    if (unit != null && !unit.equals("dBFS")) {
        if (audioData.isDigital()) {
          if (unit.equals("dB")) {
            threshold += audioData.getZeroVuDBFS();
          }
        }
        else {
          if (unit.equals("dB")) {
            threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
          }
          else if (unit.equals("dBU")) {
            threshold = threshold - audioData.getZeroRefRight();
          }
        }
      }
    // A phase value equal to the threshold returns true.
    return value >= threshold;
  }

}
