package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Status mapper for DTMF break 1. Its state key comes from the parent Scte35Data, not from the
 * buffer.
 */
public final class Scte35ESDataScte35DataMapper_dtmfBreak1 extends DataDrivenStatusPropertyMapper
{
	/**
	 * Last key passed to setData, overwritten on every map call.
	 */
	private byte key;
   /**
    * Constructor
    * @param theOID      mapper OID
    * @param theStatusProperty The model property controlled by this mapper
    * @param index       Instance index of the mapper
    * @param theURI      URI pointing to data
    * @param theStatus   Data object holding the status
		* @param theStatusRegistry Registry with all keys of status model
		* @param debouncer   debouncer to be used with this status
    * @throws DataException If data is not found or of wrong type
    */
   public Scte35ESDataScte35DataMapper_dtmfBreak1(String theOID, 
                        StatusProperty theStatusProperty,
                        int index,
                        URINode theURI,
                        StatusData theStatus,
                        Registry theStatusRegistry,
                        TimeBasedDebouncer debouncer) throws DataException {
      // The registry and debouncer are handed to the superclass, which owns the status handling.
      super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
   }

   /**
    * The buffer is never read. Each call republishes the parent's current break 1 status with the
    * given timestamp.
    */
   public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
      key = ((Scte35Data)data.getParent()).getDtmfBreak1Status();
      setData(key, timestamp);
   }

}
