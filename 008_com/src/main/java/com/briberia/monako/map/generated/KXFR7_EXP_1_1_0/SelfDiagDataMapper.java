/*
 * Stamps a SelfDiagData object with each sample's time, and neither map nor reset reads or sets
 * any other field. No optimized properties are registered here. As a result,
 * addEntityPropertyMapper passes on every mapper whose id the base class does not mark optimized.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_1_1_0;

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
			log.debug("At index " + aIndex + "; created mapper " + SelfDiagDataMapper.class.getName() + " with OID="
					+ theOID);
		}
	}

	/**
	 * Neither the buffer nor index is used, so no buffer length requirement applies to this
	 * mapper.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		SelfDiagData newdata = (SelfDiagData) data;
		newdata.setTimestamp(timestamp);

	}

	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		// The cast throws ClassCastException if data is not a SelfDiagData, and nothing else
		// follows.
		SelfDiagData newdata = (SelfDiagData) data;
		
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
