package com.briberia.monako.map.generated.STBP_2_SDI_24_0_0;

import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class CCDataMapper extends AbstractEntityMapper{

	private static Log log = LogFactory.getLog(CCDataMapper.class);
	/**
	 * Constructor for a EntityModelMapper
	 *
	 * @param theOID
	 *          Unique ID for the model
	 */
	public CCDataMapper(String theOID, com.briberia.monako.sam.Entity aEntity, int aIndex, com.briberia.monako.data.entity.EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		// The guard avoids building the log message when debug logging is off.
		if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + CCDataMapper.class.getName() + " with OID=" + theOID);
        }
	}
	
	/**
	 * Only stamps the CCData with the timestamp. The read buffer is not consumed, and data must be
	 * a CCData or the cast throws.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		com.briberia.monako.data.entity.CCData newdata = (com.briberia.monako.data.entity.CCData) data;
		newdata.setTimestamp(timestamp);	
	}
	
	/**
     * Resets the data item if it is available. Any data property mapper applied to this data item
     * will be reset as well.
     *
     * @param timestamp
     *          "current time", in millis since 1 Jan 1970 GMT
     * @throws DataException
     *           if a fatal error occurs while processing the data
     */
    @Override
    public void reset(long timestamp) throws DataException {

        // The superclass reset runs first so that property mappers on this item are reset as well.
        super.reset(timestamp);

        // get the data item
         com.briberia.monako.data.entity.CCData newdata = (com.briberia.monako.data.entity.CCData) data;

    }
    
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
			throws DataMapperException {
	    // Property mappers whose id is optimized are dropped and never registered on this entity
	    // mapper.
	    if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
	    	super.addEntityPropertyMapper(aPropertyMapper);
	}
}
