/*
 * Publishes the parent loudness data's calibrated target as a text status. The integer target is
 * read from the parent rather than the buffer and converted to a float key for setData.
 */
package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_targetTxt extends
		DataDrivenTextStatusMapper {

    private float key;
	
    
	public VideoDataLoudnessMeasurementDataMapper_targetTxt(
	    String theOID,
		TextStatusProperty aModelProperty,
		int index,
		TextStatusData aDataProperty )
		throws DataException {
		super( theOID,
		    aModelProperty,
		    index,
		    aDataProperty );
	}


	public void map( ByteBuffer aReadBuffer, long timestamp )
	    throws DataException
	{
        // The integer target widens to float exactly for ordinary values, so 24 becomes 24.0.
        key = (float) ((LoudnessMeasurementData)(data.getParent())).getTarget();
	    setData( key, timestamp );
	}
	
}
