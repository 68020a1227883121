package com.briberia.monako.map.generated.KXFR7_16_0_0;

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

/**
 * Entity mapper for CCData. It only stamps the entity with the arrival time and hands property
 * mapping to registered property mappers.
 */
public final class VideoDataCCDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(VideoDataCCDataMapper.class);

	public VideoDataCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		// The guard avoids building the message string when debug logging is off.
		if (log.isDebugEnabled()) log.debug("At index "+aIndex+"; created mapper "+VideoDataCCDataMapper.class.getName()+" with OID="+theOID);
	}

	/**
	 * No bytes are read from the buffer; only the timestamp of the CCData entity changes.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		CCData newdata = (CCData)data; // get data object associated with this entity mapper
		
		// ensure timestamp is up to date
		newdata.setTimestamp(timestamp);
	}

	/**
	 * Reset all values for this object
	 * {@inheritDoc}
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		// Reset is delegated entirely to the base mapper; no CCData field is cleared here.
		super.reset(timestamp);
		
		CCData newdata = (CCData)data;
	}
	
	/**
	 * Filters out OIDs that are optimized
	 * @see com.briberia.monako.map.AbstractEntityMapper#addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper)
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// skip if oid is optimized
		if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) return;
		// all non-optimized oids can be mapped
	    super.addEntityPropertyMapper(aPropertyMapper);
	}

}
