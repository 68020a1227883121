/*
 * Decodes one video format code from the word at this mapper's index into the VideoFormatData held
 * in data. The constructor registers format as optimized. map converts the raw code through that
 * property's states and VideoFormats, and reset applies the same conversion to the property's
 * initial value. addEntityPropertyMapper skips the format id, so it gets no second mapper.
 */
package com.briberia.monako.map.generated.KXAXO2_32_23_1_0;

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

	public VideoDataVideoFormatDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
			throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoFormatDataMapper.class.getName()
					+ " with OID=" + theOID);
		}


		addOptimizedProperty(aEntity.getProperty("format"));

	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		VideoFormatData newdata = (VideoFormatData) data;
		newdata.setTimestamp(timestamp);
// Only the low 6 bits count, giving 0 to 63: 0x00C5 & 63 = 5, and the name of state 5 is then
// matched in VideoFormats.
newdata.setFormat(VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short) (aReadBuffer.getShort(index + 0) & 63)).getName()).getValue());

	}

	@Override
	public void reset(long timestamp) throws com.briberia.monako.data.exception.DataException {
		super.reset(timestamp);
		VideoFormatData newdata = (VideoFormatData) data;
				ProbingProperty formatProperty = (ProbingProperty) getEntity()
						.getProperty("format");
				// Without a format property the field keeps what super.reset left.
				if (formatProperty != null) {
					newdata.setFormat(VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short) formatProperty.getInitial()).getName()).getValue());
				}
	}
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		

		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
