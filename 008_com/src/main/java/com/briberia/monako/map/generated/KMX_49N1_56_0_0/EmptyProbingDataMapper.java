/*
 * Maps an entity that has no fields of its own. map reads nothing from the buffer and only stamps
 * the EmptyProbingData with the given timestamp, while reset leaves all work to the base class. No
 * optimized properties are registered in this class, so addEntityPropertyMapper forwards a mapper
 * whenever isOptimizedProperty reports its id as not optimized.
 */
package com.briberia.monako.map.generated.KMX_49N1_56_0_0;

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
 * The generated mapper for entity EmptyProbingData.
 */
public final class EmptyProbingDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(EmptyProbingDataMapper.class);

	/**
	 * @see com.briberia.monako.map.AbstractEntityMapper#AbstractEntityMapper(String, Entity, int, EntityData)
	 */
	public EmptyProbingDataMapper(String theOID, Entity aEntity, int aIndex, final EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + EmptyProbingDataMapper.class.getName() + " with OID=" + theOID);
		}

	}

	/**
	 * The buffer is ignored; only the timestamp of the shared data object changes.
	 */
	protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		EmptyProbingData newdata = (EmptyProbingData) data;
		newdata.setTimestamp(timestamp);
	}

	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		EmptyProbingData newdata = (EmptyProbingData) data;
	}

	/**
	 * Keeps the same filter as the other generated mappers: only non-optimized property ids reach
	 * the base class.
	 */
	public void addEntityPropertyMapper( final EntityPropertyMapper aPropertyMapper ) throws DataMapperException {
		if(! isOptimizedProperty( aPropertyMapper.getModelProperty().getId() )) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
