/*
 * Decodes one fixed-layout audio record from a ByteBuffer into an AudioData object. The
 * constructor works out a byte offset for each audio field from the entity's probing properties,
 * plus a mask and shift for the two format fields. When a property is missing it uses a built-in
 * constant and logs an error instead of failing. It also registers every field as optimized, so
 * addEntityPropertyMapper refuses generic per-property mappers for them. map reads each field at
 * index plus its offset, masks or rescales it, and writes it into the shared data object, applying
 * the zeroVuDBFS calibration while the recalibration flag is clear. reset writes each field's
 * initial value back, using the same scaling as map for phase and the channel levels.
 */
package com.briberia.monako.map.generated.KXFR7_16_0_0;

import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AudioMapper;
import com.briberia.monako.map.basic.ParentDetectionFreeMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper that parses audio data from the read buffer.
 */
public final class VideoDataAudioDataMapper extends
                                  ParentDetectionFreeMapper
                                  implements AudioMapper
{

	
	/**
	 * Shared by every instance; used for the debug trace in the constructor and for the error
	 * logged whenever a property lookup returns null.
	 */
	private static Log log = LogFactory.getLog(VideoDataAudioDataMapper.class);
	
    /**
     * Offset of the leftFormat property from the start of the parent
     */
    private final int leftFormat;
    /**
     * Mask to extract the bits associated with leftFormat in the leftFormat property.
     */
    private final long leftFormatMask;
    /**
     * Shift to apply to the leftFormat property, after it has been extracted and
     * shifted, to move it into the "first" position.
     */
    private final int leftFormatShift;
    
    /**
     * Offset of the rightFormat property from the start of the parent
     */
    private final int rightFormat;
    /**
     * Mask to extract the bits associated with rightFormat in the rightFormat property.
     */
    private final long rightFormatMask;
    /**
     * Shift to apply to the rightFormat property, after it has been extracted and
     * shifted, to move it into the "first" position.
     */
    private final int rightFormatShift;
    
	/**
	 * Byte offset of the phase value from index; map reads one unsigned byte there and rescales it
	 * linearly onto -1 to 1.
	 */
	private final int phase;
	
	/**
	 * Offset of the rawPhase value from index; map reads a 16-bit value here and keeps only its
	 * low-order byte, so the stored value is 0 to 255.
	 */
	private final int rawPhase;
	
	/**
	 * Offset of the right peak byte; map keeps its low six bits, giving 0 to 63.
	 */
	private final int peakRight;
	
	/**
	 * Offset of the left peak byte, decoded like peakRight with the low six bits only.
	 */
	private final int peakLeft;
	
	/**
	 * Offset of the right VU level byte; map keeps the low six bits as with the peak bytes.
	 */
	private final int vuRightLevel;
	
	/**
	 * Offset of the left VU level byte, decoded like vuRightLevel.
	 */
	private final int vuLeftLevel;
    
	/**
	 * Offset of the byte whose low nibble map stores as dolbySelect, a value from 0 to 15.
	 */
	private final int dolbySelect;
	
	/**
	 * Offset of the byte whose high nibble map stores as dolbySelect2; its fallback equals
	 * dolbySelect's, so without properties both nibbles come from one byte.
	 */
	private final int dolbySelect2;
	
	/** Probing property for dialnorm1 (Dolby Dialnorm) */
    private final ProbingProperty dialnorm1ProbingProperty;
    /**
     * Fallback offset for dialnorm1, used by map only when dialnorm1ProbingProperty is null;
     * otherwise the probing property supplies an offset chosen by the data's Dolby E offset index.
     */
    private final int dialnorm1;
    
	/** Probing property for programConfig (Program Config) */
    private final ProbingProperty programConfigProbingProperty;
    /**
     * Fallback offset for programConfig, used the same way; it equals dialnorm1's fallback, with
     * dialnorm1 taken from bits 1 to 5 and programConfig from bits 9 to 14 of the same 16-bit
     * word.
     */
    private final int programConfig;
    
	/** Probing property for peakCh1 (Peak Level Ch 1) */
    private final ProbingProperty peakCh1ProbingProperty;
    /**
     * Fallback offset for peakCh1; odd channels read the low-order byte of a 16-bit word and even
     * channels the high-order byte, so the fallbacks pair channels 1-2, 3-4, 5-6 and 7-8 on one
     * word each.
     */
    private final int peakCh1;
    
	/** Probing property for peakCh2 (Peak Level Ch 2) */
    private final ProbingProperty peakCh2ProbingProperty;
    /**
     * Fallback offset for peakCh2; it equals peakCh1's, and map reads the high-order byte of that
     * word.
     */
    private final int peakCh2;
    
	/** Probing property for peakCh3 (Peak Level Ch 3) */
    private final ProbingProperty peakCh3ProbingProperty;
    /**
     * Fallback offset for peakCh3, two bytes past the peakCh1 and peakCh2 word; map reads its
     * low-order byte.
     */
    private final int peakCh3;
    
	/** Probing property for peakCh4 (Peak Level Ch 4) */
    private final ProbingProperty peakCh4ProbingProperty;
    /**
     * Fallback offset for peakCh4, sharing peakCh3's word and reading its high-order byte.
     */
    private final int peakCh4;
    
	/** Probing property for peakCh5 (Peak Level Ch 5) */
    private final ProbingProperty peakCh5ProbingProperty;
    /**
     * Fallback offset for peakCh5, read from the low-order byte of its word.
     */
    private final int peakCh5;
    
	/** Probing property for peakCh6 (Peak Level Ch 6) */
    private final ProbingProperty peakCh6ProbingProperty;
    /**
     * Fallback offset for peakCh6, sharing peakCh5's word and reading the high-order byte.
     */
    private final int peakCh6;
    
	/** Probing property for peakCh7 (Peak Level Ch 7) */
    private final ProbingProperty peakCh7ProbingProperty;
    /**
     * Fallback offset for peakCh7, read from the low-order byte of its word.
     */
    private final int peakCh7;
    
	/** Probing property for peakCh8 (Peak Level Ch 8) */
    private final ProbingProperty peakCh8ProbingProperty;
    /**
     * Fallback offset for peakCh8, sharing peakCh7's word and reading the high-order byte.
     */
    private final int peakCh8;
    
	/** Probing property for vuCh1 (VU Level Ch 1) */
    private final ProbingProperty vuCh1ProbingProperty;
    /**
     * Fallback offset for vuCh1; the VU channels follow the same pairing and byte selection as the
     * peak channels.
     */
    private final int vuCh1;
    
	/** Probing property for vuCh2 (VU Level Ch 2) */
    private final ProbingProperty vuCh2ProbingProperty;
    /**
     * Fallback offset for vuCh2, sharing vuCh1's word and reading the high-order byte.
     */
    private final int vuCh2;
    
	/** Probing property for vuCh3 (VU Level Ch 3) */
    private final ProbingProperty vuCh3ProbingProperty;
    /**
     * Fallback offset for vuCh3, read from the low-order byte.
     */
    private final int vuCh3;
    
	/** Probing property for vuCh4 (VU Level Ch 4) */
    private final ProbingProperty vuCh4ProbingProperty;
    /**
     * Fallback offset for vuCh4, sharing vuCh3's word and reading the high-order byte.
     */
    private final int vuCh4;
    
	/** Probing property for vuCh5 (VU Level Ch 5) */
    private final ProbingProperty vuCh5ProbingProperty;
    /**
     * Fallback offset for vuCh5, read from the low-order byte.
     */
    private final int vuCh5;
    
	/** Probing property for vuCh6 (VU Level Ch 6) */
    private final ProbingProperty vuCh6ProbingProperty;
    /**
     * Fallback offset for vuCh6, sharing vuCh5's word and reading the high-order byte.
     */
    private final int vuCh6;
    
	/** Probing property for vuCh7 (VU Level Ch 7) */
    private final ProbingProperty vuCh7ProbingProperty;
    /**
     * Fallback offset for vuCh7, read from the low-order byte.
     */
    private final int vuCh7;
    
	/** Probing property for vuCh8 (VU Level Ch 8) */
    private final ProbingProperty vuCh8ProbingProperty;
    /**
     * Fallback offset for vuCh8, sharing vuCh7's word and reading the high-order byte.
     */
    private final int vuCh8;
    
    /**
	 * Creates a new instance of the VideoDataAudioDataMapper for a specified Entity.
	 * @param theOID Algorithm OID of this observation mapper
	 * @param aEntity the entity that contains this property
	 * @param aIndex the index of the first byte in the parent that corresponds to this data
	 * @param aValue an EntityData to store properties
	 * @throws DataException if an error prevents access to the data
	 */  
	public VideoDataAudioDataMapper(String theOID,
    				Entity aEntity,
                    int aIndex,
                    EntityData aValue) throws DataException
    {
        // Java requires the superclass constructor first; every lookup below goes through
        // getEntity after it.
        super(theOID, aEntity, aIndex, aValue);

        // The guard keeps the message string from being built when debug logging is off.
        if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataAudioDataMapper.class.getName()
					+ " with OID=" + theOID);
		}
        
        // Held in a local because every probing-property lookup below uses it.
        Entity ent = getEntity();
        
        // Kept as objects, not just offsets, because map asks each one for an offset per Dolby E
        // offset index on every call; a null here makes map use the matching int fallback instead.
        this.dialnorm1ProbingProperty = ent.getProbingProperty("dialnorm1");
        
        this.programConfigProbingProperty = ent.getProbingProperty("programConfig");
        
        this.peakCh1ProbingProperty = ent.getProbingProperty("peakCh1");
        
        this.peakCh2ProbingProperty = ent.getProbingProperty("peakCh2");
        
        this.peakCh3ProbingProperty = ent.getProbingProperty("peakCh3");
        
        this.peakCh4ProbingProperty = ent.getProbingProperty("peakCh4");
        
        this.peakCh5ProbingProperty = ent.getProbingProperty("peakCh5");
        
        this.peakCh6ProbingProperty = ent.getProbingProperty("peakCh6");
        
        this.peakCh7ProbingProperty = ent.getProbingProperty("peakCh7");
        
        this.peakCh8ProbingProperty = ent.getProbingProperty("peakCh8");
        
        this.vuCh1ProbingProperty = ent.getProbingProperty("vuCh1");
        
        this.vuCh2ProbingProperty = ent.getProbingProperty("vuCh2");
        
        this.vuCh3ProbingProperty = ent.getProbingProperty("vuCh3");
        
        this.vuCh4ProbingProperty = ent.getProbingProperty("vuCh4");
        
        this.vuCh5ProbingProperty = ent.getProbingProperty("vuCh5");
        
        this.vuCh6ProbingProperty = ent.getProbingProperty("vuCh6");
        
        this.vuCh7ProbingProperty = ent.getProbingProperty("vuCh7");
        
        this.vuCh8ProbingProperty = ent.getProbingProperty("vuCh8");
        
        ProbingProperty prop;
        
        // When present, the mask and first bit index come from the property's mask object, so map
        // can pull the field out with one unsigned shift and one AND.
        prop = (ProbingProperty) ent.getProbingProperty("leftFormat");
		if (prop != null)
		{
		    leftFormat = prop.getOffset();
		    leftFormatMask = prop.getMaskObject().getShiftedMask();
		    leftFormatShift = prop.getMaskObject().getFirstBitIndex();
		}
		else
		{
			// Fallback layout used when the entity has no leftFormat property: the int at index
			// minus 24, shifted right by 20 and masked with 3, which keeps bits 20 and 21.
			leftFormat = -24;
			leftFormatMask = 3;
			leftFormatShift = 20;
			
            // A missing property is logged, not thrown, so the mapper is still built and map runs
            // with the fallback values.
            log.error("Property for leftFormat is null for mapper " + this.getURI());
		}
        
        prop = (ProbingProperty) ent.getProbingProperty("rightFormat");
        if (prop != null)
        {
            rightFormat = prop.getOffset();
            rightFormatMask = prop.getMaskObject().getShiftedMask();
            rightFormatShift = prop.getMaskObject().getFirstBitIndex();
        }
        else
        {
        	// Same fallback word as leftFormat, but shifted by 22, so rightFormat takes bits 22
        	// and 23, just above leftFormat's two bits.
        	rightFormat = -24;
        	rightFormatMask = 3;
			rightFormatShift = 22;
			
            log.error("Property for rightFormat is null for mapper " + this.getURI());
        }
       
        // From here on only an offset is taken from each property; the masking and scaling of
        // these fields are fixed in map.
        prop = (ProbingProperty) ent.getProbingProperty("phase");
        if (prop != null)
        {
            phase = prop.getOffset();
        }
        else
        {
        	// With this fallback, map reads the phase byte at index itself.
        	phase = 0;
        	
            log.error("Property for phase is null for mapper " + this.getURI());
        }
            
        prop = (ProbingProperty) ent.getProbingProperty("rawPhase");
        if (prop != null)
        {
            rawPhase = prop.getOffset();
        }
        else
        {
        	// (byte)0xFF is -1 in Java, so this fallback makes map read the short that starts one
        	// byte before index.
        	rawPhase = (byte)0xFF;
        	
            log.error("Property for rawPhase is null for mapper " + this.getURI());
        }
            
        prop = (ProbingProperty) ent.getProbingProperty("peakRight");
        if (prop != null)
        {
            peakRight = prop.getOffset();
        }
        else
        {
        	peakRight = 13;
        	
            log.error("Property for peakRight is null for mapper " + this.getURI());
        }
            
        prop = (ProbingProperty) ent.getProbingProperty("peakLeft");
        if (prop != null)
        {
            peakLeft = prop.getOffset();
        }
        else
        {
        	peakLeft = 14;
        	
            log.error("Property for peakLeft is null for mapper " + this.getURI());
        }
            
        prop = (ProbingProperty) ent.getProbingProperty("vuRightLevel");
        if (prop != null)
        {
            vuRightLevel = prop.getOffset();
        }
        else
        {
        	vuRightLevel = 29;
        	
            log.error("Property for vuRightLevel is null for mapper " + this.getURI());
        }
            
        prop = (ProbingProperty) ent.getProbingProperty("vuLeftLevel");
        if (prop != null)
        {
            vuLeftLevel = prop.getOffset();
        }
        else
        {
        	vuLeftLevel = 30;
        	
            log.error("Property for vuLeftLevel is null for mapper " + this.getURI());
        }
            
        prop = (ProbingProperty) ent.getProbingProperty("dolbySelect");
        if (prop != null)
        {
            dolbySelect = prop.getOffset();
        }
        else
        {
        	// dolbySelect and dolbySelect2 fall back to the same offset; map separates them by
        	// nibble.
        	dolbySelect = 0x54;
        	
            log.error("Property for dolbySelect is null for mapper " + this.getURI());
        }
            
        prop = (ProbingProperty) ent.getProbingProperty("dolbySelect2");
        if (prop != null)
        {
            dolbySelect2 = prop.getOffset();
        }
        else
        {
        	dolbySelect2 = 0x54;
        	
            log.error("Property for dolbySelect2 is null for mapper " + this.getURI());
        }
        
        prop = (ProbingProperty) ent.getProbingProperty("dialnorm1");
        if (prop != null)
        {
            dialnorm1 = prop.getOffset();
        }
        else
        {
        	// Shared with programConfig's fallback; map splits the two by bit position within the
        	// 16-bit word read here.
        	dialnorm1 = 0x2e;
        	
            log.error("Property for dialnorm1 is null for mapper " + this.getURI());
        }
            
        prop = (ProbingProperty) ent.getProbingProperty("programConfig");
        if (prop != null)
        {
            programConfig = prop.getOffset();
        }
        else
        {
        	programConfig = 0x2e;
        	
            log.error("Property for programConfig is null for mapper " + this.getURI());
        }
            
        prop = (ProbingProperty) ent.getProbingProperty("peakCh1");
        if (prop != null)
        {
            peakCh1 = prop.getOffset();
        }
        else
        {
        	// Channel fallbacks come in pairs at offsets two bytes apart (0x30, 0x32, 0x34, 0x36
        	// for peaks and 0x38 to 0x3e for VU), one 16-bit word per pair.
        	peakCh1 = 0x30;
        	
            log.error("Property for peakCh1 is null for mapper " + this.getURI());
        }
            
        prop = (ProbingProperty) ent.getProbingProperty("peakCh2");
        if (prop != null)
        {
            peakCh2 = prop.getOffset();
        }
        else
        {
        	peakCh2 = 0x30;
        	
            log.error("Property for peakCh2 is null for mapper " + this.getURI());
        }
            
        prop = (ProbingProperty) ent.getProbingProperty("peakCh3");
        if (prop != null)
        {
            peakCh3 = prop.getOffset();
        }
        else
        {
        	peakCh3 = 0x32;
        	
            log.error("Property for peakCh3 is null for mapper " + this.getURI());
        }
            
        prop = (ProbingProperty) ent.getProbingProperty("peakCh4");
        if (prop != null)
        {
            peakCh4 = prop.getOffset();
        }
        else
        {
        	peakCh4 = 0x32;
        	
            log.error("Property for peakCh4 is null for mapper " + this.getURI());
        }
            
        prop = (ProbingProperty) ent.getProbingProperty("peakCh5");
        if (prop != null)
        {
            peakCh5 = prop.getOffset();
        }
        else
        {
        	peakCh5 = 0x34;
        	
            log.error("Property for peakCh5 is null for mapper " + this.getURI());
        }
            
        prop = (ProbingProperty) ent.getProbingProperty("peakCh6");
        if (prop != null)
        {
            peakCh6 = prop.getOffset();
        }
        else
        {
        	peakCh6 = 0x34;
        	
            log.error("Property for peakCh6 is null for mapper " + this.getURI());
        }
            
        prop = (ProbingProperty) ent.getProbingProperty("peakCh7");
        if (prop != null)
        {
            peakCh7 = prop.getOffset();
        }
        else
        {
        	peakCh7 = 0x36;
        	
            log.error("Property for peakCh7 is null for mapper " + this.getURI());
        }
            
        prop = (ProbingProperty) ent.getProbingProperty("peakCh8");
        if (prop != null)
        {
            peakCh8 = prop.getOffset();
        }
        else
        {
        	peakCh8 = 0x36;
        	
            log.error("Property for peakCh8 is null for mapper " + this.getURI());
        }
            
        prop = (ProbingProperty) ent.getProbingProperty("vuCh1");
        if (prop != null)
        {
            vuCh1 = prop.getOffset();
        }
        else
        {
        	// The VU fallbacks continue the same two-byte spacing right after the last peak word.
        	vuCh1 = 0x38;
        	
            log.error("Property for vuCh1 is null for mapper " + this.getURI());
        }
            
        prop = (ProbingProperty) ent.getProbingProperty("vuCh2");
        if (prop != null)
        {
            vuCh2 = prop.getOffset();
        }
        else
        {
        	vuCh2 = 0x38;
        	
            log.error("Property for vuCh2 is null for mapper " + this.getURI());
        }
            
        prop = (ProbingProperty) ent.getProbingProperty("vuCh3");
        if (prop != null)
        {
            vuCh3 = prop.getOffset();
        }
        else
        {
        	vuCh3 = 0x3a;
        	
            log.error("Property for vuCh3 is null for mapper " + this.getURI());
        }
            
        prop = (ProbingProperty) ent.getProbingProperty("vuCh4");
        if (prop != null)
        {
            vuCh4 = prop.getOffset();
        }
        else
        {
        	vuCh4 = 0x3a;
        	
            log.error("Property for vuCh4 is null for mapper " + this.getURI());
        }
            
        prop = (ProbingProperty) ent.getProbingProperty("vuCh5");
        if (prop != null)
        {
            vuCh5 = prop.getOffset();
        }
        else
        {
        	vuCh5 = 0x3c;
        	
            log.error("Property for vuCh5 is null for mapper " + this.getURI());
        }
            
        prop = (ProbingProperty) ent.getProbingProperty("vuCh6");
        if (prop != null)
        {
            vuCh6 = prop.getOffset();
        }
        else
        {
        	vuCh6 = 0x3c;
        	
            log.error("Property for vuCh6 is null for mapper " + this.getURI());
        }
            
        prop = (ProbingProperty) ent.getProbingProperty("vuCh7");
        if (prop != null)
        {
            vuCh7 = prop.getOffset();
        }
        else
        {
        	vuCh7 = 0x3e;
        	
            log.error("Property for vuCh7 is null for mapper " + this.getURI());
        }
            
        prop = (ProbingProperty) ent.getProbingProperty("vuCh8");
        if (prop != null)
        {
            vuCh8 = prop.getOffset();
        }
        else
        {
        	vuCh8 = 0x3e;
        	
            log.error("Property for vuCh8 is null for mapper " + this.getURI());
        }
            
	    //ensure these properties aren't mapped with their EntityPropertyMappers
        addOptimizedProperty(aEntity.getProperty("leftFormat"));
        // Every field that map reads directly is registered here, and addEntityPropertyMapper
        // checks this registration to turn away generic mappers for these properties.
        addOptimizedProperty(aEntity.getProperty("rightFormat"));
        addOptimizedProperty(aEntity.getProperty("phase"));
        addOptimizedProperty(aEntity.getProperty("rawPhase"));
        addOptimizedProperty(aEntity.getProperty("peakRight"));
        addOptimizedProperty(aEntity.getProperty("peakLeft"));
        addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
        addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
        addOptimizedProperty(aEntity.getProperty("dolbySelect"));
        addOptimizedProperty(aEntity.getProperty("dolbySelect2"));
        addOptimizedProperty(aEntity.getProperty("dialnorm1"));
        addOptimizedProperty(aEntity.getProperty("programConfig"));
        addOptimizedProperty(aEntity.getProperty("peakCh1"));
        addOptimizedProperty(aEntity.getProperty("peakCh2"));
        addOptimizedProperty(aEntity.getProperty("peakCh3"));
        addOptimizedProperty(aEntity.getProperty("peakCh4"));
        addOptimizedProperty(aEntity.getProperty("peakCh5"));
        addOptimizedProperty(aEntity.getProperty("peakCh6"));
        addOptimizedProperty(aEntity.getProperty("peakCh7"));
        addOptimizedProperty(aEntity.getProperty("peakCh8"));
        addOptimizedProperty(aEntity.getProperty("vuCh1"));
        addOptimizedProperty(aEntity.getProperty("vuCh2"));
        addOptimizedProperty(aEntity.getProperty("vuCh3"));
        addOptimizedProperty(aEntity.getProperty("vuCh4"));
        addOptimizedProperty(aEntity.getProperty("vuCh5"));
        addOptimizedProperty(aEntity.getProperty("vuCh6"));
        addOptimizedProperty(aEntity.getProperty("vuCh7"));
        addOptimizedProperty(aEntity.getProperty("vuCh8"));
    }

    /**
     * Parses a byte array and updates the corresponding EntityData.
     * @param aReadBuffer the buffer to read the values from
     * @param timestamp the timestamp where this observation mapper is parsing. 
     * 			Available for observation mappers that implement ProbingPropertyHandler.
     * @throws DataException if the data cannot be parsed for any reason
     */
    protected void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException
    {
		// The cast assumes the data object handed to the constructor is an AudioData; any other
		// type fails here with ClassCastException on each call.
		AudioData newdata = (AudioData)data;
		
        // The timestamp is set first so it goes with all field values written in this call.
        newdata.setTimestamp(timestamp);
        
        long l;
                
        // getInt yields a signed int, and >>> shifts in zeros so the sign bit cannot reach the
        // masked field. Example with the fallback shift 20 and mask 3: 0xF0300000 >>> 20 = 0xF03,
        // and 0xF03 & 3 = 3.
        l = aReadBuffer.getInt(index + leftFormat) >>> leftFormatShift;
        newdata.setLeftFormat((int)(l & leftFormatMask));
        
        // Same extraction with rightFormat's shift; with the fallback shift 22, the word
        // 0x00C00000 gives 0x3 & 3 = 3.
        l = aReadBuffer.getInt(index + rightFormat) >>> rightFormatShift;
        newdata.setRightFormat((int)(l & rightFormatMask));

        // The unsigned byte 0 to 255 is mapped linearly onto -1 to 1: 0 gives -1, 255 gives 1, and
        // 128 gives about 0.0039.
        newdata.setPhase(((aReadBuffer.get(index + phase) & 0xFF) * 2f / 255f) - 1f);
        
        // Only the low-order byte of the short, taken in the buffer's current byte order, survives
        // the 0xFF mask.
        newdata.setRawPhase(aReadBuffer.getShort(index + rawPhase) & 0xFF);
        
        // & 0x3F keeps the low six bits before the cast, so the stored value is 0 to 63; a byte of
        // 0xFF gives 63.
        newdata.setPeakRight((byte) (aReadBuffer.get(index + peakRight) & 0x3F));
        
        newdata.setPeakLeft((byte) (aReadBuffer.get(index + peakLeft) & 0x3F));
        
        newdata.setVuRightLevel((byte) (aReadBuffer.get(index + vuRightLevel) & 0x3F));
        
        newdata.setVuLeftLevel((byte) (aReadBuffer.get(index + vuLeftLevel) & 0x3F));

        // The low nibble, 0 to 15; a byte of 0xA5 gives 5.
        newdata.setDolbySelect((byte) ((aReadBuffer.get(index + dolbySelect)) & 0x0F));

        // The byte is sign-extended to int before >>> 4, but & 0x0F keeps only bits 4 to 7 of the
        // original byte; a byte of 0xA5 gives 0xA.
        newdata.setDolbySelect2((byte) (((aReadBuffer.get(index + dolbySelect2)) >>> 4) & 0x0F));

        // The offset is chosen on each call: with a probing property it comes from
        // getOffset(getDolbyEOffsetIndex()), so the data's current Dolby E offset index selects
        // where to read; otherwise the fixed fallback is used. Bits 1 to 5 of the word give 0 to
        // 31, e.g. 0x003E >>> 1 = 0x1F.
        newdata.setDialnorm1((short) ((aReadBuffer.getShort(index + (dialnorm1ProbingProperty != null ? dialnorm1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : dialnorm1)) >>> 1) & 0x1F));

        // Bits 9 to 14 of the word, 0 to 63; e.g. 0x7E00 >>> 9 = 0x3F. The offset is chosen as for
        // dialnorm1.
        newdata.setProgramConfig((short) ((aReadBuffer.getShort(index + (programConfigProbingProperty != null ? programConfigProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : programConfig)) >>> 9) & 0x3F));

        // Odd channels take the low-order byte, cap it at 126, then halve rounding up with (v >>>
        // 1) + (v & 1). Examples: 7 gives 3 + 1 = 4, and 200 is capped to 126 and gives 63, so
        // results stay from 0 to 63.
        newdata.setPeakCh1((byte) ((Math.min(126, aReadBuffer.getShort(index + (peakCh1ProbingProperty != null ? peakCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh1)) & 0xFF)>>>1) + (Math.min(126, aReadBuffer.getShort(index + (peakCh1ProbingProperty != null ? peakCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh1)) & 0xFF) & 1)));

        // Even channels take the high-order byte: >>> 8 on the sign-extended short, then & 0xFF
        // drops the sign bits. Example: the word 0xC800 gives 0xC8 = 200, which is capped to 126
        // and yields 63.
        newdata.setPeakCh2((byte) ((Math.min(126, (aReadBuffer.getShort(index + (peakCh2ProbingProperty != null ? peakCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh2)) >>> 8) & 0xFF)>>>1) + (Math.min(126, (aReadBuffer.getShort(index + (peakCh2ProbingProperty != null ? peakCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh2)) >>> 8) & 0xFF) & 1)));

        newdata.setPeakCh3((byte) ((Math.min(126, aReadBuffer.getShort(index + (peakCh3ProbingProperty != null ? peakCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh3)) & 0xFF)>>>1) + (Math.min(126, aReadBuffer.getShort(index + (peakCh3ProbingProperty != null ? peakCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh3)) & 0xFF) & 1)));

        newdata.setPeakCh4((byte) ((Math.min(126, (aReadBuffer.getShort(index + (peakCh4ProbingProperty != null ? peakCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh4)) >>> 8) & 0xFF)>>>1) + (Math.min(126, (aReadBuffer.getShort(index + (peakCh4ProbingProperty != null ? peakCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh4)) >>> 8) & 0xFF) & 1)));

        newdata.setPeakCh5((byte) ((Math.min(126, aReadBuffer.getShort(index + (peakCh5ProbingProperty != null ? peakCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh5)) & 0xFF)>>>1) + (Math.min(126, aReadBuffer.getShort(index + (peakCh5ProbingProperty != null ? peakCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh5)) & 0xFF) & 1)));

        newdata.setPeakCh6((byte) ((Math.min(126, (aReadBuffer.getShort(index + (peakCh6ProbingProperty != null ? peakCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh6)) >>> 8) & 0xFF)>>>1) + (Math.min(126, (aReadBuffer.getShort(index + (peakCh6ProbingProperty != null ? peakCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh6)) >>> 8) & 0xFF) & 1)));

        newdata.setPeakCh7((byte) ((Math.min(126, aReadBuffer.getShort(index + (peakCh7ProbingProperty != null ? peakCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh7)) & 0xFF)>>>1) + (Math.min(126, aReadBuffer.getShort(index + (peakCh7ProbingProperty != null ? peakCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh7)) & 0xFF) & 1)));

        newdata.setPeakCh8((byte) ((Math.min(126, (aReadBuffer.getShort(index + (peakCh8ProbingProperty != null ? peakCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh8)) >>> 8) & 0xFF)>>>1) + (Math.min(126, (aReadBuffer.getShort(index + (peakCh8ProbingProperty != null ? peakCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh8)) >>> 8) & 0xFF) & 1)));

        // The VU channels use exactly the peak-channel decoding: low-order byte for odd channels,
        // high-order byte for even ones, capped at 126 and halved with rounding up.
        newdata.setVuCh1((byte) ((Math.min(126, aReadBuffer.getShort(index + (vuCh1ProbingProperty != null ? vuCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh1)) & 0xFF)>>>1) + (Math.min(126, aReadBuffer.getShort(index + (vuCh1ProbingProperty != null ? vuCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh1)) & 0xFF) & 1)));

        newdata.setVuCh2((byte) ((Math.min(126, (aReadBuffer.getShort(index + (vuCh2ProbingProperty != null ? vuCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh2)) >>> 8) & 0xFF)>>>1) + (Math.min(126, (aReadBuffer.getShort(index + (vuCh2ProbingProperty != null ? vuCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh2)) >>> 8) & 0xFF) & 1)));

        newdata.setVuCh3((byte) ((Math.min(126, aReadBuffer.getShort(index + (vuCh3ProbingProperty != null ? vuCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh3)) & 0xFF)>>>1) + (Math.min(126, aReadBuffer.getShort(index + (vuCh3ProbingProperty != null ? vuCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh3)) & 0xFF) & 1)));

        newdata.setVuCh4((byte) ((Math.min(126, (aReadBuffer.getShort(index + (vuCh4ProbingProperty != null ? vuCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh4)) >>> 8) & 0xFF)>>>1) + (Math.min(126, (aReadBuffer.getShort(index + (vuCh4ProbingProperty != null ? vuCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh4)) >>> 8) & 0xFF) & 1)));

        newdata.setVuCh5((byte) ((Math.min(126, aReadBuffer.getShort(index + (vuCh5ProbingProperty != null ? vuCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh5)) & 0xFF)>>>1) + (Math.min(126, aReadBuffer.getShort(index + (vuCh5ProbingProperty != null ? vuCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh5)) & 0xFF) & 1)));

        newdata.setVuCh6((byte) ((Math.min(126, (aReadBuffer.getShort(index + (vuCh6ProbingProperty != null ? vuCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh6)) >>> 8) & 0xFF)>>>1) + (Math.min(126, (aReadBuffer.getShort(index + (vuCh6ProbingProperty != null ? vuCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh6)) >>> 8) & 0xFF) & 1)));

        newdata.setVuCh7((byte) ((Math.min(126, aReadBuffer.getShort(index + (vuCh7ProbingProperty != null ? vuCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh7)) & 0xFF)>>>1) + (Math.min(126, aReadBuffer.getShort(index + (vuCh7ProbingProperty != null ? vuCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh7)) & 0xFF) & 1)));

        newdata.setVuCh8((byte) ((Math.min(126, (aReadBuffer.getShort(index + (vuCh8ProbingProperty != null ? vuCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh8)) >>> 8) & 0xFF)>>>1) + (Math.min(126, (aReadBuffer.getShort(index + (vuCh8ProbingProperty != null ? vuCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh8)) >>> 8) & 0xFF) & 1)));

        // The calibration is applied only while the flag is false. The flag is set before the
        // lookup, so later map calls skip this block until the flag is cleared somewhere else.
        if (!newdata.isRecalibrated())
		{
			newdata.setRecalibrated(true);
            
            // Looked up by name each time recalibration happens; its value is converted to int
            // with intValue before it is stored.
            PrimitiveCalibration calibration = this.getCalibration("zeroVuDBFS");
            
			newdata.setZeroVuDBFS(calibration.getValue().intValue());
		}
        
    }
    
	/**
	 * Resets the data
	 */
	@Override
	public void reset(final long timestamp) throws DataException
	{
		// The superclass reset runs first, so the initial values below overwrite whatever it
		// leaves in the data for these fields.
		super.reset(timestamp);
		
		// The same data object that map fills, so reset and map act on one shared AudioData.
		AudioData newdata = (AudioData)data;

		// Looked up with getProperty and a cast, not with the constructor's getProbingProperty; a
		// null skips the field and leaves its current value in place.
		ProbingProperty leftFormatProperty = (ProbingProperty) getEntity().getProperty("leftFormat");

        if (leftFormatProperty != null)
        {
        	// Initial values for the formats are stored as they are, without the shift and mask
        	// that map applies.
        	newdata.setLeftFormat(leftFormatProperty.getInitial());
        }
        ProbingProperty rightFormatProperty = (ProbingProperty) getEntity().getProperty("rightFormat");

        if (rightFormatProperty != null)
        {
        	newdata.setRightFormat(rightFormatProperty.getInitial());
        }
        ProbingProperty phaseProperty = (ProbingProperty) getEntity().getProperty("phase");

        if (phaseProperty != null)
        {
        	// Same rescaling as map, so an initial value of 255 becomes 1 and 0 becomes -1.
        	newdata.setPhase((((phaseProperty.getInitial()) * 2f / 255f) - 1f));
        }
        ProbingProperty rawPhaseProperty = (ProbingProperty) getEntity().getProperty("rawPhase");

        if (rawPhaseProperty != null)
        {
        	// Stored directly, without the 0xFF mask that map applies.
        	newdata.setRawPhase(rawPhaseProperty.getInitial());
        }
        ProbingProperty peakRightProperty = (ProbingProperty) getEntity().getProperty("peakRight");

        if (peakRightProperty != null)
        {
        	// Cast to byte without the 0x3F mask used in map, so an initial value above 63 is kept
        	// as the cast leaves it.
        	newdata.setPeakRight((byte)peakRightProperty.getInitial());
        }
        ProbingProperty peakLeftProperty = (ProbingProperty) getEntity().getProperty("peakLeft");

        if (peakLeftProperty != null)
        {
        	newdata.setPeakLeft((byte)peakLeftProperty.getInitial());
        }
        ProbingProperty vuRightLevelProperty = (ProbingProperty) getEntity().getProperty("vuRightLevel");

        if (vuRightLevelProperty != null)
        {
        	newdata.setVuRightLevel((byte)vuRightLevelProperty.getInitial());
        }
        ProbingProperty vuLeftLevelProperty = (ProbingProperty) getEntity().getProperty("vuLeftLevel");

        if (vuLeftLevelProperty != null)
        {
        	newdata.setVuLeftLevel((byte)vuLeftLevelProperty.getInitial());
        }
        ProbingProperty dolbySelectProperty = (ProbingProperty) getEntity().getProperty("dolbySelect");

        if (dolbySelectProperty != null)
        {
        	// Stored as the initial value, without the nibble extraction map performs.
        	newdata.setDolbySelect((byte)dolbySelectProperty.getInitial());
        }
        ProbingProperty dolbySelect2Property = (ProbingProperty) getEntity().getProperty("dolbySelect2");

        if (dolbySelect2Property != null)
        {
        	newdata.setDolbySelect2((byte)dolbySelect2Property.getInitial());
        }
        ProbingProperty dialnorm1Property = (ProbingProperty) getEntity().getProperty("dialnorm1");

        if (dialnorm1Property != null)
        {
        	// The short cast stands in for the bit extraction map performs; dialnorm1 and
        	// programConfig both take their initial value unshifted.
        	newdata.setDialnorm1((short)dialnorm1Property.getInitial());
        }
        ProbingProperty programConfigProperty = (ProbingProperty) getEntity().getProperty("programConfig");

        if (programConfigProperty != null)
        {
        	newdata.setProgramConfig((short)programConfigProperty.getInitial());
        }
        ProbingProperty peakCh1Property = (ProbingProperty) getEntity().getProperty("peakCh1");

        if (peakCh1Property != null)
        {
        	// Same cap-and-halve rule as map, so an initial value of 126 or more stores 63, and 5
        	// stores 2 + 1 = 3.
        	newdata.setPeakCh1((byte)((Math.min(126, peakCh1Property.getInitial())>>>1) + (Math.min(126, peakCh1Property.getInitial()) & 1)));
        }
        ProbingProperty peakCh2Property = (ProbingProperty) getEntity().getProperty("peakCh2");

        if (peakCh2Property != null)
        {
        	newdata.setPeakCh2((byte)((Math.min(126, peakCh2Property.getInitial())>>>1) + (Math.min(126, peakCh2Property.getInitial()) & 1)));
        }
        ProbingProperty peakCh3Property = (ProbingProperty) getEntity().getProperty("peakCh3");

        if (peakCh3Property != null)
        {
        	newdata.setPeakCh3((byte)((Math.min(126, peakCh3Property.getInitial())>>>1) + (Math.min(126, peakCh3Property.getInitial()) & 1)));
        }
        ProbingProperty peakCh4Property = (ProbingProperty) getEntity().getProperty("peakCh4");

        if (peakCh4Property != null)
        {
        	newdata.setPeakCh4((byte)((Math.min(126, peakCh4Property.getInitial())>>>1) + (Math.min(126, peakCh4Property.getInitial()) & 1)));
        }
        ProbingProperty peakCh5Property = (ProbingProperty) getEntity().getProperty("peakCh5");

        if (peakCh5Property != null)
        {
        	newdata.setPeakCh5((byte)((Math.min(126, peakCh5Property.getInitial())>>>1) + (Math.min(126, peakCh5Property.getInitial()) & 1)));
        }
        ProbingProperty peakCh6Property = (ProbingProperty) getEntity().getProperty("peakCh6");

        if (peakCh6Property != null)
        {
        	newdata.setPeakCh6((byte)((Math.min(126, peakCh6Property.getInitial())>>>1) + (Math.min(126, peakCh6Property.getInitial()) & 1)));
        }
        ProbingProperty peakCh7Property = (ProbingProperty) getEntity().getProperty("peakCh7");

        if (peakCh7Property != null)
        {
        	newdata.setPeakCh7((byte)((Math.min(126, peakCh7Property.getInitial())>>>1) + (Math.min(126, peakCh7Property.getInitial()) & 1)));
        }
        ProbingProperty peakCh8Property = (ProbingProperty) getEntity().getProperty("peakCh8");

        if (peakCh8Property != null)
        {
        	newdata.setPeakCh8((byte)((Math.min(126, peakCh8Property.getInitial())>>>1) + (Math.min(126, peakCh8Property.getInitial()) & 1)));
        }
        ProbingProperty vuCh1Property = (ProbingProperty) getEntity().getProperty("vuCh1");

        if (vuCh1Property != null)
        {
        	// The VU channels reset with the same cap-and-halve rule as the peak channels.
        	newdata.setVuCh1((byte)((Math.min(126, vuCh1Property.getInitial())>>>1) + (Math.min(126, vuCh1Property.getInitial()) & 1)));
        }
        ProbingProperty vuCh2Property = (ProbingProperty) getEntity().getProperty("vuCh2");

        if (vuCh2Property != null)
        {
        	newdata.setVuCh2((byte)((Math.min(126, vuCh2Property.getInitial())>>>1) + (Math.min(126, vuCh2Property.getInitial()) & 1)));
        }
        ProbingProperty vuCh3Property = (ProbingProperty) getEntity().getProperty("vuCh3");

        if (vuCh3Property != null)
        {
        	newdata.setVuCh3((byte)((Math.min(126, vuCh3Property.getInitial())>>>1) + (Math.min(126, vuCh3Property.getInitial()) & 1)));
        }
        ProbingProperty vuCh4Property = (ProbingProperty) getEntity().getProperty("vuCh4");

        if (vuCh4Property != null)
        {
        	newdata.setVuCh4((byte)((Math.min(126, vuCh4Property.getInitial())>>>1) + (Math.min(126, vuCh4Property.getInitial()) & 1)));
        }
        ProbingProperty vuCh5Property = (ProbingProperty) getEntity().getProperty("vuCh5");

        if (vuCh5Property != null)
        {
        	newdata.setVuCh5((byte)((Math.min(126, vuCh5Property.getInitial())>>>1) + (Math.min(126, vuCh5Property.getInitial()) & 1)));
        }
        ProbingProperty vuCh6Property = (ProbingProperty) getEntity().getProperty("vuCh6");

        if (vuCh6Property != null)
        {
        	newdata.setVuCh6((byte)((Math.min(126, vuCh6Property.getInitial())>>>1) + (Math.min(126, vuCh6Property.getInitial()) & 1)));
        }
        ProbingProperty vuCh7Property = (ProbingProperty) getEntity().getProperty("vuCh7");

        if (vuCh7Property != null)
        {
        	newdata.setVuCh7((byte)((Math.min(126, vuCh7Property.getInitial())>>>1) + (Math.min(126, vuCh7Property.getInitial()) & 1)));
        }
        ProbingProperty vuCh8Property = (ProbingProperty) getEntity().getProperty("vuCh8");

        if (vuCh8Property != null)
        {
        	newdata.setVuCh8((byte)((Math.min(126, vuCh8Property.getInitial())>>>1) + (Math.min(126, vuCh8Property.getInitial()) & 1)));
        }

        
	}
	
	/** {@inheritDoc} */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws
			DataMapperException
	{
		// Optimized properties are not mapped but read directly from the buffer
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		{
			// Only properties not registered through addOptimizedProperty reach the superclass, so
			// the fields this mapper reads directly never get a generic mapper attached.
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
	
}
