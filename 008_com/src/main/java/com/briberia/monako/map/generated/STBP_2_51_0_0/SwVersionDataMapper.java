/*
 * Maps a binary record onto a SwVersionData entity without consuming buffer bytes. map only sets
 * the timestamp, and reset defers to the superclass. Property mappers reach the superclass unless
 * their property id is registered as optimized; this constructor registers none.
 */
package com.briberia.monako.map.generated.STBP_2_51_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SwVersionData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Entity: SwVersionDataMapper is an entity mapper that contains the rules for the mapping of data in binary format into SwVersionData entities.
 */
public final class SwVersionDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(SwVersionDataMapper.class);

	public SwVersionDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
			throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		// The level check avoids building the message string when debug logging is disabled.
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper "
					+ SwVersionDataMapper.class.getName() + " with OID=" + theOID);
		}
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The entity data passed to the constructor must be a SwVersionData, or this cast throws
		// ClassCastException.
		SwVersionData newdata = (SwVersionData) data;
		newdata.setTimestamp(timestamp);
	}

	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		SwVersionData newdata = (SwVersionData) data;
	}

	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
			throws DataMapperException {
		// Mappers for optimized properties are ignored without error, so such a property would
		// receive no per-property mapping.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
