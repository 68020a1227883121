package com.briberia.monako.map.generated.KXFR4_16_1_0;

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
 * SAM mapper for ThresholdStatusProperty overloadRight
 */
public final class AudioDataMapper_overloadRight
    extends ThresholdStatusMapper
{
  /**
   * Constructor.
   * 
   * @param theOID the oid of the corresponding model property.
   * @param theThresholdStatus the corresponding monako sam model property instance.
   * @param index The index inside the data buffer where the data property is located.
   * @param theURI The associated URINode of the data stream elements.
   * @param theStatus The associated data property.
   * @param theStatusRegistry The status registry used by the mapper.
   * @param debouncer The debouncer used by the mapper.
   * 
   * @throws DataException an error occurred creating the mapper
   */
  public AudioDataMapper_overloadRight(
      String theOID,
      ThresholdStatusProperty theThresholdStatus,
      int index,
      URINode theURI,
      ThresholdStatusData theStatus,
      StatusRegistry theStatusRegistry,
      TimeBasedDebouncer debouncer
  )
      throws DataException
  {
    super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  /**
   * 
   * Map method.
   * Processes overloadRight
   *
   * @param aReadBuffer
   *          The read buffer containing the data.
   * @param timestamp
   *          The reference time stamp to use.
   * @throws DataException if a data problem occurred during the process
   */
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
  {
    /* get current value                                                                                               */
    int current = aReadBuffer.get(this.inputIndex) >>> this.firstBitIndex & (int) this.shiftedMask;

    /* Clipping processing                                                                                             */
    this.maskedValue = Math.max(0, Math.min(126, current));

    /* Map raw value into signed input value                                                                           */
    this.maskedValue = (int)(-(this.maskedValue / 2));

    // maskedValue is the raw field clipped to 0..126, then halved and negated, so it lies in
    // -63..0. A raw 126 gives -63, and a raw 7 gives -3 because integer division truncates.
    int key = this.debounce(this.maskedValue, timestamp);
    // Only keys 10 and 30 are handled. Any other key from debounce throws IllegalStateException,
    // so a new debounce state needs its own case here.
    switch (key) {

       case 10: {

                  this.statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
                  break;

         }

       case 30: {

                  this.statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
                  break;

         }

       default: {

                  throw new IllegalStateException("Programming error: Unknown state key value: " + key);

         }

    }

  }

  /**
   * @see com.briberia.monako.map.basic.ThresholdStatusMapper#compare(int)
   */
  protected boolean compare(int value)
  {
    AudioData audioData = (AudioData) this.parentData;

    int threshold = this.thresholdStatus.getThreshold();
    String unit = this.thresholdStatus.getUnit();

    // A null unit or dBFS keeps the threshold as set. On digital audio only dB is shifted, by
    // zeroVuDBFS. On analog audio, dB and dBU are moved by the right channel reference. Example:
    // digital, threshold 4 dB, zeroVuDBFS -20 gives -16.
    if(unit != null && !unit.equals("dBFS")) {
      if (audioData.isDigital()) {
        if (unit.equals("dB")) {
          // A digital threshold in dBU is left unchanged; only dB is converted here.
          threshold = threshold + audioData.getZeroVuDBFS();
        }
      } else {
        if (unit.equals("dB")) {
          threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
        } else if (unit.equals("dBU")) {
          threshold = threshold - audioData.getZeroRefRight();
        }
      }
    }
    // Overload matches at or above the converted threshold, so a value equal to it counts.
    return (value >= threshold);
  }
}
