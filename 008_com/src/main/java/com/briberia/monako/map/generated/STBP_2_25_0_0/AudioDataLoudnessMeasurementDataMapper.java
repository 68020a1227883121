/*
 * Decodes one loudness-measurement record from a shared read buffer into a LoudnessMeasurementData
 * object. The constructor looks up a byte offset for each value in the entity's probing
 * properties. When a property is missing it logs an error and uses a fixed fallback, and it
 * registers every decoded property as optimized. map() reads each value at index plus its offset,
 * keeps the relevant bits, scales loudness readings to negated tenths, and copies the calibration
 * values into the data object once. reset() restores initial values from the same properties, and
 * addEntityPropertyMapper() drops per-property mappers for the optimized properties that map()
 * already fills.
 */
package com.briberia.monako.map.generated.STBP_2_25_0_0;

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

//mapper for LoudnessMeasurementData
public final class AudioDataLoudnessMeasurementDataMapper extends ParentDetectionFreeMapper {

    private static Log log = LogFactory.getLog(AudioDataLoudnessMeasurementDataMapper.class);

    //status info for the latest loudness measurement
    private final int segCount;
    /**
     * Like segCount above, each int field from here on is a byte offset that map() adds to index
     * before reading; the constructor sets it once and it never changes afterwards.
     */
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

    //status info for the last loudness measurement
    private final int lastIntegrated;
    private final int lastDialnorm;
    private final int lastDialnormValid;

    //misc. status info about the channel and audio
    private final int audioValid;
    private final int audioFormat;
    /**
     * Mask and right shift that map() applies to the 16-bit audioFormat word; with the
     * constructor's fallback they keep the low eight bits unchanged.
     */
    private final long audioFormatMask;
    private final int audioFormatShift;
    private final int ac3Decoded;

    /**
     * Construct the EntityMapper that will handle updating the data.
     *
     * @param theOID          id of the associated Model
     * @param aEntity         the associated Entity
     * @param aIndex          the starting index within the buffer.
     * @param aValue          the data
     * @throws DataException on error
     */
    public AudioDataLoudnessMeasurementDataMapper(final String theOID, final Entity aEntity, final int aIndex,
                                                  final EntityData aValue) throws DataException {

        // Runs first, as Java requires; the offsets below are then looked up through getEntity()
        // after it returns.
        super(theOID, aEntity, aIndex, aValue);

        // The guard skips building the concatenated message when debug logging is off.
        if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper "
                + AudioDataLoudnessMeasurementDataMapper.class.getName() + " with OID=" + theOID);

        //read offsets from the probing properties, falling back to defaults when a property is missing
        ProbingProperty prop;

        //status info for the latest loudness measurement
        prop = getEntity().getProbingProperty("segCount");
        // A found property supplies the offset. A missing one does not stop construction: it logs
        // an error and falls back to a fixed offset, so map() still reads from index plus that
        // fallback.
        if (prop != null)
            segCount = prop.getOffset();
        else {
            segCount = 0;
            log.error("Property for segCount is null for mapper " + this.getURI());
        }

        prop = getEntity().getProbingProperty("status");
        if (prop != null)
            status = prop.getOffset();
        else {
            status = 0;
            log.error("Property for status is null for mapper " + this.getURI());
        }

        prop = getEntity().getProbingProperty("momentary");
        if (prop != null)
            momentary = prop.getOffset();
        else {
            momentary = 2;
            log.error("Property for momentary is null for mapper " + this.getURI());
        }

        prop = getEntity().getProbingProperty("momentaryMax");
        if (prop != null)
            momentaryMax = prop.getOffset();
        else {
            momentaryMax = 4;
            log.error("Property for momentaryMax is null for mapper " + this.getURI());
        }

        prop = getEntity().getProbingProperty("shortTerm");
        if (prop != null)
            shortTerm = prop.getOffset();
        else {
            shortTerm = 6;
            log.error("Property for shortTerm is null for mapper " + this.getURI());
        }

        prop = getEntity().getProbingProperty("currentIntegrated");
        if (prop != null)
            currentIntegrated = prop.getOffset();
        else {
            currentIntegrated = 8;
            log.error("Property for currentIntegrated is null for mapper " + this.getURI());
        }

        prop = getEntity().getProbingProperty("currentDialnorm");
        if (prop != null)
            currentDialnorm = prop.getOffset();
        else {
            // The fallbacks for currentIntegrated, currentDialnorm and currentDialnormValid are
            // all 8, so without properties the three values come from one location, and map()
            // separates them by bit range.
            currentDialnorm = 8;
            log.error("Property for currentDialnorm is null for mapper " + this.getURI());
        }

