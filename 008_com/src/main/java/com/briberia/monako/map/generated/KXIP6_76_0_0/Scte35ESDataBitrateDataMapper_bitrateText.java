package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Text status whose text is the parent BitrateData's displayable bitrate.
 */
public final class Scte35ESDataBitrateDataMapper_bitrateText extends DataDrivenTextStatusMapper
{
 
   /**
    * Constructor
    * @param theOID map oid
    * @param aModelProperty textstatus property
    * @param index index
    * @param aDataProperty text status data
    * @throws DataException uri is not found or of wrong type
    */
   public Scte35ESDataBitrateDataMapper_bitrateText(String theOID, 
                        TextStatusProperty aModelProperty,
                        int index,
                        TextStatusData aDataProperty) throws DataException {
      super(theOID, aModelProperty, index, aDataProperty);
   }

   /**
    * Always true, because the text comes from the parent data and the buffer is never inspected.
    */
   public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
      return true;
   }

   /**
    * Ignores the buffer. The text reflects whatever the parent BitrateData holds when this is
    * called.
    */
   public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
      ((TextStatusPrimitiveImpl)data).setText(((BitrateData)data.getParent()).getDisplayableBitrate(), timestamp);
   }

}
