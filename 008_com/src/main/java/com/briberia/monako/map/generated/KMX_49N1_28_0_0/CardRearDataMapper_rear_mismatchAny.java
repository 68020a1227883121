package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.CardRearData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Status mapper that takes its key from the parent CardRearData via isRearMismatch(0), not from
 * the read buffer.
 */
public final class CardRearDataMapper_rear_mismatchAny extends DataDrivenStatusPropertyMapper
{
  private byte   key;
  

  public CardRearDataMapper_rear_mismatchAny(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
    throws DataException
  {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    
  }
  
  /**
   * aReadBuffer is never read. The key reflects whatever the parent entity last mapped or reset.
   */
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // A status property is positional related;
    // it has no offset inside the entity which is indeed responsible to read it from the buffer.
    // The key(s) (usually) depend on the status data and could/should be being resolved here.
     
    
    
			// for status properties which are resolved inside the parent, we have to call the parent 
        // in order to get the associated key  
    
	 	 key = ((com.briberia.monako.data.entity.CardRearData)data.getParent()).isRearMismatch(0);
							

    
    // data.getParent() must be a CardRearData; otherwise the cast above throws ClassCastException
    // and setData is not reached.
    setData(key, timestamp);
  }
}
