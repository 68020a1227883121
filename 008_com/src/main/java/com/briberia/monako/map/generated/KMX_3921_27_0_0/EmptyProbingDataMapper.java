/*
 * This entity mapper decodes no fields from the buffer. map only stamps the timestamp on the
 * shared EmptyProbingData, and reset only runs the base reset. The constructor registers no
 * optimized properties, so the addEntityPropertyMapper filter excludes only what the base class
 * already reports as optimized.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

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
 * Mapper class for Entity name: EmptyProbing
 * 
 */
public final class EmptyProbingDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(EmptyProbingDataMapper.class);

	/**
	 * Default simple constructor
	 */
	public EmptyProbingDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		// The base constructor supplies this.data, this.index and the entity that the other
		// methods rely on.
		super(theOID, aEntity, aIndex, aValue);

		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + this.getClass().getName() + " with OID=" + theOID);
		}


	}

	/**
	 * The buffer is never read. Only the timestamp changes, so the data records when this entity
	 * was last mapped.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		EmptyProbingData newdata = (EmptyProbingData) this.data;
		newdata.setTimestamp(timestamp);
	}

	/**
	 * There are no fields to restore, so all reset work is done by the base class.
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		EmptyProbingData newdata = (EmptyProbingData) this.data;

	}

	/**
	 * Override the addEntityPropertyMapper() so that we do not automatically add all the property mapper children. Only the non-optimized property mappers are added
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// This is the same filter as the other entity mappers: only mappers for non-optimized
		// properties reach the base class.
		if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
}
