/*
 * Decodes a video format block from a raw byte buffer into VideoFormatData. The constructor
 * resolves each value's byte offset from the entity's probing properties, falling back to fixed
 * offsets with an error log when one is missing, and then marks those six properties as optimized.
 * Because of that marking, addEntityPropertyMapper drops any per-property mapper with a matching
 * id, so map alone writes these values. map reads each field at index plus its stored offset, and
 * reset restores the model's initial values after the base reset.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataVideoFormatDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory
			.getLog(VideoDataVideoFormatDataMapper.class);
	
	/**
	 * Offsets into the raw data where we can find the values
	 */
	private final int horizontalSize;
	/**
	 * Each offset is relative to the mapper's index and is fixed once the constructor finishes.
	 */
	private final int verticalSize;
	private final int frequency;
	private final int interlaced;
	private final int aspectRatioNumerator;
	private final int aspectRatioDenominator;

	public VideoDataVideoFormatDataMapper(String theOID, Entity aEntity,
			int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled())
			log
					.debug("At index " + aIndex + "; created mapper "
							+ VideoDataVideoFormatDataMapper.class.getName() + " with OID=" + theOID);
		/**
		 * Get the offsets into the data for each value
		 */
		ProbingProperty prop;
		// horizontalSize
		prop = getEntity().getProbingProperty("horizontalSize");
		if (prop != null) {
			horizontalSize = prop.getOffset();
		} else {
			// Fallback offsets assume 2-byte sizes at 0 and 2, a 4-byte int at 4, and 2-byte
			// aspect ratio parts at 8 and 10.
			horizontalSize = 0;
			log.error("Property for horizontalSize is null for mapper "
					+ this.getURI());
		}

		// verticalSize
		prop = getEntity().getProbingProperty("verticalSize");
		if (prop != null) {
			verticalSize = prop.getOffset();
		} else {
			verticalSize = 2;
			log.error("Property for verticalSize is null for mapper "
					+ this.getURI());
		}

		// frequency
		prop = getEntity().getProbingProperty("frequency");
		if (prop != null) {
			frequency = prop.getOffset();
		} else {
			frequency = 4;
			log.error("Property for frequency is null for mapper "
					+ this.getURI());
		}

		// interlaced
		prop = getEntity().getProbingProperty("interlaced");
		if (prop != null) {
			interlaced = prop.getOffset();
		} else {
			// Interlaced shares offset 4 with frequency: map takes bit 31 of that int as the flag,
			// while frequency masks that bit away and uses the low 31 bits.
			interlaced = 4;
			log.error("Property for interlaced is null for mapper "
					+ this.getURI());
		}

		prop = getEntity().getProbingProperty("aspectRatioNumerator");
		if (prop != null) {
			aspectRatioNumerator = prop.getOffset();
		} else {
			aspectRatioNumerator = 8;
			log.error("Property for aspectRatioNumerator is null for mapper "
					+ this.getURI());
		}

		prop = getEntity().getProbingProperty("aspectRatioDenominator");
		if (prop != null) {
			aspectRatioDenominator = prop.getOffset();
		} else {
			aspectRatioDenominator = 10;
			log.error("Property for aspectRatioDenominator is null for mapper "
					+ this.getURI());
		}
		

		// Optimized properties are matched by id in addEntityPropertyMapper, so these calls must
		// stay in step with the fields map writes.
		addOptimizedProperty(aEntity.getProperty("horizontalSize"));
		addOptimizedProperty(aEntity.getProperty("verticalSize"));
		addOptimizedProperty(aEntity.getProperty("frequency"));
		addOptimizedProperty(aEntity.getProperty("interlaced"));		
		addOptimizedProperty(aEntity.getProperty("aspectRatioNumerator"));
		addOptimizedProperty(aEntity.getProperty("aspectRatioDenominator"));

	}

	/**
	 * Complete mapping of the data at the byte level. Parse each property and
	 * update the data accordingly for this tree.
	 * 
	 * @param aReadBuffer
	 *            Byte buffer holding the raw data.
	 * @param timestamp
	 *            The timestamp for this data update
	 * @throws DataException
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp)
			throws DataException {
		// The absolute get calls leave the buffer position unchanged and use the buffer's byte
		// order. The 0x7FFF masks clear the sign bit, so each short lands in 0 to 32767. Frequency
		// is computed as raw / 10, rounded, then / 100: raw 59940 gives 5994.0, which rounds to
		// 5994 and becomes 59.94.
		VideoFormatData newdata = (VideoFormatData) data;
		/**
		 * Set the timestamp
		 */
		newdata.setTimestamp(timestamp);

    // horizontalSize
		newdata.setHorizontalSize((short)((aReadBuffer.getShort(index + horizontalSize) & 0x7FFF)));
		// verticalSize
		newdata.setVerticalSize((short)(aReadBuffer.getShort(index + verticalSize) & 0x7FFF));
		// frequency
		newdata.setFrequency((1.0f * Math.round((aReadBuffer
				 .getInt(index + frequency) & Integer.MAX_VALUE) / 10.0f) / 100.0f));
		// interlaced
		newdata.setInterlaced(((aReadBuffer.getInt(index + interlaced) >>> 31) & 0x01) == 0x1);
		// aspectRatioNumerator
		newdata.setAspectRatioNumerator(aReadBuffer.getShort(index + aspectRatioNumerator) & 0x7FFF);
		// aspectRatioDenominator
		newdata.setAspectRatioDenominator(aReadBuffer.getShort(index + aspectRatioDenominator) & 0x7FFF);

	}

	/**
	 * This method resets the data values back to their initial state.
	 * 
	 * @param timestamp
	 *            The timestamp to stamp the reset data changes.
	 * @throws DataException
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		// The base reset runs first, and the fields below then overwrite whatever it set.
		super.reset(timestamp);
		VideoFormatData newdata = (VideoFormatData) data;

		// When a property is absent from the entity, its field keeps the value left by the base
		// reset.
		ProbingProperty horizontalSizeProperty = (ProbingProperty)getEntity().getProperty("horizontalSize");
		if (horizontalSizeProperty != null ) {
			newdata.setHorizontalSize((short)horizontalSizeProperty.getInitial());
		}
		
		ProbingProperty verticalSizeProperty = (ProbingProperty)getEntity().getProperty("verticalSize");
		if (verticalSizeProperty != null ) {
			newdata.setVerticalSize((short)verticalSizeProperty.getInitial());
		}
		
		ProbingProperty frequencyProperty = (ProbingProperty)getEntity().getProperty("frequency");
		if (frequencyProperty != null ) {
			// The initial value gets the same scaling as raw data, so initial 50000 gives 50.0,
			// but without the sign-bit mask that map applies.
			newdata.setFrequency((1.0f * Math.round(frequencyProperty.getInitial() / 10.0f) / 100.0f));
		}

		ProbingProperty interlacedProperty = (ProbingProperty)getEntity().getProperty("interlaced");
		if (interlacedProperty != null ) {
			// Here interlaced is true only when the initial value equals exactly 1, whereas map
			// tests bit 31 of the raw int.
			newdata.setInterlaced(interlacedProperty.getInitial() == 1);
		}
		
		ProbingProperty aspectRatioNumeratorProperty = (ProbingProperty)getEntity().getProperty("aspectRatioNumerator");
		if (aspectRatioNumeratorProperty != null ) {
			newdata.setAspectRatioNumerator(aspectRatioNumeratorProperty.getInitial());
		}
				
		ProbingProperty aspectRatioDenominatorProperty = (ProbingProperty)getEntity().getProperty("aspectRatioDenominator");
		if (aspectRatioDenominatorProperty != null ) {
			newdata.setAspectRatioDenominator(aspectRatioDenominatorProperty.getInitial());
		}
		
	}
	
	 /**
		 * Override for adding properties from the data mapper.
		 * Only add certain properties - not the optimized ones.
		 */
		@Override
		public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
			// Only mappers whose model property id was not registered as optimized reach the base
			// class.
			if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
				super.addEntityPropertyMapper(aPropertyMapper);
			}
		}

}
