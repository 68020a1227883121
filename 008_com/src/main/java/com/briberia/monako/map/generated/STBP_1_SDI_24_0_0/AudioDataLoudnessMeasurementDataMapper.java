/*
 * Decodes one binary "AudioDataLoudnessMeasurement" payload into the fields of a
 * LoudnessMeasurementData object. The constructor looks up each field's byte offset, and for
 * audioFormat also its bit mask and shift, from the entity's probing properties. When a property
 * is missing, it falls back to a fixed offset and logs an error. It also registers every field
 * with addOptimizedProperty. map then reads each field at index plus its offset, masks, shifts and
 * scales the raw value, and copies calibration values into the data once. reset restores each
 * field from the property's initial value, and addEntityPropertyMapper drops mappers whose
 * property id is reported as optimized.
 */
package com.briberia.monako.map.generated.STBP_1_SDI_24_0_0;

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
 * {@link LoudnessMeasurementData} {@link Entity} MonakoMapper which is responsible for mapping the binary payload property "AudioDataLoudnessMeasurement" to an {@link LoudnessMeasurementData} Monako struct instance.
 *
 */
public final class AudioDataLoudnessMeasurementDataMapper extends ParentDetectionFreeMapper {

   private static Log log = LogFactory.getLog(com.briberia.monako.map.generated.STBP_1_SDI_24_0_0.AudioDataLoudnessMeasurementDataMapper.class);
	/**
	 * Byte offsets of each field relative to the block start index; map adds them to index for
	 * every read, so they stay fixed after construction.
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
	 * Mask already shifted into place, applied after shifting the raw audioFormat word right by
	 * audioFormatShift.
	 */
	private final long audioFormatMask;
	private final int audioFormatShift;
	private final int ac3Decoded;

