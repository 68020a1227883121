/*
 * Publishes the CC2 value of the parent CCWSTPageData as a status. map leaves the buffer unread,
 * fetches getCC2 from the parent and hands it, with the timestamp, to the inherited setData.
 * Construction only forwards its arguments to DataDrivenStatusPropertyMapper.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
* <p><b>GENERATED FILE</b></p>
* <p>Mapper for the 'CC2Presence' Status property of the 'CCWSTPageData' Data Entity.</p>
**/
public final class VideoDataCCWSTPageDataMapper_CC2Presence extends DataDrivenStatusPropertyMapper
{
   /**
    * Holds the byte most recently given to setData; each map call overwrites it.
    */
   private byte key;
   public VideoDataCCWSTPageDataMapper_CC2Presence(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
      super(theOID, theStatusProperty, index,theURI,theStatus, theStatusRegistry, debouncer);
   }

   @Override
   public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
   {

       // Casting the parent throws ClassCastException unless it is a CCWSTPageData; the published
       // value is the parent's current CC2 at the moment map is called.
       key = ((CCWSTPageData)data.getParent()).getCC2();
       setData(key,timestamp);

   }
}
