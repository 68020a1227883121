/*
 * Publishes the parent loudness data's short-term value as a text status. The value comes from the
 * parent object rather than the buffer, so it reflects whatever the parent holds at this call.
 */
package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_shortTermTxt extends
		DataDrivenTextStatusMapper {

    private float key;
	
    
	public VideoDataLoudnessMeasurementDataMapper_shortTermTxt(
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
	    // Keeping the key as a float preserves the fractional part, so a value such as -23.4 is
	    // passed on unchanged.
	    key = (float) ((LoudnessMeasurementData)(data.getParent())).getShortTerm();
	    setData( key, timestamp );
	}
	
}
