/*
 * Turns a bit field of one status byte into a debounced normal or error state on a
 * ThresholdStatusData. map() extracts the field at inputIndex using firstBitIndex and shiftedMask,
 * clamps it to 0..7, and passes it through debounce(). It then maps the returned key to a state
 * update. compare() tests whether a value is at or above the threshold.
 */
package com.briberia.monako.map.generated.KXAXO2_32_50_0_0;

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
 * <p>Title: CardDataMapper_rear_module_absent</p>
 * <p>Description: Generated mapper implementation for leaf property name="rear_module_absent"</p>
 * <p>Application Information: Application will load data from a buffer</p>
 *
**/
@SuppressWarnings("javadoc")
public final class CardDataMapper_rear_module_absent extends ThresholdStatusMapper
{
    
  public CardDataMapper_rear_module_absent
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
    // The byte is sign-extended before the unsigned shift, and the mask keeps only the field's
    // bits: 0x50 with firstBitIndex 4 and mask 0x7 gives 5.
    int raw = ( (aReadBuffer.get(inputIndex) >>>firstBitIndex) & (int) shiftedMask);
    maskedValue = Math.max(0, Math.min(7, raw));
    int key = debounce(maskedValue, timestamp);
    switch (key)
  
    {

case 10:
  statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
  break;
case 30:
  statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
  break;
    // Any key from debounce() other than 10 or 30 throws IllegalStateException without updating
    // statusData.
    default:
      throw new IllegalStateException("Programming error: Unknown state key value: " + key);
    }
  }
    
  @Override
  protected boolean compare(int value)
  {
    return value >= thresholdStatus.getThreshold();
  }
}
