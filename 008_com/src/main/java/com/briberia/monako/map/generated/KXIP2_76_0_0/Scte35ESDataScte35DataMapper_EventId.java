package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * TextStatusProperty Mapper for EventId
 */
public final class Scte35ESDataScte35DataMapper_EventId extends DataDrivenTextStatusMapper {

    /**
     * Constructor
     * @param theOID
     * @param aModelProperty
     * @param index
     * @param aDataProperty
     * @throws DataException
     */
    public Scte35ESDataScte35DataMapper_EventId(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
	    super(theOID, aModelProperty, index, aDataProperty);
    }  // constructor

    /**
     * Check if this mapper is ready to map data using given buffer
     * @param aBuffer to compare against
     * @param timestamp at which mapping is been done
     * @return true if mappable
     * @throws DataException if a framework exception happens
     */
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        // This is always readable, because the value comes from the parent data and not from the
        // buffer.
        return true;
    }

	/**
	 * The buffer is ignored. The text is the event ID the parent Scte35Data holds at call time.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		((TextStatusPrimitiveImpl)data).setText(((Scte35Data)data.getParent()).getSpliceInsertEventID(), timestamp);
	} // map

} // Scte35ESDataScte35DataMapper_EventId
