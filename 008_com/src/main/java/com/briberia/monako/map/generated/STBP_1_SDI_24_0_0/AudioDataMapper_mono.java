/*
 * Threshold status built on the phase value of the parent AudioData. map passes each valid phase
 * reading to setData and calls reset when the reading equals invalidValue. The compare override
 * turns the configured threshold into the scale of the reading, which depends on the unit and on
 * whether the audio is digital, and flags values at or below it.
 */
package com.briberia.monako.map.generated.STBP_1_SDI_24_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_mono extends DataDrivenThresholdStatusPropertyMapper
{

  private int key;

  public AudioDataMapper_mono(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus,
      StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
  {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
  {
    key = ((AudioData) data.getParent()).getPhaseValue();

    if (key != invalidValue)
    {
      setData(key, timestamp);
    }
    else
    {
      reset(timestamp);
    }
  }

  /**
   * A null unit or dBFS leaves the threshold as configured. For digital audio, only dB is shifted,
   * by getZeroVuDBFS. For analog audio, dB and dBU are both shifted by the right-channel zero
   * reference. Any other unit is used unchanged.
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
            // Example: a -10 dB threshold with a zero-VU level of -20 gives -30.
            threshold += audioData.getZeroVuDBFS();
          }
        }
        else
        {
          if (unit.equals("dB"))
          {
            // Example: threshold 2, right zero reference 4 and zero-VU 4 give 2 - 4 + 4 = 2.
            threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
          }
          else if (unit.equals("dBU"))
          {
            threshold -= audioData.getZeroRefRight();
          }
        }
      }
    }
    // Inclusive test: with a threshold of -30, a value of -30 matches and -29 does not.
    return value <= threshold;
  }
}
