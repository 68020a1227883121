package com.briberia.monako.map.generated.KXFR4_16_1_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * SAM mapper for ThresholdStatusProperty support3G
 */
public final class CardDataMapper_support3G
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
  public CardDataMapper_support3G(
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
   * Processes support3G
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
    this.maskedValue = Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, current));

    // Unlike the audio level mappers, the masked bit field goes to debounce with no narrower
    // clipping and no sign mapping. Clipping to the int range leaves it unchanged; with a mask of
    // 1 the value is 0 or 1.
    int key = this.debounce(this.maskedValue, timestamp);
    // Only keys 10 and 30 are handled. Any other key from debounce throws IllegalStateException.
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
    // The threshold is used as is, with no unit conversion. The test is strictly below: with
    // threshold 1, a value of 0 matches and 1 does not.
    return (value < this.thresholdStatus.getThreshold());
  }
}