   	/**
	 * The constructor.
	 * @param theOID the OID of the {@link MonakoMapper}
	 * @param aEntity the {@link Entity} of the {@link Data} properties of the {@link AudioDataLoudnessMeasurementDataMapper}
	 * @param aIndex the start index of the data block which is handled by the {@link MonakoMapper}
	 * @param aValue the Monako struct instance represented by the {@link MonakoMapper}
	 * @exception  com.briberia.monako.data.exception.DataException if the {@link MonakoMapper} could not be created successfully
	 **/
	public AudioDataLoudnessMeasurementDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException{
	super(theOID, aEntity, aIndex, aValue);
	   	if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + com.briberia.monako.map.generated.STBP_1_SDI_24_0_0.AudioDataLoudnessMeasurementDataMapper.class.getName() + " with OID=" + theOID);
		}
		// Each block below follows the same pattern: take the offset from the probing property, or
		// use a fixed fallback offset and log an error so decoding can still go ahead.
		ProbingProperty prop = null;
		prop = (ProbingProperty) getEntity().getProbingProperty("segCount");
		if (prop != null) {
		segCount = prop.getOffset();
		}
		else {
		segCount = 0;
		log.error("Property for segCount is null for mapper " + getURI());
		}
		prop = (ProbingProperty) getEntity().getProbingProperty("status");
		if (prop != null) {
		status = prop.getOffset();
		}
		else {
		status = 0;
		log.error("Property for status is null for mapper " + getURI());
		}
		prop = (ProbingProperty) getEntity().getProbingProperty("momentary");
		if (prop != null) {
		momentary = prop.getOffset();
		}
		else {
		momentary = 2;
		log.error("Property for momentary is null for mapper " + getURI());
		}
		prop = (ProbingProperty) getEntity().getProbingProperty("momentaryMax");
		if (prop != null) {
		momentaryMax = prop.getOffset();
		}
		else {
		momentaryMax = 4;
		log.error("Property for momentaryMax is null for mapper " + getURI());
		}
		prop = (ProbingProperty) getEntity().getProbingProperty("shortTerm");
		if (prop != null) {
		shortTerm = prop.getOffset();
		}
		else {
		shortTerm = 6;
		log.error("Property for shortTerm is null for mapper " + getURI());
		}
		prop = (ProbingProperty) getEntity().getProbingProperty("currentIntegrated");
		if (prop != null) {
		currentIntegrated = prop.getOffset();
		}
		else {
		currentIntegrated = 8;
		log.error("Property for currentIntegrated is null for mapper " + getURI());
		}
		prop = (ProbingProperty) getEntity().getProbingProperty("currentDialnorm");
		if (prop != null) {
		currentDialnorm = prop.getOffset();
		}
		else {
		// currentIntegrated, currentDialnorm and currentDialnormValid fall back to the same
		// offset, because map reads different bit ranges of one word for them.
		currentDialnorm = 8;
		log.error("Property for currentDialnorm is null for mapper " + getURI());
		}
		prop = (ProbingProperty) getEntity().getProbingProperty("currentDialnormValid");
		if (prop != null) {
		currentDialnormValid = prop.getOffset();
		}
		else {
		currentDialnormValid = 8;
		log.error("Property for currentDialnormValid is null for mapper " + getURI());
		}
		prop = (ProbingProperty) getEntity().getProbingProperty("lra");
		if (prop != null) {
		lra = prop.getOffset();
		}
		else {
		lra = 10;
		log.error("Property for lra is null for mapper " + getURI());
		}
		prop = (ProbingProperty) getEntity().getProbingProperty("lraHigh");
		if (prop != null) {
		lraHigh = prop.getOffset();
		}
		else {
		lraHigh = 12;
		log.error("Property for lraHigh is null for mapper " + getURI());
		}
		prop = (ProbingProperty) getEntity().getProbingProperty("lraLow");
		if (prop != null) {
		lraLow = prop.getOffset();
		}
		else {
		lraLow = 14;
		log.error("Property for lraLow is null for mapper " + getURI());
		}
		prop = (ProbingProperty) getEntity().getProbingProperty("lastIntegrated");
		if (prop != null) {
		lastIntegrated = prop.getOffset();
		}
		else {
		lastIntegrated = 16;
		log.error("Property for lastIntegrated is null for mapper " + getURI());
		}
		prop = (ProbingProperty) getEntity().getProbingProperty("lastDialnorm");
		if (prop != null) {
		lastDialnorm = prop.getOffset();
		}
		else {
		lastDialnorm = 16;
		log.error("Property for lastDialnorm is null for mapper " + getURI());
		}
		prop = (ProbingProperty) getEntity().getProbingProperty("lastDialnormValid");
		if (prop != null) {
		lastDialnormValid = prop.getOffset();
		}
		else {
		lastDialnormValid = 16;
		log.error("Property for lastDialnormValid is null for mapper " + getURI());
		}
		prop = (ProbingProperty) getEntity().getProbingProperty("audioValid");
		if (prop != null) {
		audioValid = prop.getOffset();
		}
		else {
		audioValid = -302;
		log.error("Property for audioValid is null for mapper " + getURI());
		}
		prop = (ProbingProperty) getEntity().getProbingProperty("audioFormat");
		if (prop != null) {
		audioFormat = prop.getOffset();
		// With the fallback values, mask 0xFF and shift 0, map keeps only the low eight bits of
		// the word.
		audioFormatMask = prop.getMaskObject().getShiftedMask();
		audioFormatShift = prop.getMaskObject().getFirstBitIndex();
		}
		else {
		audioFormat = -302;
		audioFormatMask = 0xFF;
		audioFormatShift = 0;
		log.error("Property for audioFormat is null for mapper " + getURI());
		}
		prop = (ProbingProperty) getEntity().getProbingProperty("ac3Decoded");
		if (prop != null) {
		ac3Decoded = prop.getOffset();
		}
		else {
		ac3Decoded = -102;
		log.error("Property for ac3Decoded is null for mapper " + getURI());
		}
		// Registration uses getProperty rather than getProbingProperty, so fields are registered
		// even when their offset lookup above failed.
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
	 * Maps the {@link ByteBuffer} of the binary payload property "AudioDataLoudnessMeasurement" to an instance of {@link LoudnessMeasurementData}.
	 * @param aReadBuffer stores the binary payload of the property "AudioDataLoudnessMeasurement"
	 * @param timestamp the timestamp of the binary payload header
	 * @exception  com.briberia.monako.data.exception.DataException if the data could not be mapped successfully
	 **/
   protected void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException {
	// Precondition: the data object handed to the constructor must be a LoudnessMeasurementData,
	// or this cast throws ClassCastException.
	LoudnessMeasurementData newdata = (LoudnessMeasurementData)data;
	newdata.setTimestamp(timestamp);
	PrimitiveCalibration calibration = null;
	// getShort reads two bytes in the buffer's byte order, and & 0xff keeps the low byte; for
	// example, big-endian bytes 0x12 0x34 give 0x1234, which yields 52.
	newdata.setSegCount( (short)( ((aReadBuffer.getShort(index+segCount)) & 0xff) ) );
	// The byte is sign-extended to int, but >>> 7 & 1 isolates its top bit; for example, (byte)
	// 0x80 gives 1.
	newdata.setStatus( (byte)( ((aReadBuffer.get(index+status)) >>> 0x7 & 0x1) ) );
	// & 0xffff turns the signed short into 0..65535 before dividing by -10; for example, raw 235
	// becomes -23.5, and 0xFFFF becomes -6553.5.
	newdata.setMomentary( (float)( ((aReadBuffer.getShort(index+momentary)) & 0xffff)/(-10.0f) ) );
	newdata.setMomentaryMax( (float)( ((aReadBuffer.getShort(index+momentaryMax)) & 0xffff)/(-10.0f) ) );
	newdata.setShortTerm( (float)( ((aReadBuffer.getShort(index+shortTerm)) & 0xffff)/(-10.0f) ) );
	// Only the low 10 bits are kept, so the result lies between 0 and -102.3; for example, raw
	// 0x2C8F gives 143, which becomes -14.3.
	newdata.setCurrentIntegrated( (float)( ((aReadBuffer.getShort(index+currentIntegrated)) & 0x3ff)/(-10.0f) ) );
	// Bits 10 to 14 of the word; masking after >>> discards the sign-extension bits, so raw 0x2C8F
	// gives 11.
	newdata.setCurrentDialnorm( (short)( ((aReadBuffer.getShort(index+currentDialnorm)) >>> 0xa & 0x1f) ) );
	// Top bit of the single byte at this offset; in a big-endian buffer this is bit 15 of the word
	// read above, so 0x2C8F gives 0.
	newdata.setCurrentDialnormValid( (byte)( ((aReadBuffer.get(index+currentDialnormValid)) >>> 0x7 & 0x1) ) );
	newdata.setLra( (float)( ((aReadBuffer.getShort(index+lra)) & 0xffff)/(-10.0f) ) );
	newdata.setLraHigh( (float)( ((aReadBuffer.getShort(index+lraHigh)) & 0xffff)/(-10.0f) ) );
	newdata.setLraLow( (float)( ((aReadBuffer.getShort(index+lraLow)) & 0xffff)/(-10.0f) ) );
	newdata.setLastIntegrated( (float)( ((aReadBuffer.getShort(index+lastIntegrated)) & 0x3ff)/(-10.0f) ) );
	newdata.setLastDialnorm( (short)( ((aReadBuffer.getShort(index+lastDialnorm)) >>> 0xa & 0x1f) ) );
	newdata.setLastDialnormValid( (byte)( ((aReadBuffer.get(index+lastDialnormValid)) >>> 0x7 & 0x1) ) );
	// The flag is inverted: audioValid is true when bit 8 of the word is clear.
	newdata.setAudioValid( (boolean)( ((aReadBuffer.getShort(index+audioValid)) >>> 0x8 & 0x1)  == 0) );
	// The long mask widens the expression to long before the cast back to int, and the shift and
	// mask come from the constructor.
	newdata.setAudioFormat( (int)( (aReadBuffer.getShort(index+audioFormat)) >>> audioFormatShift & audioFormatMask  ) );
	// Keeps only the low two bits, giving 0 to 3.
	newdata.setAc3Decoded( (byte)( ((aReadBuffer.getShort(index+ac3Decoded)) & 0x3) ) );
	// Setting the flag first means these calibration copies run only on the first map call for
	// this data object, until something clears the flag.
	if (!newdata.isRecalibrated()) {
		newdata.setRecalibrated(true);
	calibration = (PrimitiveCalibration)getCalibration("expectedDialnorm");
	// intValue truncates the calibration's numeric value toward zero.
	newdata.setExpectedDialnorm(calibration.getValue().intValue());
	calibration = (PrimitiveCalibration)getCalibration("target");
	newdata.setTarget(calibration.getValue().intValue());
	calibration = (PrimitiveCalibration)getCalibration("targetLowThreshold");
	newdata.setTargetLowThreshold(calibration.getValue().intValue());
	calibration = (PrimitiveCalibration)getCalibration("targetUpThreshold");
	newdata.setTargetUpThreshold(calibration.getValue().intValue());
	calibration = (PrimitiveCalibration)getCalibration("modeCal");
	newdata.setModeCal(calibration.getValue().intValue());
		}
	}
   	@Override
    public void reset(long timestamp) throws DataException {
        // The superclass reset runs first, and the fields it touched are then overwritten with
        // their model initial values.
        super.reset(timestamp);
        final LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;
        ProbingProperty p = null;
       	// Fields whose property is absent keep whatever value they already had.
       	p = (ProbingProperty)getEntity().getProperty("segCount");
       	if (p != null)
       		newdata.setSegCount((short)p.getInitial());
       	p = (ProbingProperty)getEntity().getProperty("status");
       	if (p != null)
       		newdata.setStatus((byte)p.getInitial());
       	p = (ProbingProperty)getEntity().getProperty("momentary");
       	if (p != null)
       		newdata.setMomentary((float)(((float)p.getInitial())/(-10.0f)));
       	p = (ProbingProperty)getEntity().getProperty("momentaryMax");
       	if (p != null)
       		newdata.setMomentaryMax((float)(((float)p.getInitial())/(-10.0f)));
       	p = (ProbingProperty)getEntity().getProperty("shortTerm");
       	if (p != null)
       		newdata.setShortTerm((float)(((float)p.getInitial())/(-10.0f)));
       	p = (ProbingProperty)getEntity().getProperty("currentIntegrated");
       	if (p != null)
       		newdata.setCurrentIntegrated((float)(((float)p.getInitial())/(-10.0f)));
       	p = (ProbingProperty)getEntity().getProperty("currentDialnorm");
       	if (p != null)
       		newdata.setCurrentDialnorm((short)p.getInitial());
       	p = (ProbingProperty)getEntity().getProperty("currentDialnormValid");
       	if (p != null)
       		newdata.setCurrentDialnormValid((byte)p.getInitial());
       	p = (ProbingProperty)getEntity().getProperty("lra");
       	if (p != null)
       		newdata.setLra((float)(((float)p.getInitial())/(-10.0f)));
       	p = (ProbingProperty)getEntity().getProperty("lraHigh");
       	if (p != null)
       		newdata.setLraHigh((float)(((float)p.getInitial())/(-10.0f)));
       	p = (ProbingProperty)getEntity().getProperty("lraLow");
       	if (p != null)
       		newdata.setLraLow((float)(((float)p.getInitial())/(-10.0f)));
       	p = (ProbingProperty)getEntity().getProperty("lastIntegrated");
       	if (p != null)
       		newdata.setLastIntegrated((float)(((float)p.getInitial())/(-10.0f)));
       	p = (ProbingProperty)getEntity().getProperty("lastDialnorm");
       	if (p != null)
       		newdata.setLastDialnorm((short)p.getInitial());
       	p = (ProbingProperty)getEntity().getProperty("lastDialnormValid");
       	if (p != null)
       		newdata.setLastDialnormValid((byte)p.getInitial());
       	p = (ProbingProperty)getEntity().getProperty("audioValid");
       	if (p != null)
       		newdata.setAudioValid(p.getInitial() == 0);
       	p = (ProbingProperty)getEntity().getProperty("audioFormat");
       	if (p != null)
       		newdata.setAudioFormat((int)p.getInitial());
       	p = (ProbingProperty)getEntity().getProperty("ac3Decoded");
       	if (p != null)
       		newdata.setAc3Decoded((byte)p.getInitial());
       	}
    	@Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Only mappers whose model property id is not reported as optimized reach the superclass.
        if (!isOptimizedProperty((String)aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }	
}
