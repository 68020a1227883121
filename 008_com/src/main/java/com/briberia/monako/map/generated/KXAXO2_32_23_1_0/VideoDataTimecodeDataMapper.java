/*
 * Decodes a timecode record into the TimecodeData held in data, reading fixed offsets from this
 * mapper's index. The constructor registers the eight LTC properties and videoFormat as optimized.
 * map writes those fields from the buffer and then calls parseDateAndTimecode. reset restores them
 * from each model property's initial value. addEntityPropertyMapper gives those ids no separate
 * mapper.
 */
package com.briberia.monako.map.generated.KXAXO2_32_23_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.TimecodeDataMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataTimecodeDataMapper extends TimecodeDataMapper {

	private static Log log = LogFactory.getLog(VideoDataTimecodeDataMapper.class);

	public VideoDataTimecodeDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
			throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataTimecodeDataMapper.class.getName()
					+ " with OID=" + theOID);
		}


		// These names must match the ones looked up in reset and, for videoFormat, the
		// getOptimizedProperty calls in map and reset.
		addOptimizedProperty(aEntity.getProperty("LTC5"));
		addOptimizedProperty(aEntity.getProperty("LTC4"));
		addOptimizedProperty(aEntity.getProperty("LTC0"));
		addOptimizedProperty(aEntity.getProperty("videoFormat"));
		addOptimizedProperty(aEntity.getProperty("LTC7"));
		addOptimizedProperty(aEntity.getProperty("LTC2"));
		addOptimizedProperty(aEntity.getProperty("LTC6"));
		addOptimizedProperty(aEntity.getProperty("LTC1"));
		addOptimizedProperty(aEntity.getProperty("LTC3"));

	}

	/**
	 * Only absolute reads are used, so the buffer position does not move; the record must reach
	 * index + 25, the last LTC byte.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		TimecodeData newdata = (TimecodeData) data;
		newdata.setTimestamp(timestamp);
// LTC0 to LTC7 are the consecutive bytes at index + 18 through index + 25, each stored as a signed
// byte.
newdata.setLTC5((byte) aReadBuffer.get(index + 23));
newdata.setLTC4((byte) aReadBuffer.get(index + 22));
newdata.setLTC0((byte) aReadBuffer.get(index + 18));
// The low 6 bits of the word at index + 16 give a code from 0 to 63 (0x0147 & 63 = 7); that code
// picks a state of the videoFormat property, whose name is matched in VideoFormats and stored as
// the enum's value.
newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short) (aReadBuffer.getShort(index + 16) & 63)).getName()).getValue());
newdata.setLTC7((byte) aReadBuffer.get(index + 25));
newdata.setLTC2((byte) aReadBuffer.get(index + 20));
newdata.setLTC6((byte) aReadBuffer.get(index + 24));
newdata.setLTC1((byte) aReadBuffer.get(index + 19));
newdata.setLTC3((byte) aReadBuffer.get(index + 21));
// Runs after every field of this read is set, so it works on the current LTC bytes.
parseDateAndTimecode();

	}

	@Override
	public void reset(long timestamp) throws com.briberia.monako.data.exception.DataException {
		super.reset(timestamp);
		TimecodeData newdata = (TimecodeData) data;
				ProbingProperty LTC5Property = (ProbingProperty) getEntity()
						.getProperty("LTC5");
				// A property missing from the entity leaves the field as super.reset left it; the
				// (byte) cast keeps only the low 8 bits, so an initial value of 300 becomes 44.
				if (LTC5Property != null) {
					newdata.setLTC5((byte) LTC5Property.getInitial());
				}
				ProbingProperty LTC4Property = (ProbingProperty) getEntity()
						.getProperty("LTC4");
				if (LTC4Property != null) {
					newdata.setLTC4((byte) LTC4Property.getInitial());
				}
				ProbingProperty LTC0Property = (ProbingProperty) getEntity()
						.getProperty("LTC0");
				if (LTC0Property != null) {
					newdata.setLTC0((byte) LTC0Property.getInitial());
				}
				ProbingProperty videoFormatProperty = (ProbingProperty) getEntity()
						.getProperty("videoFormat");
				if (videoFormatProperty != null) {
					// The initial value is treated as a raw code and goes through the same
					// state-name lookup as in map.
					newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short) videoFormatProperty.getInitial()).getName()).getValue());
				}
				ProbingProperty LTC7Property = (ProbingProperty) getEntity()
						.getProperty("LTC7");
				if (LTC7Property != null) {
					newdata.setLTC7((byte) LTC7Property.getInitial());
				}
				ProbingProperty LTC2Property = (ProbingProperty) getEntity()
						.getProperty("LTC2");
				if (LTC2Property != null) {
					newdata.setLTC2((byte) LTC2Property.getInitial());
				}
				ProbingProperty LTC6Property = (ProbingProperty) getEntity()
						.getProperty("LTC6");
				if (LTC6Property != null) {
					newdata.setLTC6((byte) LTC6Property.getInitial());
				}
				ProbingProperty LTC1Property = (ProbingProperty) getEntity()
						.getProperty("LTC1");
				if (LTC1Property != null) {
					newdata.setLTC1((byte) LTC1Property.getInitial());
				}
				ProbingProperty LTC3Property = (ProbingProperty) getEntity()
						.getProperty("LTC3");
				if (LTC3Property != null) {
					newdata.setLTC3((byte) LTC3Property.getInitial());
				}
	}
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		

		// Ids registered as optimized in the constructor are not forwarded, since map fills those
		// fields itself.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
