/*
 * Decodes one audio record from a byte buffer into the AudioData object held by the mapper,
 * reading 24 bytes at fixed offsets from index. The constructor marks 25 entity properties as
 * optimized. addEntityPropertyMapper then declines any data-driven property mapper whose id is
 * among them, so those fields are filled here instead. reset runs the superclass reset and then
 * reloads the same fields from each property's initial value. Most of them pass through the same
 * scaling map applies to a raw byte, so those fields read as if the initial values had arrived as
 * bytes.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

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
 * Automatically generated data mapper for Audio.
 */
public final class AudioDataMapper extends AbstractEntityMapper implements AudioMapper {
    /**
     * Shared by every instance; in this class it is only used for the constructor's debug message.
     */
    private static Log log = LogFactory.getLog(AudioDataMapper.class);

    /**
     * Entity mapper constructor.
     *
     * @param theOID
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException
     */
    public AudioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        // Java requires this call first; index, data and getEntity, which map and reset use, are
        // inherited rather than set in this class.
        super(theOID, aEntity, aIndex, aValue);

        // The guard avoids building the concatenated message when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + AudioDataMapper.class.getName() + " with OID=" + theOID);
        }

        // These 25 names must match the entity's property ids, because addEntityPropertyMapper
        // compares incoming mapper ids against this set and reset looks the same names up again.
        // Adding a field to map without registering it here would let a data-driven mapper for
        // that property be added too.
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
     * Reads with absolute get(int), so the buffer's position is left unchanged; the record must
     * span index through index+23 or get throws IndexOutOfBoundsException. Byte 0 holds the format
     * in its low nibble and byte 1 the phase. Bytes 2 and 3 hold right and left peak, and 4 and 5
     * right and left VU. Byte 6 has the LFE flag in bit 0 and AC mode in bits 1 to 4, and byte 7
     * the speaker mapping in bits 1 to 4. Bytes 8 to 15 are channel peaks 1 to 8, and bytes 16 to
     * 23 channel VU 1 to 8.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Level bytes are read unsigned (& 0xFF) and halved with rounding up, capped at 65:
        // min(130, b + 1) >>> 1 turns 7 into 4, 0 into 0 and 200 into 65. The right and left VU
        // form, (min(130, b) >>> 1) + (min(130, b) & 1), adds the dropped low bit back and gives
        // the same numbers; for example, 7 gives 3 + 1 = 4. Channel VU bytes use the peak form.
        AudioData newdata = (AudioData) data;

        // Set before any field, so the timestamp is updated even if a later read throws. Phase
        // maps the unsigned byte linearly onto -1..1 as b * 2 / 255 - 1 in float: 0 gives -1, 255
        // gives 1, and 128 gives about 0.004. The bit fields shift the sign-extended byte with >>>
        // 1 and then mask with 0x0F, so bits above bit 4 never leak in; a byte 6 of 0x1B yields
        // LFE 1 and AC mode 13.
        newdata.setTimestamp(timestamp);

    /* Audio Format */
        newdata.setAudioFormat((aReadBuffer.get(index + 0) & 0x0F));
    /* Phase */
        newdata.setPhase((((float) (aReadBuffer.get(index + 1) & 0xFF)) * 2/ 255) - 1);
    /* Peak right */
        newdata.setPeakRight((byte) (Math.min(130, ((aReadBuffer.get(index + 2)) & 0xFF) + 1) >>> 1));
    /* Peak left */
        newdata.setPeakLeft((byte) (Math.min(130, ((aReadBuffer.get(index + 3)) & 0xFF) + 1) >>> 1));
    /* VU R level */
        newdata.setVuRightLevel((byte) ((Math.min(130, ((aReadBuffer.get(index + 4)) & 0xFF)) >>> 1) + (Math.min(130, ((aReadBuffer.get(index + 4)) & 0xFF)) & 1)));
    /* VU L level */
        newdata.setVuLeftLevel((byte) ((Math.min(130, ((aReadBuffer.get(index + 5)) & 0xFF)) >>> 1) + (Math.min(130, ((aReadBuffer.get(index + 5)) & 0xFF)) & 1)));
    /* LFE presence */
        newdata.setLfePresence((byte) ((aReadBuffer.get(index + 6) & 0x01)));
    /* AC mode */
        newdata.setAcMode((byte) ((aReadBuffer.get(index + 6) >>> 1) & 0x0F));
    /* AAC speaker mapping */
        newdata.setAacSpeakerMapping((byte) ((aReadBuffer.get(index + 7) >>> 1) & 0x0F));
    /* Peak Channel 1 */
        newdata.setPeakCh1((byte) (Math.min(130, ((aReadBuffer.get(index + 8)) & 0xFF) + 1) >>> 1));
    /* Peak Channel 2 */
        newdata.setPeakCh2((byte) (Math.min(130, ((aReadBuffer.get(index + 9)) & 0xFF) + 1) >>> 1));
    /* Peak Channel 3 */
        newdata.setPeakCh3((byte) (Math.min(130, ((aReadBuffer.get(index + 10)) & 0xFF) + 1) >>> 1));
    /* Peak Channel 4 */
        newdata.setPeakCh4((byte) (Math.min(130, ((aReadBuffer.get(index + 11)) & 0xFF) + 1) >>> 1));
    /* Peak Channel 5 */
        newdata.setPeakCh5((byte) (Math.min(130, ((aReadBuffer.get(index + 12)) & 0xFF) + 1) >>> 1));
    /* Peak Channel 6 */
        newdata.setPeakCh6((byte) (Math.min(130, ((aReadBuffer.get(index + 13)) & 0xFF) + 1) >>> 1));
    /* Peak Channel 7 */
        newdata.setPeakCh7((byte) (Math.min(130, ((aReadBuffer.get(index + 14)) & 0xFF) + 1) >>> 1));
    /* Peak Channel 8 */
        newdata.setPeakCh8((byte) (Math.min(130, ((aReadBuffer.get(index + 15)) & 0xFF) + 1) >>> 1));
    /* VU Channel 1 level */
        newdata.setVuCh1((byte) (Math.min(130, ((aReadBuffer.get(index + 16)) & 0xFF) + 1) >>> 1));
    /* VU Channel 2 level */
        newdata.setVuCh2((byte) (Math.min(130, ((aReadBuffer.get(index + 17)) & 0xFF) + 1) >>> 1));
    /* VU Channel 3 level */
        newdata.setVuCh3((byte) (Math.min(130, ((aReadBuffer.get(index + 18)) & 0xFF) + 1) >>> 1));
    /* VU Channel 4 level */
        newdata.setVuCh4((byte) (Math.min(130, ((aReadBuffer.get(index + 19)) & 0xFF) + 1) >>> 1));
    /* VU Channel 5 level */
        newdata.setVuCh5((byte) (Math.min(130, ((aReadBuffer.get(index + 20)) & 0xFF) + 1) >>> 1));
    /* VU Channel 6 level */
        newdata.setVuCh6((byte) (Math.min(130, ((aReadBuffer.get(index + 21)) & 0xFF) + 1) >>> 1));
    /* VU Channel 7 level */
        newdata.setVuCh7((byte) (Math.min(130, ((aReadBuffer.get(index + 22)) & 0xFF) + 1) >>> 1));
    /* VU Channel 8 level */
        newdata.setVuCh8((byte) (Math.min(130, ((aReadBuffer.get(index + 23)) & 0xFF) + 1) >>> 1));
    }

    /**
     * Resets the mapper and sets the optimized properties on the {@link AudioData} object to the values mapped from
     * their initial values, for each property present on the entity.
     *
     * @param timestamp
     * @throws DataException
     */
    @Override
    public void reset(long timestamp) throws DataException {
        // Runs first; fields whose property is absent from the entity are skipped below and keep
        // whatever value super.reset left in data.
        super.reset(timestamp);

        AudioData newdata = (AudioData) data;
        // Each lookup is cast to ProbingProperty, so a property of another type under one of these
        // names throws ClassCastException, while a null lookup only skips that field. The format
        // is stored from getInitial without the 0x0F mask that map applies.
        ProbingProperty audioFormatProperty = (ProbingProperty) getEntity().getProperty("audioFormat");
        if (audioFormatProperty != null) {
            newdata.setAudioFormat(audioFormatProperty.getInitial());
        }
        ProbingProperty phaseProperty = (ProbingProperty) getEntity().getProperty("phase");
        if (phaseProperty != null) {
            // Same linear mapping as map: an initial of 255 gives phase 1, and 0 gives -1.
            newdata.setPhase(((float) phaseProperty.getInitial()) * 2 / 255 - 1);
        }
        ProbingProperty peakRightProperty = (ProbingProperty) getEntity().getProperty("peakRight");
        if (peakRightProperty != null) {
            // Peak initials follow the map formula, so an initial of 99 becomes min(130, 100) >>>
            // 1 = 50. Unlike map there is no & 0xFF, so the initial is taken as an already
            // unsigned value.
            newdata.setPeakRight((byte) (Math.min(130, peakRightProperty.getInitial() + 1) >>> 1));
        }
        ProbingProperty peakLeftProperty = (ProbingProperty) getEntity().getProperty("peakLeft");
        if (peakLeftProperty != null) {
            newdata.setPeakLeft((byte) (Math.min(130, peakLeftProperty.getInitial() + 1) >>> 1));
        }
        ProbingProperty vuRightLevelProperty = (ProbingProperty) getEntity().getProperty("vuRightLevel");
        if (vuRightLevelProperty != null) {
            // Rounds the halved initial up as map does: 99 gives 49 + 1 = 50.
            newdata.setVuRightLevel((byte) ((Math.min(130, vuRightLevelProperty.getInitial()) >>> 1) + (Math.min(130, vuRightLevelProperty.getInitial()) & 1)));
        }
        ProbingProperty vuLeftLevelProperty = (ProbingProperty) getEntity().getProperty("vuLeftLevel");
        if (vuLeftLevelProperty != null) {
            newdata.setVuLeftLevel((byte) ((Math.min(130, vuLeftLevelProperty.getInitial()) >>> 1) + (Math.min(130, vuLeftLevelProperty.getInitial()) & 1)));
        }
        ProbingProperty lfePresenceProperty = (ProbingProperty) getEntity().getProperty("lfePresence");
        if (lfePresenceProperty != null) {
            // LFE presence, AC mode and speaker mapping take the initial as the already extracted
            // field value, cast to byte with no shift or mask, unlike map, which pulls them out of
            // bytes 6 and 7.
            newdata.setLfePresence((byte) lfePresenceProperty.getInitial());
        }
        ProbingProperty acModeProperty = (ProbingProperty) getEntity().getProperty("acMode");
        if (acModeProperty != null) {
            newdata.setAcMode((byte) acModeProperty.getInitial());
        }
        ProbingProperty aacSpeakerMappingProperty = (ProbingProperty) getEntity().getProperty("aacSpeakerMapping");
        if (aacSpeakerMappingProperty != null) {
            newdata.setAacSpeakerMapping((byte) aacSpeakerMappingProperty.getInitial());
        }
        // Channel peaks 1 to 8 repeat the peak scaling, capped at 65.
        ProbingProperty peakCh1Property = (ProbingProperty) getEntity().getProperty("peakCh1");
        if (peakCh1Property != null) {
            newdata.setPeakCh1((byte) (Math.min(130, peakCh1Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty peakCh2Property = (ProbingProperty) getEntity().getProperty("peakCh2");
        if (peakCh2Property != null) {
            newdata.setPeakCh2((byte) (Math.min(130, peakCh2Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty peakCh3Property = (ProbingProperty) getEntity().getProperty("peakCh3");
        if (peakCh3Property != null) {
            newdata.setPeakCh3((byte) (Math.min(130, peakCh3Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty peakCh4Property = (ProbingProperty) getEntity().getProperty("peakCh4");
        if (peakCh4Property != null) {
            newdata.setPeakCh4((byte) (Math.min(130, peakCh4Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty peakCh5Property = (ProbingProperty) getEntity().getProperty("peakCh5");
        if (peakCh5Property != null) {
            newdata.setPeakCh5((byte) (Math.min(130, peakCh5Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty peakCh6Property = (ProbingProperty) getEntity().getProperty("peakCh6");
        if (peakCh6Property != null) {
            newdata.setPeakCh6((byte) (Math.min(130, peakCh6Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty peakCh7Property = (ProbingProperty) getEntity().getProperty("peakCh7");
        if (peakCh7Property != null) {
            newdata.setPeakCh7((byte) (Math.min(130, peakCh7Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty peakCh8Property = (ProbingProperty) getEntity().getProperty("peakCh8");
        if (peakCh8Property != null) {
            newdata.setPeakCh8((byte) (Math.min(130, peakCh8Property.getInitial() + 1) >>> 1));
        }
        // Channel VU initials use the peak form min(130, v + 1) >>> 1, matching how map decodes
        // bytes 16 to 23.
        ProbingProperty vuCh1Property = (ProbingProperty) getEntity().getProperty("vuCh1");
        if (vuCh1Property != null) {
            newdata.setVuCh1((byte) (Math.min(130, vuCh1Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty vuCh2Property = (ProbingProperty) getEntity().getProperty("vuCh2");
        if (vuCh2Property != null) {
            newdata.setVuCh2((byte) (Math.min(130, vuCh2Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty vuCh3Property = (ProbingProperty) getEntity().getProperty("vuCh3");
        if (vuCh3Property != null) {
            newdata.setVuCh3((byte) (Math.min(130, vuCh3Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty vuCh4Property = (ProbingProperty) getEntity().getProperty("vuCh4");
        if (vuCh4Property != null) {
            newdata.setVuCh4((byte) (Math.min(130, vuCh4Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty vuCh5Property = (ProbingProperty) getEntity().getProperty("vuCh5");
        if (vuCh5Property != null) {
            newdata.setVuCh5((byte) (Math.min(130, vuCh5Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty vuCh6Property = (ProbingProperty) getEntity().getProperty("vuCh6");
        if (vuCh6Property != null) {
            newdata.setVuCh6((byte) (Math.min(130, vuCh6Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty vuCh7Property = (ProbingProperty) getEntity().getProperty("vuCh7");
        if (vuCh7Property != null) {
            newdata.setVuCh7((byte) (Math.min(130, vuCh7Property.getInitial() + 1) >>> 1));
        }
        ProbingProperty vuCh8Property = (ProbingProperty) getEntity().getProperty("vuCh8");
        if (vuCh8Property != null) {
            newdata.setVuCh8((byte) (Math.min(130, vuCh8Property.getInitial() + 1) >>> 1));
        }
    }

    /**
     * Property mappers for ids registered in the constructor are dropped silently, with no
     * exception, so the superclass only receives mappers for properties that map does not decode
     * itself.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // do not add the data-driven property mappers if there is an optimized mapper.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
