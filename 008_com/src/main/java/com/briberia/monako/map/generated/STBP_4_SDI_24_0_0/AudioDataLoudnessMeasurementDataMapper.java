/*
 * Decodes one binary loudness measurement record into a LoudnessMeasurementData object. The
 * constructor resolves a byte offset for each of seventeen fields from the entity's probing
 * properties. When a property is missing, it falls back to a fixed offset and logs an error, and
 * it then registers all those properties as optimized. map reads each field at index plus its
 * offset, masks or shifts out the wanted bits, divides the loudness values by -10, and on the
 * first pass copies five calibration values into the data. reset restores initial values with the
 * same scaling, and addEntityPropertyMapper drops mappers for the optimized properties because map
 * already fills those fields.
 */
package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.ParentDetectionFreeMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 *    Generated mapper that reads the loudness measurement fields directly from the binary data
 *    at fixed offsets taken from the probing properties.
 * 
 */
public final class AudioDataLoudnessMeasurementDataMapper extends ParentDetectionFreeMapper {

	/**
	 * Shared by all instances; used for the debug trace on creation and for an error each time a
	 * probing property is missing.
	 */
	private static Log log = LogFactory.getLog( AudioDataLoudnessMeasurementDataMapper.class);
	
	/**
	 * Each int below is a byte offset relative to the mapper's index, fixed at construction;
	 * several fields may share one offset when they are bit fields of the same word, as the
	 * fallback offset 8 shared by currentIntegrated, currentDialnorm and currentDialnormValid
	 * shows.
	 */
	private final int segCount;
	private final int status;
	private final int momentary;
	private final int momentaryMax;
	private final int shortTerm;
	private final int currentIntegrated;
	private final int currentDialnorm;
	private final int currentDialnormValid;
	private final int lra;
	private final int lraHigh;
	private final int lraLow;
	private final int lastIntegrated;
	private final int lastDialnorm;
	private final int lastDialnormValid;
	private final int audioValid;
	private final int audioFormat;
	/**
	 * Mask applied after the audioFormat word is shifted right by audioFormatShift; both come from
	 * the probing property's mask object, or are 255 and 0 when it is missing, which keeps just
	 * the low eight bits.
	 */
	private final long audioFormatMask;
	private final int audioFormatShift;
	private final int ac3Decoded;
	
