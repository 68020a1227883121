/*
 * Entity mapper for CCData whose map reads nothing from the buffer and only stamps the entity with
 * the timestamp, while reset defers to the superclass. Property mappers are registered through the
 * superclass unless isOptimizedProperty accepts their property id.
 */
package com.briberia.monako.map.generated.KXFR7_16_1_0;

import com.briberia.monako.data.entity.CCData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Entity mapper for CCData. 
 * 
 */
public final class VideoDataCCDataMapper extends AbstractEntityMapper
{
	private static Log log = LogFactory.getLog(VideoDataCCDataMapper.class);


	public VideoDataCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);

		// The guard skips building the message string when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("At index "+ aIndex + "; created mapper " + VideoDataCCDataMapper.class.getName() + " with OID=" + theOID);
		}
	}

	/**
	 * The cast requires the inherited data to be a CCData; any other type throws
	 * ClassCastException on each call.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		CCData newdata = (CCData) data;
		newdata.setTimestamp(timestamp);
 	}

	@Override
	public void reset(long timestamp) throws DataException
	{
		// Only the superclass reset changes state here.
		super.reset(timestamp);
		CCData newdata = (CCData) data;
		
	}
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Mappers for optimized properties are dropped without error and never reach the
		// superclass, so they are not registered.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
