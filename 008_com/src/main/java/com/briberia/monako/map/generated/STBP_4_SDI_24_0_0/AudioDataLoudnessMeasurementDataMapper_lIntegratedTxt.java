/*
 * Supplies the parent loudness record's last integrated value as the key of a text status
 * property. map ignores the buffer and reads the value the parent already holds, so the text
 * reflects whatever the parent mapper last decoded.
 */
package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * 
 * TextStatus mapper for  property lIntegratedTxt
 * 
 */
public final class AudioDataLoudnessMeasurementDataMapper_lIntegratedTxt extends DataDrivenTextStatusMapper {

	private float key;
	
	public AudioDataLoudnessMeasurementDataMapper_lIntegratedTxt(String theOID,
						  TextStatusProperty aModelProperty, 
						  int aIndex, 
						  TextStatusData aDataProperty
						  ) throws DataException {
		super(theOID, aModelProperty, aIndex, aDataProperty);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The parent must be a LoudnessMeasurementData or the cast fails; the float goes to
		// setData unchanged.
		key = ((LoudnessMeasurementData)data.getParent()).getLastIntegrated();
		setData(key, timestamp);
	}

}
