package com.briberia.monako.map.generated.KXAXO2_64_53_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.SystemReferenceData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 *
 * Generated class implementing data mapping for data modelled by
 * the SystemReferenceDataMapper#systemReferenceSource property of the suite entity.
 *
 **/
public final class SystemReferenceDataMapper_systemReferenceSource
   extends DataDrivenTextStatusMapper
{
   /**
    * Holds the most recent key passed to setData.
    */
   private short key;

   public SystemReferenceDataMapper_systemReferenceSource( String theOID,
      TextStatusProperty aModelProperty, int index,
      TextStatusData aDataProperty ) throws DataException
   {
      super( theOID, aModelProperty, index, aDataProperty );
   }

   /**
    * aReadBuffer is not read. The parent must be a SystemReferenceData or the cast throws
    * ClassCastException. If the parent has not yet been mapped for this read, its previous value
    * is used.
    */
   public void map( ByteBuffer aReadBuffer, long timestamp )
      throws DataException
   {
      // This status property's values are indexed from its parent entity.
      key = ((SystemReferenceData)data.getParent()).getSystemReferenceSource();
      setData( key, timestamp );
   }
}
