/*
 * Maps a binary record onto an EmptyProbingData entity without reading any bytes. map only stamps
 * the entity with the read time, and reset defers to the superclass. Property mappers are passed
 * up to the superclass unless their property is registered as optimized.
 */
package com.briberia.monako.map.generated.STBP_2_51_0_0;

import com.briberia.monako.data.entity.EmptyProbingData;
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
 * Entity: EmptyProbingDataMapper is an entity mapper that contains the rules for the mapping of data in binary format into EmptyProbingData entities.
 */
public final class EmptyProbingDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(EmptyProbingDataMapper.class);

	public EmptyProbingDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
			throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		// The guard keeps the message string from being built when debug output is off.
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper "
					+ EmptyProbingDataMapper.class.getName() + " with OID=" + theOID);
		}
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The entity data given to the constructor must be an EmptyProbingData, or this cast
		// throws ClassCastException.
		EmptyProbingData newdata = (EmptyProbingData) data;
		newdata.setTimestamp(timestamp);
	}

	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		EmptyProbingData newdata = (EmptyProbingData) data;
	}

	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
			throws DataMapperException {
		// Mappers whose property id is registered as optimized are skipped without error; this
		// constructor registers none.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
