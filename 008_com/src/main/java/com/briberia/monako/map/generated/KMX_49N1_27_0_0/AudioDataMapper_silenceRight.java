/*
 * Turns a raw level field from the read buffer into a value from 0 down to -63, debounces it, and
 * sets the status data to normal or error from the debounced key. compare holds the threshold
 * test: it shifts the configured threshold by the parent audio data's reference levels, chosen by
 * unit and by whether the audio is digital.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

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
 * Threshold mapper for audio. Mapper value is derived taking into account some parent audio data properties.
 */
public final class AudioDataMapper_silenceRight extends ThresholdStatusMapper
{
  public AudioDataMapper_silenceRight(final String theOID, final ThresholdStatusProperty theThresholdStatus, final int index, final URINode theURI, 
    final ThresholdStatusData theStatus, final StatusRegistry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException
  {
    super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  @Override
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException
  {
    // inputIndex, firstBitIndex and shiftedMask come from the base class and pick the field out of
    // the 16-bit word read at inputIndex.
    final int raw = aReadBuffer.getShort(inputIndex) >>> firstBitIndex & (int) shiftedMask;
    // A raw value above 126 becomes 126 and a negative one becomes 0, so the level stays between
    // -63 and 0.
    this.maskedValue = Math.max(0, Math.min(126, raw)); // Clamp to range 0-126 before dB calc
    // Integer division truncates: raw 45 gives 22, stored as -22; raw 126 gives -63 and raw 0
    // gives 0.
    this.maskedValue = -(this.maskedValue / 2); // raw 0-126 -> -63dB to 0dB

    // Only keys 10 and 30 are handled below; any other key throws IllegalStateException and leaves
    // the status untouched.
    final int key = debounce(this.maskedValue, timestamp); // threshold delay filter

    switch (key)
    {
      case 10:
      {
        this.statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
        break;
      }
      case 30:
      {
        this.statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
        break;
      }
      default:
      {
        throw new IllegalStateException("Programming error: Unknown state key value: " + key);
      }
    }
  }

  /**
   * Map the threshold using parentData properties and thresholdStatus unit.
   */
  @Override
  protected boolean compare(final int value)
  {
    // parentData must be an AudioData, or the cast throws ClassCastException.
    final AudioData audioData = (AudioData) this.parentData;
    int threshold = this.thresholdStatus.getThreshold();
    String unit = this.thresholdStatus.getUnit();

    // A null unit or dBFS leaves the configured threshold as it is.
    if ((unit!=null) && !unit.equals("dBFS"))
    {
      if (audioData.isDigital())
      {
        if (unit.equals("dB")) //Relative to zero VU
        {
          // Example: threshold -20 with getZeroVuDBFS of -18 gives -38.
          threshold += audioData.getZeroVuDBFS();
        }
      }
      else
      {
          if (unit.equals("dB")) //Relative to zero VU
          {
            // Example: threshold -10, zero reference 4 and zero VU 4 give -10; an analog unit
            // other than dB or dBU leaves the threshold unchanged.
            threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
          }
          else if (unit.equals("dBU")) //Relative to zero Ref
          {
            threshold -= audioData.getZeroRefRight();
          }
      }
    }
    // The test is inclusive, so a value equal to the adjusted threshold returns true.
    return value <= threshold;
  }
}
