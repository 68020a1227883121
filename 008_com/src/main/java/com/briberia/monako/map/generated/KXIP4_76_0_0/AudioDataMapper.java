/*
 * Decodes a fixed 24-byte block of a read buffer, starting at the inherited index, into the shared
 * AudioData object, and restores those fields from the model's initial values on reset. The
 * constructor registers 25 properties as optimized, so addEntityPropertyMapper drops separate
 * mappers for them and map() writes all of them itself in one pass, stamping the data with the
 * given timestamp. Peak and vu levels are halved, rounding up, and capped at 65. Phase is scaled
 * to -1..1, and the packed fields are pulled out with bit masks. reset() first runs the superclass
 * reset, then applies the same conversions to each property's initial value.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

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

public final class AudioDataMapper extends AbstractEntityMapper
		implements AudioMapper {

	/**
	 * Shared by all instances; in this class it is used only for the debug trace in the
	 * constructor.
	 */
	private static Log log = LogFactory.getLog(AudioDataMapper.class);
	
	/**
	 * A DataException from the superclass constructor propagates before any property is registered
	 * as optimized.
	 */
	public AudioDataMapper(String theOID, Entity aEntity, int aIndex,
			EntityData aValue) throws DataException {
		super(theOID, aEntity,aIndex, aValue);

		// The guard skips building the message string when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper "
					+ AudioDataMapper.class.getName() + " with OID=" + theOID);
		}
		
		// Create optimized sub-mappers
		addOptimizedProperty(aEntity.getProperty("audioFormat"));
		// Together with audioFormat above, these 25 names match the fields that map() and reset()
		// set. Registering them here lets addEntityPropertyMapper refuse a separate mapper for
		// each one, so no field is decoded twice.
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
	 * Reads 24 bytes at offsets index+0 to index+23 with absolute get calls, so the buffer
	 * position is left unchanged. An offset past the limit raises IndexOutOfBoundsException, and
	 * the setters after it do not run. The text mappers in this package read these values back
	 * from their parent AudioData instead of from the buffer.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The cast fails with ClassCastException if the inherited data object is not an AudioData.
		AudioData newdata = (AudioData)data;
		newdata.setTimestamp(timestamp);
		// Only the low four bits of byte 0 are kept, giving 0 to 15.
		newdata.setAudioFormat(aReadBuffer.get(index+0) & 0x0F);
		// Scales the unsigned byte linearly to -1..1: 0 gives -1.0, 255 gives 1.0 and 128 gives
		// about 0.0039, so no byte maps exactly to zero.
		newdata.setPhase((float)(aReadBuffer.get(index+1) & 0xFF) * 2.0f/255.0f - 1.0f);
		// & 0xFF reads the byte as 0..255. Adding 1 before the unsigned shift halves it rounding
		// up, and the cap of 130 limits the result to 65: 7 gives 4, 128 gives 64 and 200 gives
		// 65.
		newdata.setPeakRight((byte)(Math.min(130,(aReadBuffer.get(index+2) & 0xFF)+1) >>>1));
		newdata.setPeakLeft((byte)(Math.min(130,(aReadBuffer.get(index+3) & 0xFF)+1) >>>1));
		// The value is capped at 130 and halved, then its low bit is added back; 7 gives 3+1=4,
		// and 255 is capped to 130 and gives 65. This matches the peak formula for every input.
		// The byte is read twice.
		newdata.setVuRightLevel((byte)((Math.min(130,(aReadBuffer.get(index+4) & 0xFF)) >>>1)+ (Math.min(130,(aReadBuffer.get(index+4) & 0xFF)) & 0x01)));
		newdata.setVuLeftLevel((byte)((Math.min(130,(aReadBuffer.get(index+5) & 0xFF)) >>>1)+ (Math.min(130,(aReadBuffer.get(index+5) & 0xFF)) & 0x01)));
		// Byte 6 is packed: bit 0 becomes lfePresence here, and bits 1 to 4 become acMode on the
		// next line.
		newdata.setLfePresence((byte)(aReadBuffer.get(index+6) & 0x01));
		// The byte is sign-extended before >>>1, but the 0x0F mask keeps only bits 1 to 4, so 0x9B
		// gives 13.
		newdata.setAcMode((byte)((aReadBuffer.get(index+6) >>>1) & 0x0F));
		// Bits 1 to 4 of byte 7 are taken; bit 0 of that byte is not read here.
		newdata.setAacSpeakerMapping((byte)((aReadBuffer.get(index+7) >>>1) & 0x0F));
		// The channel peaks at bytes 8 to 15 use the same round-up halving and cap of 65 as
		// peakRight.
		newdata.setPeakCh1((byte)(Math.min(130,(aReadBuffer.get(index+8) & 0xFF)+1) >>>1));
		newdata.setPeakCh2((byte)(Math.min(130,(aReadBuffer.get(index+9) & 0xFF)+1) >>>1));
		newdata.setPeakCh3((byte)(Math.min(130,(aReadBuffer.get(index+10) & 0xFF)+1) >>>1));
		newdata.setPeakCh4((byte)(Math.min(130,(aReadBuffer.get(index+11) & 0xFF)+1) >>>1));
		newdata.setPeakCh5((byte)(Math.min(130,(aReadBuffer.get(index+12) & 0xFF)+1) >>>1));
		newdata.setPeakCh6((byte)(Math.min(130,(aReadBuffer.get(index+13) & 0xFF)+1) >>>1));
		newdata.setPeakCh7((byte)(Math.min(130,(aReadBuffer.get(index+14) & 0xFF)+1) >>>1));
		newdata.setPeakCh8((byte)(Math.min(130,(aReadBuffer.get(index+15) & 0xFF)+1) >>>1));
		// The channel vu levels at bytes 16 to 23 use the peak formula, not the one for
		// vuRightLevel. Both give the capped value halved and rounded up, so 9 gives 5 either way.
		newdata.setVuCh1((byte)(Math.min(130,(aReadBuffer.get(index+16) & 0xFF)+1) >>>1));
		newdata.setVuCh2((byte)(Math.min(130,(aReadBuffer.get(index+17) & 0xFF)+1) >>>1));
		newdata.setVuCh3((byte)(Math.min(130,(aReadBuffer.get(index+18) & 0xFF)+1) >>>1));
		newdata.setVuCh4((byte)(Math.min(130,(aReadBuffer.get(index+19) & 0xFF)+1) >>>1));
		newdata.setVuCh5((byte)(Math.min(130,(aReadBuffer.get(index+20) & 0xFF)+1) >>>1));
		newdata.setVuCh6((byte)(Math.min(130,(aReadBuffer.get(index+21) & 0xFF)+1) >>>1));
		newdata.setVuCh7((byte)(Math.min(130,(aReadBuffer.get(index+22) & 0xFF)+1) >>>1));
		newdata.setVuCh8((byte)(Math.min(130,(aReadBuffer.get(index+23) & 0xFF)+1) >>>1));
	}

	/**
	 * Runs the superclass reset first, then sets each field from its model property's initial
	 * value through the same conversion map() uses. A property missing from the entity is skipped,
	 * and its field stays as it is after super.reset. The byte masks of map() are not applied
	 * here, so an initial value outside 0..255 goes into the formulas as it is.
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		AudioData newdata = (AudioData)data;
		// A property of this name that is not a ProbingProperty throws ClassCastException. A null
		// result passes the cast and is caught by the check below.
		ProbingProperty audioFormatProperty = (ProbingProperty)getEntity().getProperty("audioFormat");
		if (audioFormatProperty != null) {
			newdata.setAudioFormat(audioFormatProperty.getInitial());
		}
		ProbingProperty phaseProperty = (ProbingProperty)getEntity().getProperty("phase");
		if (phaseProperty != null) {
			// An initial value of 0 gives -1.0 and 255 gives 1.0, as in map().
			newdata.setPhase((float)(phaseProperty.getInitial()) * 2.0f/255.0f - 1.0f);
		}
		ProbingProperty peakRightProperty = (ProbingProperty)getEntity().getProperty("peakRight");
		if (peakRightProperty != null) {
			// An initial value of 100 gives 101 >>> 1 = 50; any value of 129 or more gives 65.
			newdata.setPeakRight((byte)(Math.min(130,peakRightProperty.getInitial()+1) >>>1));
		}
		ProbingProperty peakLeftProperty = (ProbingProperty)getEntity().getProperty("peakLeft");
		if (peakLeftProperty != null) {
			newdata.setPeakLeft((byte)(Math.min(130,peakLeftProperty.getInitial()+1) >>>1));
		}
		ProbingProperty vuRightLevelProperty = (ProbingProperty)getEntity().getProperty("vuRightLevel");
		if (vuRightLevelProperty != null) {
			newdata.setVuRightLevel((byte)((Math.min(130,vuRightLevelProperty.getInitial()) >>>1)+ (Math.min(130,vuRightLevelProperty.getInitial()) & 0x01)));
		}
		ProbingProperty vuLeftLevelProperty = (ProbingProperty)getEntity().getProperty("vuLeftLevel");
		if (vuLeftLevelProperty != null) {
			newdata.setVuLeftLevel((byte)((Math.min(130,vuLeftLevelProperty.getInitial()) >>>1)+ (Math.min(130,vuLeftLevelProperty.getInitial()) & 0x01)));
		}
		ProbingProperty lfePresenceProperty = (ProbingProperty)getEntity().getProperty("lfePresence");
		if (lfePresenceProperty != null) {
			// Unlike map(), no bit is masked out here or for acMode and aacSpeakerMapping; the
			// initial value is narrowed to a byte as given.
			newdata.setLfePresence((byte)lfePresenceProperty.getInitial());
		}
		ProbingProperty acModeProperty = (ProbingProperty)getEntity().getProperty("acMode");
		if (acModeProperty != null) {
			newdata.setAcMode((byte)acModeProperty.getInitial());
		}
		ProbingProperty aacSpeakerMappingProperty = (ProbingProperty)getEntity().getProperty("aacSpeakerMapping");
		if (aacSpeakerMappingProperty != null) {
			newdata.setAacSpeakerMapping((byte)aacSpeakerMappingProperty.getInitial());
		}
		ProbingProperty peakCh1Property = (ProbingProperty)getEntity().getProperty("peakCh1");
		if (peakCh1Property != null) {
			newdata.setPeakCh1((byte)(Math.min(130,peakCh1Property.getInitial()+1) >>>1));
		}
		ProbingProperty peakCh2Property = (ProbingProperty)getEntity().getProperty("peakCh2");
		if (peakCh2Property != null) {
			newdata.setPeakCh2((byte)(Math.min(130,peakCh2Property.getInitial()+1) >>>1));
		}
		ProbingProperty peakCh3Property = (ProbingProperty)getEntity().getProperty("peakCh3");
		if (peakCh3Property != null) {
			newdata.setPeakCh3((byte)(Math.min(130,peakCh3Property.getInitial()+1) >>>1));
		}
		ProbingProperty peakCh4Property = (ProbingProperty)getEntity().getProperty("peakCh4");
		if (peakCh4Property != null) {
			newdata.setPeakCh4((byte)(Math.min(130,peakCh4Property.getInitial()+1) >>>1));
		}
		ProbingProperty peakCh5Property = (ProbingProperty)getEntity().getProperty("peakCh5");
		if (peakCh5Property != null) {
			newdata.setPeakCh5((byte)(Math.min(130,peakCh5Property.getInitial()+1) >>>1));
		}
		ProbingProperty peakCh6Property = (ProbingProperty)getEntity().getProperty("peakCh6");
		if (peakCh6Property != null) {
			newdata.setPeakCh6((byte)(Math.min(130,peakCh6Property.getInitial()+1) >>>1));
		}
		ProbingProperty peakCh7Property = (ProbingProperty)getEntity().getProperty("peakCh7");
		if (peakCh7Property != null) {
			newdata.setPeakCh7((byte)(Math.min(130,peakCh7Property.getInitial()+1) >>>1));
		}
		ProbingProperty peakCh8Property = (ProbingProperty)getEntity().getProperty("peakCh8");
		if (peakCh8Property != null) {
			newdata.setPeakCh8((byte)(Math.min(130,peakCh8Property.getInitial()+1) >>>1));
		}
		ProbingProperty vuCh1Property = (ProbingProperty)getEntity().getProperty("vuCh1");
		if (vuCh1Property != null) {
			newdata.setVuCh1((byte)(Math.min(130,vuCh1Property.getInitial()+1) >>>1));
		}
		ProbingProperty vuCh2Property = (ProbingProperty)getEntity().getProperty("vuCh2");
		if (vuCh2Property != null) {
			newdata.setVuCh2((byte)(Math.min(130,vuCh2Property.getInitial()+1) >>>1));
		}
		ProbingProperty vuCh3Property = (ProbingProperty)getEntity().getProperty("vuCh3");
		if (vuCh3Property != null) {
			newdata.setVuCh3((byte)(Math.min(130,vuCh3Property.getInitial()+1) >>>1));
		}
		ProbingProperty vuCh4Property = (ProbingProperty)getEntity().getProperty("vuCh4");
		if (vuCh4Property != null) {
			newdata.setVuCh4((byte)(Math.min(130,vuCh4Property.getInitial()+1) >>>1));
		}
		ProbingProperty vuCh5Property = (ProbingProperty)getEntity().getProperty("vuCh5");
		if (vuCh5Property != null) {
			newdata.setVuCh5((byte)(Math.min(130,vuCh5Property.getInitial()+1) >>>1));
		}
		ProbingProperty vuCh6Property = (ProbingProperty)getEntity().getProperty("vuCh6");
		if (vuCh6Property != null) {
			newdata.setVuCh6((byte)(Math.min(130,vuCh6Property.getInitial()+1) >>>1));
		}
		ProbingProperty vuCh7Property = (ProbingProperty)getEntity().getProperty("vuCh7");
		if (vuCh7Property != null) {
			newdata.setVuCh7((byte)(Math.min(130,vuCh7Property.getInitial()+1) >>>1));
		}
		ProbingProperty vuCh8Property = (ProbingProperty)getEntity().getProperty("vuCh8");
		if (vuCh8Property != null) {
			newdata.setVuCh8((byte)(Math.min(130,vuCh8Property.getInitial()+1) >>>1));
		}
	}

	/**
	 * A mapper whose model property id is reported as optimized is dropped without error, since
	 * map() already writes that field. Any other mapper goes to the superclass, which may throw
	 * DataMapperException.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
			throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}	

	
}
