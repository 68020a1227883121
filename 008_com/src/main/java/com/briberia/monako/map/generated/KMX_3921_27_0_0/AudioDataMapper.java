/*
 * Decodes one audio entity's meter readings from a shared read buffer into an AudioData object.
 * The constructor resolves nine probing properties once and precomputes their byte offsets for
 * this entity's signal. map() then reads shorts at index plus each offset, converts them and
 * stores them with the timestamp. reset() writes the same fields from the properties' initial
 * values. Seven properties are registered as optimized, so addEntityPropertyMapper drops generic
 * mappers for them, since map() fills them itself.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AudioMapper;
import com.briberia.monako.map.basic.ParentDetectionFreeMapper;
import com.briberia.monako.map.spi.MapperHelperTables;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class AudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper
{
    private static Log log = LogFactory.getLog(AudioDataMapper.class);

    /**
     * Each probing property is paired with a byte offset fixed at construction, so map() only adds
     * the inherited index at read time.
     */
    private final ProbingProperty leftFormatProbingProperty;
    private final int leftFormatOffset;
    private final ProbingProperty rightFormatProbingProperty;
    private final int rightFormatOffset;
    private final ProbingProperty peakLeftProbingProperty;
    private final int peakLeftOffset;
    private final ProbingProperty peakRightProbingProperty;
    private final int peakRightOffset;
    private final ProbingProperty vuLeftLevelProbingProperty;
    private final int vuLeftLevelOffset;
    private final ProbingProperty vuRightLevelProbingProperty;
    private final int vuRightLevelOffset;
    private final ProbingProperty phaseProbingProperty;
    private final int phaseOffset;
    private final ProbingProperty leftFormatTxtProbingProperty;
    private final int leftFormatTxtOffset;
    private final ProbingProperty rightFormatTxtProbingProperty;
    private final int rightFormatTxtOffset;

    public AudioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        // The guard skips building the message string when debug logging is off.
        if (log.isDebugEnabled())
        {
            log.debug("At index " + aIndex + "; created mapper " + AudioDataMapper.class.getName() + " with OID=" + theOID);
        }
        // Each of the nine names must resolve to a probing property, because every result is
        // dereferenced at once to compute its offset.
        leftFormatProbingProperty = getEntity().getProbingProperty("leftFormat");
        // Offset is multiplier times (signal - 1) plus the base offset: multiplier 4, signal 3 and
        // offset 2 give 4*2+2 = 10, while signal 1 always yields just the base offset.
        leftFormatOffset = leftFormatProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + leftFormatProbingProperty.getOffset();
        rightFormatProbingProperty = getEntity().getProbingProperty("rightFormat");
        rightFormatOffset = rightFormatProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + rightFormatProbingProperty.getOffset();
        peakLeftProbingProperty = getEntity().getProbingProperty("peakLeft");
        peakLeftOffset = peakLeftProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + peakLeftProbingProperty.getOffset();
        peakRightProbingProperty = getEntity().getProbingProperty("peakRight");
        peakRightOffset = peakRightProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + peakRightProbingProperty.getOffset();
        vuLeftLevelProbingProperty = getEntity().getProbingProperty("vuLeftLevel");
        vuLeftLevelOffset = vuLeftLevelProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + vuLeftLevelProbingProperty.getOffset();
        vuRightLevelProbingProperty = getEntity().getProbingProperty("vuRightLevel");
        vuRightLevelOffset = vuRightLevelProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + vuRightLevelProbingProperty.getOffset();
        phaseProbingProperty = getEntity().getProbingProperty("phase");
        phaseOffset = phaseProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + phaseProbingProperty.getOffset();
        leftFormatTxtProbingProperty = getEntity().getProbingProperty("leftFormatTxt");
        leftFormatTxtOffset = leftFormatTxtProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + leftFormatTxtProbingProperty.getOffset();
        rightFormatTxtProbingProperty = getEntity().getProbingProperty("rightFormatTxt");
        rightFormatTxtOffset = rightFormatTxtProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + rightFormatTxtProbingProperty.getOffset();

        // Only these seven are marked optimized; leftFormatTxt and rightFormatTxt are not, so
        // their property mappers still pass through addEntityPropertyMapper to the base class.
        addOptimizedProperty(aEntity.getProperty("leftFormat"));
        addOptimizedProperty(aEntity.getProperty("rightFormat"));
        addOptimizedProperty(aEntity.getProperty("peakLeft"));
        addOptimizedProperty(aEntity.getProperty("peakRight"));
        addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
        addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
        addOptimizedProperty(aEntity.getProperty("phase"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // data must hold an AudioData, or the cast throws ClassCastException.
        AudioData newdata = (AudioData)data;
        newdata.setTimestamp(timestamp);
        // Bits 8 to 12 of the short are kept, so sign extension from getShort does not matter; a
        // short of 0x0800 gives 8, stored as 24, and results span 16 to 47.
        newdata.setLeftFormat((short)(((aReadBuffer.getShort(index + leftFormatOffset) >>> 8) & 0x1f) + 16));
        newdata.setRightFormat((short)(((aReadBuffer.getShort(index + rightFormatOffset) >>> 8) & 0x1f) + 16));
        // Only the low byte is used, so the table index is 0 to 255.
        newdata.setPeakLeft(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + peakLeftOffset) & 0xff]);
        newdata.setPeakRight(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + peakRightOffset) & 0xff]);
        newdata.setVuLeftLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + vuLeftLevelOffset) & 0xff]);
        newdata.setVuRightLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + vuRightLevelOffset) & 0xff]);
        // raw phase 0..180 is mapped onto 1.0 .. -1.0
        newdata.setPhase((aReadBuffer.getShort(index + phaseOffset) & 0xff) * -2.0F / 180.0F + 1.0F);

        // The flag is set before the lookup, so if getCalibration throws, the flag is already true
        // and later calls do not try again.
        if (!newdata.isRecalibrated())
        {
            // the zeroVuDBFS calibration value is read only once
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration = getCalibration("zeroVuDBFS");
            newdata.setZeroVuDBFS(calibration.getValue().intValue());
        }
    }

    /**
     * Sets the initial state for the mapper.
     */
    public void reset(long timestamp) throws DataException
    {
        // The base reset runs first, so the values written below replace anything it left in these
        // fields.
        super.reset(timestamp);
        AudioData newdata = (AudioData)data;
        // A missing property leaves its field as the base reset left it; a present one must be a
        // ProbingProperty, or the cast throws.
        ProbingProperty leftFormatProperty = (ProbingProperty)getEntity().getProperty("leftFormat");
        if (leftFormatProperty != null)
        {
            // The initial value is used as is, without the shift and mask map() applies, and gets
            // the same +16: an initial 8 gives 24.
            newdata.setLeftFormat((short)(leftFormatProperty.getInitial() + 16));
        }
        ProbingProperty rightFormatProperty = (ProbingProperty)getEntity().getProperty("rightFormat");
        if (rightFormatProperty != null)
        {
            newdata.setRightFormat((short)(rightFormatProperty.getInitial() + 16));
        }
        ProbingProperty peakLeftProperty = (ProbingProperty)getEntity().getProperty("peakLeft");
        if (peakLeftProperty != null)
        {
            // The initial value indexes the table directly, so it must lie within the table's
            // bounds.
            newdata.setPeakLeft(MapperHelperTables.DECIMATE_AUDIO_MAX_186[peakLeftProperty.getInitial()]);
        }
        ProbingProperty peakRightProperty = (ProbingProperty)getEntity().getProperty("peakRight");
        if (peakRightProperty != null)
        {
            newdata.setPeakRight(MapperHelperTables.DECIMATE_AUDIO_MAX_186[peakRightProperty.getInitial()]);
        }
        ProbingProperty vuLeftLevelProperty = (ProbingProperty)getEntity().getProperty("vuLeftLevel");
        if (vuLeftLevelProperty != null)
        {
            newdata.setVuLeftLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[vuLeftLevelProperty.getInitial()]);
        }
        ProbingProperty vuRightLevelProperty = (ProbingProperty)getEntity().getProperty("vuRightLevel");
        if (vuRightLevelProperty != null)
        {
            newdata.setVuRightLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[vuRightLevelProperty.getInitial()]);
        }
        ProbingProperty phaseProperty = (ProbingProperty)getEntity().getProperty("phase");
        if (phaseProperty != null)
        {
            // Same formula as map(): an initial 45 gives 0.5, 90 gives 0.0 and 180 gives -1.0.
            newdata.setPhase(phaseProperty.getInitial() * -2.0F / 180.0F + 1.0F);
        }
    }

    /**
     * Mappers for the optimized properties are silently dropped because map() already writes those
     * fields; any other property mapper is handed to the base class.
     */
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())){
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
