package com.briberia.monako.map.generated.KXFR1_49_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.PsuDiagData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Creates a DataDrivenStatusPropertyMapper mapper that can be attached to the Card 
 * Entity as a "leaf". The status is taken from the psuA value of the parent PsuDiagData.
 *
 */
public final class PsuDiagDataMapper_PSU_A_OK extends DataDrivenStatusPropertyMapper {
  
  /**
   * This field holds the last psuA value passed to setData.
   */
  private byte key;
  
  
  /**
   * Creates a concrete mapper which is responsible for mapping
   * the PSU A status.
   *
   * @param theOID Object ID
   * @param theStatusProperty the status property being mapped
   * @param index the data index
   * @param theURI the URI node of the status
   * @param theStatus the status data
   * @param theStatusRegistry the status registry
   * @param debouncer the debouncer applied to status changes
   * @throws com.briberia.monako.data.exception.DataException if error is detected during creation
   */
  public PsuDiagDataMapper_PSU_A_OK (String theOID, StatusProperty theStatusProperty, int index, URINode theURI, 
          StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
    super(theOID,  theStatusProperty,  index, theURI, theStatus, theStatusRegistry, debouncer);
  }
  
  /**
   * The buffer is not read. The value comes from the parent PsuDiagData, so it reflects whatever
   * the parent's map or reset last stored. A parent of another type fails the cast with
   * ClassCastException.
   */
  public void map (ByteBuffer aReadBuffer, long timestamp) throws DataException {
    key = ((PsuDiagData) data.getParent()).getPsuA();
   
    setData(key, timestamp);
  }

}
