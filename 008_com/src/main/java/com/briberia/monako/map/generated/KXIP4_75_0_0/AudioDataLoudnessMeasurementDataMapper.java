/*
 * Decodes a loudness measurement record into the shared LoudnessMeasurementData. The constructor
 * resolves each field's byte offset, and for audioFormat also a mask and shift, from the entity's
 * probing properties once. map then reads each value at index plus that offset and scales or masks
 * it. Most decoded properties are registered as optimized, so addEntityPropertyMapper drops
 * separate mappers for them, and reset loads their model initial values using the same scaling as
 * map.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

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

public final class AudioDataLoudnessMeasurementDataMapper extends ParentDetectionFreeMapper 
{

	// Logger
	
	private static Log log = LogFactory.getLog(AudioDataLoudnessMeasurementDataMapper.class);
	
	
	// Private members for Mapper 
	
	private final int loudnessValidFlag;
	
	/**
	 * Each int field is a byte offset into the record and is added to the mapper index when read.
	 * It comes from the probing property, or from a fixed fallback when the entity lacks that
	 * property.
	 */
	private final int status;
	
	private final int momentary;
	
	private final int shortTerm;
	
	/**
	 * audioFormat also keeps a mask and a shift taken from the property's mask object, applied in
	 * map as (byte >>> shift) & mask.
	 */
	private final int audioFormat;
	private final long audioFormatMask;
	private final int audioFormatShift;
	
	private final int ac3Decoded;
	
	private final int currentDialnorm;
	
	private final int currentDialnormValid;
	

