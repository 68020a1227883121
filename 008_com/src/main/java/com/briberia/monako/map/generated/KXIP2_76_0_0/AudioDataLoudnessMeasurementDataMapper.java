/*
 * Decodes one loudness measurement record from a byte buffer into a LoudnessMeasurementData
 * object. The constructor resolves each field's byte offset from the entity's probing properties,
 * plus a mask and shift for audioFormat, and falls back to fixed offsets with an error log when a
 * property is missing. map reads every field at index plus its offset and stores the decoded
 * values with the packet timestamp. reset restores values from each property's initial value using
 * the same scaling, and addEntityPropertyMapper skips child mappers for the properties decoded
 * here.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.ParentDetectionFreeMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class AudioDataLoudnessMeasurementDataMapper extends ParentDetectionFreeMapper {
    private static Log log = LogFactory.getLog(AudioDataLoudnessMeasurementDataMapper.class);
    /**
     * Byte offsets relative to the record's index, resolved once at construction so map does no
     * property lookups per packet.
     */
    private final int loudnessValidFlag;
    private final int status;
    private final int momentary;
    private final int shortTerm;
    private final int audioFormat;
    /**
     * Mask and first bit index used to pull audioFormat out of its byte; the fallback of 15 and 0
     * keeps the low four bits.
     */
    private final long audioFormatMask;
    private final int audioFormatShift;
    private final int ac3Decoded;
    private final int currentDialnorm;
    private final int currentDialnormValid;
    public AudioDataLoudnessMeasurementDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + AudioDataLoudnessMeasurementDataMapper.class.getName() + " with OID=" + theOID);
        }
    
        // prop is reused for every lookup, and each final field is assigned on exactly one branch
        // of its if/else, as Java requires for final fields.
        ProbingProperty prop = null;
        prop = getEntity().getProbingProperty("loudnessValidFlag");
        if (prop != null) {
            loudnessValidFlag = prop.getOffset();
        } else {
            // A missing property is logged but not fatal; decoding then relies on this fixed
            // offset.
            loudnessValidFlag = 2;
            log.error("Property for loudnessValidFlag is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("status");
        if (prop != null) {
            status = prop.getOffset();
        } else {
            status = 4;
            log.error("Property for status is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("momentary");
        if (prop != null) {
            momentary = prop.getOffset();
        } else {
            momentary = 6;
            log.error("Property for momentary is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("shortTerm");
        if (prop != null) {
            shortTerm = prop.getOffset();
        } else {
            shortTerm = 10;
            log.error("Property for shortTerm is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("audioFormat");
        if (prop != null) {
            audioFormat = prop.getOffset();
            audioFormatMask = prop.getMaskObject().getShiftedMask();
            audioFormatShift = prop.getMaskObject().getFirstBitIndex();
        } else {
            audioFormat = 28;
            audioFormatMask = 15L;
            audioFormatShift = 0;
            log.error("Property for audioFormat is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("ac3Decoded");
        if (prop != null) {
            ac3Decoded = prop.getOffset();
        } else {
            ac3Decoded = 0;
            log.error("Property for ac3Decoded is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("currentDialnorm");
        if (prop != null) {
            currentDialnorm = prop.getOffset();
        } else {
            currentDialnorm = 29;
            log.error("Property for currentDialnorm is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("currentDialnormValid");
        if (prop != null) {
            currentDialnormValid = prop.getOffset();
        } else {
            currentDialnormValid = 30;
            log.error("Property for currentDialnormValid is null for mapper " + getURI());
        }
        // Registering these properties as optimized makes addEntityPropertyMapper drop child
        // mappers for them, so they are not decoded twice; loudnessValidFlag is not registered, so
        // a child mapper for it is still added.
        addOptimizedProperty(aEntity.getProperty("status"));
        addOptimizedProperty(aEntity.getProperty("momentary"));
        addOptimizedProperty(aEntity.getProperty("shortTerm"));
        addOptimizedProperty(aEntity.getProperty("audioFormat"));
        addOptimizedProperty(aEntity.getProperty("ac3Decoded"));
        addOptimizedProperty(aEntity.getProperty("currentDialnorm"));
        addOptimizedProperty(aEntity.getProperty("currentDialnormValid"));
    }
	
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException{
        LoudnessMeasurementData newdata = (LoudnessMeasurementData)data;
        newdata.setTimestamp(timestamp);
        // The byte is sign-extended to int before the shift, but the 0x1 mask keeps only bit 7;
        // for example 0x80 becomes -128, shifts to 0x1FFFFFF and yields 1.
        newdata.setStatus((byte)(aReadBuffer.get(index+status)>>>7&0x1));
        // Reads 16 unsigned bits in the buffer's current byte order and divides by -10, so a raw
        // 235 becomes -23.5.
        newdata.setMomentary((aReadBuffer.getShort(index+momentary)&0xffff)/-10.0f);
        newdata.setShortTerm((aReadBuffer.getShort(index+shortTerm)&0xffff)/-10.0f);
        // Shift first, then mask; with the fallback values a byte of 0xFA gives 0xA, which is 10,
        // because the mask removes the sign-extended bits.
        newdata.setAudioFormat((int)(aReadBuffer.get(index+audioFormat)>>>audioFormatShift&audioFormatMask));
        // The byte read is masked to zero and then ORed with 1, so the stored value is 1 for every
        // buffer.
        newdata.setAc3Decoded((byte)((aReadBuffer.get(index+ac3Decoded)&0x0)|0x1));
        // Keeps the low five bits, giving a range of 0 to 31.
        newdata.setCurrentDialnorm((short)(aReadBuffer.get(index+currentDialnorm)&0x1f));
        // Extracts bit 5 of the byte as a 0 or 1 flag.
        newdata.setCurrentDialnormValid((byte)(aReadBuffer.get(index+currentDialnormValid)>>>5&0x1));
    }
	/**
     * Reset the timed-out properties to the initial value. 
	 * 
	 * @param timestamp the timestamp of timed-out UDP packet 
	 * @throws DataException in full deployment it is not expected to 
	 * ever occur. This exception is used to validate that structures are handled
	 * just like in the SAM description 
	 */
	@Override 
    public void reset(long timestamp) throws DataException { 
		// The base reset runs first; the field values below then overwrite whatever it left in the
		// data object.
		super.reset(timestamp);
        LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;        
		
        ProbingProperty statusProperty=(ProbingProperty)getEntity().getProperty("status");
        if(statusProperty!=null) newdata.setStatus((byte)statusProperty.getInitial());
        
        ProbingProperty momentaryProperty=(ProbingProperty)getEntity().getProperty("momentary");
        // The initial value is divided by -10 so the reset value has the same scale as a value
        // decoded by map.
        if(momentaryProperty!=null) newdata.setMomentary(momentaryProperty.getInitial()/-10.0f);
        
        ProbingProperty shortTermProperty=(ProbingProperty)getEntity().getProperty("shortTerm");
        if(shortTermProperty!=null) newdata.setShortTerm(shortTermProperty.getInitial()/-10.0f);
        
        ProbingProperty audioFormatProperty=(ProbingProperty)getEntity().getProperty("audioFormat");
        if(audioFormatProperty!=null) newdata.setAudioFormat(audioFormatProperty.getInitial());
        ProbingProperty ac3DecodedProperty=(ProbingProperty)getEntity().getProperty("ac3Decoded");
        // ORs in 0x1 as map does, so bit 0 of ac3Decoded is set after a reset as well.
        if(ac3DecodedProperty!=null) newdata.setAc3Decoded((byte)(ac3DecodedProperty.getInitial()|0x1));
        
        ProbingProperty currentDialnormProperty=(ProbingProperty)getEntity().getProperty("currentDialnorm");
        if(currentDialnormProperty!=null) newdata.setCurrentDialnorm((short)currentDialnormProperty.getInitial());
        ProbingProperty currentDialnormValidProperty=(ProbingProperty)getEntity().getProperty("currentDialnormValid");
        if(currentDialnormValidProperty!=null) newdata.setCurrentDialnormValid((byte)currentDialnormValidProperty.getInitial());
        
	}
	/**
	 * Adds one child property mapper, skipping properties that this
	 * mapper already handles as optimized properties.
	 * @param aPropertyMapper next child property mapper to add
	 * @throws DataMapperException if the child mapper cannot be added
	 */ 
	@Override
	public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper)
		throws DataMapperException{
        // Matching is by property id against the set built in the constructor; a match is silently
        // skipped.
        if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())){
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