        prop = getEntity().getProbingProperty("currentDialnormValid");
        if (prop != null)
            currentDialnormValid = prop.getOffset();
        else {
            currentDialnormValid = 8;
            log.error("Property for currentDialnormValid is null for mapper " + this.getURI());
        }

        prop = getEntity().getProbingProperty("lra");
        if (prop != null)
            lra = prop.getOffset();
        else {
            lra = 10;
            log.error("Property for lra is null for mapper " + this.getURI());
        }

        prop = getEntity().getProbingProperty("lraHigh");
        if (prop != null)
            lraHigh = prop.getOffset();
        else {
            lraHigh = 12;
            log.error("Property for lraHigh is null for mapper " + this.getURI());
        }

        prop = getEntity().getProbingProperty("lraLow");
        if (prop != null)
            lraLow = prop.getOffset();
        else {
            lraLow = 14;
            log.error("Property for lraLow is null for mapper " + this.getURI());
        }

        //status info for the last loudness measurement
        prop = getEntity().getProbingProperty("lastIntegrated");
        if (prop != null)
            lastIntegrated = prop.getOffset();
        else {
            // As with the current measurement, the three last-measurement values share fallback
            // offset 16 and are told apart only by the bits map() extracts.
            lastIntegrated = 16;
            log.error("Property for lastIntegrated is null for mapper " + this.getURI());
        }

        prop = getEntity().getProbingProperty("lastDialnorm");
        if (prop != null)
            lastDialnorm = prop.getOffset();
        else {
            lastDialnorm = 16;
            log.error("Property for lastDialnorm is null for mapper " + this.getURI());
        }

        prop = getEntity().getProbingProperty("lastDialnormValid");
        if (prop != null)
            lastDialnormValid = prop.getOffset();
        else {
            lastDialnormValid = 16;
            log.error("Property for lastDialnormValid is null for mapper " + this.getURI());
        }

        //misc. status info about the channel and audio
        prop = getEntity().getProbingProperty("audioValid");
        if (prop != null)
            audioValid = prop.getOffset();
        else {
            audioValid = -302;
            log.error("Property for audioValid is null for mapper " + this.getURI());
        }

        prop = getEntity().getProbingProperty("audioFormat");
        if (prop != null) {
            audioFormat = prop.getOffset();
            // Besides the offset, this property's mask object provides the mask and the shift that
            // map() applies to the audioFormat word, so the field's bit position comes from
            // configuration rather than from map().
            audioFormatMask = prop.getMaskObject().getShiftedMask();
            audioFormatShift = prop.getMaskObject().getFirstBitIndex();
        } else {
            audioFormat = -302;
            // Fallback mask 0xff with shift 0 keeps the low eight bits of the word read.
            audioFormatMask = 0xff;
            audioFormatShift = 0;
            log.error("Property for audioFormat is null for mapper " + this.getURI());
        }

        prop = getEntity().getProbingProperty("ac3Decoded");
        if (prop != null)
            ac3Decoded = prop.getOffset();
        else {
            ac3Decoded = -102;
            log.error("Property for ac3Decoded is null for mapper " + this.getURI());
        }

