/*
 * Fills a text status with getUnannouncedPcrErrorPids from the parent TR101290Data and stamps it
 * with the map call's timestamp. The buffer is never read, which is why isReadable accepts every
 * buffer.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
* <p><b>GENERATED FILE</b></p>
* <p>Mapper for the 'unannouncedPcrErrorPids' TextStatus property of the 'TR101290Data' Data Entity.</p>
**/
public final class TransportStreamDataTR101290DataMapper_unannouncedPcrErrorPids extends DataDrivenTextStatusMapper {

     public TransportStreamDataTR101290DataMapper_unannouncedPcrErrorPids(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
          super(theOID, aModelProperty, index, aDataProperty);
     }

    @Override
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException{
        // True for any buffer and timestamp, because the text comes from the parent entity and not
        // from bytes in the buffer.
        return true;
    }

	/**
	 * Both casts must hold: data must be a TextStatusPrimitiveImpl and its parent a TR101290Data,
	 * otherwise ClassCastException is thrown.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

            ((TextStatusPrimitiveImpl)data).setText(((TR101290Data)(data.getParent())).getUnannouncedPcrErrorPids(),timestamp);

	}	
}
