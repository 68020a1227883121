/*
 * Decodes one packed loudness-measurement record from a byte buffer into the shared
 * LoudnessMeasurementData object that the inherited data field points to. The constructor resolves
 * each field's byte offset once from the entity's probing properties, falling back to fixed
 * offsets with an error log. It also registers those properties as optimized, so
 * addEntityPropertyMapper drops separate mappers for them. map() reads every field at the
 * inherited index plus its offset, scales level values by -1/10, and on the first pass copies five
 * calibration values into the same object. reset() restores each field from the property's initial
 * value using the same scaling as map().
 */
package com.briberia.monako.map.generated.STBP_2_SDI_24_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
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
     * Byte offsets of each field, relative to the inherited index; they are resolved once in the
     * constructor and are final, so every branch there must assign them.
     */
    private final int segCount;
    private final int status;
    private final int momentary;
    private final int momentaryMax;
    private final int shortTerm;
    private final int currentIntegrated;
    private final int currentDialnorm;
    private final int currentDialnormValid;
    private final int lra;
    private final int lraHigh;
    private final int lraLow;
    private final int lastIntegrated;
    private final int lastDialnorm;
    private final int lastDialnormValid;
    private final int audioValid;
    private final int audioFormat;
    /**
     * Bit mask and right-shift count for audioFormat, taken from the property's mask object when
     * present; map() shifts first and then masks, so the mask applies to the already shifted
     * value.
     */
    private final long audioFormatMask;
    private final int audioFormatShift;
    private final int ac3Decoded;

    /**
     * Each lookup has the same shape: take the probing property's offset cast to int, or, when the
     * entity has no such property, fall back to a fixed offset and log an error instead of
     * throwing, so construction still succeeds with a partial entity model.
     */
    public AudioDataLoudnessMeasurementDataMapper(final String theOID, final Entity aEntity, final int aIndex,
        final EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + AudioDataLoudnessMeasurementDataMapper.class.getName() + " with OID=" + theOID);
        }
        ProbingProperty prop = null;

        prop = getEntity().getProbingProperty("segCount");
        if (prop != null) {
            segCount = (int) prop.getOffset();
        } else {
            segCount = 0;
            log.error("Property for segCount is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("status");
        if (prop != null) {
            status = (int) prop.getOffset();
        } else {
            status = 0;
            log.error("Property for status is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("momentary");
        if (prop != null) {
            momentary = (int) prop.getOffset();
        } else {
            momentary = 2;
            log.error("Property for momentary is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("momentaryMax");
        if (prop != null) {
            momentaryMax = (int) prop.getOffset();
        } else {
            momentaryMax = 4;
            log.error("Property for momentaryMax is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("shortTerm");
        if (prop != null) {
            shortTerm = (int) prop.getOffset();
        } else {
            shortTerm = 6;
            log.error("Property for shortTerm is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("currentIntegrated");
        if (prop != null) {
            currentIntegrated = (int) prop.getOffset();
        } else {
            // The fallback offset 8 is shared by currentIntegrated, currentDialnorm and
            // currentDialnormValid, and 16 by the three last fields; map() reads different bit
            // ranges at these offsets (bits 0-9 and 10-14 of the short, bit 7 of the byte), so
            // they can share one word.
            currentIntegrated = 8;
            log.error("Property for currentIntegrated is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("currentDialnorm");
        if (prop != null) {
            currentDialnorm = (int) prop.getOffset();
        } else {
            currentDialnorm = 8;
            log.error("Property for currentDialnorm is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("currentDialnormValid");
        if (prop != null) {
            currentDialnormValid = (int) prop.getOffset();
        } else {
            currentDialnormValid = 8;
            log.error("Property for currentDialnormValid is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("lra");
        if (prop != null) {
            lra = (int) prop.getOffset();
        } else {
            lra = 10;
            log.error("Property for lra is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("lraHigh");
        if (prop != null) {
            lraHigh = (int) prop.getOffset();
        } else {
            lraHigh = 12;
            log.error("Property for lraHigh is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("lraLow");
        if (prop != null) {
            lraLow = (int) prop.getOffset();
        } else {
            lraLow = 14;
            log.error("Property for lraLow is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("lastIntegrated");
        if (prop != null) {
            lastIntegrated = (int) prop.getOffset();
        } else {
            lastIntegrated = 16;
            log.error("Property for lastIntegrated is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("lastDialnorm");
        if (prop != null) {
            lastDialnorm = (int) prop.getOffset();
        } else {
            lastDialnorm = 16;
            log.error("Property for lastDialnorm is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("lastDialnormValid");
        if (prop != null) {
            lastDialnormValid = (int) prop.getOffset();
        } else {
            lastDialnormValid = 16;
            log.error("Property for lastDialnormValid is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("audioValid");
        if (prop != null) {
            audioValid = (int) prop.getOffset();
        } else {
            audioValid = -302;
            log.error("Property for audioValid is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("audioFormat");
        if (prop != null) {
            audioFormat = (int) prop.getOffset();
            // Only audioFormat carries a mask object; its fallback, mask 255 with shift 0, keeps
            // the low 8 bits of the short.
            audioFormatMask = (long) prop.getMaskObject().getShiftedMask();
            audioFormatShift = (int) prop.getMaskObject().getFirstBitIndex();
        } else {
            audioFormat = -302;
            audioFormatMask = 255L;
            audioFormatShift = 0;
            log.error("Property for audioFormat is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("ac3Decoded");
        if (prop != null) {
            ac3Decoded = (int) prop.getOffset();
        } else {
            ac3Decoded = -102;
            log.error("Property for ac3Decoded is null for mapper " + getURI());
        }

        // Registering these property ids as optimized is what makes addEntityPropertyMapper skip
        // them later, so this must happen during construction, before mappers are added.
        addOptimizedProperty(aEntity.getProperty("segCount"));
        addOptimizedProperty(aEntity.getProperty("status"));
        addOptimizedProperty(aEntity.getProperty("momentary"));
        addOptimizedProperty(aEntity.getProperty("momentaryMax"));
        addOptimizedProperty(aEntity.getProperty("shortTerm"));
        addOptimizedProperty(aEntity.getProperty("currentIntegrated"));
        addOptimizedProperty(aEntity.getProperty("currentDialnorm"));
        addOptimizedProperty(aEntity.getProperty("currentDialnormValid"));
        addOptimizedProperty(aEntity.getProperty("lra"));
        addOptimizedProperty(aEntity.getProperty("lraHigh"));
        addOptimizedProperty(aEntity.getProperty("lraLow"));
        addOptimizedProperty(aEntity.getProperty("lastIntegrated"));
        addOptimizedProperty(aEntity.getProperty("lastDialnorm"));
        addOptimizedProperty(aEntity.getProperty("lastDialnormValid"));
        addOptimizedProperty(aEntity.getProperty("audioValid"));
        addOptimizedProperty(aEntity.getProperty("audioFormat"));
        addOptimizedProperty(aEntity.getProperty("ac3Decoded"));
    }

    /**
     * The timestamp is stored first so every field decoded below shares it; the cast requires the
     * inherited data object to be a LoudnessMeasurementData, otherwise a ClassCastException is
     * thrown.
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;    
        newdata.setTimestamp(timestamp);

        // Keeps only the low 8 bits of the short, so the count is 0-255; for example a raw 0x0105
        // gives 5.
        newdata.setSegCount((short) (aReadBuffer.getShort(index + segCount) & 0xff));

        // The byte is sign-extended to int, but shifting by 7 and masking with 1 still yields
        // exactly bit 7 as 0 or 1; for example 0x80 gives 1 and 0x7F gives 0.
        newdata.setStatus((byte) (aReadBuffer.get(index + status) >>> 7 & 1));

        // Level values are read as unsigned 16-bit numbers and divided by -10, so a raw 230
        // becomes -23.0 and the range runs from 0 down to -6553.5; momentaryMax, shortTerm and the
        // three lra fields use the same rule.
        newdata.setMomentary((aReadBuffer.getShort(index + momentary) & 0xffff) / (-10.0f));

        newdata.setMomentaryMax((aReadBuffer.getShort(index + momentaryMax) & 0xffff) / (-10.0f));

        newdata.setShortTerm((aReadBuffer.getShort(index + shortTerm) & 0xffff) / (-10.0f));

        // Only the low 10 bits hold the integrated value, giving 0 down to -102.3; a raw 0x2CE6
        // keeps 0x0E6 = 230 and gives -23.0.
        newdata.setCurrentIntegrated((aReadBuffer.getShort(index + currentIntegrated) & 0x3ff) / (-10.0f));

        // Dialnorm comes from bits 10-14, range 0-31; the same raw 0x2CE6 gives 11. Bit 15 and the
        // sign-extended bits above it land outside the 0x1f mask after the shift.
        newdata.setCurrentDialnorm((short) (aReadBuffer.getShort(index + currentDialnorm) >>> 10 & 0x1f));

        // Same bit-7 extraction as status, giving 0 or 1.
        newdata.setCurrentDialnormValid((byte) (aReadBuffer.get(index + currentDialnormValid) >>> 7 & 1));

        newdata.setLra((aReadBuffer.getShort(index + lra) & 0xffff) / (-10.0f));

        newdata.setLraHigh((aReadBuffer.getShort(index + lraHigh) & 0xffff) / (-10.0f));

        newdata.setLraLow((aReadBuffer.getShort(index + lraLow) & 0xffff) / (-10.0f));

        // Last-period values repeat the current-period decoding at their own offsets.
        newdata.setLastIntegrated((aReadBuffer.getShort(index + lastIntegrated) & 0x3ff) / (-10.0f));

        newdata.setLastDialnorm((short) (aReadBuffer.getShort(index + lastDialnorm) >>> 10 & 0x1f));

        newdata.setLastDialnormValid((byte) (aReadBuffer.get(index + lastDialnormValid) >>> 7 & 1));

        // Stored as true when bit 8 of the short is clear; a raw 0x0100 gives false and 0x0000
        // gives true.
        newdata.setAudioValid((aReadBuffer.getShort(index + audioValid) >>> 8 & 1) == 0);

        // >>> binds tighter than &, so the value is shifted right by audioFormatShift before
        // masking; with the fallback mask 255 and shift 0, a raw 0x12AB gives 0xAB = 171. The long
        // mask makes the expression long until the int cast.
        newdata.setAudioFormat((int) (aReadBuffer.getShort(index + audioFormat) >>> audioFormatShift & audioFormatMask));

        // Keeps the low 2 bits, range 0-3.
        newdata.setAc3Decoded((byte) (aReadBuffer.getShort(index + ac3Decoded) & 3));

        // Calibration values are copied only while the data object is not marked recalibrated; the
        // flag is set before the reads, so if one of them throws, later calls do not retry until
        // something clears the flag.
        if (!newdata.isRecalibrated()) {
            newdata.setRecalibrated(true);

            PrimitiveCalibration calibration = null;

            calibration = (PrimitiveCalibration) getCalibration("expectedDialnorm");
            // Each calibration value is taken as a Number and truncated with intValue, so a Double
            // -23.5 is stored as -23.
            newdata.setExpectedDialnorm(((Number)calibration.getValue()).intValue());

            calibration = (PrimitiveCalibration) getCalibration("target");
            newdata.setTarget(((Number)calibration.getValue()).intValue());

            calibration = (PrimitiveCalibration) getCalibration("targetLowThreshold");
            newdata.setTargetLowThreshold(((Number)calibration.getValue()).intValue());

            calibration = (PrimitiveCalibration) getCalibration("targetUpThreshold");
            newdata.setTargetUpThreshold(((Number)calibration.getValue()).intValue());

            calibration = (PrimitiveCalibration) getCalibration("modeCal");
            newdata.setModeCal(((Number)calibration.getValue()).intValue());
        }
    }

    @Override
    public void reset(final long timestamp) throws DataException {
        // super.reset runs first, then each field whose property exists is overwritten with its
        // initial value; fields whose property is missing keep the value they had. Calibration
        // values and the recalibrated flag are not touched here.
        super.reset(timestamp);
        LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;

        ProbingProperty segCountProperty = (ProbingProperty) getEntity().getProperty("segCount");
        if (segCountProperty != null) {
            newdata.setSegCount((short) segCountProperty.getInitial());        
        }

        ProbingProperty statusProperty = (ProbingProperty) getEntity().getProperty("status");
        if (statusProperty != null) {
            newdata.setStatus((byte) statusProperty.getInitial());        
        }

        ProbingProperty momentaryProperty = (ProbingProperty) getEntity().getProperty("momentary");
        if (momentaryProperty != null) {
            // Initial level values are raw numbers and get the same division by -10 as in map(),
            // so an initial 230 resets to -23.0; no 0xffff or 0x3ff masking is applied here.
            newdata.setMomentary(momentaryProperty.getInitial() / (-10.0f));        
        }

        ProbingProperty momentaryMaxProperty = (ProbingProperty) getEntity().getProperty("momentaryMax");
        if (momentaryMaxProperty != null) {
            newdata.setMomentaryMax(momentaryMaxProperty.getInitial() / (-10.0f));        
        }

        ProbingProperty shortTermProperty = (ProbingProperty) getEntity().getProperty("shortTerm");
        if (shortTermProperty != null) {
            newdata.setShortTerm(shortTermProperty.getInitial() / (-10.0f));        
        }

        ProbingProperty currentIntegratedProperty = (ProbingProperty) getEntity().getProperty("currentIntegrated");
        if (currentIntegratedProperty != null) {
            newdata.setCurrentIntegrated(currentIntegratedProperty.getInitial() / (-10.0f));        
        }

        ProbingProperty currentDialnormProperty = (ProbingProperty) getEntity().getProperty("currentDialnorm");
        if (currentDialnormProperty != null) {
            newdata.setCurrentDialnorm((short) currentDialnormProperty.getInitial());        
        }

        ProbingProperty currentDialnormValidProperty = (ProbingProperty) getEntity().getProperty("currentDialnormValid");
        if (currentDialnormValidProperty != null) {
            newdata.setCurrentDialnormValid((byte) currentDialnormValidProperty.getInitial());        
        }

        ProbingProperty lraProperty = (ProbingProperty) getEntity().getProperty("lra");
        if (lraProperty != null) {
            newdata.setLra(lraProperty.getInitial() / (-10.0f));        
        }

        ProbingProperty lraHighProperty = (ProbingProperty) getEntity().getProperty("lraHigh");
        if (lraHighProperty != null) {
            newdata.setLraHigh(lraHighProperty.getInitial() / (-10.0f));        
        }

        ProbingProperty lraLowProperty = (ProbingProperty) getEntity().getProperty("lraLow");
        if (lraLowProperty != null) {
            newdata.setLraLow(lraLowProperty.getInitial() / (-10.0f));        
        }

        ProbingProperty lastIntegratedProperty = (ProbingProperty) getEntity().getProperty("lastIntegrated");
        if (lastIntegratedProperty != null) {
            newdata.setLastIntegrated(lastIntegratedProperty.getInitial() / (-10.0f));        
        }

        ProbingProperty lastDialnormProperty = (ProbingProperty) getEntity().getProperty("lastDialnorm");
        if (lastDialnormProperty != null) {
            newdata.setLastDialnorm((short) lastDialnormProperty.getInitial());        
        }

        ProbingProperty lastDialnormValidProperty = (ProbingProperty) getEntity().getProperty("lastDialnormValid");
        if (lastDialnormValidProperty != null) {
            newdata.setLastDialnormValid((byte) lastDialnormValidProperty.getInitial());        
        }

        ProbingProperty audioValidProperty = (ProbingProperty) getEntity().getProperty("audioValid");
        if (audioValidProperty != null) {
            // Mirrors map(): an initial 0 means valid, any other value invalid.
            newdata.setAudioValid(audioValidProperty.getInitial() == 0);        
        }

        ProbingProperty audioFormatProperty = (ProbingProperty) getEntity().getProperty("audioFormat");
        if (audioFormatProperty != null) {
            // Stored as given, without the shift and mask used in map().
            newdata.setAudioFormat(audioFormatProperty.getInitial());        
        }

        ProbingProperty ac3DecodedProperty = (ProbingProperty) getEntity().getProperty("ac3Decoded");
        if (ac3DecodedProperty != null) {
            newdata.setAc3Decoded((byte) ac3DecodedProperty.getInitial());        
        }

    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // A mapper for a property registered as optimized in the constructor is dropped because
        // map() already decodes it; all others go to the parent.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }


}
