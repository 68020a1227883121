/*
 * Decodes one binary loudness-measurement record from a ByteBuffer into the mapper's
 * LoudnessMeasurementData, one field per named property of the entity. The constructor resolves
 * each property's byte offset once and keeps it in a final field. map() then reads at the
 * inherited index plus that offset for every record, applies a fixed mask, shift or scale per
 * field, and on the first record also copies five calibration values. reset() puts each field back
 * to its property's initial value, using the same scaling as map(). The constructor registers
 * every decoded property as optimized, and addEntityPropertyMapper uses that set to keep separate
 * mappers for these fields out.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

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

public final class AudioDataLoudnessMeasurementDataMapper extends ParentDetectionFreeMapper
{
    /**
     * Shared by all instances; the debug message in the constructor is only built when debug
     * logging is enabled, so the string concatenation costs nothing otherwise.
     */
    private static Log log =
            LogFactory.getLog(AudioDataLoudnessMeasurementDataMapper.class);
    /**
     * Byte offsets of each field relative to the inherited index, fixed at construction from the
     * entity's probing properties or from the fallback in the constructor. In the fallback layout,
     * currentIntegrated, currentDialnorm and currentDialnormValid share offset 8, and the three
     * last* fields share offset 16, because map() takes different bits from the same bytes.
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
     * Unlike the other fields, whose masks are constants in map(), audioFormat takes its mask and
     * right shift from the property's mask object; the fallback is mask 0x00FF with no shift.
     */
    private final long audioFormatMask;
    private final int audioFormatShift;
    private final int ac3Decoded;

    public AudioDataLoudnessMeasurementDataMapper(String theOID,
            Entity aEntity,
            int aIndex,
            EntityData aValue)
            throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper "
                    + AudioDataLoudnessMeasurementDataMapper.class.getName()
                    + " with OID=" + theOID);
        // OPTIMIZATION: Determine once all property offsets instead of at each map()
        ProbingProperty prop = getEntity().getProbingProperty("segCount");
        // A missing property does not fail construction: the final field gets a fallback offset
        // and an error is logged. Every block below follows this pattern, and both branches must
        // assign because the fields are final.
        if (prop != null)
            segCount = prop.getOffset();
        else
        {
            segCount = 0;
            log.error("Property for segCount is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("status");
        if (prop != null)
            status = prop.getOffset();
        else
        {
            status = 0;
            log.error("Property for status is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("momentary");
        if (prop != null)
            momentary = prop.getOffset();
        else
        {
            momentary = 2;
            log.error("Property for momentary is null for mapper "
                    + getURI());
        }
        prop = getEntity().getProbingProperty("momentaryMax");
        if (prop != null)
            momentaryMax = prop.getOffset();
        else
        {
            momentaryMax = 4;
            log.error("Property for momentaryMax is null for mapper "
                    + getURI());
        }
        prop = getEntity().getProbingProperty("shortTerm");
        if (prop != null)
            shortTerm = prop.getOffset();
        else
        {
            shortTerm = 6;
            log.error("Property for shortTerm is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("currentIntegrated");
        if (prop != null)
            currentIntegrated = prop.getOffset();
        else
        {
            currentIntegrated = 8;
            log.error("Property for currentIntegrated is null for mapper "
                    + getURI());
        }
        prop = getEntity().getProbingProperty("currentDialnorm");
        if (prop != null)
            currentDialnorm = prop.getOffset();
        else
        {
            currentDialnorm = 8;
            log.error("Property for currentDialnorm is null for mapper "
                    + getURI());
        }
        prop = getEntity().getProbingProperty("currentDialnormValid");
        if (prop != null)
            currentDialnormValid = prop.getOffset();
        else
        {
            currentDialnormValid = 8;
            log.error("Property for currentDialnormValid is null for mapper "
                    + getURI());
        }
        prop = getEntity().getProbingProperty("lra");
        if (prop != null)
            lra = prop.getOffset();
        else
        {
            lra = 10;
            log.error("Property for lra is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("lraHigh");
        if (prop != null)
            lraHigh = prop.getOffset();
        else
        {
            lraHigh = 12;
            log.error("Property for lraHigh is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("lraLow");
        if (prop != null)
            lraLow = prop.getOffset();
        else
        {
            lraLow = 14;
            log.error("Property for lraLow is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("lastIntegrated");
        if (prop != null)
            lastIntegrated = prop.getOffset();
        else
        {
            lastIntegrated = 16;
            log.error("Property for lastIntegrated is null for mapper "
                    + getURI());
        }
        prop = getEntity().getProbingProperty("lastDialnorm");
        if (prop != null)
            lastDialnorm = prop.getOffset();
        else
        {
            lastDialnorm = 16;
            log.error("Property for lastDialnorm is null for mapper "
                    + getURI());
        }
        prop = getEntity().getProbingProperty("lastDialnormValid");
        if (prop != null)
            lastDialnormValid = prop.getOffset();
        else
        {
            lastDialnormValid = 16;
            log.error("Property for lastDialnormValid is null for mapper "
                    + getURI());
        }
        prop = getEntity().getProbingProperty("audioValid");
        if (prop != null)
            audioValid = prop.getOffset();
        else
        {
            audioValid = -302;
            log.error("Property for audioValid is null for mapper "
                    + getURI());
        }
        prop = getEntity().getProbingProperty("audioFormat");
        // The property found here also supplies the mask and first bit index used for audioFormat
        // in map(); the fallback keeps the low 8 bits without shifting.
        if (prop != null)
        {
            audioFormat = prop.getOffset();
            audioFormatMask = prop.getMaskObject().getShiftedMask();
            audioFormatShift = prop.getMaskObject().getFirstBitIndex();
        }
        else
        {
            audioFormat = -302;
            audioFormatMask = 0x00FF;
            audioFormatShift = 0x0000;
            log.error("Property for audioFormat is null for mapper "
                    + getURI());
        }
        prop = getEntity().getProbingProperty("ac3Decoded");
        if (prop != null)
            ac3Decoded = prop.getOffset();
        else
        {
            ac3Decoded = -102;
            log.error("Property for ac3Decoded is null for mapper "
                    + getURI());
        }
        // Registers each decoded property as optimized; addEntityPropertyMapper checks this set
        // and ignores later mappers for these properties.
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
     * Called per record with the buffer holding it; every read is an absolute get at index plus
     * offset, so the buffer position is not moved and the fields can be read in any order.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp)
               throws DataException
    {
        LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;
        newdata.setTimestamp(timestamp);
		// segCount keeps only the low 8 bits of the 16-bit word at its offset, so a word of 0x0305
		// gives 5.
		newdata.setSegCount((short) (0x00FF & aReadBuffer.getShort(index + segCount)));
		// Single-bit flags take bit 7 of the byte. The byte is sign-extended to int first, so the
		// mask after the shift is needed: 0x80 becomes 0xFFFFFF80, shifted 0x01FFFFFF, masked 1.
		newdata.setStatus((byte) (0x0001 & (aReadBuffer.get(index + status) >>> 7)));
		// Level values read the word as unsigned (0 to 65535) and divide by -10, giving a negative
		// value with one decimal: raw 230 gives -23.0. Without the mask, a word of 0xFFFF would
		// read as -1 and give 0.1.
		newdata.setMomentary(((float) (0x00FFFF & aReadBuffer.getShort(index + momentary))) / -10);
		newdata.setMomentaryMax(((float) (0x00FFFF & aReadBuffer.getShort(index + momentaryMax))) / -10);
		newdata.setShortTerm(((float) (0x00FFFF & aReadBuffer.getShort(index + shortTerm))) / -10);
		// Integrated values use only the low 10 bits of the word, so the range is 0 to -102.3. For
		// example, word 0x14E6 keeps 0x0E6 = 230 and gives -23.0.
		newdata.setCurrentIntegrated(((float) (0x0003FF & aReadBuffer.getShort(index + currentIntegrated))) / -10);
		// Dialnorm is bits 10 to 14 of the same word: 0x14E6 >>> 10 is 5, and the 0x1F mask drops
		// bit 15 along with any sign-extended bits, so the result stays 5.
		newdata.setCurrentDialnorm((short) (0x001F & (aReadBuffer.getShort(index + currentDialnorm) >>> 10)));
		newdata.setCurrentDialnormValid((byte) (0x0001 & (aReadBuffer.get(index + currentDialnormValid) >>> 7)));
		// Loudness range values use the same unsigned, divide-by-minus-ten scaling as the level
		// values above.
		newdata.setLra(((float) (0x00FFFF & aReadBuffer.getShort(index + lra))) / -10);
		newdata.setLraHigh(((float) (0x00FFFF & aReadBuffer.getShort(index + lraHigh))) / -10);
		newdata.setLraLow(((float) (0x00FFFF & aReadBuffer.getShort(index + lraLow))) / -10);
		// The last* fields repeat the current* layout (10-bit integrated, dialnorm in bits 10 to
		// 14, flag in bit 7 of the byte) at their own offsets.
		newdata.setLastIntegrated(((float) (0x0003FF & aReadBuffer.getShort(index + lastIntegrated))) / -10);
		newdata.setLastDialnorm((short) (0x001F & (aReadBuffer.getShort(index + lastDialnorm) >>> 10)));
		newdata.setLastDialnormValid((byte) (0x0001 & (aReadBuffer.get(index + lastDialnormValid) >>> 7)));
		// The flag is inverted: audioValid is true when bit 8 of the word is clear, so 0x0000
		// gives true and 0x0100 gives false.
		newdata.setAudioValid(((0x0001 & (aReadBuffer.getShort(index + audioValid) >>> 8))) == 0);
		// The word is shifted right first and then masked with the property's values; with the
		// fallback mask 0x00FF and shift 0, a word of 0x1203 gives 3.
		newdata.setAudioFormat((int) (audioFormatMask & (aReadBuffer.getShort(index + audioFormat) >>> audioFormatShift)));
		// ac3Decoded keeps the low two bits, so its value is 0 to 3.
		newdata.setAc3Decoded((byte) (0x0003 & aReadBuffer.getShort(index + ac3Decoded)));
        // The flag is set before the calibration reads, so every later call to map() skips this
        // block while the flag stays set.
        if (!newdata.isRecalibrated())
        {
            // Read calibration values
            // Happens only for the first record; afterwards the data is recalibrated
            newdata.setRecalibrated(true);
            // Each calibration is looked up by name, and its value is stored with intValue().
            PrimitiveCalibration calibration = getCalibration("expectedDialnorm");
            newdata.setExpectedDialnorm(calibration.getValue().intValue());
            calibration = getCalibration("target");
            newdata.setTarget(calibration.getValue().intValue());
            calibration = getCalibration("targetLowThreshold");
            newdata.setTargetLowThreshold(calibration.getValue().intValue());
            calibration = getCalibration("targetUpThreshold");
            newdata.setTargetUpThreshold(calibration.getValue().intValue());
            calibration = getCalibration("modeCal");
            newdata.setModeCal(calibration.getValue().intValue());
        }
    }

    /**
     * After super.reset, each field takes its property's initial value. Float fields get the same
     * divide-by-minus-ten scaling as map(), so an initial 230 gives -23.0, but no mask or shift is
     * applied. A property absent from the entity leaves its field as it was.
     */
    @Override
    public void reset(long timestamp) throws DataException
    {
        super.reset(timestamp);
        LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;
		ProbingProperty segCountProperty = (ProbingProperty) getEntity().getProperty("segCount");
		if (segCountProperty != null)
			newdata.setSegCount((short) segCountProperty.getInitial());
		ProbingProperty statusProperty = (ProbingProperty) getEntity().getProperty("status");
		if (statusProperty != null)
			newdata.setStatus((byte) statusProperty.getInitial());
		ProbingProperty momentaryProperty = (ProbingProperty) getEntity().getProperty("momentary");
		if (momentaryProperty != null)
			newdata.setMomentary((float) momentaryProperty.getInitial() / -10);
		ProbingProperty momentaryMaxProperty = (ProbingProperty) getEntity().getProperty("momentaryMax");
		if (momentaryMaxProperty != null)
			newdata.setMomentaryMax((float) momentaryMaxProperty.getInitial() / -10);
		ProbingProperty shortTermProperty = (ProbingProperty) getEntity().getProperty("shortTerm");
		if (shortTermProperty != null)
			newdata.setShortTerm((float) shortTermProperty.getInitial() / -10);
		ProbingProperty currentIntegratedProperty = (ProbingProperty) getEntity().getProperty("currentIntegrated");
		if (currentIntegratedProperty != null)
			newdata.setCurrentIntegrated((float) currentIntegratedProperty.getInitial() / -10);
		ProbingProperty currentDialnormProperty = (ProbingProperty) getEntity().getProperty("currentDialnorm");
		if (currentDialnormProperty != null)
			newdata.setCurrentDialnorm((short) currentDialnormProperty.getInitial());
		ProbingProperty currentDialnormValidProperty = (ProbingProperty) getEntity().getProperty("currentDialnormValid");
		if (currentDialnormValidProperty != null)
			newdata.setCurrentDialnormValid((byte) currentDialnormValidProperty.getInitial());
		ProbingProperty lraProperty = (ProbingProperty) getEntity().getProperty("lra");
		if (lraProperty != null)
			newdata.setLra((float) lraProperty.getInitial() / -10);
		ProbingProperty lraHighProperty = (ProbingProperty) getEntity().getProperty("lraHigh");
		if (lraHighProperty != null)
			newdata.setLraHigh((float) lraHighProperty.getInitial() / -10);
		ProbingProperty lraLowProperty = (ProbingProperty) getEntity().getProperty("lraLow");
		if (lraLowProperty != null)
			newdata.setLraLow((float) lraLowProperty.getInitial() / -10);
		ProbingProperty lastIntegratedProperty = (ProbingProperty) getEntity().getProperty("lastIntegrated");
		if (lastIntegratedProperty != null)
			newdata.setLastIntegrated((float) lastIntegratedProperty.getInitial() / -10);
		ProbingProperty lastDialnormProperty = (ProbingProperty) getEntity().getProperty("lastDialnorm");
		if (lastDialnormProperty != null)
			newdata.setLastDialnorm((short) lastDialnormProperty.getInitial());
		ProbingProperty lastDialnormValidProperty = (ProbingProperty) getEntity().getProperty("lastDialnormValid");
		if (lastDialnormValidProperty != null)
			newdata.setLastDialnormValid((byte) lastDialnormValidProperty.getInitial());
		ProbingProperty audioValidProperty = (ProbingProperty) getEntity().getProperty("audioValid");
		if (audioValidProperty != null)
			newdata.setAudioValid(audioValidProperty.getInitial() == 0);
		ProbingProperty audioFormatProperty = (ProbingProperty) getEntity().getProperty("audioFormat");
		// The initial value is stored as is, without the mask and shift map() applies to
		// audioFormat.
		if (audioFormatProperty != null)
			newdata.setAudioFormat((int) audioFormatProperty.getInitial());
		ProbingProperty ac3DecodedProperty = (ProbingProperty) getEntity().getProperty("ac3Decoded");
		if (ac3DecodedProperty != null)
			newdata.setAc3Decoded((byte) ac3DecodedProperty.getInitial());
    }

    /**
     * Disallow, the class already has these properties automatically managed
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
        throws DataMapperException
    {
        // Mappers whose model property id was registered by addOptimizedProperty are dropped
        // without an exception; all others go to the parent class.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
    }
}
