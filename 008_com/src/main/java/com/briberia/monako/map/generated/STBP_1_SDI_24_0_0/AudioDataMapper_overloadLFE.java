/*
 * Threshold status for the LFE-channel peak of the parent AudioData, read with argument 0. map
 * calls reset when the raw peak equals invalidValue. Otherwise it stores the negated peak, floored
 * at -63, and passes it to setData. The compare override adjusts the configured threshold for the
 * unit and for whether the audio is digital, then flags readings at or above it.
 */
package com.briberia.monako.map.generated.STBP_1_SDI_24_0_0;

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

public final class AudioDataMapper_overloadLFE extends DataDrivenThresholdStatusPropertyMapper
{

  private int key;

  public AudioDataMapper_overloadLFE(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus,
      StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
  {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
  {
    key = ((AudioData) data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.LFE);

    // The peak is checked against invalidValue before it is negated, so the marker is matched in
    // its raw form.
    if (key != invalidValue)
    {
      // Example: a peak of 12 becomes -12, while a peak of 64 would give -64 and is held at -63
      // before the byte cast.
      key = (byte) Math.max(-63, -key);
      setData(key, timestamp);
    }
    else
    {
      reset(timestamp);
    }
  }

  /**
   * A null unit or dBFS keeps the configured threshold. For digital audio, only dB is shifted, by
   * getZeroVuDBFS. For analog audio, dB and dBU are both reduced by the right-channel zero
   * reference, and dB is raised by getZeroVuDBU.
   */
  protected boolean compare(int value)
  {
    int threshold;
    AudioData audioData = (AudioData) parentData;

    {
      threshold = thresholdStatus.getThreshold();
      String unit = thresholdStatus.getUnit();

      if (unit != null && !unit.equals("dBFS"))
      {
        if (audioData.isDigital())
        {
          if (unit.equals("dB"))
          {
            // Example: a -10 dB threshold with a zero-VU level of -18 gives -28.
            threshold += audioData.getZeroVuDBFS();
          }
        }
        else
        {
          if (unit.equals("dB"))
          {
            threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
          }
          else if (unit.equals("dBU"))
          {
            threshold -= audioData.getZeroRefRight();
          }
        }
      }
    }
    // Inclusive test: a reading of -12 against a threshold of -28 matches, because -12 >= -28.
    return value >= threshold;
  }
}
