/*
 * Decodes a fixed-layout record of four DVB subtitle counters from a binary read buffer into a
 * DVBData entity, and restores those counters to the entity model's initial values on reset. The
 * constructor registers the four counters as optimized properties, so addEntityPropertyMapper
 * drops their separate property mappers and map reads the values directly from offsets relative to
 * index. Both map and reset cast the shared data field to DVBData, so the entity data passed in
 * must be of that type or a ClassCastException follows.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.entity.DVBData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Binary mapper. 
 * 
 */
public final  class DVBDataMapper
extends AbstractEntityMapper {
	
	private static Log log = LogFactory.getLog(DVBDataMapper.class);
	
	/**
	 * 
	 * @param theOID set the identifier of this entity property mapper.
	 * @param aEntity the entity model data.
	 * @param aIndex Index (offset) of the current entity/property mapper in the readBuffer
	 * @param aValue the entity data
	 */
	public DVBDataMapper(final String theOID, Entity aEntity, int aIndex, EntityData aValue)
	throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		// The guard skips building the concatenated debug message when debug logging is off.
		if(log.isDebugEnabled())
			log.debug("At index " + aIndex + "; created mapper " + DVBDataMapper.class.getName() + " with OID=" + theOID);
		 // Fixed size
		addOptimizedProperty(aEntity.getProperty("DVBSubtitlePageSyntax"));
		 // Fixed size
		addOptimizedProperty(aEntity.getProperty("DVBSubtitleCLUTSyntax"));
		 // Fixed size
		addOptimizedProperty(aEntity.getProperty("DVBSubtitleObjectSyntax"));
		 // Fixed size
		addOptimizedProperty(aEntity.getProperty("DVBSubtitlePageTimeout"));
	}
	
	/** 
	 *  
	 * @see com.briberia.monako.map.AbstractEntityMapper#map(java.nio.ByteBuffer)
	 */
	protected void map(final ByteBuffer aReadBuffer, long timestamp) 
	throws DataException {
		
		// The four ints sit back to back, starting one byte after index; with index 10 they are
		// read from bytes 11, 15, 19 and 23. Masking with 0x7FFFFFFF clears the sign bit, so a raw
		// int of -1 is stored as 2147483647. getInt uses the buffer's current byte order, which
		// this method does not set.
		final DVBData newdata = (DVBData)data;
		// Update time stamp
		newdata.setTimestamp(timestamp);
		// handle fixed size
        newdata.setDVBSubtitlePageSyntax(aReadBuffer.getInt(1 + index) & 0x7FFFFFFF);
		// handle fixed size
        newdata.setDVBSubtitleCLUTSyntax(aReadBuffer.getInt(5 + index) & 0x7FFFFFFF);
		// handle fixed size
        newdata.setDVBSubtitleObjectSyntax(aReadBuffer.getInt(9 + index) & 0x7FFFFFFF);
		// handle fixed size
        newdata.setDVBSubtitlePageTimeout(aReadBuffer.getInt(13 + index) & 0x7FFFFFFF);
	}
	
	public void reset(long timestamp) throws DataException {
		// The base reset runs first, and the counters below are then overwritten with the model's
		// initial values.
		super.reset(timestamp);
		final DVBData newdata = (DVBData)data;
		
	    // Each property is looked up by name, and a missing one leaves its counter unchanged, so
	    // only the counters the entity model defines are restored.
	    final ProbingProperty DVBSubtitlePageSyntaxProperty = (ProbingProperty)getEntity().getProperty("DVBSubtitlePageSyntax");
	    if(DVBSubtitlePageSyntaxProperty != null) {
	    	newdata.setDVBSubtitlePageSyntax(DVBSubtitlePageSyntaxProperty.getInitial());
	    }
	    
	    final ProbingProperty DVBSubtitleCLUTSyntaxProperty = (ProbingProperty)getEntity().getProperty("DVBSubtitleCLUTSyntax");
	    if(DVBSubtitleCLUTSyntaxProperty != null) {
	    	newdata.setDVBSubtitleCLUTSyntax(DVBSubtitleCLUTSyntaxProperty.getInitial());
	    }
	    
	    final ProbingProperty DVBSubtitleObjectSyntaxProperty = (ProbingProperty)getEntity().getProperty("DVBSubtitleObjectSyntax");
	    if(DVBSubtitleObjectSyntaxProperty != null) {
	    	newdata.setDVBSubtitleObjectSyntax(DVBSubtitleObjectSyntaxProperty.getInitial());
	    }
	    
	    final ProbingProperty DVBSubtitlePageTimeoutProperty = (ProbingProperty)getEntity().getProperty("DVBSubtitlePageTimeout");
	    if(DVBSubtitlePageTimeoutProperty != null) {
	    	newdata.setDVBSubtitlePageTimeout(DVBSubtitlePageTimeoutProperty.getInitial());
	    }
	}
	
	/**
	 * Optimize: do not add properties that are optimized.
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
	throws DataMapperException {
		// Mappers for the optimized counters are dropped because map already decodes them; every
		// other mapper is passed to the base class.
		if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
	
	
}
