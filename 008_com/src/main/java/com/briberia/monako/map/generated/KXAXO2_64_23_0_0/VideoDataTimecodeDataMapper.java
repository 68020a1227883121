/*
 * Decodes eight LTC bytes and a video format from fixed offsets around index into TimecodeData,
 * then calls the inherited parseDateAndTimecode. The constructor registers those nine properties
 * as optimized. As a result, addEntityPropertyMapper drops their generic mappers, since map writes
 * them directly, and map can find the "videoFormat" model through getOptimizedProperty. reset puts
 * each of the nine fields back to its property's initial value after the superclass reset.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataTimecodeDataMapper extends
		com.briberia.monako.map.basic.TimecodeDataMapper {

	private static Log log = LogFactory.getLog(VideoDataTimecodeDataMapper.class);

	public VideoDataTimecodeDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
			throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper "
					+ VideoDataTimecodeDataMapper.class.getName() + " with OID=" + theOID);
		}
		// The names must match the entity's property names exactly, because map and reset look
		// them up again by the same strings.
		addOptimizedProperty(aEntity.getProperty("LTC0"));
		addOptimizedProperty(aEntity.getProperty("LTC1"));
		addOptimizedProperty(aEntity.getProperty("LTC2"));
		addOptimizedProperty(aEntity.getProperty("LTC3"));
		addOptimizedProperty(aEntity.getProperty("LTC4"));
		addOptimizedProperty(aEntity.getProperty("LTC5"));
		addOptimizedProperty(aEntity.getProperty("LTC6"));
		addOptimizedProperty(aEntity.getProperty("LTC7"));
		addOptimizedProperty(aEntity.getProperty("videoFormat"));
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		TimecodeData newdata = (TimecodeData) data;
		newdata.setTimestamp(timestamp);
		// Absolute get calls leave the buffer position unchanged. The bytes are swapped in pairs,
		// so each 16-bit word at index+2, +4, +6 and +8 gives its second byte to the
		// lower-numbered LTC. With index 10, LTC0 comes from byte 13 and LTC1 from byte 12.
		newdata.setLTC0((byte) aReadBuffer.get(index + 3));
		newdata.setLTC1((byte) aReadBuffer.get(index + 2));
		newdata.setLTC2((byte) aReadBuffer.get(index + 5));
		newdata.setLTC3((byte) aReadBuffer.get(index + 4));
		newdata.setLTC4((byte) aReadBuffer.get(index + 7));
		newdata.setLTC5((byte) aReadBuffer.get(index + 6));
		newdata.setLTC6((byte) aReadBuffer.get(index + 9));
		newdata.setLTC7((byte) aReadBuffer.get(index + 8));
		// The short at index-2 is shifted right by 8 and masked with (1 << 6) - 1 = 63, which
		// keeps bits 8 to 13 as a state number from 0 to 63. For example, 0x2A00 gives 42. That
		// state's name on the "videoFormat" property goes through VideoFormats.getEnum to get the
		// stored value. index must be at least 2, or getShort throws IndexOutOfBoundsException.
		newdata.setVideoFormat(VideoFormats.getEnum(
				getOptimizedProperty("videoFormat").getStateProperty(
						(short) ((aReadBuffer.getShort(index - 2) >>> 8) & ((1 << (13 - 8 + 1)) - 1))).getName()).getValue());
		// Runs only after every LTC byte and the format for this timestamp have been written.
		parseDateAndTimecode();
	}

	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		TimecodeData newdata = (TimecodeData) data;
		// A property that getProperty does not return is skipped, so its field keeps whatever the
		// superclass reset left. The ProbingProperty cast throws ClassCastException for any other
		// property type, and the (byte) narrowing keeps only the low 8 bits of the initial value.
		ProbingProperty LTC0Property = (ProbingProperty) getEntity().getProperty("LTC0");
		if (LTC0Property != null) {
			newdata.setLTC0((byte) LTC0Property.getInitial());
		}
		ProbingProperty LTC1Property = (ProbingProperty) getEntity().getProperty("LTC1");
		if (LTC1Property != null) {
			newdata.setLTC1((byte) LTC1Property.getInitial());
		}
		ProbingProperty LTC2Property = (ProbingProperty) getEntity().getProperty("LTC2");
		if (LTC2Property != null) {
			newdata.setLTC2((byte) LTC2Property.getInitial());
		}
		ProbingProperty LTC3Property = (ProbingProperty) getEntity().getProperty("LTC3");
		if (LTC3Property != null) {
			newdata.setLTC3((byte) LTC3Property.getInitial());
		}
		ProbingProperty LTC4Property = (ProbingProperty) getEntity().getProperty("LTC4");
		if (LTC4Property != null) {
			newdata.setLTC4((byte) LTC4Property.getInitial());
		}
		ProbingProperty LTC5Property = (ProbingProperty) getEntity().getProperty("LTC5");
		if (LTC5Property != null) {
			newdata.setLTC5((byte) LTC5Property.getInitial());
		}
		ProbingProperty LTC6Property = (ProbingProperty) getEntity().getProperty("LTC6");
		if (LTC6Property != null) {
			newdata.setLTC6((byte) LTC6Property.getInitial());
		}
		ProbingProperty LTC7Property = (ProbingProperty) getEntity().getProperty("LTC7");
		if (LTC7Property != null) {
			newdata.setLTC7((byte) LTC7Property.getInitial());
		}
		// The initial value is used as a state number and goes through the same
		// state-name-to-VideoFormats path as map, looked up through getOptimizedProperty.
		ProbingProperty videoFormatProperty = (ProbingProperty) getEntity().getProperty("videoFormat");
		if (videoFormatProperty != null) {
			newdata.setVideoFormat(VideoFormats.getEnum(
					getOptimizedProperty("videoFormat").getStateProperty(
							(short) videoFormatProperty.getInitial()).getName()).getValue());
		}
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
			throws DataMapperException {
		// Suppresses optimized properties from the list, because data was setup directly
		// from the map function.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
