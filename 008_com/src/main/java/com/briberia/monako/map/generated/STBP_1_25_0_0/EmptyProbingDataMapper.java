/*
 * Maps an entity that carries no decoded fields: map only stamps the EmptyProbingData with the
 * timestamp, and reset only defers to the superclass.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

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
	

	/**
	 * Unlike most mappers in this package, the constructor registers no optimized properties, so
	 * addEntityPropertyMapper only rejects ids that isOptimizedProperty reports on its own.
	 */
	public EmptyProbingDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + EmptyProbingDataMapper.class.getName() + " with OID=" + theOID);
		}

	}

	/**
	 * The buffer is not read; the cast fails with ClassCastException if the data object given to
	 * the constructor is not an EmptyProbingData.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		EmptyProbingData newdata = (EmptyProbingData)data;
		newdata.setTimestamp(timestamp);
	}
	
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		EmptyProbingData newdata = (EmptyProbingData)data;

	
	}
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}


}
