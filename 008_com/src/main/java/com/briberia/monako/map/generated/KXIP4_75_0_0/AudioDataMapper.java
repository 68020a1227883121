/*
 * Decodes one fixed-layout block of bytes, starting at the inherited index offset, into the fields
 * of the AudioData entity that this mapper wraps. It can also put those fields back to the initial
 * values defined in the entity model. The constructor registers 25 property ids as optimized.
 * addEntityPropertyMapper then declines separate property mappers for those ids, because map
 * writes all 25 values itself from bytes index+0 to index+23. reset calls the inherited reset
 * first and then overwrites each field whose model property exists, using the same scaling that
 * map applies to raw bytes.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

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
 * Class AudioDataMapper<BR>
 * The <code>AudioDataMapper</code> class
 *
 * Maps audio data specific to the KXIP4
 */
public final class AudioDataMapper extends AbstractEntityMapper implements
        AudioMapper {
    /**
     * Logger
     */
    private static Log log = LogFactory.getLog(AudioDataMapper.class);

    /**
     * Constructor for AudioDataMapper
     *
     * @param theOID    String the OID
     * @param aEntity   {@link Entity} the model
     * @param aIndex    int the index of this mapper
     * @param aValue    {@link EntityData} the data this mapper raw maps on to
     *
     * @throws DataException exception during instanciating
     */
    public AudioDataMapper(String theOID, Entity aEntity, int aIndex,
            EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        // The guard skips building the concatenated message when debug logging is off, so creating
        // mappers costs nothing extra in normal runs.
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper "
                    + AudioDataMapper.class.getName() + " with OID="
                    + theOID);
        }
        // These ids form the set that addEntityPropertyMapper checks. A property mapper offered
        // later for any of them is dropped, because map below already fills the field directly
        // from the buffer.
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
     * Invoked when a block of data has been presented.
     *
     * @param aReadBuffer {@link ByteBuffer} buffer with readed data
     * @param timestamp long time stamp of readed information
     *
     * @throws DataException exception during mapping
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws
            DataException {
        // The inherited data field must hold an AudioData. Otherwise this cast throws
        // ClassCastException before any field is written.
        AudioData newdata = (AudioData) data;
        newdata.setTimestamp(timestamp);

        // Only the low four bits of the first byte are kept, so the format is 0..15. For the phase
        // that follows, raw 0 gives -1, raw 255 gives 1, and raw 128 gives about 0.004 rather than
        // exactly zero.
        newdata.setAudioFormat(aReadBuffer.get(index + 0) & 0xf);
        // Scale phase from [0; 255] to [-1; 1].
        newdata.setPhase(((aReadBuffer.get(index + 1) & 0xFF) * 2f / (float)
                0xFF) - 1f);
        // The byte is read unsigned, incremented, capped at 130 and halved, which rounds odd
        // values up. For example, raw 0 gives 0, raw 1 gives 1, raw 129 gives 130/2 = 65, and raw
        // 200 is capped to 130 and also gives 65. The result is therefore always 0..65 and fits
        // the byte cast.
        newdata.setPeakRight((byte) (Math.min(130, (aReadBuffer.get(index +
                2) & 0xFF) + 1) >>> 1));
        newdata.setPeakLeft((byte) (Math.min(130, (aReadBuffer.get(index +
                3) & 0xFF) + 1) >>> 1));
        // The VU levels cap first and then add the low bit back after halving. This gives the same
        // rounded-up half as the peak formula. For example, raw 5 gives 2 + 1 = 3, and raw 130 or
        // above gives 65 + 0 = 65.
        newdata.setVuRightLevel((byte) ((Math.min(130,(aReadBuffer.get
                (index + 4) & 0xFF)) >>> 1) +
                (Math.min(130,(aReadBuffer.get(index + 4) & 0xFF)) & 1)));
        newdata.setVuLeftLevel((byte) ((Math.min(130,(aReadBuffer.get
                (index + 5) & 0xFF)) >>> 1) +
                (Math.min(130,(aReadBuffer.get(index + 5) & 0xFF)) & 1)));
        // Byte 6 carries two fields. Bit 0 is the LFE flag, and bits 1..4 are read on the next
        // line as the AC mode.
        newdata.setLfePresence((byte) (aReadBuffer.get(index + 6) & 1));
        // get returns a signed byte that is sign-extended to int before the shift. The 0xf mask
        // keeps only bits 1..4 of the original byte, so a set top bit cannot leak into the value.
        newdata.setAcMode((byte) (aReadBuffer.get(index + 6) >>> 1 & 0xf));
        // Byte 7 is read the same way as the AC mode, taking bits 1..4. Bit 0 of this byte is not
        // used here.
        newdata.setAacSpeakerMapping((byte) (aReadBuffer.get(index + 7) >>> 1
                & 0xf));
        // Per-channel peaks 1..8 occupy bytes 8..15, one byte each. They use the same +1,
        // cap-at-130, halve scaling as peakRight, giving 0..65.
        newdata.setPeakCh1((byte) (Math.min(130, (aReadBuffer.get(index +
                8) & 0xFF) + 1) >>> 1));
        newdata.setPeakCh2((byte) (Math.min(130, (aReadBuffer.get(index +
                9) & 0xFF) + 1) >>> 1));
        newdata.setPeakCh3((byte) (Math.min(130, (aReadBuffer.get(index +
                10) & 0xFF) + 1) >>> 1));
        newdata.setPeakCh4((byte) (Math.min(130, (aReadBuffer.get(index +
                11) & 0xFF) + 1) >>> 1));
        newdata.setPeakCh5((byte) (Math.min(130, (aReadBuffer.get(index +
                12) & 0xFF) + 1) >>> 1));
        newdata.setPeakCh6((byte) (Math.min(130, (aReadBuffer.get(index +
                13) & 0xFF) + 1) >>> 1));
        newdata.setPeakCh7((byte) (Math.min(130, (aReadBuffer.get(index +
                14) & 0xFF) + 1) >>> 1));
        newdata.setPeakCh8((byte) (Math.min(130, (aReadBuffer.get(index +
                15) & 0xFF) + 1) >>> 1));
        // Per-channel VU values 1..8 occupy bytes 16..23. Unlike vuRightLevel and vuLeftLevel,
        // they use the peak formula, but as that formula produces the same results, channel and
        // stereo VU values share one 0..65 scale.
        newdata.setVuCh1((byte) (Math.min(130, (aReadBuffer.get(index + 16)
                & 0xFF) + 1) >>> 1));
        newdata.setVuCh2((byte) (Math.min(130, (aReadBuffer.get(index + 17)
                & 0xFF) + 1) >>> 1));
        newdata.setVuCh3((byte) (Math.min(130, (aReadBuffer.get(index + 18)
                & 0xFF) + 1) >>> 1));
        newdata.setVuCh4((byte) (Math.min(130, (aReadBuffer.get(index + 19)
                & 0xFF) + 1) >>> 1));
        newdata.setVuCh5((byte) (Math.min(130, (aReadBuffer.get(index + 20)
                & 0xFF) + 1) >>> 1));
        newdata.setVuCh6((byte) (Math.min(130, (aReadBuffer.get(index + 21)
                & 0xFF) + 1) >>> 1));
        newdata.setVuCh7((byte) (Math.min(130, (aReadBuffer.get(index + 22)
                & 0xFF) + 1) >>> 1));
        newdata.setVuCh8((byte) (Math.min(130, (aReadBuffer.get(index + 23)
                & 0xFF) + 1) >>> 1));
    }

    /**
     * This method allows the data for a specific mapper to be reset, through
     * out all of the mappers children and properties, to their default values.
     *
     * @param timestamp long time when reseted data timestamp must set
     *
     * @throws DataException exception during reseting
     */
    @Override
    public void reset(long timestamp) throws DataException {
        // The inherited reset runs first, and the assignments below then take precedence. A
        // property missing from the model leaves its field as the inherited reset set it.
        super.reset(timestamp);
        AudioData newdata = (AudioData) data;
        // A null returned by getProperty passes the cast and is caught by the null check. A
        // property of another type makes the cast throw ClassCastException.
        ProbingProperty audioFormatProperty = (ProbingProperty) getEntity()
                .getProperty("audioFormat");
        if (audioFormatProperty != null) {
            // The initial value is stored as given, without the four-bit mask that map applies.
            newdata.setAudioFormat(audioFormatProperty.getInitial());
        }
        ProbingProperty phaseProperty = (ProbingProperty) getEntity().getProperty
                ("phase");
        if (phaseProperty != null) {
            // The initial value is treated as a raw byte and scaled like map does. An initial of 0
            // gives -1, and an initial of 255 gives 1.
            newdata.setPhase(phaseProperty.getInitial() * 2f / (float)
                    0xFF - 1f);
        }
        ProbingProperty peakRightProperty = (ProbingProperty) getEntity()
                .getProperty("peakRight");
        if (peakRightProperty != null) {
            // Peak initial values are expressed in raw buffer units and pass through the map
            // formula. For example, an initial of 100 gives (101) >>> 1 = 50, and any initial of
            // 129 or more gives 65.
            newdata.setPeakRight((byte) (Math.min(130,
                    peakRightProperty.getInitial() + 1) >>> 1));
        }
        ProbingProperty peakLeftProperty = (ProbingProperty) getEntity()
                .getProperty("peakLeft");
        if (peakLeftProperty != null) {
            newdata.setPeakLeft((byte) (Math.min(130,
                    peakLeftProperty.getInitial() + 1) >>> 1));
        }
        ProbingProperty vuRightLevelProperty = (ProbingProperty)
                getEntity().getProperty("vuRightLevel");
        if (vuRightLevelProperty != null) {
            // The VU initial value uses the same cap-then-round-up form as map. An initial of 7
            // gives 3 + 1 = 4.
            newdata.setVuRightLevel((byte) ((Math.min(130,
                    vuRightLevelProperty.getInitial()) >>> 1) + (Math
                    .min(130, vuRightLevelProperty.getInitial()) & 1)));
        }
        ProbingProperty vuLeftLevelProperty = (ProbingProperty) getEntity()
                .getProperty("vuLeftLevel");
        if (vuLeftLevelProperty != null) {
            newdata.setVuLeftLevel((byte) ((Math.min(130,
                    vuLeftLevelProperty.getInitial()) >>> 1) + (Math
                    .min(130, vuLeftLevelProperty.getInitial()) & 1)));
        }
        ProbingProperty lfePresenceProperty = (ProbingProperty)
                getEntity().getProperty("lfePresence");
        if (lfePresenceProperty != null) {
            // Unlike map, the LFE, AC mode and speaker mapping initial values are cast to byte
            // directly, with no bit extraction. The model value is therefore taken to be already
            // decoded.
            newdata.setLfePresence((byte) (lfePresenceProperty.getInitial()));
        }
        ProbingProperty acModeProperty = (ProbingProperty) getEntity()
                .getProperty("acMode");
        if (acModeProperty != null) {
            newdata.setAcMode((byte) (acModeProperty.getInitial()));
        }
        ProbingProperty aacSpeakerMappingProperty = (ProbingProperty)
                getEntity().getProperty("aacSpeakerMapping");
        if (aacSpeakerMappingProperty != null) {
            newdata.setAacSpeakerMapping((byte) (aacSpeakerMappingProperty
                    .getInitial()));
        }
        // The channel peak initial values 1..8 follow the same raw-to-0..65 scaling as map, one
        // property lookup each.
        ProbingProperty peakCh1Property = (ProbingProperty) getEntity()
                .getProperty("peakCh1");
        if (peakCh1Property != null) {
            newdata.setPeakCh1((byte) (Math.min(130,
                    peakCh1Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty peakCh2Property = (ProbingProperty) getEntity()
                .getProperty("peakCh2");
        if (peakCh2Property != null) {
            newdata.setPeakCh2((byte) (Math.min(130,
                    peakCh2Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty peakCh3Property = (ProbingProperty) getEntity()
                .getProperty("peakCh3");
        if (peakCh3Property != null) {
            newdata.setPeakCh3((byte) (Math.min(130,
                    peakCh3Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty peakCh4Property = (ProbingProperty) getEntity()
                .getProperty("peakCh4");
        if (peakCh4Property != null) {
            newdata.setPeakCh4((byte) (Math.min(130,
                    peakCh4Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty peakCh5Property = (ProbingProperty) getEntity()
                .getProperty("peakCh5");
        if (peakCh5Property != null) {
            newdata.setPeakCh5((byte) (Math.min(130,
                    peakCh5Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty peakCh6Property = (ProbingProperty) getEntity()
                .getProperty("peakCh6");
        if (peakCh6Property != null) {
            newdata.setPeakCh6((byte) (Math.min(130,
                    peakCh6Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty peakCh7Property = (ProbingProperty) getEntity()
                .getProperty("peakCh7");
        if (peakCh7Property != null) {
            newdata.setPeakCh7((byte) (Math.min(130,
                    peakCh7Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty peakCh8Property = (ProbingProperty) getEntity()
                .getProperty("peakCh8");
        if (peakCh8Property != null) {
            newdata.setPeakCh8((byte) (Math.min(130,
                    peakCh8Property.getInitial() + 1) >>> 1));
        }
        // The channel VU initial values use the peak formula, matching what map does for bytes
        // 16..23.
        ProbingProperty vuCh1Property = (ProbingProperty) getEntity()
                .getProperty("vuCh1");
        if (vuCh1Property != null) {
            newdata.setVuCh1((byte) (Math.min(130,
                    vuCh1Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty vuCh2Property = (ProbingProperty) getEntity()
                .getProperty("vuCh2");
        if (vuCh2Property != null) {
            newdata.setVuCh2((byte) (Math.min(130,
                    vuCh2Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty vuCh3Property = (ProbingProperty) getEntity()
                .getProperty("vuCh3");
        if (vuCh3Property != null) {
            newdata.setVuCh3((byte) (Math.min(130,
                    vuCh3Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty vuCh4Property = (ProbingProperty) getEntity()
                .getProperty("vuCh4");
        if (vuCh4Property != null) {
            newdata.setVuCh4((byte) (Math.min(130,
                    vuCh4Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty vuCh5Property = (ProbingProperty) getEntity()
                .getProperty("vuCh5");
        if (vuCh5Property != null) {
            newdata.setVuCh5((byte) (Math.min(130,
                    vuCh5Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty vuCh6Property = (ProbingProperty) getEntity()
                .getProperty("vuCh6");
        if (vuCh6Property != null) {
            newdata.setVuCh6((byte) (Math.min(130,
                    vuCh6Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty vuCh7Property = (ProbingProperty) getEntity()
                .getProperty("vuCh7");
        if (vuCh7Property != null) {
            newdata.setVuCh7((byte) (Math.min(130,
                    vuCh7Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty vuCh8Property = (ProbingProperty) getEntity()
                .getProperty("vuCh8");
        if (vuCh8Property != null) {
            newdata.setVuCh8((byte) (Math.min(130,
                    vuCh8Property.getInitial() + 1) >>> 1));
        }
    }

    /**
     * Override the method, because we are offering an interface for optimized mappers.
     *
     * @param aPropertyMapper The {@link EntityPropertyMapper} to add
     *
     * @throws DataMapperException - Thrown if a mapping failure occurs.
     */
    @Override
    public void addEntityPropertyMapper(final EntityPropertyMapper
                                                aPropertyMapper) throws DataMapperException {

        // There may be special mappers optimized for this specific entity.
        // If there are none, the property is added as usual to the entity mapper.
        if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) == false) {
            // Only property ids that the constructor did not register reach the inherited method.
            // Mappers for registered ids are ignored without an exception, so this entity ends up
            // with no separate mapper for those properties.
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
