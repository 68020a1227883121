package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.DVBData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * Mapper implementation for ThresholdStatus DVBSubtitleConformance.
 * This method considers the subtitle threshold.
 */
public final class DVBDataMapper_DVBSubtitleConformance extends DataDrivenThresholdStatusPropertyMapper {
  
  /**
   * The out-of-spec value taken from the parent data.
   */
  private int key;
  
  /**
   * Constructor
   * @param theOID the OID.
   * @param theStatusProperty the status property holding threshold and unit.
   * @param index the index within the byte buffer.
   * @param theURI the URI of the property.
   * @param theStatus the status object to manipulate.
   * @param theStatusRegistry the instance holding and storing the statuses.
   * @param debouncer the debouncer for the status.
   * @throws DataException when any exception occurs. 
   */  
  public DVBDataMapper_DVBSubtitleConformance(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry,
      TimeBasedDebouncer debouncer)
    throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }
  
  /* (non-Javadoc)
   * @see com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper#map(java.nio.ByteBuffer, long)
   */
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // The value comes from the parent DVBData, not from the read buffer. It is passed on without
    // clamping or an invalid-value check.
    key = ((DVBData)data.getParent()).getDVBOutOfSpecThreshold(); 
    setData(key, timestamp);
  }
  
  /* (non-Javadoc)
   * @see com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper#compare(int)
   */
  protected boolean compare(int value) {
    // No unit conversion applies here. The status trips at or above the threshold, so a threshold
    // of 3 and a value of 3 give true.
    return value >= thresholdStatus.getThreshold();
  }
}
