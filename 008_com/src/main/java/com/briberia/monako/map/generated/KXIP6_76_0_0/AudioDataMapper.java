/*
 * Decodes one fixed 24-byte audio record, starting at the inherited index in a read buffer, into
 * the inherited AudioData object, and restores that object from property initial values on reset.
 * The constructor registers 25 properties as optimized. addEntityPropertyMapper then passes only
 * property mappers the base class does not report as optimized, so the fields that map fills
 * directly are not also handled by separate property mappers. map reads bytes at offsets 0 to 23
 * from index and applies the same scaling rules that reset applies to each property's initial
 * value.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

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
 * 
 * This class is auto-generated, do not modify manually!
 * 
 */
public final class AudioDataMapper extends AbstractEntityMapper implements
		AudioMapper {

	/**
	 * Shared by all instances; used only for the optional debug message in the constructor.
	 */
	private static Log log = LogFactory.getLog(AudioDataMapper.class);

	/**
	 * Construct new Mapper object based on Entity definition. Entity controls
	 * all the properties belong to it.
	 * 
	 * @param aEntity
	 *            Entity object
	 * @param theOID
	 */
	public AudioDataMapper(String theOID, Entity aEntity, int aIndex,
			EntityData aValue) throws DataException {
		// Must run first. map and reset then work on the inherited index and data rather than on
		// the constructor arguments directly.
		super(theOID, aEntity, aIndex, aValue);
		// The guard skips building the message string when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper "
					+ this.getClass().getName() + " with OID=" + theOID);
		}

		// Each name here matches a field that map decodes itself. A property added to map without
		// being registered here would also reach the base class through addEntityPropertyMapper.
		addOptimizedProperty(aEntity.getProperty("audioFormat"));
		addOptimizedProperty(aEntity.getProperty("phase"));
		addOptimizedProperty(aEntity.getProperty("peakRight"));
		addOptimizedProperty(aEntity.getProperty("peakLeft"));
		addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
		addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
		addOptimizedProperty(aEntity.getProperty("lfePresence"));
		addOptimizedProperty(aEntity.getProperty("acMode"));
		addOptimizedProperty(aEntity.getProperty("aacSpeakerMapping"));
		// Eight per-channel peaks, decoded from offsets 8 to 15.
		addOptimizedProperty(aEntity.getProperty("peakCh1"));
		addOptimizedProperty(aEntity.getProperty("peakCh2"));
		addOptimizedProperty(aEntity.getProperty("peakCh3"));
		addOptimizedProperty(aEntity.getProperty("peakCh4"));
		addOptimizedProperty(aEntity.getProperty("peakCh5"));
		addOptimizedProperty(aEntity.getProperty("peakCh6"));
		addOptimizedProperty(aEntity.getProperty("peakCh7"));
		addOptimizedProperty(aEntity.getProperty("peakCh8"));
		// Eight per-channel VU values, decoded from offsets 16 to 23.
		addOptimizedProperty(aEntity.getProperty("vuCh1"));
		addOptimizedProperty(aEntity.getProperty("vuCh2"));
		addOptimizedProperty(aEntity.getProperty("vuCh3"));
		addOptimizedProperty(aEntity.getProperty("vuCh4"));
		addOptimizedProperty(aEntity.getProperty("vuCh5"));
		addOptimizedProperty(aEntity.getProperty("vuCh6"));
		addOptimizedProperty(aEntity.getProperty("vuCh7"));
		addOptimizedProperty(aEntity.getProperty("vuCh8"));
	}

	/** Decodes the audio fields of this entity from the read buffer. */
	protected void map(ByteBuffer aReadBuffer, long timestamp)
			throws DataException {
		// Fails with ClassCastException if the entity data is not AudioData. Every get below is
		// absolute, so the buffer position is not moved, and the buffer must hold at least index +
		// 24 bytes, or get throws IndexOutOfBoundsException. Conversions used below: audioFormat
		// keeps the low 4 bits, so 0x3A gives 10. Phase maps 0..255 onto -1.0..1.0, so 0 gives
		// -1.0 and 128 gives about 0.0039. Peaks compute min(130, b + 1) >>> 1, which halves
		// rounding up and caps at 65, so 7 gives 4 and 200 gives 65. The two VU levels use
		// min(130, b) >>> 1 plus the low bit, which yields the same values. Byte 6 carries
		// lfePresence in bit 0 and acMode in bits 1 to 4, so 0x1B gives 1 and 13.
		// aacSpeakerMapping takes bits 1 to 4 of byte 7.
		AudioData newdata = (AudioData) data;
		// The timestamp is stored on the record before any field is decoded from the buffer.
		newdata.setTimestamp(timestamp);
		/* unsigned char, 1 byte */
		newdata.setAudioFormat((aReadBuffer.get(index + 0) & 0x0f));

		/* unsigned char, 1 byte */
		newdata.setPhase((((aReadBuffer.get(index + 1) & 0xff) * 2.000000f) / 255.000000f - 1.0f));

		/* unsigned char, 1 byte */
		newdata.setPeakRight((byte) (Math.min(130, (aReadBuffer.get(index + 2) & 0xff) + 1) >>> 1));

		/* unsigned char, 1 byte */
		newdata.setPeakLeft((byte) (Math.min(130, (aReadBuffer.get(index + 3) & 0xff) + 1) >>> 1));

		/* unsigned char, 1 byte */
		newdata.setVuRightLevel((byte) ((Math.min(130,
				(aReadBuffer.get(index + 4) & 0xff)) >>> 1)
				+ (Math.min(130, (aReadBuffer.get(index + 4) & 0xff)) & 1)));

		/* unsigned char, 1 byte */
		newdata.setVuLeftLevel((byte) ((Math.min(130,
				(aReadBuffer.get(index + 5) & 0xff)) >>> 1)
				+ (Math.min(130, (aReadBuffer.get(index + 5) & 0xff)) & 1)));

		/* unsigned char, 1 byte */
		newdata.setLfePresence((byte) ((aReadBuffer.get(index + 6) & 0x01)));

		/* unsigned char, 1 byte */
		newdata.setAcMode((byte) ((aReadBuffer.get(index + 6) >>> 1) & 0x0f));

		/* unsigned char, 1 byte */
		newdata.setAacSpeakerMapping((byte) ((aReadBuffer.get(index + 7) >>> 1) & 0x0f));

		/* unsigned char, 1 byte */
		newdata.setPeakCh1((byte) ((Math.min(130,
				(aReadBuffer.get(index + 8) & 0xff) + 1)) >>> 1));

		/* unsigned char, 1 byte */
		newdata.setPeakCh2((byte) ((Math.min(130,
				(aReadBuffer.get(index + 9) & 0xff) + 1)) >>> 1));

		/* unsigned char, 1 byte */
		newdata.setPeakCh3((byte) ((Math.min(130,
				(aReadBuffer.get(index + 10) & 0xff) + 1)) >>> 1));

		/* unsigned char, 1 byte */
		newdata.setPeakCh4((byte) ((Math.min(130,
				(aReadBuffer.get(index + 11) & 0xff) + 1)) >>> 1));

		/* unsigned char, 1 byte */
		newdata.setPeakCh5((byte) ((Math.min(130,
				(aReadBuffer.get(index + 12) & 0xff) + 1)) >>> 1));

		/* unsigned char, 1 byte */
		newdata.setPeakCh6((byte) ((Math.min(130,
				(aReadBuffer.get(index + 13) & 0xff) + 1)) >>> 1));

		/* unsigned char, 1 byte */
		newdata.setPeakCh7((byte) ((Math.min(130,
				(aReadBuffer.get(index + 14) & 0xff) + 1)) >>> 1));

		/* unsigned char, 1 byte */
		newdata.setPeakCh8((byte) ((Math.min(130,
				(aReadBuffer.get(index + 15) & 0xff) + 1)) >>> 1));

		/* unsigned char, 1 byte */
		newdata.setVuCh1((byte) ((Math.min(130,
				(aReadBuffer.get(index + 16) & 0xff) + 1)) >>> 1));

		/* unsigned char, 1 byte */
		newdata.setVuCh2((byte) ((Math.min(130,
				(aReadBuffer.get(index + 17) & 0xff) + 1)) >>> 1));

		/* unsigned char, 1 byte */
		newdata.setVuCh3((byte) ((Math.min(130,
				(aReadBuffer.get(index + 18) & 0xff) + 1)) >>> 1));

		/* unsigned char, 1 byte */
		newdata.setVuCh4((byte) ((Math.min(130,
				(aReadBuffer.get(index + 19) & 0xff) + 1)) >>> 1));

		/* unsigned char, 1 byte */
		newdata.setVuCh5((byte) ((Math.min(130,
				(aReadBuffer.get(index + 20) & 0xff) + 1)) >>> 1));

		/* unsigned char, 1 byte */
		newdata.setVuCh6((byte) ((Math.min(130,
				(aReadBuffer.get(index + 21) & 0xff) + 1)) >>> 1));

		/* unsigned char, 1 byte */
		newdata.setVuCh7((byte) ((Math.min(130,
				(aReadBuffer.get(index + 22) & 0xff) + 1)) >>> 1));

		/* unsigned char, 1 byte */
		newdata.setVuCh8((byte) ((Math.min(130,
				(aReadBuffer.get(index + 23) & 0xff) + 1)) >>> 1));

	}

	/**
	 * Set Entity to initial state.
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		// The base reset runs first. Each field below is then overwritten only when its property
		// exists; a missing property leaves the field as the base reset left it.
		super.reset(timestamp);
		// Same cast as in map, so the same ClassCastException applies when data is not AudioData.
		AudioData newdata = (AudioData) data;

		// A property that exists but is not a ProbingProperty makes this cast throw
		// ClassCastException.
		ProbingProperty audioFormatProperty = (ProbingProperty) getEntity()
				.getProperty("audioFormat");
		// The initial value is stored as it is, without the 4-bit mask that map applies.
		if (audioFormatProperty != null) {
			/* unsigned char, 1 byte */
			newdata.setAudioFormat(audioFormatProperty.getInitial());
		}

		// Uses the same scaling as map, so an initial value of 0 resets phase to -1.0 and 255
		// resets it to 1.0.
		ProbingProperty phaseProperty = (ProbingProperty) getEntity().getProperty(
				"phase");
		if (phaseProperty != null) {
			/* unsigned char, 1 byte */
			newdata.setPhase(((phaseProperty.getInitial() * 2.000000f) / 255.000000f - 1.0f));
		}

		// The peak formula matches map, but it is applied to the initial value without the 0xff
		// mask. An initial value of 9 gives min(130, 10) >>> 1 = 5.
		ProbingProperty peakRightProperty = (ProbingProperty) getEntity().getProperty(
				"peakRight");
		if (peakRightProperty != null) {
			/* unsigned char, 1 byte */
			newdata.setPeakRight((byte) ((Math.min(130,
					peakRightProperty.getInitial() + 1)) >>> 1));
		}

		ProbingProperty peakLeftProperty = (ProbingProperty) getEntity().getProperty(
				"peakLeft");
		if (peakLeftProperty != null) {
			/* unsigned char, 1 byte */
			newdata.setPeakLeft((byte) ((Math.min(130,
					peakLeftProperty.getInitial() + 1)) >>> 1));
		}

		// Halves the capped value and adds its low bit, as in map. An initial value of 7 gives 3 +
		// 1 = 4, and 255 is capped to 130, giving 65.
		ProbingProperty vuRightLevelProperty = (ProbingProperty) getEntity().getProperty(
				"vuRightLevel");
		if (vuRightLevelProperty != null) {
			/* unsigned char, 1 byte */
			newdata.setVuRightLevel((byte) (((Math.min(130,
					vuRightLevelProperty.getInitial())) >>> 1)
					+ (Math.min(130, vuRightLevelProperty.getInitial()) & 1)));
		}

		ProbingProperty vuLeftLevelProperty = (ProbingProperty) getEntity().getProperty(
				"vuLeftLevel");
		if (vuLeftLevelProperty != null) {
			/* unsigned char, 1 byte */
			newdata.setVuLeftLevel((byte) (((Math.min(130,
					vuLeftLevelProperty.getInitial())) >>> 1)
					+ (Math.min(130, vuLeftLevelProperty.getInitial()) & 1)));
		}

		// lfePresence, acMode and aacSpeakerMapping take their initial values cast straight to
		// byte, with none of the bit extraction that map performs.
		ProbingProperty lfePresenceProperty = (ProbingProperty) getEntity()
				.getProperty("lfePresence");
		if (lfePresenceProperty != null) {
			/* unsigned char, 1 byte */
			newdata.setLfePresence((byte) (lfePresenceProperty.getInitial()));
		}

		ProbingProperty acModeProperty = (ProbingProperty) getEntity().getProperty(
				"acMode");
		if (acModeProperty != null) {
			/* unsigned char, 1 byte */
			newdata.setAcMode((byte) (acModeProperty.getInitial()));
		}

		ProbingProperty aacSpeakerMappingProperty = (ProbingProperty) getEntity()
				.getProperty("aacSpeakerMapping");
		if (aacSpeakerMappingProperty != null) {
			/* unsigned char, 1 byte */
			newdata.setAacSpeakerMapping((byte) (aacSpeakerMappingProperty.getInitial()));
		}

		// The eight channel peaks repeat the peakRight rule, each using its own property's initial
		// value.
		ProbingProperty peakCh1Property = (ProbingProperty) getEntity().getProperty(
				"peakCh1");
		if (peakCh1Property != null) {
			/* unsigned char, 1 byte */
			newdata.setPeakCh1((byte) ((Math.min(130,
					peakCh1Property.getInitial() + 1)) >>> 1));
		}

		ProbingProperty peakCh2Property = (ProbingProperty) getEntity().getProperty(
				"peakCh2");
		if (peakCh2Property != null) {
			/* unsigned char, 1 byte */
			newdata.setPeakCh2((byte) ((Math.min(130,
					peakCh2Property.getInitial() + 1)) >>> 1));
		}

		ProbingProperty peakCh3Property = (ProbingProperty) getEntity().getProperty(
				"peakCh3");
		if (peakCh3Property != null) {
			/* unsigned char, 1 byte */
			newdata.setPeakCh3((byte) ((Math.min(130,
					peakCh3Property.getInitial() + 1)) >>> 1));
		}

		ProbingProperty peakCh4Property = (ProbingProperty) getEntity().getProperty(
				"peakCh4");
		if (peakCh4Property != null) {
			/* unsigned char, 1 byte */
			newdata.setPeakCh4((byte) ((Math.min(130,
					peakCh4Property.getInitial() + 1)) >>> 1));
		}

		ProbingProperty peakCh5Property = (ProbingProperty) getEntity().getProperty(
				"peakCh5");
		if (peakCh5Property != null) {
			/* unsigned char, 1 byte */
			newdata.setPeakCh5((byte) ((Math.min(130,
					peakCh5Property.getInitial() + 1)) >>> 1));
		}

		ProbingProperty peakCh6Property = (ProbingProperty) getEntity().getProperty(
				"peakCh6");
		if (peakCh6Property != null) {
			/* unsigned char, 1 byte */
			newdata.setPeakCh6((byte) ((Math.min(130,
					peakCh6Property.getInitial() + 1)) >>> 1));
		}

		ProbingProperty peakCh7Property = (ProbingProperty) getEntity().getProperty(
				"peakCh7");
		if (peakCh7Property != null) {
			/* unsigned char, 1 byte */
			newdata.setPeakCh7((byte) ((Math.min(130,
					peakCh7Property.getInitial() + 1)) >>> 1));
		}

		ProbingProperty peakCh8Property = (ProbingProperty) getEntity().getProperty(
				"peakCh8");
		if (peakCh8Property != null) {
			/* unsigned char, 1 byte */
			newdata.setPeakCh8((byte) ((Math.min(130,
					peakCh8Property.getInitial() + 1)) >>> 1));
		}

		// The eight channel VU values use the peak formula min(130, v + 1) >>> 1, as in map,
		// rather than the formula used for the two VU levels.
		ProbingProperty vuCh1Property = (ProbingProperty) getEntity()
				.getProperty("vuCh1");
		if (vuCh1Property != null) {
			/* unsigned char, 1 byte */
			newdata.setVuCh1((byte) ((Math.min(130, vuCh1Property.getInitial() + 1)) >>> 1));
		}

		ProbingProperty vuCh2Property = (ProbingProperty) getEntity()
				.getProperty("vuCh2");
		if (vuCh2Property != null) {
			/* unsigned char, 1 byte */
			newdata.setVuCh2((byte) ((Math.min(130, vuCh2Property.getInitial() + 1)) >>> 1));
		}

		ProbingProperty vuCh3Property = (ProbingProperty) getEntity()
				.getProperty("vuCh3");
		if (vuCh3Property != null) {
			/* unsigned char, 1 byte */
			newdata.setVuCh3((byte) ((Math.min(130, vuCh3Property.getInitial() + 1)) >>> 1));
		}

		ProbingProperty vuCh4Property = (ProbingProperty) getEntity()
				.getProperty("vuCh4");
		if (vuCh4Property != null) {
			/* unsigned char, 1 byte */
			newdata.setVuCh4((byte) ((Math.min(130, vuCh4Property.getInitial() + 1)) >>> 1));
		}

		ProbingProperty vuCh5Property = (ProbingProperty) getEntity()
				.getProperty("vuCh5");
		if (vuCh5Property != null) {
			/* unsigned char, 1 byte */
			newdata.setVuCh5((byte) ((Math.min(130, vuCh5Property.getInitial() + 1)) >>> 1));
		}

		ProbingProperty vuCh6Property = (ProbingProperty) getEntity()
				.getProperty("vuCh6");
		if (vuCh6Property != null) {
			/* unsigned char, 1 byte */
			newdata.setVuCh6((byte) ((Math.min(130, vuCh6Property.getInitial() + 1)) >>> 1));
		}

		ProbingProperty vuCh7Property = (ProbingProperty) getEntity()
				.getProperty("vuCh7");
		if (vuCh7Property != null) {
			/* unsigned char, 1 byte */
			newdata.setVuCh7((byte) ((Math.min(130, vuCh7Property.getInitial() + 1)) >>> 1));
		}

		// Last of the 25 fields. Together with the constructor registrations and map, it forms the
		// set that must stay in step when a field is added.
		ProbingProperty vuCh8Property = (ProbingProperty) getEntity()
				.getProperty("vuCh8");
		if (vuCh8Property != null) {
			/* unsigned char, 1 byte */
			newdata.setVuCh8((byte) ((Math.min(130, vuCh8Property.getInitial() + 1)) >>> 1));
		}

	}

	/** Add mapper for an Entity's property. */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
			throws DataMapperException {

		// Mappers for optimized properties are dropped silently, without an exception, so those
		// values come only from map and reset.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {

			// Every property id that is not optimized is added to the base class.
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