	/**
	 * generated constructor with optimized properties
	 */
	public AudioDataLoudnessMeasurementDataMapper( String theOID, 
		                          Entity aEntity, 
		                          int aIndex, 
		                          EntityData aValue 
		                          ) throws DataException { 
		// Every lookup below goes through getEntity() rather than the aEntity argument, while the
		// optimized-property registration at the end uses aEntity directly.
		super( theOID,aEntity,aIndex,aValue );

		// some more log info 
		if (log.isDebugEnabled() ) {
		    // The guard keeps the string concatenation from running when debug logging is off.
		    log.debug("At index "+aIndex+"; created mapper "+AudioDataLoudnessMeasurementDataMapper.class.getName()+" with OID="+theOID);
		}
		
		// Reused for each lookup; because every offset field is final, both branches of each if
		// must assign it exactly once, which is why the else branches set a fallback instead of
		// leaving it unset.
		ProbingProperty prop;
		// could be read from binary, index to be read from 
		prop = (ProbingProperty)getEntity().getProbingProperty("segCount");
		// A missing property does not stop construction: the field takes the hardcoded fallback
		// offset and an error is logged, so map still reads at that fallback position.
		if ( prop != null ) {
		    this.segCount = prop.getOffset();
		} else {
		    this.segCount = 0;
	    	log.error("Property for segCount is null for mapper "+this.getURI());
		}
		// could be read from binary, index to be read from 
		prop = (ProbingProperty)getEntity().getProbingProperty("status");
		if ( prop != null ) {
		    this.status = prop.getOffset();
		} else {
		    this.status = 0;
	    	log.error("Property for status is null for mapper "+this.getURI());
		}
		// could be read from binary, index to be read from 
		prop = (ProbingProperty)getEntity().getProbingProperty("momentary");
		if ( prop != null ) {
		    this.momentary = prop.getOffset();
		} else {
		    // Fallbacks for the 16-bit fields advance by two bytes: momentary 2, momentaryMax 4,
		    // shortTerm 6, the shared word at 8, lra 10, lraHigh 12, lraLow 14, then the shared
		    // word at 16.
		    this.momentary = 2;
	    	log.error("Property for momentary is null for mapper "+this.getURI());
		}
		// could be read from binary, index to be read from 
		prop = (ProbingProperty)getEntity().getProbingProperty("momentaryMax");
		if ( prop != null ) {
		    this.momentaryMax = prop.getOffset();
		} else {
		    this.momentaryMax = 4;
	    	log.error("Property for momentaryMax is null for mapper "+this.getURI());
		}
		// could be read from binary, index to be read from 
		prop = (ProbingProperty)getEntity().getProbingProperty("shortTerm");
		if ( prop != null ) {
		    this.shortTerm = prop.getOffset();
		} else {
		    this.shortTerm = 6;
	    	log.error("Property for shortTerm is null for mapper "+this.getURI());
		}
		// could be read from binary, index to be read from 
		prop = (ProbingProperty)getEntity().getProbingProperty("currentIntegrated");
		if ( prop != null ) {
		    this.currentIntegrated = prop.getOffset();
		} else {
		    this.currentIntegrated = 8;
	    	log.error("Property for currentIntegrated is null for mapper "+this.getURI());
		}
		// could be read from binary, index to be read from 
		prop = (ProbingProperty)getEntity().getProbingProperty("currentDialnorm");
		if ( prop != null ) {
		    this.currentDialnorm = prop.getOffset();
		} else {
		    this.currentDialnorm = 8;
	    	log.error("Property for currentDialnorm is null for mapper "+this.getURI());
		}
		// could be read from binary, index to be read from 
		prop = (ProbingProperty)getEntity().getProbingProperty("currentDialnormValid");
		if ( prop != null ) {
		    this.currentDialnormValid = prop.getOffset();
		} else {
		    this.currentDialnormValid = 8;
	    	log.error("Property for currentDialnormValid is null for mapper "+this.getURI());
		}
		// could be read from binary, index to be read from 
		prop = (ProbingProperty)getEntity().getProbingProperty("lra");
		if ( prop != null ) {
		    this.lra = prop.getOffset();
		} else {
		    this.lra = 10;
	    	log.error("Property for lra is null for mapper "+this.getURI());
		}
		// could be read from binary, index to be read from 
		prop = (ProbingProperty)getEntity().getProbingProperty("lraHigh");
		if ( prop != null ) {
		    this.lraHigh = prop.getOffset();
		} else {
		    this.lraHigh = 12;
	    	log.error("Property for lraHigh is null for mapper "+this.getURI());
		}
		// could be read from binary, index to be read from 
		prop = (ProbingProperty)getEntity().getProbingProperty("lraLow");
		if ( prop != null ) {
		    this.lraLow = prop.getOffset();
		} else {
		    this.lraLow = 14;
	    	log.error("Property for lraLow is null for mapper "+this.getURI());
		}
		// could be read from binary, index to be read from 
		prop = (ProbingProperty)getEntity().getProbingProperty("lastIntegrated");
		if ( prop != null ) {
		    this.lastIntegrated = prop.getOffset();
		} else {
		    this.lastIntegrated = 16;
	    	log.error("Property for lastIntegrated is null for mapper "+this.getURI());
		}
		// could be read from binary, index to be read from 
		prop = (ProbingProperty)getEntity().getProbingProperty("lastDialnorm");
		if ( prop != null ) {
		    this.lastDialnorm = prop.getOffset();
		} else {
		    this.lastDialnorm = 16;
	    	log.error("Property for lastDialnorm is null for mapper "+this.getURI());
		}
		// could be read from binary, index to be read from 
		prop = (ProbingProperty)getEntity().getProbingProperty("lastDialnormValid");
		if ( prop != null ) {
		    this.lastDialnormValid = prop.getOffset();
		} else {
		    this.lastDialnormValid = 16;
	    	log.error("Property for lastDialnormValid is null for mapper "+this.getURI());
		}
		// could be read from binary, index to be read from 
		prop = (ProbingProperty)getEntity().getProbingProperty("audioValid");
		if ( prop != null ) {
		    this.audioValid = prop.getOffset();
		} else {
		    // This fallback, like those of audioFormat and ac3Decoded, is negative, so the read
		    // position lies before index; it is used as given.
		    this.audioValid = -302;
	    	log.error("Property for audioValid is null for mapper "+this.getURI());
		}
		// could be read from binary, index to be read from 
		prop = (ProbingProperty)getEntity().getProbingProperty("audioFormat");
		if ( prop != null ) {
		    this.audioFormat = prop.getOffset();
		    // Only this field takes a bit mask from the property; the shift is the index of the
		    // mask's first bit, and map applies it before the mask.
		    this.audioFormatMask = prop.getMaskObject().getShiftedMask();
		    this.audioFormatShift = prop.getMaskObject().getFirstBitIndex();
		} else {
		    this.audioFormat = -302;
		    this.audioFormatMask = 255L;
		    this.audioFormatShift = 0;
	    	log.error("Property for audioFormat is null for mapper "+this.getURI());
		}
		// could be read from binary, index to be read from 
		prop = (ProbingProperty)getEntity().getProbingProperty("ac3Decoded");
		if ( prop != null ) {
		    this.ac3Decoded = prop.getOffset();
		} else {
		    this.ac3Decoded = -102;
	    	log.error("Property for ac3Decoded is null for mapper "+this.getURI());
		}
		
		// could be ignored (already mapped, or has to be changed after this via addEntityPropertyMapper) 
		addOptimizedProperty(aEntity.getProperty("segCount"));
		addOptimizedProperty(aEntity.getProperty("status"));
		addOptimizedProperty(aEntity.getProperty("momentary"));
		addOptimizedProperty(aEntity.getProperty("momentaryMax"));
		addOptimizedProperty(aEntity.getProperty("shortTerm"));
		addOptimizedProperty(aEntity.getProperty("currentIntegrated"));
		addOptimizedProperty(aEntity.getProperty("currentDialnorm"));
		addOptimizedProperty(aEntity.getProperty("currentDialnormValid"));
		addOptimizedProperty(aEntity.getProperty("lra"));
		addOptimizedProperty(aEntity.getProperty("lraHigh"));
		addOptimizedProperty(aEntity.getProperty("lraLow"));
		addOptimizedProperty(aEntity.getProperty("lastIntegrated"));
		addOptimizedProperty(aEntity.getProperty("lastDialnorm"));
		addOptimizedProperty(aEntity.getProperty("lastDialnormValid"));
		addOptimizedProperty(aEntity.getProperty("audioValid"));
		addOptimizedProperty(aEntity.getProperty("audioFormat"));
		addOptimizedProperty(aEntity.getProperty("ac3Decoded"));
	}
	



