/*
 * Decodes one signal's audio measurements from a shared probing buffer into an AudioData entity
 * and can restore that entity to the model's initial values. The constructor resolves each probing
 * property once and precomputes its byte offset for this entity's signal. Each map call then reads
 * shorts at the mapper's index plus those offsets and converts them, using bit extraction, a
 * lookup table or a linear formula. reset applies the same conversions to each property's initial
 * value. Properties registered as optimized are decoded directly by map, and
 * addEntityPropertyMapper drops separate property mappers for them.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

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

/**
 * Mapper for the audio data entity.
 */
public final class AudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper {
    /**
     * The logger
     */
    private static Log log = LogFactory.getLog(AudioDataMapper.class);
    /**
     * Each probing property is paired with a byte offset, fixed at construction, that map adds to
     * the mapper's index when reading from the buffer.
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

    /**
     * Creates a new mapper instance.
     *
     * @param theOID
     *            the globally unique identifier for this mapper
     * @param aEntity
     *            the {@link Entity} instance to map from
     * @param aIndex
     *            the index in the signal array to map from
     * @param aValue
     *            the {@link EntityData} instance to map to
     * @throws DataException
     *             the creation failed as the model was corrupt
     */
    public AudioDataMapper(final String theOID, final Entity aEntity, int aIndex, final EntityData aValue) throws DataException {
        // The superclass must run first, because getEntity() below reads the entity that it
        // stores.
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + AudioDataMapper.class.getName() + // NOI18N
                " with OID=" + theOID); //NOI18N
        }

        // The signal number counts from 1, so signal 1 uses the property's own offset. For
        // example, a multiplier offset of 4, signal 3 and an offset of 10 give 4 * 2 + 10 = 18.
        leftFormatProbingProperty = getEntity().getProbingProperty("leftFormat"); //NOI18N
        leftFormatOffset = leftFormatProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + leftFormatProbingProperty.getOffset();
        rightFormatProbingProperty = getEntity().getProbingProperty("rightFormat"); //NOI18N
        rightFormatOffset = rightFormatProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + rightFormatProbingProperty.getOffset();
        peakLeftProbingProperty = getEntity().getProbingProperty("peakLeft"); //NOI18N
        peakLeftOffset = peakLeftProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + peakLeftProbingProperty.getOffset();
        peakRightProbingProperty = getEntity().getProbingProperty("peakRight"); //NOI18N
        peakRightOffset = peakRightProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + peakRightProbingProperty.getOffset();
        vuLeftLevelProbingProperty = getEntity().getProbingProperty("vuLeftLevel"); //NOI18N
        vuLeftLevelOffset = vuLeftLevelProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + vuLeftLevelProbingProperty.getOffset();
        vuRightLevelProbingProperty = getEntity().getProbingProperty("vuRightLevel"); //NOI18N
        vuRightLevelOffset = vuRightLevelProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + vuRightLevelProbingProperty.getOffset();
        phaseProbingProperty = getEntity().getProbingProperty("phase"); //NOI18N
        phaseOffset = phaseProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + phaseProbingProperty.getOffset();
        leftFormatTxtProbingProperty = getEntity().getProbingProperty("leftFormatTxt"); //NOI18N
        leftFormatTxtOffset = leftFormatTxtProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + leftFormatTxtProbingProperty.getOffset();
        rightFormatTxtProbingProperty = getEntity().getProbingProperty("rightFormatTxt"); //NOI18N
        rightFormatTxtOffset = rightFormatTxtProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + rightFormatTxtProbingProperty.getOffset();

        // These seven properties are marked optimized, so addEntityPropertyMapper rejects separate
        // mappers for them and map alone fills their fields.
        addOptimizedProperty(aEntity.getProperty("leftFormat"));
        addOptimizedProperty(aEntity.getProperty("rightFormat"));
        addOptimizedProperty(aEntity.getProperty("peakLeft"));
        addOptimizedProperty(aEntity.getProperty("peakRight"));
        addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
        addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
        addOptimizedProperty(aEntity.getProperty("phase"));
    }

    /**
     * Maps the data.
     *
     * @param aReadBuffer
     *            the buffer to read the data from
     * @param timestamp
     *            the timestamp this probing round started (in milliseconds)
     * @throws DataException
     *             shared resource was null
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // data is the shared entity instance, and every setter below overwrites it in place for
        // this probing round.
        AudioData newdata = (AudioData) data;
        newdata.setTimestamp(timestamp);

        // getShort sign-extends, but the mask keeps only bits 8 to 12, so the value lies in 0 to
        // 31 and becomes 16 to 47 after adding 16. For example, 0x0503 gives 5 and then 21.
        newdata.setLeftFormat((short) ((aReadBuffer.getShort(index + leftFormatOffset) >>> 8 & 0b11111) + 16));
        newdata.setRightFormat((short) ((aReadBuffer.getShort(index + rightFormatOffset) >>> 8 & 0b11111) + 16));
        // Only the low byte is kept, so the table index is always 0 to 255, whatever the sign of
        // the short.
        newdata.setPeakLeft(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + peakLeftOffset) & 0xff]);
        newdata.setPeakRight(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + peakRightOffset) & 0xff]);
        newdata.setVuLeftLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + vuLeftLevelOffset) & 0xff]);
        newdata.setVuRightLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + vuRightLevelOffset) & 0xff]);
        // The low byte maps linearly onto a phase value: 0 gives 1.0, 90 gives 0.0 and 180 gives
        // -1.0. Bytes above 180 fall below -1.0, for example 255 gives about -1.83.
        newdata.setPhase(((aReadBuffer.getShort(index + phaseOffset) & 0xff) * -2.0F) / 180.0F + 1.0F);

        // The calibration is read only while the flag is false. The flag is set before the lookup,
        // so later rounds skip it.
        if (!newdata.isRecalibrated()) {
            newdata.setRecalibrated(true);

            PrimitiveCalibration calibration = this.getCalibration("zeroVuDBFS"); // NOI18N
            // The calibration value is truncated to an int by intValue().
            newdata.setZeroVuDBFS(calibration.getValue().intValue());
        }
    }

    /**
     * Reset the {@link AudioData} instance with reset values from the probing messages.
     *
     * @param timestamp
     *            the timestamp to reset to (in milliseconds)
     * @throws DataException
     *             reset failed as the model was corrupt
     */
    @Override
    public void reset(final long timestamp) throws DataException {
        // The superclass reset runs before the fields are overwritten, so the property-specific
        // initial values below take precedence over whatever it sets.
        super.reset(timestamp);

        // Each property is looked up by id and cast to ProbingProperty. A property the model lacks
        // gives null and leaves its field unchanged.
        AudioData newdata = (AudioData) data;
        ProbingProperty leftFormatProperty = (ProbingProperty) this.getEntity().getProperty("leftFormat"); // NOI18N
        if (leftFormatProperty != null) {
            // The initial value is treated as the already-extracted 5-bit field, so it gets the
            // same +16 as map but no shift or mask.
            newdata.setLeftFormat((short) (leftFormatProperty.getInitial() + 16));
        }
        ProbingProperty rightFormatProperty = (ProbingProperty) this.getEntity().getProperty("rightFormat"); // NOI18N
        if (rightFormatProperty != null) {
            newdata.setRightFormat((short) (rightFormatProperty.getInitial() + 16));
        }
        ProbingProperty peakLeftProperty = (ProbingProperty) this.getEntity().getProperty("peakLeft"); // NOI18N
        if (peakLeftProperty != null) {
            // The initial value indexes the table directly with no 0xff mask, so it must already
            // lie within the table's bounds.
            newdata.setPeakLeft(MapperHelperTables.DECIMATE_AUDIO_MAX_186[peakLeftProperty.getInitial()]);
        }
        ProbingProperty peakRightProperty = (ProbingProperty) this.getEntity().getProperty("peakRight"); // NOI18N
        if (peakRightProperty != null) {
            newdata.setPeakRight(MapperHelperTables.DECIMATE_AUDIO_MAX_186[peakRightProperty.getInitial()]);
        }
        ProbingProperty vuLeftLevelProperty = (ProbingProperty) this.getEntity().getProperty("vuLeftLevel"); // NOI18N
        if (vuLeftLevelProperty != null) {
            newdata.setVuLeftLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[vuLeftLevelProperty.getInitial()]);
        }
        ProbingProperty vuRightLevelProperty = (ProbingProperty) this.getEntity().getProperty("vuRightLevel"); // NOI18N
        if (vuRightLevelProperty != null) {
            newdata.setVuRightLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[vuRightLevelProperty.getInitial()]);
        }
        ProbingProperty phaseProperty = (ProbingProperty) this.getEntity().getProperty("phase"); // NOI18N
        if (phaseProperty != null) {
            // This is the same linear phase formula as in map, so an initial value of 90 resets
            // the phase to 0.0.
            newdata.setPhase((phaseProperty.getInitial() * -2.0F) / 180.0F + 1.0F);
        }
    }

    /**
     * Property mappers for properties added with addOptimizedProperty in the constructor are
     * silently ignored rather than rejected with an exception.
     */
    @Override
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // The check uses the model property's id, so it matches the entries registered in the
        // constructor.
        if (!super.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
