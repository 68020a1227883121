package com.briberia.monako.map.generated.KXAXO2_8_23_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Text status mapper type VideoDataDolbyVancDataMapper_dialnormTxt for entity DolbyVancData.
 */
public final class VideoDataDolbyVancDataMapper_dialnormTxt extends DataDrivenTextStatusMapper {
	
	private int key;

 	/** CONSTRUCTOR
	 * Create a new VideoDataDolbyVancDataMapper_dialnormTxt
	 */
	public VideoDataDolbyVancDataMapper_dialnormTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super( theOID, aModelProperty, index, aDataProperty );
	}
	

 	/**
	 * Map text status from the parent entity data
	 * 
	 * @param aReadBuffer current ByteBuffer
	 * @throws DataException
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// This reads the debounced dialnorm held by the parent DolbyVancData, not the buffer. The
		// cast fails unless the parent is a DolbyVancData. The int key goes to setData with the
		// timestamp.
		key = ((DolbyVancData) data.getParent()).getDebuncedDialnorm();
		setData (key,  timestamp);
	}
	
 }