	/**
	 * generated mapper
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// this.data must be a LoudnessMeasurementData or the cast fails; the same object is
		// updated in place on every call.
		LoudnessMeasurementData newdata = (LoudnessMeasurementData)this.data;
		newdata.setTimestamp(timestamp);
		// Reads a 16-bit word and keeps its low eight bits, so segCount is 0 to 255.
		newdata.setSegCount(( short) (aReadBuffer.getShort(index + segCount ) & 255));
		// The byte is sign-extended to int before >>> 7, and & 1 then keeps only its top bit,
		// giving 0 or 1; byte 0x80 gives 1 and 0x7F gives 0.
		newdata.setStatus(( byte) (( aReadBuffer.get(index + status ) >>> 7) & 1));
		// & 65535 undoes the sign extension of getShort, so the raw word counts as 0 to 65535
		// before division by -10; raw 230 gives -23.0 and raw 0 gives -0.0.
		newdata.setMomentary(( ((aReadBuffer.getShort(index + momentary ) & 65535 ))) / -10F ); 
		newdata.setMomentaryMax(( ((aReadBuffer.getShort(index + momentaryMax ) & 65535 ))) / -10F ); 
		newdata.setShortTerm(( ((aReadBuffer.getShort(index + shortTerm ) & 65535 ))) / -10F ); 
		// Only the low ten bits hold the integrated value, 0 to 1023, so the result lies between 0
		// and -102.3; word 0x14E6 keeps 0x0E6 = 230, giving -23.0.
		newdata.setCurrentIntegrated(( ((aReadBuffer.getShort(index + currentIntegrated ) & 1023 ))) / -10F ); 
		// Takes bits 10 to 14 of the word, giving 0 to 31; for word 0x14E6, 0x14E6 >>> 10 is 5, so
		// dialnorm is 5.
		newdata.setCurrentDialnorm(( short) ((aReadBuffer.getShort(index + currentDialnorm ) >>> 10) & 31));
		newdata.setCurrentDialnormValid(( byte) (( aReadBuffer.get(index + currentDialnormValid ) >>> 7) & 1));
		newdata.setLra(( ((aReadBuffer.getShort(index + lra ) & 65535 ))) / -10F ); 
		newdata.setLraHigh(( ((aReadBuffer.getShort(index + lraHigh ) & 65535 ))) / -10F ); 
		newdata.setLraLow(( ((aReadBuffer.getShort(index + lraLow ) & 65535 ))) / -10F ); 
		// Same bit layout as currentIntegrated and currentDialnorm, read from the word at the
		// lastIntegrated and lastDialnorm offsets.
		newdata.setLastIntegrated(( ((aReadBuffer.getShort(index + lastIntegrated ) & 1023 ))) / -10F ); 
		newdata.setLastDialnorm(( short) ((aReadBuffer.getShort(index + lastDialnorm ) >>> 10) & 31));
		newdata.setLastDialnormValid(( byte) (( aReadBuffer.get(index + lastDialnormValid ) >>> 7) & 1));
		// Bit 8 of the word, inverted: the flag is true when that bit is 0; reset applies the same
		// inversion to the initial value.
		newdata.setAudioValid(( (( (aReadBuffer.getShort(index + audioValid ) >>> 8) & 1) == 0 )));
		{
			// The word is shifted right by audioFormatShift and then masked; with the fallback
			// mask 255 and shift 0, word 0x1234 gives 0x34 = 52.
			newdata.setAudioFormat((int) (( (( (( aReadBuffer.getShort(index + audioFormat ) >>> (audioFormatShift)) & audioFormatMask ))) ))); 
		}
		// Keeps the low two bits, so ac3Decoded is 0 to 3.
		newdata.setAc3Decoded(( byte) (( aReadBuffer.getShort(index + ac3Decoded ) & 3)));
		
		// Calibration values are copied only once per data object, because the flag is set before
		// the lookups and later calls skip the whole block.
		if(!newdata.isRecalibrated()) {
			newdata.setRecalibrated(true);
			// Each calibration value is truncated to int through intValue().
			PrimitiveCalibration calibration = getCalibration("expectedDialnorm");
			newdata.setExpectedDialnorm(calibration.getValue().intValue());
			calibration = getCalibration("target");
			newdata.setTarget(calibration.getValue().intValue());
			calibration = getCalibration("targetLowThreshold");
			newdata.setTargetLowThreshold(calibration.getValue().intValue());
			calibration = getCalibration("targetUpThreshold");
			newdata.setTargetUpThreshold(calibration.getValue().intValue());
			calibration = getCalibration("modeCal");
			newdata.setModeCal(calibration.getValue().intValue());
		}
	}
	
	/**
	 * generated mapper
	 */
	public void reset(long timestamp) throws DataException {
		// The base reset runs first; each field below is then set from its property's initial
		// value, and a field whose property is missing is left untouched here.
		super.reset(timestamp);

		LoudnessMeasurementData newdata = ((LoudnessMeasurementData)this.data);
		
		// Looked up with getProperty rather than the getProbingProperty used in the constructor,
		// then cast; each initial value goes through the same conversion that map applies to raw
		// data.
		ProbingProperty segCountProperty = (ProbingProperty)getEntity().getProperty("segCount");
		if ( segCountProperty != null) {
			newdata.setSegCount(( short) segCountProperty.getInitial());
		}

		ProbingProperty statusProperty = (ProbingProperty)getEntity().getProperty("status");
		if ( statusProperty != null) {
			newdata.setStatus(( byte) statusProperty.getInitial());
		}

		ProbingProperty momentaryProperty = (ProbingProperty)getEntity().getProperty("momentary");
		if ( momentaryProperty != null) {
			// The initial value is divided by -10 like the raw reading in map, so an initial 230
			// gives -23.0; unlike map, no mask is applied.
			newdata.setMomentary(( momentaryProperty.getInitial() / -10F));
		}

		ProbingProperty momentaryMaxProperty = (ProbingProperty)getEntity().getProperty("momentaryMax");
		if ( momentaryMaxProperty != null) {
			newdata.setMomentaryMax(( momentaryMaxProperty.getInitial() / -10F));
		}

		ProbingProperty shortTermProperty = (ProbingProperty)getEntity().getProperty("shortTerm");
		if ( shortTermProperty != null) {
			newdata.setShortTerm(( shortTermProperty.getInitial() / -10F));
		}

		ProbingProperty currentIntegratedProperty = (ProbingProperty)getEntity().getProperty("currentIntegrated");
		if ( currentIntegratedProperty != null) {
			newdata.setCurrentIntegrated(( currentIntegratedProperty.getInitial() / -10F));
		}

		ProbingProperty currentDialnormProperty = (ProbingProperty)getEntity().getProperty("currentDialnorm");
		if ( currentDialnormProperty != null) {
			newdata.setCurrentDialnorm(( short) currentDialnormProperty.getInitial());
		}

		ProbingProperty currentDialnormValidProperty = (ProbingProperty)getEntity().getProperty("currentDialnormValid");
		if ( currentDialnormValidProperty != null) {
			newdata.setCurrentDialnormValid(( byte) currentDialnormValidProperty.getInitial());
		}

		ProbingProperty lraProperty = (ProbingProperty)getEntity().getProperty("lra");
		if ( lraProperty != null) {
			newdata.setLra(( lraProperty.getInitial() / -10F));
		}

		ProbingProperty lraHighProperty = (ProbingProperty)getEntity().getProperty("lraHigh");
		if ( lraHighProperty != null) {
			newdata.setLraHigh(( lraHighProperty.getInitial() / -10F));
		}

		ProbingProperty lraLowProperty = (ProbingProperty)getEntity().getProperty("lraLow");
		if ( lraLowProperty != null) {
			newdata.setLraLow(( lraLowProperty.getInitial() / -10F));
		}

		ProbingProperty lastIntegratedProperty = (ProbingProperty)getEntity().getProperty("lastIntegrated");
		if ( lastIntegratedProperty != null) {
			newdata.setLastIntegrated(( lastIntegratedProperty.getInitial() / -10F));
		}

		ProbingProperty lastDialnormProperty = (ProbingProperty)getEntity().getProperty("lastDialnorm");
		if ( lastDialnormProperty != null) {
			newdata.setLastDialnorm(( short) lastDialnormProperty.getInitial());
		}

		ProbingProperty lastDialnormValidProperty = (ProbingProperty)getEntity().getProperty("lastDialnormValid");
		if ( lastDialnormValidProperty != null) {
			newdata.setLastDialnormValid(( byte) lastDialnormValidProperty.getInitial());
		}

		ProbingProperty audioValidProperty = (ProbingProperty)getEntity().getProperty("audioValid");
		if ( audioValidProperty != null) {
			// Same inversion as in map: an initial value of 0 means valid.
			newdata.setAudioValid(( audioValidProperty.getInitial() == 0));
		}

		ProbingProperty audioFormatProperty = (ProbingProperty)getEntity().getProperty("audioFormat");
		if ( audioFormatProperty != null) {
			// Stored as is, without the shift and mask that map applies.
			newdata.setAudioFormat(( audioFormatProperty.getInitial()));
		}

		ProbingProperty ac3DecodedProperty = (ProbingProperty)getEntity().getProperty("ac3Decoded");
		if ( ac3DecodedProperty != null) {
			newdata.setAc3Decoded(( byte) ac3DecodedProperty.getInitial());
		}

	}

	/**
	 * generated optimized addEntityPropertyMapper: 
	 * ignores property mapper addition for optimized properties (which already set in constructor)
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Mappers for optimized properties are dropped because map already fills those fields;
		// every other mapper is passed to the base class.
		if( ! isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
	
}
