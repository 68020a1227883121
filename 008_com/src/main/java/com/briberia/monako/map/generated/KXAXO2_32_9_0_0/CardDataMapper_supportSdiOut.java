/*
 * Converts a bit field of one status byte into a debounced normal or error state on a
 * ThresholdStatusData. map() extracts the field at inputIndex with firstBitIndex and shiftedMask
 * and hands it to debounce(). It turns key 10 into LEVEL_NORMAL and key 30 into LEVEL_ERROR.
 * compare() tests whether a value is below the threshold.
 */
package com.briberia.monako.map.generated.KXAXO2_32_9_0_0;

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
 *
 * <p>Title: CardDataMapper_supportSdiOut</p>
 * <p>Description: Generated mapper implementation for leaf property name="supportSdiOut"</p>
 * <p>Application Information: Application will load data from a buffer</p>
 *
**/
@SuppressWarnings("javadoc")
public final class CardDataMapper_supportSdiOut extends ThresholdStatusMapper
{
    
  public CardDataMapper_supportSdiOut
  (
	String theOID,
    ThresholdStatusProperty theThresholdStatus,
    int index,
    URINode theURI,
    ThresholdStatusData theStatus,
    StatusRegistry theStatusRegistry,
    TimeBasedDebouncer debouncer
  )
  throws DataException //$JL-EXC$
  {
    super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException //$JL-EXC$
  {
    int raw = ( (aReadBuffer.get(inputIndex) >>>firstBitIndex) & (int) shiftedMask);
    // The clamp spans the whole int range, so maskedValue always equals raw; for example, raw 3
    // stays 3.
    maskedValue = Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, raw));
    int key = debounce(maskedValue, timestamp);
    switch (key)
  
    {

case 10:
  statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
  break;
case 30:
  statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
  break;
    default:
      // Keys other than 10 and 30 throw IllegalStateException without touching statusData.
      throw new IllegalStateException("Programming error: Unknown state key value: " + key);
    }
  }
    
  @Override
  protected boolean compare(int value)
  {
    // The test is strictly below, so a value equal to the threshold returns false.
    return value < thresholdStatus.getThreshold();
  }
}
