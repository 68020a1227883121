package com.briberia.monako.map.generated.KXFR7_16_1_0;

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
 * A data mapper for the threshold status property
 * 'Card.support3G'.
 */
@SuppressWarnings("all")
public final class CardDataMapper_support3G extends ThresholdStatusMapper {
  
  /**
   * Creates a data mapper for the threshold status property
   * 'Card.support3G'.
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
  public CardDataMapper_support3G(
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
    // Keeps only this property's bit field of the byte at inputIndex. Unlike the audio level
    // mappers, no level conversion follows, so compare sees these masked bits as they are.
    int raw = (aReadBuffer.get(inputIndex) >>> firstBitIndex) & (int) shiftedMask;
    
    // Clamp to the int range
    maskedValue = Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, raw));
    // The debounced key selects the state. Only keys 10 and 30 are handled, and any other key
    // throws, so a new state needs its own case.
    int key = debounce(maskedValue, timestamp);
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
   * Compares the raw input to the threshold.
   *
   * @param value from the raw input after applying the mask.
   * @return true if the value is less than the threshold, false otherwise.
   */
  protected boolean compare(int value) {
    // The masked bits are compared with the configured threshold without any unit adjustment. A
    // value equal to the threshold returns false.
    return value < thresholdStatus.getThreshold();
  } 

  
}
