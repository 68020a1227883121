/*
 * A status property mapper whose map ignores the buffer. It takes the TTXText value held by the
 * parent WSTData of its data and passes it with the timestamp to setData from
 * DataDrivenStatusPropertyMapper. The result reflects whatever the parent holds when this mapper
 * runs.
 */
package com.briberia.monako.map.generated.KXFR7_16_1_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * This is a property mapper implementation that handles specific data coming in.
 *
 */
public final class VideoDataWSTDataMapper_TTXText
      extends DataDrivenStatusPropertyMapper
{
   /**
    * Last value taken from the parent, kept between calls.
    */
   private byte key;
   
   public VideoDataWSTDataMapper_TTXText(String theOID,
                                StatusProperty theStatusProperty,
                                int index,
                                URINode theURI,
                                StatusData theStatus,
                                Registry theStatusRegistry,
                                TimeBasedDebouncer debouncer
                                )
         throws DataException
   {
      super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
   }

   public void map(ByteBuffer aReadBuffer, long timestamp)
         throws DataException
   {
      // The cast assumes the parent of data is a WSTData; any other type throws
      // ClassCastException.
      key = ((WSTData)data.getParent()).getTTXText();
      setData(key, timestamp);
   }
}