// Constructors

    public AudioDataLoudnessMeasurementDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
	
		if(log.isDebugEnabled())
			log.debug("At index " + aIndex + "; created mapper "+AudioDataLoudnessMeasurementDataMapper.class.getName()+" with OID=" + theOID);    

	
		// Every field is final, so each branch below must assign its own field. A missing property
		// only logs an error and falls back; it never stops construction.
		ProbingProperty prop;
		
		
  		// Assign private members to values from probes
  		
						prop = getEntity().getProbingProperty("loudnessValidFlag");
						if(prop != null)
							loudnessValidFlag = prop.getOffset();
						else
						{
							loudnessValidFlag = 2;
							log.error("Property for loudnessValidFlag is null for mapper " + getURI());
						}
						
						prop = getEntity().getProbingProperty("status");
						if(prop != null)
							status = prop.getOffset();
						else
						{
							status = 4;
							log.error("Property for status is null for mapper " + getURI());
						}
						
						prop = getEntity().getProbingProperty("momentary");
						if(prop != null)
							momentary = prop.getOffset();
						else
						{
							momentary = 6;
							log.error("Property for momentary is null for mapper " + getURI());
						}
						
						prop = getEntity().getProbingProperty("shortTerm");
						if(prop != null)
							shortTerm = prop.getOffset();
						else
						{
							shortTerm = 10;
							log.error("Property for shortTerm is null for mapper " + getURI());
						}
						
						prop = getEntity().getProbingProperty("audioFormat");
						if(prop != null)
						{
							audioFormat = prop.getOffset();
							// The mask is applied after the shift in map, so it must match the
							// value as it stands once shifted down.
							audioFormatMask = prop.getMaskObject().getShiftedMask();
						    audioFormatShift = prop.getMaskObject().getFirstBitIndex();
						}
						else
						{
							// The fallback mask 15 with shift 0 keeps the low four bits of the
							// byte.
							audioFormat = 28;
							audioFormatMask = 15;
							audioFormatShift = 0;								
							log.error("Property for audioFormat is null for mapper " + getURI());
						}
						
						prop = getEntity().getProbingProperty("ac3Decoded");
						if(prop != null)
							ac3Decoded = prop.getOffset();
						else
						{
							ac3Decoded = 0;
							log.error("Property for ac3Decoded is null for mapper " + getURI());
						}
						
						prop = getEntity().getProbingProperty("currentDialnorm");
						if(prop != null)
							currentDialnorm = prop.getOffset();
						else
						{
							currentDialnorm = 29;
							log.error("Property for currentDialnorm is null for mapper " + getURI());
						}
						
						prop = getEntity().getProbingProperty("currentDialnormValid");
						if(prop != null)
							currentDialnormValid = prop.getOffset();
						else
						{
							currentDialnormValid = 30;
							log.error("Property for currentDialnormValid is null for mapper " + getURI());
						}
		

			// Adding during instantiation optimized properties to the entity
			// Those, if any, will not be added to the regular probing property mappers

						addOptimizedProperty(aEntity.getProperty("status"));   
						
						addOptimizedProperty(aEntity.getProperty("momentary"));   
						
						addOptimizedProperty(aEntity.getProperty("shortTerm"));   
						
						addOptimizedProperty(aEntity.getProperty("audioFormat"));   
						
						addOptimizedProperty(aEntity.getProperty("ac3Decoded"));   
						
						addOptimizedProperty(aEntity.getProperty("currentDialnorm"));   
						
						addOptimizedProperty(aEntity.getProperty("currentDialnormValid"));   
    }
    

    /**
     * All reads are relative to index, and multi-byte reads follow whatever byte order the buffer
     * currently has, because this method does not set it.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
    	LoudnessMeasurementData newdata = (LoudnessMeasurementData)data;
    	
    	// set timestamp
    	newdata.setTimestamp(timestamp);
		
					// Bit 7 of the byte becomes 0 or 1. The & 1 makes the sign extension of get()
					// harmless: 0x80 reads as -128 yet still yields 1.
					newdata.setStatus((byte)((aReadBuffer.get(index+status) >>>7) & 1));
		
						// The 16-bit value is read unsigned and scaled by -1/10, so 235 becomes
						// -23.5 and the range runs from 0 down to -6553.5. The short-term value
						// below uses the same rule.
						newdata.setMomentary((float)((aReadBuffer.getShort(index+momentary) & 0xFFFF)/-10f));
		
						newdata.setShortTerm((float)((aReadBuffer.getShort(index+shortTerm) & 0xFFFF)/-10f));
		
		        // Example with the fallback mask and shift: the byte 0x3A gives 0x3A & 15 = 10.
		        newdata.setAudioFormat((int)((aReadBuffer.get(index+audioFormat) >>> audioFormatShift) & audioFormatMask));
		
						// ac3Decoded is always reported as set
						newdata.setAc3Decoded((byte)((aReadBuffer.get(index+ac3Decoded) & 0) | 1));
		
						// Only the low five bits are kept, so the range is 0 to 31; for example
						// 0xE7 gives 7.
						newdata.setCurrentDialnorm((short)(aReadBuffer.get(index+currentDialnorm) & 0xFF & 31));
		
						// Bit 5 of the byte becomes the valid flag, 0 or 1.
						newdata.setCurrentDialnormValid((byte)((aReadBuffer.get(index+currentDialnormValid) >>>5) & 1));
    }
    

	/**
	 * Momentary and short-term initial values are divided by -10 and ac3Decoded is OR'd with 1,
	 * just as in map, so reset and decoded values share a scale. The status and dialnorm initials
	 * are stored without masking, and a property absent from the entity keeps the value left by
	 * the base reset.
	 */
	@Override
	public void reset(long timestamp) throws DataException
	{
		
		super.reset(timestamp);
		
		LoudnessMeasurementData newdata = (LoudnessMeasurementData)data;
	
			ProbingProperty statusProperty = (ProbingProperty)getEntity().getProperty("status");
            
			if(statusProperty != null)
				newdata.setStatus((byte)statusProperty.getInitial());
		
			ProbingProperty momentaryProperty = (ProbingProperty)getEntity().getProperty("momentary");
            
			if(momentaryProperty != null)
				newdata.setMomentary((float)(momentaryProperty.getInitial() / -10.0f)); 		
		
			ProbingProperty shortTermProperty = (ProbingProperty)getEntity().getProperty("shortTerm");
            
			if(shortTermProperty != null)
				newdata.setShortTerm((float)(shortTermProperty.getInitial() / -10.0f)); 		
		              
            ProbingProperty audioFormatProperty = (ProbingProperty)getEntity().getProperty("audioFormat");
		    
		    if(audioFormatProperty != null)
				newdata.setAudioFormat(audioFormatProperty.getInitial());
		
		    ProbingProperty ac3DecodedProperty = (ProbingProperty)getEntity().getProperty("ac3Decoded");
            
			if(ac3DecodedProperty != null)
				newdata.setAc3Decoded((byte)(ac3DecodedProperty.getInitial() | 1)); 		
		
			ProbingProperty currentDialnormProperty = (ProbingProperty)getEntity().getProperty("currentDialnorm");
            
			if(currentDialnormProperty != null)
				newdata.setCurrentDialnorm((short)currentDialnormProperty.getInitial()); 		
			
				ProbingProperty currentDialnormValidProperty = (ProbingProperty)getEntity().getProperty("currentDialnormValid");
            
				if(currentDialnormValidProperty != null)
					newdata.setCurrentDialnormValid((byte)currentDialnormValidProperty.getInitial()); 		
	}
	
	
	/**
	 * Mappers for properties registered as optimized in the constructor are dropped, because map
	 * and reset already fill those values. Any other property, including loudnessValidFlag, goes
	 * to the base class.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
	{
//		 Optimized properties are not added to the regular probing property mappers
		
		if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
	
	
}
