/*
 * Decodes a video format code from a raw ByteBuffer and stores the matching VideoFormats value in
 * VideoFormatData. The raw code is resolved through the format property's state properties: the
 * state's name is looked up in VideoFormats and that entry's value is stored. The constructor
 * marks format as optimized, so map decodes it itself. reset resolves the property's initial value
 * in the same way.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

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
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoFormatDataMapper.class.getName() + " with OID=" + theOID);
		}

		addOptimizedProperty(aEntity.getProperty("format"));
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		VideoFormatData newdata = (VideoFormatData)data;
		newdata.setTimestamp(timestamp);
		// Because >>> binds tighter than &, the expression keeps bits 8 to 13 of the unsigned
		// 16-bit word, giving a code from 0 to 63; a raw 0x0A15 gives 10.
		newdata.setFormat(VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short) ((0x0000ffff & aReadBuffer.getShort(index + 0)) >>> 8 & 0x003f)).getName()).getValue());
	}
	
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		VideoFormatData newdata = (VideoFormatData)data;

		ProbingProperty formatProperty = (ProbingProperty)getEntity().getProperty("format");
		{
			if (formatProperty != null) {
				// The initial value goes straight to getStateProperty with no shift or mask, so it
				// is taken as an already extracted state code.
				newdata.setFormat(VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short) formatProperty.getInitial()).getName()).getValue());
			}
		}
	
	}
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}


}
