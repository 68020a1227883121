package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Text status property mappers 
 * extend {@link com.briberia.monako.map.basic.DataDrivenTextStatusMapper}. 
 */
public final class AudioDataLoudnessMeasurementDataMapper_modeTxt
    extends DataDrivenTextStatusMapper{
	/**
	 * Constructor just to provide better readability of the transcoding file
	 * @param theOID of the mapper -- just to simplify debugging the decoding
	 * @param aModelProperty the SAM property 
	 * @param index relative to parent that must be included in this OID
	 */ 
    public AudioDataLoudnessMeasurementDataMapper_modeTxt(String theOID,
			TextStatusProperty aModelProperty,
			int index,
			TextStatusData aDataProperty 			
			) throws DataException{
		super(theOID,aModelProperty,index,aDataProperty);
	}
    /**
     * Overwritten on each map call, so it holds the last key passed to setData.
     */
    private byte key;
    
    /**
     * Maps a text status property. Simple flags or identifiers
     * can be mapped to a textMap. Bit slices can be not supported
     * some there are some limitations on the transcoding of these
     * properties 
     * 
     * @param aReadBuffer the staging buffer
     * @param timestamp must match entity data status timestamp to be compared
     * 
     */    
    
    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {

        // The key comes from the parent LoudnessMeasurementData, not from the buffer, so the text
        // follows the parent's current values. A parent of another type fails the cast.
        key = ((LoudnessMeasurementData)data.getParent()).getMode();
        setData(key,timestamp);
    }
}
