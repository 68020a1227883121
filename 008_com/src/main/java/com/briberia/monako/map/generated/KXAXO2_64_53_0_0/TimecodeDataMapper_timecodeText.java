package com.briberia.monako.map.generated.KXAXO2_64_53_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 *
 * Generated class implementing data mapping for data modelled by
 * the TimecodeDataMapper#timecodeText property of the suite entity.
 *
 **/
public final class TimecodeDataMapper_timecodeText
   extends DataDrivenTextStatusMapper
{
   public TimecodeDataMapper_timecodeText( String theOID,
      TextStatusProperty aModelProperty, int index,
      TextStatusData aDataProperty ) throws DataException
   {
      super( theOID, aModelProperty, index, aDataProperty );
   }

   /**
    * Returns true for any buffer, even an empty one, since map() reads nothing from it.
    */
   public boolean isReadable( ByteBuffer aBuffer, long timestamp )
      throws DataException
   {
      // the text is taken from the parent TimecodeData object, not from the buffer
      return true;
   }

   /**
    * data must be a TextStatusPrimitiveImpl whose parent is a TimecodeData, or the casts throw.
    * The text is whatever the parent holds when this runs, stamped with this call's timestamp.
    */
   public void map( ByteBuffer aReadBuffer, long timestamp )
      throws DataException
   {
      ((TextStatusPrimitiveImpl)data).setText( ((TimecodeData)data.getParent()).getFramelessTimecode(), timestamp );
   }
}
