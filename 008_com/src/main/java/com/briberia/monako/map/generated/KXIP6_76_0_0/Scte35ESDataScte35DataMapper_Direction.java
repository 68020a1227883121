package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Text status showing the splice insert direction held by the parent Scte35Data.
 */
public final class Scte35ESDataScte35DataMapper_Direction extends DataDrivenTextStatusMapper
{
 
   /**
    * Constructor
    * @param theOID map oid
    * @param aModelProperty textstatus property
    * @param index index
    * @param aDataProperty text status data
    * @throws DataException uri is not found or of wrong type
    */
   public Scte35ESDataScte35DataMapper_Direction(String theOID, 
                        TextStatusProperty aModelProperty,
                        int index,
                        TextStatusData aDataProperty) throws DataException {
      super(theOID, aModelProperty, index, aDataProperty);
   }

   /**
    * Always true, since the text is taken from the parent and not from the buffer.
    */
   public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
      return true;
   }

   /**
    * The buffer is ignored. The text mirrors the parent's current value.
    */
   public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
      ((TextStatusPrimitiveImpl)data).setText(((Scte35Data)data.getParent()).getSpliceInsertDirection(), timestamp);
   }

}
