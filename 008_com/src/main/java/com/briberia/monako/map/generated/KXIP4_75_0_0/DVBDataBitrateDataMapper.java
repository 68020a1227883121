package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Binary mapper. 
 * 
 */
public final  class DVBDataBitrateDataMapper
extends AbstractEntityMapper {
	
	private static Log log = LogFactory.getLog(DVBDataBitrateDataMapper.class);
	
	/**
	 * 
	 * @param theOID set the identifier of this entity property mapper.
	 * @param aEntity the entity model data.
	 * @param aIndex Index (offset) of the current entity/property mapper in the readBuffer
	 * @param aValue the entity data
	 */
	public DVBDataBitrateDataMapper(final String theOID, Entity aEntity, int aIndex, EntityData aValue)
	throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		// Both bitrate fields are marked optimized. mapFifo writes them directly, and
		// addEntityPropertyMapper drops their separate property mappers.
		if(log.isDebugEnabled())
			log.debug("At index " + aIndex + "; created mapper " + DVBDataBitrateDataMapper.class.getName() + " with OID=" + theOID);
		 // FIFOs (single and multiple)
		addOptimizedProperty(aEntity.getProperty("bitratePackets"));
		 // FIFOs (single and multiple)
		addOptimizedProperty(aEntity.getProperty("bitrateTime"));
	}
	
	/** 
	 *  
	 * @see com.briberia.monako.map.AbstractEntityMapper#map(java.nio.ByteBuffer)
	 */
	protected void map(final ByteBuffer aReadBuffer, long timestamp) 
	throws DataException {
		
		// Only the timestamp is updated here. The bitrate fields change only in mapFifo and reset.
		final BitrateData newdata = (BitrateData)data;
		// Update time stamp
		newdata.setTimestamp(timestamp);
	}
	
	/**
	 * 
	 * @param aReadBuffer
	 * @param timestamp
	 * @throws DataException
	 */
	protected void mapFifo(final ByteBuffer aReadBuffer, long timestamp)
	throws DataException {
		final BitrateData newdata = (BitrateData)data;
				
		// Handle all of the FIFOs in this entity.
		aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Offsets are absolute, not shifted by index. This keeps bytes 1..3 as a 24-bit count and
        // drops byte 4, so bytes 10 27 00 FF give 10000. The order call above switches the passed
        // buffer to little-endian, and that setting stays on the buffer. The buffer needs at least
        // 13 bytes for the long at 5..12.
        newdata.setBitratePackets(aReadBuffer.getInt(1) & 0xFFFFFF);
        newdata.setBitrateTime(aReadBuffer.getLong(5));

        // Runs after both fields are written, so it works on the pair from this read.
        newdata.adjustBitrate();
	}
	
	@Override
	public void reset(long timestamp) throws DataException {
		// Base reset runs first, then the model's initial values are restored. A property missing
		// from the entity is skipped.
		super.reset(timestamp);
		final BitrateData newdata = (BitrateData)data;
		
	    final ProbingProperty bitratePacketsProperty = (ProbingProperty)getEntity().getProperty("bitratePackets");
	    if(bitratePacketsProperty != null) {
	    	newdata.setBitratePackets(bitratePacketsProperty.getInitial());
	    }
	    
	    final ProbingProperty bitrateTimeProperty = (ProbingProperty)getEntity().getProperty("bitrateTime");
	    if(bitrateTimeProperty != null) {
	    	newdata.setBitrateTime(bitrateTimeProperty.getInitial());
	    }
	}
	
	/**
	 * Optimize: do not add properties that are optimized.
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
	throws DataMapperException {
		// Mappers for optimized property ids are dropped, since mapFifo fills those fields itself.
		if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
	
	
}