        //set the optimized properties
        addOptimizedProperty(aEntity.getProperty("segCount"));
        // Every value decoded in map() is registered here, and addEntityPropertyMapper() consults
        // this set. A property added to map() without being listed here would not be filtered
        // there.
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
     * @see com.briberia.monako.map.EntityMapper#map(java.nio.ByteBuffer, long)
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {

        //cast to a LoudnessMeasurementData
        LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;

        // data is the inherited field cast above; it is updated in place on every call, stamped
        // first with this call's timestamp.
        newdata.setTimestamp(timestamp);

        //status info for the latest loudness measurement
        newdata.setSegCount((short) (aReadBuffer.getShort(index + segCount) & 0xff));
        // The previous line keeps only the low 8 bits of a 16-bit read. Here only bit 7 of the
        // byte survives: get() yields a signed byte that widens with sign extension, so the shift
        // alone can leave extra one bits, and & 0x1 discards them.
        newdata.setStatus((byte) ((aReadBuffer.get(index + status) >>> 7) & 0x1));
        // Loudness readings are stored as unsigned tenths with the sign dropped. & 0xffff undoes
        // sign extension so the raw value is 0 to 65535, and dividing by -10 makes it negative,
        // e.g. raw 0x00E6 = 230 becomes -23.0f. The same scaling applies to momentaryMax,
        // shortTerm and the three range values.
        newdata.setMomentary((aReadBuffer.getShort(index + momentary) & 0xffff) / -10.0f);
        newdata.setMomentaryMax((aReadBuffer.getShort(index + momentaryMax) & 0xffff) / -10.0f);
        newdata.setShortTerm((aReadBuffer.getShort(index + shortTerm) & 0xffff) / -10.0f);
        // Integrated loudness uses only the low 10 bits (0 to 1023, so -0.0f to -102.3f), leaving
        // bits 10 to 14 for the dialnorm on the next line. Example: word 0x5CE6 gives 0x0E6 = 230,
        // so -23.0f, and (0x5CE6 >>> 10) & 0x1f = 23.
        newdata.setCurrentIntegrated((aReadBuffer.getShort(index + currentIntegrated) & 0x3ff) / -10.0f);
        newdata.setCurrentDialnorm((short) ((aReadBuffer.getShort(index + currentDialnorm) >>> 10) & 0x1f));
        // The valid flag is bit 7 of the single byte at its offset. With the fallback offset 8
        // that byte is one of the two bytes of the word above; which one depends on the buffer's
        // byte order.
        newdata.setCurrentDialnormValid((byte) ((aReadBuffer.get(index + currentDialnormValid) >>> 7) & 0x1));
        newdata.setLra((aReadBuffer.getShort(index + lra) & 0xffff) / -10.0f);
        newdata.setLraHigh((aReadBuffer.getShort(index + lraHigh) & 0xffff) / -10.0f);
        newdata.setLraLow((aReadBuffer.getShort(index + lraLow) & 0xffff) / -10.0f);

        //status info for the last loudness measurement
        newdata.setLastIntegrated((aReadBuffer.getShort(index + lastIntegrated) & 0x3ff) / -10.0f);
        // The last measurement uses the same layout as the current one: a 10-bit integrated value,
        // dialnorm in bits 10 to 14, and a validity flag in bit 7 of a byte.
        newdata.setLastDialnorm((short) ((aReadBuffer.getShort(index + lastDialnorm) >>> 10) & 0x1f));
        newdata.setLastDialnormValid((byte) ((aReadBuffer.get(index + lastDialnormValid) >>> 7) & 0x1));

        //misc. status info about the channel and audio
        newdata.setAudioValid(((aReadBuffer.getShort(index + audioValid) >>> 8) & 0x1) == 0);
        // The previous line stores true when bit 8 of its word is clear, so a set bit means
        // invalid. Here the word is shifted right by the configured first bit index and then
        // masked; the fallbacks give the low byte, 0 to 255.
        newdata.setAudioFormat((int) ((aReadBuffer.getShort(index + audioFormat) >>> audioFormatShift) & audioFormatMask));
        // Only the low two bits are kept, so the stored value is 0 to 3.
        newdata.setAc3Decoded((byte) (aReadBuffer.getShort(index + ac3Decoded) & 0x3));

        //copy the calibration values into the data object once
        if (!newdata.isRecalibrated()) {

            // The flag is set before the lookups, so this block runs at most once per data object
            // even if a lookup below throws. Calibration values are not read again on later calls
            // while the flag stays true.
            newdata.setRecalibrated(true);

            PrimitiveCalibration calibration;

            calibration = this.getCalibration("expectedDialnorm");
            // Each calibration value is converted with intValue() before it is stored, so the data
            // object receives int values here.
            newdata.setExpectedDialnorm(calibration.getValue().intValue());

            calibration = this.getCalibration("target");
            newdata.setTarget(calibration.getValue().intValue());

            calibration = this.getCalibration("targetLowThreshold");
            newdata.setTargetLowThreshold(calibration.getValue().intValue());

            calibration = this.getCalibration("targetUpThreshold");
            newdata.setTargetUpThreshold(calibration.getValue().intValue());

            calibration = this.getCalibration("modeCal");
            newdata.setModeCal(calibration.getValue().intValue());
        }
    }

