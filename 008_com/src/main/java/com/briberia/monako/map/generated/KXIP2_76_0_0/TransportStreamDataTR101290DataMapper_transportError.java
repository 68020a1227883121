/*
 * Publishes the transport error byte of the parent TR101290Data as a status. map ignores the
 * buffer argument, reads getTransportError from the parent and hands it with the timestamp to the
 * inherited setData. The constructor only passes its arguments through to
 * DataDrivenStatusPropertyMapper.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
* <p><b>GENERATED FILE</b></p>
* <p>Mapper for the 'transportError' Status property of the 'TR101290Data' Data Entity.</p>
**/
public final class TransportStreamDataTR101290DataMapper_transportError extends DataDrivenStatusPropertyMapper
{
   /**
    * Holds the value sent to setData on the latest map call; each call overwrites it.
    */
   private byte key;
   public TransportStreamDataTR101290DataMapper_transportError(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
      super(theOID, theStatusProperty, index,theURI,theStatus, theStatusRegistry, debouncer);
   }

   @Override
   public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
   {

       // Casting the parent throws ClassCastException when this mapper sits under an entity that
       // is not TR101290Data; the byte is read as the parent holds it now.
       key = ((TR101290Data)data.getParent()).getTransportError();
       setData(key,timestamp);

   }
}
