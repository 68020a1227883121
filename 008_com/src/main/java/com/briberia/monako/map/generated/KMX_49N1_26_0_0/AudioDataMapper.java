/*
 * Decodes one audio signal's levels from a shared read buffer. The constructor looks up each
 * probing property and turns its offset into a position for this entity's signal number. It also
 * marks the directly decoded properties optimized, so addEntityPropertyMapper drops their separate
 * mappers. map reads a short at index plus each offset and converts it: format codes by bit
 * extraction, meter levels through a lookup table, and phase to a float. It also loads the
 * zeroVuDBFS calibration once per data object, and reset applies the same conversions to each
 * property's initial value.
 */
package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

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

public final class AudioDataMapper
 extends com.briberia.monako.map.basic.ParentDetectionFreeMapper
 implements com.briberia.monako.map.basic.AudioMapper
{
    private static org.apache.commons.logging.Log log = org.apache.commons.logging.LogFactory.getLog(AudioDataMapper.class);

    /**
     * Each probing property is kept with its precomputed offset, so map does no property lookups
     * or offset arithmetic on each poll.
     */
    private final com.briberia.monako.sam.ProbingProperty leftFormatProbingProperty;
    private final int leftFormatOffset;

    private final com.briberia.monako.sam.ProbingProperty rightFormatProbingProperty;
    private final int rightFormatOffset;

    private final com.briberia.monako.sam.ProbingProperty peakLeftProbingProperty;
    private final int peakLeftOffset;

    private final com.briberia.monako.sam.ProbingProperty peakRightProbingProperty;
    private final int peakRightOffset;

    private final com.briberia.monako.sam.ProbingProperty vuLeftLevelProbingProperty;
    private final int vuLeftLevelOffset;

    private final com.briberia.monako.sam.ProbingProperty vuRightLevelProbingProperty;
    private final int vuRightLevelOffset;

    private final com.briberia.monako.sam.ProbingProperty phaseProbingProperty;
    private final int phaseOffset;

    private final com.briberia.monako.sam.ProbingProperty leftFormatTxtProbingProperty;
    private final int leftFormatTxtOffset;

    private final com.briberia.monako.sam.ProbingProperty rightFormatTxtProbingProperty;
    private final int rightFormatTxtOffset;

    public AudioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled())
        {
            log.debug("At index " + aIndex + "; created mapper " + AudioDataMapper.class.getName() + " with OID=" + theOID);
        }

        // Each offset is multiplier * (signal - 1) + base offset, so signal 1 uses the base offset
        // and each later signal steps by the multiplier. With multiplier 20, base 4 and signal 3,
        // the offset is 20*2+4 = 44. The result is dereferenced at once, so a null from
        // getProbingProperty fails construction with NullPointerException.
        leftFormatProbingProperty = getEntity().getProbingProperty("leftFormat");
        leftFormatOffset = leftFormatProbingProperty.getSignalMultiplierOffset()
                         * (aEntity.getSignal() - 1)
                         + leftFormatProbingProperty.getOffset();

        rightFormatProbingProperty = getEntity().getProbingProperty("rightFormat");
        rightFormatOffset = rightFormatProbingProperty.getSignalMultiplierOffset()
                          * (aEntity.getSignal() - 1)
                          + rightFormatProbingProperty.getOffset();

        peakLeftProbingProperty = getEntity().getProbingProperty("peakLeft");
        peakLeftOffset = peakLeftProbingProperty.getSignalMultiplierOffset()
                       * (aEntity.getSignal() - 1)
                       + peakLeftProbingProperty.getOffset();

        peakRightProbingProperty = getEntity().getProbingProperty("peakRight");
        peakRightOffset = peakRightProbingProperty.getSignalMultiplierOffset()
                        * (aEntity.getSignal() - 1)
                        + peakRightProbingProperty.getOffset();

        vuLeftLevelProbingProperty = getEntity().getProbingProperty("vuLeftLevel");
        vuLeftLevelOffset = vuLeftLevelProbingProperty.getSignalMultiplierOffset()
                          * (aEntity.getSignal() - 1)
                          + vuLeftLevelProbingProperty.getOffset();

        vuRightLevelProbingProperty = getEntity().getProbingProperty("vuRightLevel");
        vuRightLevelOffset = vuRightLevelProbingProperty.getSignalMultiplierOffset()
                           * (aEntity.getSignal() - 1)
                           + vuRightLevelProbingProperty.getOffset();

        phaseProbingProperty = getEntity().getProbingProperty("phase");
        phaseOffset = phaseProbingProperty.getSignalMultiplierOffset()
                    * (aEntity.getSignal() - 1)
                    + phaseProbingProperty.getOffset();

        leftFormatTxtProbingProperty = getEntity().getProbingProperty("leftFormatTxt");
        leftFormatTxtOffset = leftFormatTxtProbingProperty.getSignalMultiplierOffset()
                            * (aEntity.getSignal() - 1)
                            + leftFormatTxtProbingProperty.getOffset();

        rightFormatTxtProbingProperty = getEntity().getProbingProperty("rightFormatTxt");
        rightFormatTxtOffset = rightFormatTxtProbingProperty.getSignalMultiplierOffset()
                             * (aEntity.getSignal() - 1)
                             + rightFormatTxtProbingProperty.getOffset();

        // Properties mapped directly in map() are marked optimized so their own mappers are not added.
        addOptimizedProperty(aEntity.getProperty("leftFormat"));
        addOptimizedProperty(aEntity.getProperty("rightFormat"));
        addOptimizedProperty(aEntity.getProperty("peakLeft"));
        addOptimizedProperty(aEntity.getProperty("peakRight"));
        addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
        addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
        addOptimizedProperty(aEntity.getProperty("phase"));
    }

    /**
     * @param: aReadBuffer - ByteBuffer with monitoring data for this device.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // Every read below is an absolute getShort at index plus a precomputed offset. The buffer
        // position is left unchanged, and each offset must leave two readable bytes.
        AudioData newdata = (AudioData)data;

        // Format codes take bits 8..12 of the short (shift right by 8, mask 0x1F) and add 16,
        // which gives 16..47; a short of 0x0A00 yields 10 + 16 = 26. Meter levels use the short's
        // low byte, 0..255, as an index into DECIMATE_AUDIO_MAX_186. Phase takes the low byte v
        // and computes v * -2/180 + 1, so v = 0 gives 1.0, 90 gives 0.0 and 180 gives -1.0.
        newdata.setTimestamp(timestamp);

        // LeftFormat
        newdata.setLeftFormat((short)((aReadBuffer.getShort(index + leftFormatOffset) >>> 8 & 0x1F) + 16));

        // RightFormat
        newdata.setRightFormat((short)((aReadBuffer.getShort(index + rightFormatOffset) >>> 8 & 0x1F) + 16));

        // PeakLeft
        newdata.setPeakLeft(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + peakLeftOffset) & 0xFF]);

        // PeakRight
        newdata.setPeakRight(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + peakRightOffset) & 0xFF]);

        // VuLeftLevel
        newdata.setVuLeftLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + vuLeftLevelOffset) & 0xFF]);

        // VuRightLevel
        newdata.setVuRightLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + vuRightLevelOffset) & 0xFF]);

        // Phase
        newdata.setPhase((((short)(aReadBuffer.getShort(index + phaseOffset) & 0xFF) * -2f / 180f) + 1f));

        // The calibration is fetched only while the data object is not marked recalibrated. The
        // flag is set before the lookup, so if getCalibration or getValue throws, later polls do
        // not retry it.
        if (!newdata.isRecalibrated())
        {
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration = getCalibration("zeroVuDBFS");
            // The calibration value is converted with intValue before it is stored.
            newdata.setZeroVuDBFS(calibration.getValue().intValue());
        }
    }

    /**
     * Restores the decoded fields after the base reset, using the same conversions as map on each
     * property's initial value. The properties are looked up by name again, and a null lookup
     * leaves that field as the base reset left it.
     */
    public void reset(long timestamp) throws DataException
    {
        super.reset(timestamp);

        AudioData newdata = (AudioData)data;
        ProbingProperty leftFormatProperty = (ProbingProperty)getEntity().getProperty("leftFormat");

        if (leftFormatProperty != null)
        {
            // Initial format codes get the same +16 as decoded ones, so an initial value of 0
            // becomes 16. They are not masked to five bits first.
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
            // The initial value is used as the table index directly, without the 0xFF mask that
            // map applies, so it must be a valid index into DECIMATE_AUDIO_MAX_186.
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
            // This is the same phase formula as in map, applied to the unmasked initial value; an
            // initial value of 90 gives 0.0.
            newdata.setPhase((phaseProperty.getInitial() * -2f / 180f) + 1f);
        }
    }

    /**
     * Mappers for properties registered as optimized are not added to the list of mappers.
     * This improves speed while processing the data being mapped.
     */
    public void addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper aPropertyMapper) throws com.briberia.monako.map.DataMapperException
    {
        // Mappers for the seven directly decoded ids are dropped. leftFormatTxt and rightFormatTxt
        // are not marked optimized, so their mappers still reach the base class.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
