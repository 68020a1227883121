/*
 * Decodes a loudness measurement block into one LoudnessMeasurementData object. The constructor
 * resolves each property's byte offset from the entity model, along with the bit shift and mask
 * for the audio format. When a property is absent, it falls back to a fixed offset and logs an
 * error. map reads every value at this.index plus its offset, so offsets are relative to the
 * entity's start in the buffer. reset reloads the model's initial values, and the seven properties
 * decoded here are registered as optimized so that addEntityPropertyMapper keeps separate mappers
 * for them out.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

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

    static private Log log = LogFactory.getLog(AudioDataLoudnessMeasurementDataMapper.class);

    // Fixed offsets for each property
    private final int   loudnessValidFlag;
    private final int   status;
    private final int   momentary;
    private final int   shortTerm;
    /**
     * The audio format is read as a bit field: the byte is promoted to int, shifted right by
     * audioFormatShift and then ANDed with audioFormatMask. With the fallback shift 0 and mask
     * 0xf, byte 0x93 becomes -109 and masks to 3.
     */
    private final int   audioFormat,    audioFormatShift;
    /**
     * This field is a long, so the masked result in map is a long and needs the int cast there.
     */
    private final long  audioFormatMask;
    private final int   ac3Decoded;
    private final int   currentDialnorm;
    private final int   currentDialnormValid;

    public AudioDataLoudnessMeasurementDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue ) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if(log.isDebugEnabled()) log.debug("At index "+ aIndex+"; created mapper "+ AudioDataLoudnessMeasurementDataMapper.class.getName() + " with OID="+theOID);
        // resolve the offset of each property, falling back to defaults when it is missing
        ProbingProperty prop;
        prop = (ProbingProperty) this.getEntity().getProbingProperty("loudnessValidFlag");
        // A missing property does not stop construction: the fixed fallback offset is used and an
        // error is logged, so a model mismatch shows only in the log and in the decoded values.
        if (null != prop)
            this.loudnessValidFlag = prop.getOffset();
        else {
            this.loudnessValidFlag = 2;
            log.error("Property for loudnessValidFlag is null for mapper " + this.getURI());
        }

        prop = (ProbingProperty) this.getEntity().getProbingProperty("status");
        if (null != prop)
            this.status = prop.getOffset();
        else {
            this.status = 4;
            log.error("Property for status is null for mapper " + this.getURI());
        }

        prop = (ProbingProperty) this.getEntity().getProbingProperty("momentary");
        if (null != prop)
            this.momentary = prop.getOffset();
        else {
            this.momentary = 6;
            log.error("Property for momentary is null for mapper " + this.getURI());
        }

        prop = (ProbingProperty) this.getEntity().getProbingProperty("shortTerm");
        if (null != prop)
            this.shortTerm = prop.getOffset();
        else {
            this.shortTerm = 10;
            log.error("Property for shortTerm is null for mapper " + this.getURI());
        }

        prop = (ProbingProperty) this.getEntity().getProbingProperty("audioFormat");
        if (null != prop)
        {
            this.audioFormat = prop.getOffset();
            // The mask and shift come from the model's mask object only when the property exists;
            // otherwise the fallback reads the low four bits of the byte at offset 28.
            this.audioFormatMask = prop.getMaskObject().getShiftedMask();
            this.audioFormatShift = prop.getMaskObject().getFirstBitIndex();
        }
        else {
            this.audioFormat = 28;
            this.audioFormatMask = 0xfL;
            this.audioFormatShift = 0;
            log.error("Property for audioFormat is null for mapper " + this.getURI());
        }

        prop = (ProbingProperty) this.getEntity().getProbingProperty("ac3Decoded");
        if (null != prop)
            this.ac3Decoded = prop.getOffset();
        else {
            this.ac3Decoded = 0;
            log.error("Property for ac3Decoded is null for mapper " + this.getURI());
        }

        prop = (ProbingProperty) this.getEntity().getProbingProperty("currentDialnorm");
        if (null != prop)
            this.currentDialnorm = prop.getOffset();
        else {
            this.currentDialnorm = 29;
            log.error("Property for currentDialnorm is null for mapper " + this.getURI());
        }

        prop = (ProbingProperty) this.getEntity().getProbingProperty("currentDialnormValid");
        if (null != prop)
            this.currentDialnormValid = prop.getOffset();
        else {
            this.currentDialnormValid = 30;
            log.error("Property for currentDialnormValid is null for mapper " + this.getURI());
        }

        // properties mapped directly by this entity mapper
        addOptimizedProperty(aEntity.getProperty("status"));
        // loudnessValidFlag is resolved above but not registered here, so addEntityPropertyMapper
        // still accepts a property mapper for it.
        addOptimizedProperty(aEntity.getProperty("momentary"));
        addOptimizedProperty(aEntity.getProperty("shortTerm"));
        addOptimizedProperty(aEntity.getProperty("audioFormat"));
        addOptimizedProperty(aEntity.getProperty("ac3Decoded"));
        addOptimizedProperty(aEntity.getProperty("currentDialnorm"));
        addOptimizedProperty(aEntity.getProperty("currentDialnormValid"));

    }

    /**
     * All reads are absolute (index plus offset), so the buffer position is untouched, and the
     * 16-bit reads use whatever byte order the buffer currently has. Single bits are taken by
     * promoting the byte to int and shifting: for status, byte 0x80 becomes -128, >>> 7 gives
     * 0x1FFFFFF and & 1 leaves 1. Momentary and short-term treat the 16-bit value as unsigned and
     * divide it by -10, so 230 becomes -23.0. The dialnorm keeps the low five bits (0 to 31), and
     * its valid flag is bit 5.
     */
    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Timestamp
        final LoudnessMeasurementData newdata = (LoudnessMeasurementData) this.data;
        // The timestamp is set before any field is decoded. A read past the buffer limit throws
        // IndexOutOfBoundsException partway through and leaves a partly updated record.
        newdata.setTimestamp(timestamp);
        // Status
        newdata.setStatus( (byte) (aReadBuffer.get(this.index + status) >>> 7 &  0x00000001) );
        // Momentary
        newdata.setMomentary( (aReadBuffer.getShort(index + momentary) & 0x0000ffff) / -10.0f );
        // ShortTerm
        newdata.setShortTerm( (aReadBuffer.getShort(index + shortTerm) & 0x0000ffff) / -10.0f );
        // AudioFormat
        newdata.setAudioFormat( (int) ( aReadBuffer.get(index + audioFormat) >>> this.audioFormatShift & this.audioFormatMask ));
        // Ac3 Decoded
        newdata.setAc3Decoded( (byte) (aReadBuffer.get(index + ac3Decoded) & 0x00 | 0x01));
        // Dialnorm Current
        newdata.setCurrentDialnorm( (short) (aReadBuffer.get(index + currentDialnorm) & 0x1f));
        // Dialnorm Current Valid
        newdata.setCurrentDialnormValid( (byte) (aReadBuffer.get(index + currentDialnormValid) >>> 5 &  0x00000001) );
    }

    @Override
    public void reset(long timestamp) throws DataException {
        // reset common data, and then set some default values
        super.reset(timestamp);
        final LoudnessMeasurementData newdata = (LoudnessMeasurementData) this.data;

        // status_flag
        final ProbingProperty statusProperty = (ProbingProperty) getEntity().getProperty("status");
        // Each default applies only when the model has that property; otherwise the value stays as
        // super.reset left it.
        if(statusProperty != null) newdata.setStatus( (byte) statusProperty.getInitial() );

        // momentary
        final ProbingProperty momentaryProperty = (ProbingProperty) getEntity().getProperty("momentary");
        // Uses the same divide-by-minus-ten scaling as map, so an initial raw value of 230 resets
        // to -23.0.
        if(momentaryProperty != null) newdata.setMomentary( ((float) momentaryProperty.getInitial() ) / -10.0f );

        // shortterm
        final ProbingProperty shortTermProperty = (ProbingProperty) getEntity().getProperty("shortTerm");
        if(shortTermProperty != null) newdata.setShortTerm( ((float) shortTermProperty.getInitial() ) / -10.0f );

        // AudioFormat
        final ProbingProperty audioFormatProperty = (ProbingProperty) getEntity().getProperty("audioFormat");
        if(audioFormatProperty != null) newdata.setAudioFormat ( (int) audioFormatProperty.getInitial() );

        // Ac3 Decoded
        final ProbingProperty ac3DecodedProperty = (ProbingProperty) getEntity().getProperty("ac3Decoded");
        if(ac3DecodedProperty != null) newdata.setAc3Decoded ( (byte) (ac3DecodedProperty.getInitial() | 0x01) );

        // Dialnorm
        final ProbingProperty currentDialnormProperty = (ProbingProperty) getEntity().getProperty("currentDialnorm");
        if(currentDialnormProperty != null) newdata.setCurrentDialnorm( (short) currentDialnormProperty.getInitial());
        final ProbingProperty currentDialnormValidProperty = (ProbingProperty) getEntity().getProperty("currentDialnormValid");
        if(currentDialnormValidProperty != null) newdata.setCurrentDialnormValid( (byte) currentDialnormValidProperty.getInitial());
    }

    /**
     * Mappers for properties decoded in map are dropped without error instead of being added, so
     * each of those values has a single writer.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // optimized properties are mapped directly by this entity mapper
        if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
