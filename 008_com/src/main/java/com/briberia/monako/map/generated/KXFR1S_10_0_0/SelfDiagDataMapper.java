/*
 * Records only the time for a SelfDiagData entity. map() sets the timestamp and reads nothing from
 * the buffer, so property mappers registered through the superclass handle any other fields.
 */
package com.briberia.monako.map.generated.KXFR1S_10_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SelfDiagData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class SelfDiagDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(SelfDiagDataMapper.class);

	public SelfDiagDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + SelfDiagDataMapper.class.getName() + " with OID=" + theOID);
		}
		
	}

	/**
	 * Only the timestamp is written here; the buffer contents and the index are not used.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		SelfDiagData newdata = (SelfDiagData) data;
		newdata.setTimestamp(timestamp);

		
	}

	@Override
	public void reset(long timestamp) throws DataException {
		// No field is restored here, so the values after a reset are whatever super.reset leaves.
		super.reset(timestamp);
		SelfDiagData newdata = (SelfDiagData) data;

	}
	
	/**
	 * No properties are registered as optimized in this class's constructor, so this check only
	 * filters out properties the superclass may have marked.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		//optimized properties are mapped directly in map(), so their mappers are skipped
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
