/*
 * Maps a CC entity without decoding any bytes: map only writes the timestamp into the entity's
 * CCData, reset runs the base reset, and a property mapper is kept as a child only when its
 * property id is not an optimized property. The constructor hands its arguments to the base class
 * and logs the index, the class name and the OID at debug level.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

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

public final class CCDataMapper extends AbstractEntityMapper {

	// Logger
	private static Log log = LogFactory.getLog(CCDataMapper.class);

	/**
	 * Constructor
	 * 
	 * @throws DataException
	 */
	public CCDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue)
			throws DataException {
		super(theOID, aEntity, aIndex, aValue);

		// The check keeps the message string from being built when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + CCDataMapper.class.getName() + " with OID=" + theOID);
		}
	}

	protected void map(final ByteBuffer aReadBuffer, final long timestamp)
			throws DataException {
		CCData newdata = (CCData) data;
		// The read buffer is not read; data must be a CCData or the cast throws.
		newdata.setTimestamp(timestamp);
	}

	@Override
	public void reset(long whatTimestamp) throws DataException {
		super.reset(whatTimestamp);
		CCData newdata = (CCData) data;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.map.AbstractEntityMapper#addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper)
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {

		// Mappers for optimized properties are not added to the list of child mappers
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			// A mapper for an optimized property returns here without an error, so callers cannot
			// tell that it was skipped.
			super.addEntityPropertyMapper(aPropertyMapper);
		}

	}
}
