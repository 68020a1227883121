/*
 * Fills the bitrateText status with getDisplayableBitrate from the parent BitrateData, timestamped
 * with the map call. The buffer itself is never read.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
* <p><b>GENERATED FILE</b></p>
* <p>Mapper for the 'bitrateText' TextStatus property of the 'BitrateData' Data Entity.</p>
**/
public final class VideoDataBitrateDataMapper_bitrateText extends DataDrivenTextStatusMapper {

     public VideoDataBitrateDataMapper_bitrateText(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
          super(theOID, aModelProperty, index, aDataProperty);
     }

    @Override
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException{
        // Accepts every buffer, since map takes nothing from it.
        return true;
    }

	/**
	 * Requires data to be a TextStatusPrimitiveImpl whose parent is a BitrateData; otherwise a
	 * cast throws ClassCastException.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

            ((TextStatusPrimitiveImpl)data).setText(((BitrateData)(data.getParent())).getDisplayableBitrate(),timestamp);

	}	
}
