/*
 * Decodes video aspect-ratio signalling from a shared read buffer into VideoAspectRatioData: three
 * code values, three presence bits and a video format code. Each is taken by shift and mask from a
 * fixed offset relative to the inherited index. When the data's recalibrated flag is clear, map
 * also copies three calibration values onto the data, and every map ends with the inherited
 * debounce. The constructor registers the seven decoded properties, so addEntityPropertyMapper
 * passes only other property mappers to the superclass. reset restores the decoded fields from the
 * entity's initial values.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractVideoAspectRatioMapper;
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
public final class VideoDataVideoAspectRatioDataMapper extends AbstractVideoAspectRatioMapper {

	/**
	 * Logger.
	 */
	private static Log log = LogFactory.getLog(VideoDataVideoAspectRatioDataMapper.class);
	
	public VideoDataVideoAspectRatioDataMapper(String theOID, final Entity aEntity, 
			int aIndex, final EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled())
			log.debug("At index "+aIndex+"; created mapper "+ VideoDataVideoAspectRatioDataMapper.class.getName()+" with OID="+theOID);

		addOptimizedProperty(aEntity.getProperty("AFDVIValue"));
		addOptimizedProperty(aEntity.getProperty("AFD2016Value"));
		addOptimizedProperty(aEntity.getProperty("WSSValue"));
		addOptimizedProperty(aEntity.getProperty("AFDVIPresence"));
		addOptimizedProperty(aEntity.getProperty("WSSPresence"));
		addOptimizedProperty(aEntity.getProperty("AFD2016Presence"));
		addOptimizedProperty(aEntity.getProperty("videoFormat"));
	}

	/** {@inheritDoc} */
	protected void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {
		VideoAspectRatioData newdata = (VideoAspectRatioData)this.data;
		newdata.setTimestamp(timestamp);
		// Takes bits 2 to 6 of the int at index+72, giving 0 to 31. For example, an int of 0x3C
		// becomes 15 after the shift and stays 15 after the mask.
		newdata.setAFDVIValue((aReadBuffer.getInt(index+72) >>> 2) & (0x1f));
		// The byte is sign-extended to an int before the shift, but the 0x1f mask discards every
		// extended bit. So a byte of 0xFC still yields 31, which is its bits 2 to 6.
		newdata.setAFD2016Value((byte)((aReadBuffer.get(index+80) >>> 2) & (0x1f)));
		newdata.setWSSValue((short)(aReadBuffer.getShort(index+70) & (0xf)));
		// The three presence flags are single bits: bit 12 of the short at index+4, and bits 11
		// and 10 of the short at index. For example, a short of 0x0C00 at index sets both WSS
		// presence and AFD2016 presence to 1.
		newdata.setAFDVIPresence((short)((aReadBuffer.getShort(index+4) >>> 12) & (0x1)));
		newdata.setWSSPresence((short)((aReadBuffer.getShort(index) >>> 11) & (0x1)));
		newdata.setAFD2016Presence((short)((aReadBuffer.getShort(index) >>> 10) & (0x1)));
		// Uses the same six-bit state lookup as the other video format fields, but reads the short
		// at index+20.
		newdata.setVideoFormat(VideoFormats.getEnum(
			getOptimizedProperty("videoFormat").getStateProperty((short)(aReadBuffer.getShort(index+20) & (0x3f))).getName()
			).getValue());
		
		// The flag is set before the lookups, so later map calls skip them until the flag is
		// cleared again. Each calibration value is converted with intValue.
		if (! newdata.isRecalibrated()) {
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration;
			calibration = this.getCalibration("nbFrames");
			newdata.setNbFrames(calibration.getValue().intValue());
			calibration = this.getCalibration("afd3Bits");
			newdata.setAfd3Bits(calibration.getValue().intValue());
			calibration = this.getCalibration("afdSDSource");
			newdata.setAfdSDSource(calibration.getValue().intValue());
		}
		
		// Runs only after every field and calibration from this read has been stored.
		this.debounce();
	}

	/** {@inheritDoc} */
	@Override
	public void reset(long timestamp) throws DataException {
		// Each field is restored only if its property exists on the entity. AFDVIValue is set
		// without a narrowing cast, while the others are cast to byte or short. Calibration fields
		// are not touched in this method.
		super.reset(timestamp);
		VideoAspectRatioData newdata = (VideoAspectRatioData)this.data;
		ProbingProperty AFDVIValueProperty = (ProbingProperty) this.getEntity().getProperty("AFDVIValue");
		if (AFDVIValueProperty != null) {
			newdata.setAFDVIValue(AFDVIValueProperty.getInitial());
		}
		ProbingProperty AFD2016ValueProperty = (ProbingProperty) this.getEntity().getProperty("AFD2016Value");
		if (AFD2016ValueProperty != null) {
			newdata.setAFD2016Value((byte)AFD2016ValueProperty.getInitial());
		}
		ProbingProperty WSSValueProperty = (ProbingProperty) this.getEntity().getProperty("WSSValue");
		if (WSSValueProperty != null) {
			newdata.setWSSValue((short)WSSValueProperty.getInitial());
		}
		ProbingProperty AFDVIPresenceProperty = (ProbingProperty) this.getEntity().getProperty("AFDVIPresence");
		if (AFDVIPresenceProperty != null) {
			newdata.setAFDVIPresence((short)AFDVIPresenceProperty.getInitial());
		}
		ProbingProperty WSSPresenceProperty = (ProbingProperty) this.getEntity().getProperty("WSSPresence");
		if (WSSPresenceProperty != null) {
			newdata.setWSSPresence((short)WSSPresenceProperty.getInitial());
		}
		ProbingProperty AFD2016PresenceProperty = (ProbingProperty) this.getEntity().getProperty("AFD2016Presence");
		if (AFD2016PresenceProperty != null) {
			newdata.setAFD2016Presence((short)AFD2016PresenceProperty.getInitial());
		}
		ProbingProperty videoFormatProperty = (ProbingProperty) this.getEntity().getProperty("videoFormat");
		if (videoFormatProperty != null) {
			newdata.setVideoFormat(VideoFormats.getEnum(
				getOptimizedProperty("videoFormat").getStateProperty((short)videoFormatProperty.getInitial()).getName()
				).getValue());
		}
	}

	/** {@inheritDoc} */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
		throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
}
