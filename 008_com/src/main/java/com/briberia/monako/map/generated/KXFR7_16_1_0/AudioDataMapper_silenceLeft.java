package com.briberia.monako.map.generated.KXFR7_16_1_0;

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
 * A data mapper for the threshold status property
 * 'Audio.silenceLeft'.
 */
@SuppressWarnings("all")
public final class AudioDataMapper_silenceLeft extends ThresholdStatusMapper {
  
  /**
   * Creates a data mapper for the threshold status property
   * 'Audio.silenceLeft'.
   *
   * @param theOID specifies the OID of the SNMPData object 
   * representing the property value
   * @param theThresholdStatus specifies the threshold status property to use
   * @param index the zero based index pointing to the first byte
   * of raw input that this data mapper has to compute the property value
   * @param theURI the URI of the status
   * @param theStatus the status data to update
   * @param theStatusRegistry the status registry
   * @param debouncer the debouncer applied to the state changes
   * @throws DataException if the data property is of wrong type
   */
  public AudioDataMapper_silenceLeft(
      String theOID,
      ThresholdStatusProperty theThresholdStatus,
      int index,
      URINode theURI,
      ThresholdStatusData theStatus, 
      StatusRegistry theStatusRegistry, 
      TimeBasedDebouncer debouncer) throws DataException {
    super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    // Keeps only this property's bit field of the byte at inputIndex, so raw is bounded by the
    // mask before the clamp below.
    int raw = (aReadBuffer.get(inputIndex) >>> firstBitIndex) & (int) shiftedMask;
    
    // Clamp between unsigned min and max range
    maskedValue = Math.max(0, Math.min((0xff >> 1) & 0xfe, raw));
    // Map the raw value to a non-positive level in half steps
    maskedValue = -(maskedValue / 2);
    // The clamp's upper bound is (0xff >> 1) & 0xfe = 126, so the level lies in 0..-63. For
    // example, raw 37 gives -18, and raw 127 is clamped to 126, giving -63.
    int key = debounce(maskedValue, timestamp);
    // Only keys 10 and 30 are handled. Any other key from debounce throws, so a new state needs
    // its own case here.
    switch(key) {
      case 10:
        statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
        break;
      case 30:
        statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
        break;
      default:
        throw new IllegalStateException("Programming error: Unknown state key value: " + key);
    }
  }

  /**
   * Compares the mapped value to the threshold.
   *
   * @param value the mapped value to compare.
   * @return true if the value is equal or less than the threshold, false otherwise.
   */
  protected boolean compare(int value) {
    // parentData must be an AudioData or this cast throws ClassCastException.
    final AudioData audioData = (AudioData)parentData;
    int threshold = thresholdStatus.getThreshold();
    final String unit = thresholdStatus.getUnit();
    // A null unit or dBFS uses the configured threshold unchanged. Unit names are matched
    // case-sensitively.
    if (unit != null && !unit.equals("dBFS")) {
        // For digital audio only a dB threshold moves, by zeroVuDBFS: -10 dB with zeroVuDBFS -20
        // gives -30.
        if (audioData.isDigital()) {
          if (unit.equals("dB")) {
            threshold += audioData.getZeroVuDBFS();
          }
        }
        else {
          // For analog dB, -10 with zeroRefLeft 2 and zeroVuDBU 4 gives -8. For dBU, only
          // zeroRefLeft is subtracted.
          if (unit.equals("dB")) {
            threshold = threshold - audioData.getZeroRefLeft() + audioData.getZeroVuDBU();
          }
          else if (unit.equals("dBU")) {
            threshold = threshold - audioData.getZeroRefLeft();
          }
        }
      }

    // A value equal to the threshold already counts as silence.
    return value <= threshold;
  }
  
}
