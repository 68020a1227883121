/*
 * Decodes a video format from the short at index and writes it, with the timestamp, into
 * VideoFormatData. The constructor registers "format" as optimized, so addEntityPropertyMapper
 * drops its generic mapper and map can reach the property through getOptimizedProperty. reset puts
 * the format back to the value for the property's initial state.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_0_0;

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

	public VideoDataVideoFormatDataMapper(String theOID, Entity aEntity, int aIndex,
			EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper "
					+ VideoDataVideoFormatDataMapper.class.getName() + " with OID=" + theOID);
		}
		// The name "format" must match the lookups in map and reset.
		addOptimizedProperty(aEntity.getProperty("format"));
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		VideoFormatData newdata = (VideoFormatData) data;
		newdata.setTimestamp(timestamp);
		// Bits 8 to 13 of the short at index form the state number. For example, 0x1500 >>> 8 =
		// 21, and 21 & 63 = 21. The name of state 21 is then converted by VideoFormats.getEnum
		// into the stored value.
		newdata.setFormat(VideoFormats.getEnum(
				getOptimizedProperty("format").getStateProperty(
						(short) ((aReadBuffer.getShort(index + 0) >>> 8) & ((1 << (13 - 8 + 1)) - 1))).getName()).getValue());
	}

	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		VideoFormatData newdata = (VideoFormatData) data;
		// If the entity has no "format" property, the field keeps the superclass reset result.
		ProbingProperty formatProperty = (ProbingProperty) getEntity().getProperty("format");
		if (formatProperty != null) {
			newdata.setFormat(VideoFormats.getEnum(
					getOptimizedProperty("format").getStateProperty(
							(short) formatProperty.getInitial()).getName()).getValue());
		}		
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
					throws DataMapperException {
		// Suppresses optimized properties from the list, because data was setup directly
		// from the map function.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			// Only the "format" mapper is filtered out here, since it is the only optimized
			// property.
			super.addEntityPropertyMapper(aPropertyMapper);
		}

	}

}
