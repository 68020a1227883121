/*
 * Decodes a timecode record from a shared read buffer into the TimecodeData held in the inherited
 * data field, at offsets relative to the inherited index. The constructor registers the nine
 * properties that map fills itself, and addEntityPropertyMapper declines property mappers for
 * those ids while passing the rest to the superclass. map copies eight LTC bytes and a video
 * format code, then calls the inherited parseDateAndTimecode. reset restores each of these fields
 * from the entity's initial values.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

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

/**
 * Auto generated mapper code.
 *
 */
@SuppressWarnings("PMD")
public final class VideoDataTimecodeDataMapper extends TimecodeDataMapper {

	/**
	 * Logger.
	 */
	private static Log log = LogFactory.getLog(VideoDataTimecodeDataMapper.class);
	
	public VideoDataTimecodeDataMapper(String theOID, final Entity aEntity, 
			int aIndex, final EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		// The guard stops the log message from being built when debug logging is off.
		if (log.isDebugEnabled())
			log.debug("At index "+aIndex+"; created mapper "+ VideoDataTimecodeDataMapper.class.getName()+" with OID="+theOID);

		// Registering a property here makes isOptimizedProperty true for its id, which is the test
		// addEntityPropertyMapper applies.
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
	protected void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {
		TimecodeData newdata = (TimecodeData)this.data;
		newdata.setTimestamp(timestamp);
		// Absolute ByteBuffer reads do not move the buffer's position. The LTC bytes sit at
		// consecutive offsets index+18 through index+25, one byte per setter.
		newdata.setLTC0((byte)aReadBuffer.get(index+18));
		newdata.setLTC1((byte)aReadBuffer.get(index+19));
		newdata.setLTC2((byte)aReadBuffer.get(index+20));
		newdata.setLTC3((byte)aReadBuffer.get(index+21));
		newdata.setLTC4((byte)aReadBuffer.get(index+22));
		newdata.setLTC5((byte)aReadBuffer.get(index+23));
		newdata.setLTC6((byte)aReadBuffer.get(index+24));
		newdata.setLTC7((byte)aReadBuffer.get(index+25));
		// The mask keeps the low six bits of the short at index+16, giving a state index from 0 to
		// 63; for example, 0x1234 gives 0x34, which is 52. That index selects a state of the
		// videoFormat property, and the state's name is looked up in VideoFormats to get the
		// stored value.
		newdata.setVideoFormat(VideoFormats.getEnum(
			getOptimizedProperty("videoFormat").getStateProperty((short)(aReadBuffer.getShort(index+16) & (0x3f))).getName()
			).getValue());
		// Called only after the timestamp and every field from this read have been stored on the
		// data object.
		parseDateAndTimecode();
	}

	/** {@inheritDoc} */
	@Override
	public void reset(long timestamp) throws DataException {
		// The superclass reset runs first. Then each field whose property exists on the entity is
		// overwritten with that property's initial value, narrowed to a byte for the LTC fields.
		// If a property is missing, its field keeps whatever the superclass reset left.
		super.reset(timestamp);
		TimecodeData newdata = (TimecodeData)this.data;
		ProbingProperty LTC0Property = (ProbingProperty) this.getEntity().getProperty("LTC0");
		if (LTC0Property != null) {
			newdata.setLTC0((byte)LTC0Property.getInitial());
		}
		ProbingProperty LTC1Property = (ProbingProperty) this.getEntity().getProperty("LTC1");
		if (LTC1Property != null) {
			newdata.setLTC1((byte)LTC1Property.getInitial());
		}
		ProbingProperty LTC2Property = (ProbingProperty) this.getEntity().getProperty("LTC2");
		if (LTC2Property != null) {
			newdata.setLTC2((byte)LTC2Property.getInitial());
		}
		ProbingProperty LTC3Property = (ProbingProperty) this.getEntity().getProperty("LTC3");
		if (LTC3Property != null) {
			newdata.setLTC3((byte)LTC3Property.getInitial());
		}
		ProbingProperty LTC4Property = (ProbingProperty) this.getEntity().getProperty("LTC4");
		if (LTC4Property != null) {
			newdata.setLTC4((byte)LTC4Property.getInitial());
		}
		ProbingProperty LTC5Property = (ProbingProperty) this.getEntity().getProperty("LTC5");
		if (LTC5Property != null) {
			newdata.setLTC5((byte)LTC5Property.getInitial());
		}
		ProbingProperty LTC6Property = (ProbingProperty) this.getEntity().getProperty("LTC6");
		if (LTC6Property != null) {
			newdata.setLTC6((byte)LTC6Property.getInitial());
		}
		ProbingProperty LTC7Property = (ProbingProperty) this.getEntity().getProperty("LTC7");
		if (LTC7Property != null) {
			newdata.setLTC7((byte)LTC7Property.getInitial());
		}
		ProbingProperty videoFormatProperty = (ProbingProperty) this.getEntity().getProperty("videoFormat");
		if (videoFormatProperty != null) {
			// The initial value is used as a state index, just as the six-bit code is in map, so
			// both paths reach a VideoFormats value the same way.
			newdata.setVideoFormat(VideoFormats.getEnum(
				getOptimizedProperty("videoFormat").getStateProperty((short)videoFormatProperty.getInitial()).getName()
				).getValue());
		}
	}

	/** {@inheritDoc} */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
		throws DataMapperException {
		// Mappers for ids registered in the constructor are dropped because map writes those
		// fields directly.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
}
