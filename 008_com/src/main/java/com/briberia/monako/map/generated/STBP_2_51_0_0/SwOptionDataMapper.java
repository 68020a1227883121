/*
 * Maps a binary record onto a SwOptionData entity without reading any bytes. map only records the
 * timestamp, and reset defers to the superclass. Property mappers are forwarded to the superclass
 * unless their property id is registered as optimized, which this constructor never does.
 */
package com.briberia.monako.map.generated.STBP_2_51_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SwOptionData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Entity: SwOptionDataMapper is an entity mapper that contains the rules for the mapping of data in binary format into SwOptionData entities.
 */
public final class SwOptionDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(SwOptionDataMapper.class);

	public SwOptionDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
			throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		// Checking the debug level first avoids building the concatenated message when it would be
		// discarded.
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper "
					+ SwOptionDataMapper.class.getName() + " with OID=" + theOID);
		}
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The entity data given to the constructor must be a SwOptionData, or this cast throws
		// ClassCastException.
		SwOptionData newdata = (SwOptionData) data;
		newdata.setTimestamp(timestamp);
	}

	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		SwOptionData newdata = (SwOptionData) data;
	}

	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
			throws DataMapperException {
		// A skipped mapper is dropped without error, so an optimized property would get no
		// per-property mapping at all.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
