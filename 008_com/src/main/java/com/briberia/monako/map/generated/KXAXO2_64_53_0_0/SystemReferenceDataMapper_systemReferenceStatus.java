/*
 * Supplies the systemReferenceStatus value for a status property by taking a key from the parent
 * SystemReferenceData instead of the buffer, then passing it to the superclass along with the read
 * time.
 */
package com.briberia.monako.map.generated.KXAXO2_64_53_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.SystemReferenceData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 *
 * Generated class implementing data mapping for data modelled by
 * the SystemReferenceDataMapper#systemReferenceStatus property of the suite entity.
 *
 **/
public final class SystemReferenceDataMapper_systemReferenceStatus
   extends DataDrivenStatusPropertyMapper
{
   /**
    * Holds the key from the latest map call.
    */
   private byte key;

   public SystemReferenceDataMapper_systemReferenceStatus( String theOID,
      StatusProperty theStatusProperty, int index,
      URINode theURI, StatusData theStatus,
      Registry theStatusRegistry, TimeBasedDebouncer debouncer )
      throws DataException
   {
      super( theOID, theStatusProperty, index,
         theURI, theStatus,
         theStatusRegistry, debouncer );
   }

   /**
    * Reads no bytes from the buffer; the key is whatever the parent SystemReferenceData holds when
    * this runs, and a parent of another type makes the cast throw ClassCastException.
    */
   public void map( ByteBuffer aReadBuffer, long timestamp )
      throws DataException
   {
      // This status property's values are indexed from its parent entity.
      key = ((SystemReferenceData)data.getParent()).getSystemReferenceStatus();
      setData( key, timestamp );
   }
}
