/*
 * Decodes a fixed 24-byte audio measurement record, starting at this mapper's index in the read
 * buffer, into the AudioData held by the mapper, and loads start values from the entity model on
 * reset. The constructor marks each of the 25 decoded properties as optimized.
 * addEntityPropertyMapper then turns away separate mappers for those properties, so map is where
 * they are filled. reset scales phase and level start values the same way map scales live bytes.
 * Level fields are halved, rounded up and capped at 65.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AudioMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * map and reset both cast the inherited data to AudioData, so it must hold one.
 */
public final class AudioDataMapper extends AbstractEntityMapper implements
		AudioMapper {
	private static Log log = LogFactory.getLog(AudioDataMapper.class);

	public AudioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException{
		super(theOID, aEntity, aIndex, aValue);
		// The guard skips building the message string when debug logging is off.
		if (log.isDebugEnabled())
			log.debug("At index " + aIndex + "; created mapper " + AudioDataMapper.class.getName() + " with OID=" + theOID);

        // addEntityPropertyMapper filters against this set, so a property mapper added before
        // these calls would not be filtered.
        addOptimizedProperty(aEntity.getProperty("audioFormat"));
        addOptimizedProperty(aEntity.getProperty("phase"));
        addOptimizedProperty(aEntity.getProperty("peakRight"));
        addOptimizedProperty(aEntity.getProperty("peakLeft"));
        addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
        addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
        addOptimizedProperty(aEntity.getProperty("lfePresence"));
        addOptimizedProperty(aEntity.getProperty("acMode"));
        addOptimizedProperty(aEntity.getProperty("aacSpeakerMapping"));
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
	 * Uses absolute get calls from index to index + 23, so the buffer position is not moved and
	 * the buffer must hold at least index + 24 bytes. Byte 6 carries two fields, so 24 bytes fill
	 * 25 properties.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException{
		AudioData newdata = (AudioData)data;
		newdata.setTimestamp(timestamp);
		// First byte: audioFormat
		{
			// Keeps only the low four bits, giving 0 to 15.
			newdata.setAudioFormat(aReadBuffer.get(index + 0) & (int) 15);
		}
		// Second byte: phase
		{
			// Maps the unsigned byte linearly onto -1..1: 0 gives -1, 255 gives 1, and 128 gives
			// 256/255 - 1, about 0.0039. The float cast keeps the division fractional.
			newdata.setPhase((float)(aReadBuffer.get(index + 1) & 255) * 2 / 255 - 1);
		}
		// 3rd byte: peakRight
		{
			// Unsigned byte plus one, capped at 130, then halved, which is half the byte rounded
			// up with a ceiling of 65: 7 gives 8 >>> 1 = 4, and 200 gives 130 >>> 1 = 65.
			newdata.setPeakRight((byte)(Math.min(130,(aReadBuffer.get(index + 2) & 255) + 1) >>> 1));
		}
		// Fourth byte: peakLeft
		{
			newdata.setPeakLeft((byte)(Math.min(130,(aReadBuffer.get(index + 3) & 255) + 1) >>> 1));
		}
		// 5th byte: vuRightLevel
		{
			// Caps the byte first, then adds back the low bit that the halving drops, which also
			// halves it rounding up: 7 gives 3 + 1 = 4, and 255 is capped to 130 and gives 65.
			newdata.setVuRightLevel((byte)((Math.min(130,aReadBuffer.get(index + 4) & 255) >>> 1)+(Math.min(130,aReadBuffer.get(index + 4) & 255) & 1)));
		}
		// 6th byte: vuLeftLevel
		{
			newdata.setVuLeftLevel((byte)((Math.min(130,aReadBuffer.get(index + 5) & 255) >>> 1)+(Math.min(130,aReadBuffer.get(index + 5) & 255) & 1)));
		}
		// 7th byte: lfePresence
		{
			// Bit 0 of byte 6 is this flag, and bits 1 to 4 are acMode.
			newdata.setLfePresence((byte)(aReadBuffer.get(index + 6) & 1));
		}
		// 7th byte: acMode
		{
			// The shift binds tighter than the mask. The mask of 15 discards the sign-extended
			// bits, so the result is always 0 to 15.
			newdata.setAcMode((byte)(aReadBuffer.get(index + 6) >>> 1 & 15));
		}
		// 8th byte: AacSpeakerMapping
		{
			// Bit 0 of byte 7 is not read here.
			newdata.setAacSpeakerMapping((byte)(aReadBuffer.get(index + 7) >>> 1 & 15));
		}
		// 9th byte: peakCh1
		{
			// Bytes 8 to 15 are per-channel peaks and bytes 16 to 23 per-channel VU levels, each
			// halved the same way.
			newdata.setPeakCh1((byte)(Math.min(130,(aReadBuffer.get(index + 8) & 255) + 1) >>> 1));
		}
		// 10th byte: peakCh2
		{
			newdata.setPeakCh2((byte)(Math.min(130,(aReadBuffer.get(index + 9) & 255) + 1) >>> 1));
		}
		// 11th byte: peakCh3
		{
			newdata.setPeakCh3((byte)(Math.min(130,(aReadBuffer.get(index + 10) & 255) + 1) >>> 1));
		}
		// 12th byte: peakCh4
		{
			newdata.setPeakCh4((byte)(Math.min(130,(aReadBuffer.get(index + 11) & 255) + 1) >>> 1));
		}
		// 13th byte: peakCh5
		{
			newdata.setPeakCh5((byte)(Math.min(130,(aReadBuffer.get(index + 12) & 255) + 1) >>> 1));
		}
		// 14th byte: peakCh6
		{
			newdata.setPeakCh6((byte)(Math.min(130,(aReadBuffer.get(index + 13) & 255) + 1) >>> 1));
		}
		// 15th byte: peakCh7
		{
			newdata.setPeakCh7((byte)(Math.min(130,(aReadBuffer.get(index + 14) & 255) + 1) >>> 1));
		}
		// 16th byte: peakCh8
		{
			newdata.setPeakCh8((byte)(Math.min(130,(aReadBuffer.get(index + 15) & 255) + 1) >>> 1));
		}
		// 17th byte: vuCh1
		{
			// VU channels use the peak formula rather than the vuRightLevel one. Both yield the
			// same value for every byte from 0 to 255.
			newdata.setVuCh1((byte)(Math.min(130,(aReadBuffer.get(index + 16) & 255) + 1) >>> 1));
		}
		// 18th byte: vuCh2
		{
			newdata.setVuCh2((byte)(Math.min(130,(aReadBuffer.get(index + 17) & 255) + 1) >>> 1));
		}
		// 19th byte: vuCh3
		{
			newdata.setVuCh3((byte)(Math.min(130,(aReadBuffer.get(index + 18) & 255) + 1) >>> 1));
		}
		// 20th byte: vuCh4
		{
			newdata.setVuCh4((byte)(Math.min(130,(aReadBuffer.get(index + 19) & 255) + 1) >>> 1));
		}
		// 21st byte: vuCh5
		{
			newdata.setVuCh5((byte)(Math.min(130,(aReadBuffer.get(index + 20) & 255) + 1) >>> 1));
		}
		// 22nd byte: vuCh6
		{
			newdata.setVuCh6((byte)(Math.min(130,(aReadBuffer.get(index + 21) & 255) + 1) >>> 1));
		}
		// 23rd byte: vuCh7
		{
			newdata.setVuCh7((byte)(Math.min(130,(aReadBuffer.get(index + 22) & 255) + 1) >>> 1));
		}
		// 24th byte: vuCh8
		{
			newdata.setVuCh8((byte)(Math.min(130,(aReadBuffer.get(index + 23) & 255) + 1) >>> 1));
		}
 	}

	/**
	 * Calls super.reset first, then overwrites each property the entity model defines with its
	 * initial value. A property the model lacks is skipped. Each model property must be a
	 * ProbingProperty, or the cast fails.
	 */
	public void reset(long timestamp) throws DataException{
		super.reset(timestamp);
		final AudioData newdata = (AudioData)data;
		ProbingProperty modelProperty; 
		modelProperty = (ProbingProperty) getEntity().getProperty("audioFormat");
		// The initial is stored as given, without the four-bit mask that map applies.
		if (modelProperty != null) 
			newdata.setAudioFormat(modelProperty.getInitial());
		modelProperty = (ProbingProperty) getEntity().getProperty("phase");
		// The initial goes through the same -1..1 scaling as a live phase byte.
		if (modelProperty != null) 
			newdata.setPhase((float)modelProperty.getInitial() * 2 / 255 - 1);
		modelProperty = (ProbingProperty) getEntity().getProperty("peakRight");
		// Same halving as in map, so an initial of 7 is stored as 4.
		if (modelProperty != null) 
			newdata.setPeakRight((byte)(Math.min(130,modelProperty.getInitial() + 1) >>> 1));
		modelProperty = (ProbingProperty) getEntity().getProperty("peakLeft");
		if (modelProperty != null) 
			newdata.setPeakLeft((byte)(Math.min(130,modelProperty.getInitial() + 1) >>> 1));
		modelProperty = (ProbingProperty) getEntity().getProperty("vuRightLevel");
		// Same round-up halving that map applies to byte 4.
		if (modelProperty != null) 
			newdata.setVuRightLevel((byte)((Math.min(130,modelProperty.getInitial()) >>> 1)+(Math.min(130,modelProperty.getInitial()) & 1)));
		modelProperty = (ProbingProperty) getEntity().getProperty("vuLeftLevel");
		if (modelProperty != null) 
			newdata.setVuLeftLevel((byte)((Math.min(130,modelProperty.getInitial()) >>> 1)+(Math.min(130,modelProperty.getInitial()) & 1)));
		modelProperty = (ProbingProperty) getEntity().getProperty("lfePresence");
		// The lfePresence, acMode and aacSpeakerMapping initials are stored without the bit masks
		// that map uses.
		if (modelProperty != null) 
			newdata.setLfePresence((byte)modelProperty.getInitial());
		modelProperty = (ProbingProperty) getEntity().getProperty("acMode");
		if (modelProperty != null) 
			newdata.setAcMode((byte)modelProperty.getInitial());
		modelProperty = (ProbingProperty) getEntity().getProperty("aacSpeakerMapping");
		if (modelProperty != null) 
			newdata.setAacSpeakerMapping((byte)modelProperty.getInitial());
		modelProperty = (ProbingProperty) getEntity().getProperty("peakCh1");
		// Per-channel initials use the same halving as live channel bytes.
		if (modelProperty != null) 
			newdata.setPeakCh1((byte)(Math.min(130,modelProperty.getInitial() + 1) >>> 1));
		modelProperty = (ProbingProperty) getEntity().getProperty("peakCh2");
		if (modelProperty != null) 
			newdata.setPeakCh2((byte)(Math.min(130,modelProperty.getInitial() + 1) >>> 1));
		modelProperty = (ProbingProperty) getEntity().getProperty("peakCh3");
		if (modelProperty != null) 
			newdata.setPeakCh3((byte)(Math.min(130,modelProperty.getInitial() + 1) >>> 1));
		modelProperty = (ProbingProperty) getEntity().getProperty("peakCh4");
		if (modelProperty != null) 
			newdata.setPeakCh4((byte)(Math.min(130,modelProperty.getInitial() + 1) >>> 1));
		modelProperty = (ProbingProperty) getEntity().getProperty("peakCh5");
		if (modelProperty != null) 
			newdata.setPeakCh5((byte)(Math.min(130,modelProperty.getInitial() + 1) >>> 1));
		modelProperty = (ProbingProperty) getEntity().getProperty("peakCh6");
		if (modelProperty != null) 
			newdata.setPeakCh6((byte)(Math.min(130,modelProperty.getInitial() + 1) >>> 1));
		modelProperty = (ProbingProperty) getEntity().getProperty("peakCh7");
		if (modelProperty != null) 
			newdata.setPeakCh7((byte)(Math.min(130,modelProperty.getInitial() + 1) >>> 1));
		modelProperty = (ProbingProperty) getEntity().getProperty("peakCh8");
		if (modelProperty != null) 
			newdata.setPeakCh8((byte)(Math.min(130,modelProperty.getInitial() + 1) >>> 1));
		modelProperty = (ProbingProperty) getEntity().getProperty("vuCh1");
		if (modelProperty != null) 
			newdata.setVuCh1((byte)(Math.min(130,modelProperty.getInitial() + 1) >>> 1));
		modelProperty = (ProbingProperty) getEntity().getProperty("vuCh2");
		if (modelProperty != null) 
			newdata.setVuCh2((byte)(Math.min(130,modelProperty.getInitial() + 1) >>> 1));
		modelProperty = (ProbingProperty) getEntity().getProperty("vuCh3");
		if (modelProperty != null) 
			newdata.setVuCh3((byte)(Math.min(130,modelProperty.getInitial() + 1) >>> 1));
		modelProperty = (ProbingProperty) getEntity().getProperty("vuCh4");
		if (modelProperty != null) 
			newdata.setVuCh4((byte)(Math.min(130,modelProperty.getInitial() + 1) >>> 1));
		modelProperty = (ProbingProperty) getEntity().getProperty("vuCh5");
		if (modelProperty != null) 
			newdata.setVuCh5((byte)(Math.min(130,modelProperty.getInitial() + 1) >>> 1));
		modelProperty = (ProbingProperty) getEntity().getProperty("vuCh6");
		if (modelProperty != null) 
			newdata.setVuCh6((byte)(Math.min(130,modelProperty.getInitial() + 1) >>> 1));
		modelProperty = (ProbingProperty) getEntity().getProperty("vuCh7");
		if (modelProperty != null) 
			newdata.setVuCh7((byte)(Math.min(130,modelProperty.getInitial() + 1) >>> 1));
		modelProperty = (ProbingProperty) getEntity().getProperty("vuCh8");
		if (modelProperty != null) 
			newdata.setVuCh8((byte)(Math.min(130,modelProperty.getInitial() + 1) >>> 1));
		}

	/**
	 * Passes a mapper to the superclass only when its property was not registered as optimized in
	 * the constructor, so map stays the only writer of those fields.
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
		throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
		
 }
