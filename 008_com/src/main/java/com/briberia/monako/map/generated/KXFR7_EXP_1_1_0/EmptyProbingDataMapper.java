/*
 * Stamps an EmptyProbingData object with each sample's time without reading any bytes from the
 * buffer. No optimized properties are registered here. As a result, addEntityPropertyMapper
 * forwards every mapper whose id the base class does not treat as optimized.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_1_1_0;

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

public final class EmptyProbingDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(EmptyProbingDataMapper.class);

	public EmptyProbingDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + EmptyProbingDataMapper.class.getName() + " with OID="
					+ theOID);
		}
	}

	/**
	 * The buffer and index are left untouched, and only the timestamp changes per sample.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		EmptyProbingData newdata = (EmptyProbingData) data;
		newdata.setTimestamp(timestamp);

	}

	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		// The cast throws ClassCastException if data holds another type. Otherwise this reset
		// changes nothing beyond the base reset.
		EmptyProbingData newdata = (EmptyProbingData) data;
		
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
