package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * TextStatusProperty Mapper for bitrateText
 */
public final class Scte35ESDataBitrateDataMapper_bitrateText extends DataDrivenTextStatusMapper {

    /**
     * Constructor
     * @param theOID
     * @param aModelProperty
     * @param index
     * @param aDataProperty
     * @throws DataException
     */
    public Scte35ESDataBitrateDataMapper_bitrateText(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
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
        // This always reports readable, because the text is derived from the parent data and not
        // from the buffer.
        return true;
    }

	/**
	 * The buffer is ignored. The text is whatever bitrate the parent BitrateData holds when this
	 * runs, and a parent of another type throws ClassCastException.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		((TextStatusPrimitiveImpl)data).setText(((BitrateData)data.getParent()).getDisplayableBitrate(), timestamp);
	} // map

} // Scte35ESDataBitrateDataMapper_bitrateText
