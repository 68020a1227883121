/*
 * Entity mapper for a TTX data entity. Each map call only stamps the entity with the call's
 * timestamp, and reset defers to AbstractEntityMapper. Property mappers whose model property
 * counts as optimized are filtered out before they reach the superclass list, so they are never
 * registered here.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TTXData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataTTXDataMapper
extends AbstractEntityMapper
{
	/**
	 * Logger shared by every instance; used only for the creation message.
	 */
	private static Log log = LogFactory.getLog(VideoDataTTXDataMapper.class);
		
	public VideoDataTTXDataMapper (String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);
		// The check skips building the string concatenation when debug logging is off.
		if (log.isDebugEnabled())
		{
			log.debug("At index " + aIndex + "; created mapper " + VideoDataTTXDataMapper.class.getName() + " with OID=" + theOID);
		}
	}
			
	/**
	 * The buffer is ignored; the cast throws ClassCastException if data is not a TTXData.
	 */
	protected void map (ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		TTXData newdata = (TTXData)data;
		newdata.setTimestamp(timestamp);
	}	
			
	/**
	 * Resetting is left entirely to the superclass with the same timestamp.
	 */
	public void reset (long timestamp) throws DataException
	{
		super.reset(timestamp);
		TTXData newdata = (TTXData)data;
	}	

	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
	{
		// A mapper whose property id isOptimizedProperty accepts is dropped without an error, so
		// it receives no later calls through this entity mapper.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
}
