package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Text status showing the last DTMF sequence the parent Scte35Data received.
 */
public final class Scte35ESDataScte35DataMapper_dtmfSequence extends DataDrivenTextStatusMapper
{
 
   /**
    * Constructor
    * @param theOID map oid
    * @param aModelProperty textstatus property
    * @param index index
    * @param aDataProperty text status data
    * @throws DataException uri is not found or of wrong type
    */
   public Scte35ESDataScte35DataMapper_dtmfSequence(String theOID, 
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
    * The buffer is ignored. The text mirrors the parent's last received sequence at call time.
    */
   public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
      ((TextStatusPrimitiveImpl)data).setText(((Scte35Data)data.getParent()).getLastDTMFSequenceReceived(), timestamp);
   }

}
