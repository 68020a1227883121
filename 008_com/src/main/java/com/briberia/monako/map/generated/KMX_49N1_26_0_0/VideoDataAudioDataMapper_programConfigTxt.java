package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * A Monako PropertyMapper to update the program configuration text
 * of entity <i>AudioData</i>.
 */
public final class VideoDataAudioDataMapper_programConfigTxt extends DataDrivenTextStatusMapper {
    
    /**
     * Holds the program configuration last read from the parent AudioData. The buffer passed to
     * map is never read, so the text shown always mirrors the parent's value at the time map runs.
     */
    private short key;
    
    /**
     * Local Constructor
     */
    public VideoDataAudioDataMapper_programConfigTxt(String theOID, TextStatusProperty aModelProperty,
                                   int index,
                                   TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty,index, aDataProperty);

	}
	
	/**
	 * Perform the actual mapping into the monako data model.
	 */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // get raw data
		key = ((AudioData)this.data.getParent()).getProgramConfig();
		// set the data
		this.setData(key, timestamp);
	}
	
}
