/*
 * Decodes one loudness measurement record from a byte buffer into LoudnessMeasurementData. The
 * constructor resolves each field's byte offset once from the entity's probing properties, falling
 * back to fixed offsets with an error log. It also marks the decoded fields as optimized, so
 * addEntityPropertyMapper drops their per-property mappers. map reads each field at index plus its
 * offset, and reset applies the model's initial values after the base reset. The text and status
 * mappers in this package read their values back from a parent LoudnessMeasurementData.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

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
     * Byte offsets relative to the mapper's index. They are copied from the model at construction
     * and do not follow later changes to the properties.
     */
    private final int loudnessValidFlag;
    private final int status;
    private final int momentary;
    private final int shortTerm;
    private final int audioFormat;
    /**
     * Mask and shift for the audio format bits, applied in map as (byte >>> shift) & mask.
     */
    private final long audioFormatMask;
    private final int audioFormatShift;
    private final int ac3Decoded;
    private final int currentDialnorm;
    private final int currentDialnormValid;

    public AudioDataLoudnessMeasurementDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
            throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper "
                    + AudioDataLoudnessMeasurementDataMapper.class.getName() + " with OID=" + theOID);
        }

        // Every field is looked up the same way. If the property exists, its offset is used;
        // otherwise a fixed default is taken and an error is logged. A missing property therefore
        // never stops construction, but map will read at the default position.
        ProbingProperty prop = (ProbingProperty) getEntity().getProbingProperty("loudnessValidFlag");
        if (prop != null) {
            loudnessValidFlag = prop.getOffset();
        } else {
            loudnessValidFlag = 2;
            log.error("Property for loudnessValidFlag is null for mapper " + this.getURI());
        }
        prop = (ProbingProperty) getEntity().getProbingProperty("status");
        if (prop != null) {
            status = prop.getOffset();
        } else {
            status = 4;
            log.error("Property for status is null for mapper " + this.getURI());
        }
        prop = (ProbingProperty) getEntity().getProbingProperty("momentary");
        if (prop != null) {
            momentary = prop.getOffset();
        } else {
            momentary = 6;
            log.error("Property for momentary is null for mapper " + this.getURI());
        }
        prop = (ProbingProperty) getEntity().getProbingProperty("shortTerm");
        if (prop != null) {
            shortTerm = prop.getOffset();
        } else {
            shortTerm = 10;
            log.error("Property for shortTerm is null for mapper " + this.getURI());
        }
        prop = (ProbingProperty) getEntity().getProbingProperty("audioFormat");
        if (prop != null) {
            audioFormat = prop.getOffset();
            // With shift 4 and mask 15, map would take bits 4 to 7 of the byte: 0xA3 gives 0xA.
            audioFormatMask = prop.getMaskObject().getShiftedMask();
            audioFormatShift = prop.getMaskObject().getFirstBitIndex();
        } else {
            // The fallback reads the low four bits of byte 28.
            audioFormat = 28;
            audioFormatMask = 15;
            audioFormatShift = 0;
            log.error("Property for audioFormat is null for mapper " + this.getURI());
        }
        prop = (ProbingProperty) getEntity().getProbingProperty("ac3Decoded");
        if (prop != null) {
            ac3Decoded = prop.getOffset();
        } else {
            ac3Decoded = 0;
            log.error("Property for ac3Decoded is null for mapper " + this.getURI());
        }
        prop = (ProbingProperty) getEntity().getProbingProperty("currentDialnorm");
        if (prop != null) {
            currentDialnorm = prop.getOffset();
        } else {
            currentDialnorm = 29;
            log.error("Property for currentDialnorm is null for mapper " + this.getURI());
        }
        prop = (ProbingProperty) getEntity().getProbingProperty("currentDialnormValid");
        if (prop != null) {
            currentDialnormValid = prop.getOffset();
        } else {
            currentDialnormValid = 30;
            log.error("Property for currentDialnormValid is null for mapper " + this.getURI());
        }

        // These seven fields are registered here. loudnessValidFlag is not, so
        // addEntityPropertyMapper still attaches a property mapper for it.
        addOptimizedProperty(aEntity.getProperty("status"));
        addOptimizedProperty(aEntity.getProperty("momentary"));
        addOptimizedProperty(aEntity.getProperty("shortTerm"));
        addOptimizedProperty(aEntity.getProperty("audioFormat"));
        addOptimizedProperty(aEntity.getProperty("ac3Decoded"));
        addOptimizedProperty(aEntity.getProperty("currentDialnorm"));
        addOptimizedProperty(aEntity.getProperty("currentDialnormValid"));
    }

    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;

        newdata.setTimestamp(timestamp);

        // Takes bit 7. get returns a signed byte that is sign-extended to int, but the unsigned
        // shift still leaves the top bit in position 0, so 0x80 gives 1 and 0x7F gives 0.
        newdata.setStatus((byte) ((aReadBuffer.get(index + status) >>> 7) & 0x01));
        // The short is read unsigned in whatever byte order the buffer already has, then divided
        // by -10: raw 230 becomes -23.0. No order is set here.
        newdata.setMomentary(((aReadBuffer.getShort(index + momentary) & 0xFFFF)) / -10.0f);
        // Same unsigned read and division by -10 as momentary.
        newdata.setShortTerm(((aReadBuffer.getShort(index + shortTerm) & 0xFFFF)) / -10.0f);
        // Each of the three config values applies here, so a wrong mask or shift from the model
        // changes the decoded format.
        newdata.setAudioFormat((int) (((aReadBuffer.get(index + audioFormat) >>> audioFormatShift) & audioFormatMask)));
        newdata.setAc3Decoded((byte) ((aReadBuffer.get(index + ac3Decoded) & 0x00) | 0x01));
        // Keeps the low five bits, so the stored value lies between 0 and 31.
        newdata.setCurrentDialnorm((short) ((aReadBuffer.get(index + currentDialnorm) & 0x1f)));
        // Takes bit 5 of its byte: 0x20 gives 1 and 0xDF gives 0.
        newdata.setCurrentDialnormValid((byte) ((aReadBuffer.get(index + currentDialnormValid) >>> 5) & 0x01));
    }

    @Override
    public void reset(long timestamp) throws DataException {
        // The base reset runs first. Each property found then replaces its field with the model's
        // initial value, and a missing property leaves the field as the base reset left it.
        super.reset(timestamp);

        LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;

        ProbingProperty statusProperty = (ProbingProperty) getEntity().getProperty("status");
        if (statusProperty != null) {
            newdata.setStatus((byte) statusProperty.getInitial());
        }

        ProbingProperty momentaryProperty = (ProbingProperty) getEntity().getProperty("momentary");
        if (momentaryProperty != null) {
            // Initial values go through the same division by -10 as decoded ones, so an initial
            // value of 230 also yields -23.0.
            newdata.setMomentary(momentaryProperty.getInitial() / -10.0f);
        }

        ProbingProperty shortTermProperty = (ProbingProperty) getEntity().getProperty("shortTerm");
        if (shortTermProperty != null) {
            newdata.setShortTerm(shortTermProperty.getInitial() / -10.0f);
        }

        ProbingProperty audioFormatProperty = (ProbingProperty) getEntity().getProperty("audioFormat");
        if (audioFormatProperty != null) {
            newdata.setAudioFormat(audioFormatProperty.getInitial());
        }

        ProbingProperty ac3DecodedProperty = (ProbingProperty) getEntity().getProperty("ac3Decoded");
        if (ac3DecodedProperty != null) {
            newdata.setAc3Decoded((byte) (ac3DecodedProperty.getInitial() | 0x01));
        }

        ProbingProperty currentDialnormProperty = (ProbingProperty) getEntity().getProperty("currentDialnorm");
        if (currentDialnormProperty != null) {
            newdata.setCurrentDialnorm((short) currentDialnormProperty.getInitial());
        }

        ProbingProperty currentDialnormValidProperty = (ProbingProperty) getEntity().getProperty("currentDialnormValid");
        if (currentDialnormValidProperty != null) {
            newdata.setCurrentDialnormValid((byte) currentDialnormValidProperty.getInitial());
        }
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Mappers for the seven registered ids are dropped silently, so those fields come only
        // from map and reset.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