    /**
     *@see com.briberia.monako.map.ParentMapper#reset(long)
     */
    @Override
    public void reset(long timestamp) throws DataException {

        // The parent reset runs first, and each property's initial value is then applied on top of
        // whatever that reset leaves.
        super.reset(timestamp);

        //cast to a LoudnessMeasurementData
        LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;

        //status info for the latest loudness measurement
        ProbingProperty segCountProperty = (ProbingProperty) getEntity().getProperty("segCount");
        // A missing property leaves its field as it was and nothing is logged, unlike the
        // constructor, which logs and falls back.
        if (segCountProperty != null)
            newdata.setSegCount((short) segCountProperty.getInitial());

        ProbingProperty statusProperty = (ProbingProperty) getEntity().getProperty("status");
        if (statusProperty != null)
            newdata.setStatus((byte) statusProperty.getInitial());

        ProbingProperty momentaryProperty = (ProbingProperty) getEntity().getProperty("momentary");
        // Initial values go through the same division by -10 as in map() but without a mask, e.g.
        // initial 230 gives -23.0f. Bit-packed fields such as the dialnorms are cast directly,
        // with no bit extraction.
        if (momentaryProperty != null)
            newdata.setMomentary(momentaryProperty.getInitial() / -10.0f);

        ProbingProperty momentaryMaxProperty = (ProbingProperty) getEntity().getProperty("momentaryMax");
        if (momentaryMaxProperty != null)
            newdata.setMomentaryMax(momentaryMaxProperty.getInitial() / -10.0f);

        ProbingProperty shortTermProperty = (ProbingProperty) getEntity().getProperty("shortTerm");
        if (shortTermProperty != null)
            newdata.setShortTerm(shortTermProperty.getInitial() / -10.0f);

        ProbingProperty currentIntegratedProperty = (ProbingProperty) getEntity().getProperty("currentIntegrated");
        if (currentIntegratedProperty != null)
            newdata.setCurrentIntegrated(currentIntegratedProperty.getInitial() / -10.0f);

        ProbingProperty currentDialnormProperty = (ProbingProperty) getEntity().getProperty("currentDialnorm");
        if (currentDialnormProperty != null)
            newdata.setCurrentDialnorm((short) currentDialnormProperty.getInitial());

        ProbingProperty currentDialnormValidProperty = (ProbingProperty) getEntity().getProperty("currentDialnormValid");
        if (currentDialnormValidProperty != null)
            newdata.setCurrentDialnormValid((byte) currentDialnormValidProperty.getInitial());

        ProbingProperty lraProperty = (ProbingProperty) getEntity().getProperty("lra");
        if (lraProperty != null)
            newdata.setLra(lraProperty.getInitial() / -10.0f);

        ProbingProperty lraHighProperty = (ProbingProperty) getEntity().getProperty("lraHigh");
        if (lraHighProperty != null)
            newdata.setLraHigh(lraHighProperty.getInitial() / -10.0f);

        ProbingProperty lraLowProperty = (ProbingProperty) getEntity().getProperty("lraLow");
        if (lraLowProperty != null)
            newdata.setLraLow(lraLowProperty.getInitial() / -10.0f);

        //status info for the last loudness measurement
        ProbingProperty lastIntegratedProperty = (ProbingProperty) getEntity().getProperty("lastIntegrated");
        if (lastIntegratedProperty != null)
            newdata.setLastIntegrated(lastIntegratedProperty.getInitial() / -10.0f);

        ProbingProperty lastDialnormProperty = (ProbingProperty) getEntity().getProperty("lastDialnorm");
        if (lastDialnormProperty != null)
            newdata.setLastDialnorm((short) lastDialnormProperty.getInitial());

        ProbingProperty lastDialnormValidProperty = (ProbingProperty) getEntity().getProperty("lastDialnormValid");
        if (lastDialnormValidProperty != null)
            newdata.setLastDialnormValid((byte) lastDialnormValidProperty.getInitial());

        //misc. status info about the channel and audio
        ProbingProperty audioValidProperty = (ProbingProperty) getEntity().getProperty("audioValid");
        // The sense is inverted as in map(): initial 0 yields true, any other value false.
        if (audioValidProperty != null)
            newdata.setAudioValid(audioValidProperty.getInitial() == 0);

        ProbingProperty audioFormatProperty = (ProbingProperty) getEntity().getProperty("audioFormat");
        // The initial format is stored as is, without the shift and mask that map() applies.
        if (audioFormatProperty != null)
            newdata.setAudioFormat(audioFormatProperty.getInitial());

        ProbingProperty ac3DecodedProperty = (ProbingProperty) getEntity().getProperty("ac3Decoded");
        if (ac3DecodedProperty != null)
            newdata.setAc3Decoded((byte) ac3DecodedProperty.getInitial());
    }

    /**
     * A mapper whose model property id was registered as optimized in the constructor is
     * discarded, because map() already writes that value; all others go to the parent.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {

        //skip optimized properties
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
    }
}
