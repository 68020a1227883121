/*
 * Decodes a single video format field into the shared VideoFormatData. The format property is
 * registered as optimized, so no separate mapper is added for it. map reads the upper byte of the
 * short at index and keeps its low six bits. It then turns that number into a VideoFormats value
 * through the name of the matching state property. reset does the same lookup with the property's
 * initial value.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataVideoFormatDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(VideoDataVideoFormatDataMapper.class);

	public VideoDataVideoFormatDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoFormatDataMapper.class.getName() + " with OID=" + theOID);
		}
		// getOptimizedProperty("format") in map and reset depends on this registration.
		addOptimizedProperty(aEntity.getProperty("format"));
	}

	/** {@inheritDoc} */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		VideoFormatData newdata = (VideoFormatData) data;
		newdata.setTimestamp(timestamp);
		// For a short of 0x4103, 0x41 & 63 gives state 1. That state's name is resolved by
		// VideoFormats.getEnum and its value is stored.
		newdata.setFormat(VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short)((aReadBuffer.getShort(index + 0) >>> 8) & 63)).getName()).getValue());

	}

	/** {@inheritDoc} */
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		VideoFormatData newdata = (VideoFormatData) data;
		
		ProbingProperty formatProperty = (ProbingProperty) getEntity().getProperty("format");
		if (formatProperty != null) {
			// Only applied when the entity has a "format" property; otherwise the value from the
			// parent reset stays.
			newdata.setFormat(VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short)formatProperty.getInitial()).getName()).getValue());
		}

	}

	/** {@inheritDoc} */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Mappers for optimized properties are skipped, leaving format to map and reset.
		if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
