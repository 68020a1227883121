/*
 * Decodes a timecode entity from the read buffer into the shared TimecodeData object `data`. The
 * constructor registers the eight LTC byte properties and videoFormat as optimized, so map decodes
 * them directly and addEntityPropertyMapper refuses separate mappers for them. map stamps the
 * timestamp, copies eight bytes from index+2 to index+9 into LTC0 to LTC7, and reads a six-bit
 * format code from the two bytes just before index. It then calls parseDateAndTimecode. reset runs
 * the parent reset and then loads each of these fields from its ProbingProperty initial value.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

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

	public VideoDataTimecodeDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataTimecodeDataMapper.class.getName() + " with OID=" + theOID);
		}
		// Each property listed here is decoded inside map, and getOptimizedProperty("videoFormat")
		// in map and reset relies on the last registration.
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

	/** {@inheritDoc} */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		TimecodeData newdata = (TimecodeData) data;
		newdata.setTimestamp(timestamp);
		// Bytes are taken in swapped pairs: LTC0 gets the byte at index+3 and LTC1 the byte at
		// index+2, and so on up to LTC6 from index+9 and LTC7 from index+8.
		newdata.setLTC0((byte) aReadBuffer.get(index + 3));
		newdata.setLTC1((byte) aReadBuffer.get(index + 2));
		newdata.setLTC2((byte) aReadBuffer.get(index + 5));
		newdata.setLTC3((byte) aReadBuffer.get(index + 4));
		newdata.setLTC4((byte) aReadBuffer.get(index + 7));
		newdata.setLTC5((byte) aReadBuffer.get(index + 6));
		newdata.setLTC6((byte) aReadBuffer.get(index + 9));
		newdata.setLTC7((byte) aReadBuffer.get(index + 8));
		
		// Reads the short at index-2, so index must be at least 2. Shifting by 8 keeps the upper
		// byte and masking with 63 keeps its low six bits, so the state index is 0 to 63; for
		// 0x2A17, 0x2A & 63 gives 42. Sign extension of a negative short is removed by the mask.
		// The state's name is then looked up in VideoFormats.
		newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)((aReadBuffer.getShort(index - 2) >>> 8) & 63)).getName()).getValue());


		// Called only after all eight LTC bytes and the format for this frame have been stored.
		parseDateAndTimecode();
	}

	/** {@inheritDoc} */
	@Override
	public void reset(long timestamp) throws DataException {
		// The parent reset runs first, and the values below overwrite what it set. A property
		// missing from the entity leaves its field as the parent left it.
		super.reset(timestamp);
		TimecodeData newdata = (TimecodeData) data;
		
		ProbingProperty LTC0Property = (ProbingProperty) getEntity().getProperty("LTC0");
		if (LTC0Property != null) {
				// The initial value is truncated to a byte, matching what map stores.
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

		ProbingProperty videoFormatProperty = (ProbingProperty) getEntity().getProperty("videoFormat");
		if (videoFormatProperty != null) {
			// The initial value is treated as a state index and goes through the same
			// state-name-to-VideoFormats lookup as map.
			newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)videoFormatProperty.getInitial()).getName()).getValue());
		}

	}

	/** {@inheritDoc} */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Mappers for optimized properties are dropped, so those fields are written only by map
		// and reset.
		if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
