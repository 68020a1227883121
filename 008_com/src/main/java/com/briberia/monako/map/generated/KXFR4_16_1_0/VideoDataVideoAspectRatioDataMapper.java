/*
 * Decodes aspect ratio signalling from the read buffer: two AFD values, a WSS value, three
 * presence flags and a video format code, each taken from fixed offsets relative to index by
 * shifting and masking. While the data is not yet marked recalibrated, three calibration values
 * are copied in, and every map call ends with debounce. The constructor marks the seven decoded
 * properties as optimized so no separate property mapper is attached for them, and reset restores
 * each to its entity initial value after the superclass reset.
 */
package com.briberia.monako.map.generated.KXFR4_16_1_0;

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

public final class VideoDataVideoAspectRatioDataMapper extends AbstractVideoAspectRatioMapper {

	private static Log log = LogFactory.getLog(VideoDataVideoAspectRatioDataMapper.class);

	public VideoDataVideoAspectRatioDataMapper(String theOID,Entity aEntity,int aIndex,EntityData aValue) throws DataException {
		super(theOID,aEntity,aIndex,aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index "+aIndex+"; created mapper "+VideoDataVideoAspectRatioDataMapper.class.getName()+" with OID="+theOID);
		}

		// fix the optimized properties
		addOptimizedProperty(aEntity.getProperty("AFDVIValue"));
		addOptimizedProperty(aEntity.getProperty("AFD2016Value"));
		addOptimizedProperty(aEntity.getProperty("WSSValue"));
		addOptimizedProperty(aEntity.getProperty("AFDVIPresence"));
		addOptimizedProperty(aEntity.getProperty("WSSPresence"));
		addOptimizedProperty(aEntity.getProperty("AFD2016Presence"));
		// videoFormat is registered so map and reset can reach it through getOptimizedProperty for
		// the code-to-name lookup.
		addOptimizedProperty(aEntity.getProperty("videoFormat"));
	}

	protected void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {
		VideoAspectRatioData newdata = (VideoAspectRatioData)data;
		newdata.setTimestamp(timestamp);
		// Keeps bits 2 to 6 of the int at index+72 by shifting right two and masking five bits,
		// range 0 to 31; an int of 0x5C gives 92 >>> 2 = 23, and 23 & 0x1f = 23.
		newdata.setAFDVIValue(((int)(aReadBuffer.getInt(index+72)>>>2) )&0x1f );
		// The byte is sign-extended to int before the shift, but the 0x1f mask keeps only bits
		// that came from the byte itself; byte 0xB4 shifts to ...0x2D and masks to 13.
		newdata.setAFD2016Value((byte) ( (aReadBuffer.get(index+80)>>>2) &0x1f ));
		// Only the low four bits of the short at index+70 are kept, range 0 to 15.
		newdata.setWSSValue((short)(aReadBuffer.getShort(index+70)&0x0f));
		// Single-bit flags: bit 12 of the short at index+4 here, then bits 11 and 10 of the short
		// at index+0 below, each reduced to 0 or 1 by the final & 0x1.
		newdata.setAFDVIPresence((short)( (aReadBuffer.getShort(index+4)>>>12) &0x1 ));
		newdata.setWSSPresence((short)( (aReadBuffer.getShort(index+0)>>>11) &0x1 ));
		newdata.setAFD2016Presence((short)( (aReadBuffer.getShort(index+0)>>>10) &0x1 ));
		// The format code for this record sits at index+20, not index+16 as in the timecode
		// record; its low six bits select the videoFormat state.
		newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)(aReadBuffer.getShort(index+20)&0x3f)).getName()).getValue());
		// The calibration block runs only while the flag is false; the flag is set before the
		// lookups and this class never clears it, so later calls skip them.
		if (!newdata.isRecalibrated()) {
		  newdata.setRecalibrated(true);
			// Each calibration value is narrowed to int with intValue before it is stored.
			PrimitiveCalibration calibration = getCalibration("nbFrames");
			newdata.setNbFrames(calibration.getValue().intValue());
			calibration = getCalibration("afd3Bits");
			newdata.setAfd3Bits(calibration.getValue().intValue());
			calibration = getCalibration("afdSDSource");
			newdata.setAfdSDSource(calibration.getValue().intValue());
		}
		// Called after every decoded field and calibration value for this timestamp has been
		// written, so it runs against the complete record.
		debounce();
	}



	public void reset(long timestamp) throws DataException {
		// The superclass reset runs first, then each decoded field takes its property's initial
		// value cast to the field's type; a property absent from the entity leaves its field
		// untouched.
		super.reset(timestamp);
		VideoAspectRatioData newdata = (VideoAspectRatioData)data;
		ProbingProperty AFDVIValueProperty = (ProbingProperty)getEntity().getProperty("AFDVIValue");
		if (AFDVIValueProperty != null)
			newdata.setAFDVIValue((int)(AFDVIValueProperty.getInitial()));
		ProbingProperty AFD2016ValueProperty = (ProbingProperty)getEntity().getProperty("AFD2016Value");
		if (AFD2016ValueProperty != null)
			newdata.setAFD2016Value((byte)(AFD2016ValueProperty.getInitial()));
		ProbingProperty WSSValueProperty = (ProbingProperty)getEntity().getProperty("WSSValue");
		if (WSSValueProperty != null)
			newdata.setWSSValue((short)(WSSValueProperty.getInitial()));
		ProbingProperty AFDVIPresenceProperty = (ProbingProperty)getEntity().getProperty("AFDVIPresence");
		if (AFDVIPresenceProperty != null)
			newdata.setAFDVIPresence((short)(AFDVIPresenceProperty.getInitial()));
		ProbingProperty WSSPresenceProperty = (ProbingProperty)getEntity().getProperty("WSSPresence");
		if (WSSPresenceProperty != null)
			newdata.setWSSPresence((short)(WSSPresenceProperty.getInitial()));
		ProbingProperty AFD2016PresenceProperty = (ProbingProperty)getEntity().getProperty("AFD2016Presence");
		if (AFD2016PresenceProperty != null)
			newdata.setAFD2016Presence((short)(AFD2016PresenceProperty.getInitial()));
		ProbingProperty videoFormatProperty = (ProbingProperty)getEntity().getProperty("videoFormat");
		if (videoFormatProperty != null)
			newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)(videoFormatProperty.getInitial())).getName()).getValue());
	}

    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    	// Mappers for the seven optimized ids are skipped, leaving map and reset as the only
    	// writers of those fields.
    	if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
    		super.addEntityPropertyMapper(aPropertyMapper);
    }
}
