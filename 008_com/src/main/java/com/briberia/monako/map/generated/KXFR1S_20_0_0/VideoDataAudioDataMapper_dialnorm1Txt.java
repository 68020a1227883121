package com.briberia.monako.map.generated.KXFR1S_20_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * A text status taken from the parent AudioData's dialnorm1 value, not from this mapper's bytes.
 */
public final class VideoDataAudioDataMapper_dialnorm1Txt  extends DataDrivenTextStatusMapper {

	/** Current key value */
	private short key;
	
	/** Constructor. 
	 * 
	 * @param theOID An OID for this mapper
	 * @param aModelProperty the TextStatusProperty model for this property mapper
	 * @param index the index of the first mapped byte 
	 * @param aDataProperty the status data property to receive the mapped value
	 * @exception DataException if an error occurs
	 */
	
	public VideoDataAudioDataMapper_dialnorm1Txt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/** The property specific mapping method. */
	public void map( ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// custom mapping code; read status value from parent: 
        key = ((AudioData)data.getParent()).getDialnorm1();
        // The buffer is not read; the status reflects whatever the parent holds when this runs.
        setData(key, timestamp);
	}
}
