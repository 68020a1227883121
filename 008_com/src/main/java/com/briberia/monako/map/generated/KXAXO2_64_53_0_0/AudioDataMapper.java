/*
 * Decodes one audio entity's fields from a shared binary read buffer into an AudioData object, and
 * resets those fields to configured initial values. The constructor works out each field's byte
 * offset once, from the entity's probing properties and its signal number. map then only adds that
 * offset to the inherited index and reads one 16-bit word per field. The ten properties decoded
 * here are registered as optimized, and addEntityPropertyMapper turns away separate mappers for
 * them. map also loads two calibration values into the data once; the overload and silence mappers
 * in this package read them back through AudioData when they adjust their thresholds.
 */
package com.briberia.monako.map.generated.KXAXO2_64_53_0_0;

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

public final class AudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper {

    /**
     * Used only for the debug message written when a mapper is built.
     */
    private static Log log = LogFactory.getLog (AudioDataMapper.class);


    // Beginning of Properties Initializer Section

    private final ProbingProperty leftFormatProbingProperty;
    /**
     * Each offset below is computed once in the constructor and added to the inherited index on
     * every map call. Each one pairs with the probing property declared just before it.
     */
    private final int leftFormatOffset;
    private final ProbingProperty rightFormatProbingProperty;
    private final int rightFormatOffset;
    private final ProbingProperty peakRightProbingProperty;
    private final int peakRightOffset;
    private final ProbingProperty peakLeftProbingProperty;
    private final int peakLeftOffset;
    private final ProbingProperty vuRightLevelProbingProperty;
    private final int vuRightLevelOffset;
    private final ProbingProperty vuLeftLevelProbingProperty;
    private final int vuLeftLevelOffset;
    private final ProbingProperty phaseProbingProperty;
    private final int phaseOffset;
    private final ProbingProperty zeroRefRightProbingProperty;
    private final int zeroRefRightOffset;
    private final ProbingProperty zeroRefLeftProbingProperty;
    private final int zeroRefLeftOffset;
    // End of Properties Initializer Section


    /**
     * Constructor method. Do not call this method directly.
     */
    public AudioDataMapper (
        String theOID,
        Entity aEntity,
        int aIndex,
        EntityData aValue
    ) throws DataException {
        super (
            theOID, 
            aEntity, 
            aIndex, 
            aValue
        );

        // The guard skips building the message string when debug logging is off.
        if (log.isDebugEnabled ()) {
            log.debug ("At index " + aIndex +
                "; created mapper " + AudioDataMapper.class.getName () + " with OID=" + theOID);
        }

        // INFO: Beginning of Offsets Initializer Section

        leftFormatProbingProperty = getEntity ().getProbingProperty ("leftFormat");
        // Offset = signalMultiplierOffset × (signal − 1) + base offset, so signal 1 uses the base
        // offset alone and each later signal moves one stride further. Example: stride 64, base
        // 10, signal 3 gives 64 × 2 + 10 = 138 bytes past index. The same formula is repeated for
        // each of the nine probed fields that follow.
        leftFormatOffset = leftFormatProbingProperty.getSignalMultiplierOffset () * (aEntity.getSignal () - 1) +
                             leftFormatProbingProperty.getOffset ();
        rightFormatProbingProperty = getEntity ().getProbingProperty ("rightFormat");
        rightFormatOffset = rightFormatProbingProperty.getSignalMultiplierOffset () * (aEntity.getSignal () - 1) +
                             rightFormatProbingProperty.getOffset ();
        peakRightProbingProperty = getEntity ().getProbingProperty ("peakRight");
        peakRightOffset = peakRightProbingProperty.getSignalMultiplierOffset () * (aEntity.getSignal () - 1) +
                             peakRightProbingProperty.getOffset ();
        peakLeftProbingProperty = getEntity ().getProbingProperty ("peakLeft");
        peakLeftOffset = peakLeftProbingProperty.getSignalMultiplierOffset () * (aEntity.getSignal () - 1) +
                             peakLeftProbingProperty.getOffset ();
        vuRightLevelProbingProperty = getEntity ().getProbingProperty ("vuRightLevel");
        vuRightLevelOffset = vuRightLevelProbingProperty.getSignalMultiplierOffset () * (aEntity.getSignal () - 1) +
                             vuRightLevelProbingProperty.getOffset ();
        vuLeftLevelProbingProperty = getEntity ().getProbingProperty ("vuLeftLevel");
        vuLeftLevelOffset = vuLeftLevelProbingProperty.getSignalMultiplierOffset () * (aEntity.getSignal () - 1) +
                             vuLeftLevelProbingProperty.getOffset ();
        phaseProbingProperty = getEntity ().getProbingProperty ("phase");
        phaseOffset = phaseProbingProperty.getSignalMultiplierOffset () * (aEntity.getSignal () - 1) +
                             phaseProbingProperty.getOffset ();
        zeroRefRightProbingProperty = getEntity ().getProbingProperty ("zeroRefRight");
        zeroRefRightOffset = zeroRefRightProbingProperty.getSignalMultiplierOffset () * (aEntity.getSignal () - 1) +
                             zeroRefRightProbingProperty.getOffset ();
        zeroRefLeftProbingProperty = getEntity ().getProbingProperty ("zeroRefLeft");
        zeroRefLeftOffset = zeroRefLeftProbingProperty.getSignalMultiplierOffset () * (aEntity.getSignal () - 1) +
                             zeroRefLeftProbingProperty.getOffset ();
        // End of Offsets Initializer Section


        addOptimizedProperty (aEntity.getProperty ("leftFormat"));
        // Together with the leftFormat registration above, these mark every field decoded in map
        // as optimized, so addEntityPropertyMapper drops any generic mapper offered for them.
        addOptimizedProperty (aEntity.getProperty ("rightFormat"));
        addOptimizedProperty (aEntity.getProperty ("peakRight"));
        addOptimizedProperty (aEntity.getProperty ("peakLeft"));
        addOptimizedProperty (aEntity.getProperty ("vuRightLevel"));
        addOptimizedProperty (aEntity.getProperty ("vuLeftLevel"));
        addOptimizedProperty (aEntity.getProperty ("phase"));
        addOptimizedProperty (aEntity.getProperty ("zeroRefRight"));
        addOptimizedProperty (aEntity.getProperty ("zeroRefLeft"));

        // digital has no probing property or computed offset, because map reads it at a fixed
        // position. It is still registered so that no separate mapper decodes it.
        addOptimizedProperty (aEntity.getProperty ("digital"));
    }


    /**
     * Maps given encoded/binary byte buffer into decoded properties in a suitable implementation <code>Data</code>
     * class.
     */
    protected void map (
        final ByteBuffer aReadBuffer,
        long timestamp
    ) throws DataException {

        // data is inherited and must be an AudioData, otherwise this cast throws
        // ClassCastException.
        AudioData newdata = (AudioData) data;
        newdata.setTimestamp (timestamp);


        // INFO: Beginning of Mapping Section

        newdata.setLeftFormat (
            (short) (
                (aReadBuffer.getShort (index + leftFormatOffset) >>> 0x08 & 0x1F) // field bit mask: 0x1f00
                + 0x10)
            );

        // For both format fields, >>> 8 & 0x1F keeps bits 8–12 of the word, and 0x10 is then
        // added. The mask also removes any sign extension that getShort brings in. Example: word
        // 0x0A00 gives 0x0A + 0x10 = 26.
        newdata.setRightFormat (
            (short) (
                (aReadBuffer.getShort (index + rightFormatOffset) >>> 0x08 & 0x1F) // field bit mask: 0x1f00
                + 0x10)
            );

        // Each level field takes the low byte (0..255) as an index into DECIMATE_AUDIO_MAX_186 and
        // stores the table entry, not the raw byte. The & 0xff keeps the index non-negative even
        // when the word's top bit is set, so word 0xFF05 reads entry 5. The table needs at least
        // 256 entries for every byte value to index it.
        newdata.setPeakRight (
                MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort (index + peakRightOffset) & 0xff] // field bit mask: 0x00ff
            );

        newdata.setPeakLeft (
                MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort (index + peakLeftOffset) & 0xff] // field bit mask: 0x00ff
            );

        newdata.setVuRightLevel (
                MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort (index + vuRightLevelOffset) & 0xff] // field bit mask: 0x00ff
            );

        newdata.setVuLeftLevel (
                MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort (index + vuLeftLevelOffset) & 0xff] // field bit mask: 0x00ff
            );

        // The phase maps the low byte linearly: 0 gives 1.0, 90 gives 0.0 and 180 gives -1.0. The
        // float literals keep the division from truncating to an integer.
        newdata.setPhase (
            ((aReadBuffer.getShort (index + phaseOffset) & 0xff) * -2.0f / 180.0f + 1.0f) // field bit mask: 0x00ff
            );

        // The zero reference is 24 (0x18) minus the low five bits: raw 0 gives 24, raw 4 gives 20,
        // raw 31 gives -7. All of these fit in the byte cast unchanged.
        newdata.setZeroRefRight (
            (byte)
                (0x18 - (aReadBuffer.getShort (index + zeroRefRightOffset) & 0x1F)) // field bit mask: 0x001f
            );

        // This is the same transform as zeroRefRight, read at the left field's own offset.
        newdata.setZeroRefLeft (
            (byte)
                (0x18 - (aReadBuffer.getShort (index + zeroRefLeftOffset) & 0x1F)) // field bit mask: 0x001f
            );

        // Bit 15 is read at a fixed 1472 bytes past index, so it does not shift with the signal
        // number. Example: 0x8000 reads as short -32768 and sign-extends to 0xFFFF8000. >>> 15
        // then gives 0x1FFFF, and & 1 leaves 1.
        newdata.setDigital (
            (byte)
                (aReadBuffer.getShort (index + 1472) >>> 0x0F & 0x01) // field bit mask: 0x8000
            );
        // End of Mapping Section

        if (! newdata.isRecalibrated ()) {
            // The flag is set before the calibrations are read. Later map calls on the same data
            // object skip this block while the flag stays set, so the two lookups do not repeat
            // for every buffer.
            newdata.setRecalibrated (true);

            // zeroVuDBU and zeroVuDBFS are stored as ints. They are the offsets that the overload
            // and silence mappers' compare methods add to "dB" thresholds.
            PrimitiveCalibration calibration = getCalibration ("zeroVuDBU");
            newdata.setZeroVuDBU (calibration.getValue ().intValue ());

            calibration = getCalibration ("zeroVuDBFS");
            newdata.setZeroVuDBFS (calibration.getValue ().intValue ());
        }
    }


    /**
     * Initializes the encapsulated <code>Data</code> object supporting this <code>Mapper</code>'s logic. Normally the
     * method is called after the encapsulated <code>Data</code> object is set. The method will initialize properties
     * only if their intial values are set; otherwise, it leaves them unchanged.
     *
     * @param timestamp the timestamp of reset; it is suggested that caller provide the <em>current system</em> time
     * rather than the timestamp of the last known update of the data.
     *
     * @throws DataException if there is an issue setting one of the properties (out of range values, etc).
     */
    @Override
    public void reset (long timestamp) throws DataException {
        // The superclass reset runs first. Each property found on the entity then has its initial
        // value passed through the same arithmetic map applies to raw words, so a reset value
        // matches what map would produce from that field value.
        super.reset (timestamp);

        AudioData newdata = (AudioData) data;

        // INFO: Beginning of Reset Section

        com.briberia.monako.sam.ProbingProperty leftFormatProperty =
            (com.briberia.monako.sam.ProbingProperty) getEntity ().getProperty ("leftFormat");
        // A property missing from the entity leaves its field as it was, instead of failing.
        if (leftFormatProperty != null) {
            // This mirrors map's + 0x10 but without the shift and mask, so the initial value is
            // taken as the already extracted five-bit field. Example: initial 10 gives 26.
            newdata.setLeftFormat (
                (short)
                    (leftFormatProperty.getInitial () + 0x10)
                );
        }

        com.briberia.monako.sam.ProbingProperty rightFormatProperty =
            (com.briberia.monako.sam.ProbingProperty) getEntity ().getProperty ("rightFormat");
        if (rightFormatProperty != null) {
            newdata.setRightFormat (
                (short)
                    (rightFormatProperty.getInitial () + 0x10)
                );
        }

        com.briberia.monako.sam.ProbingProperty peakRightProperty =
            (com.briberia.monako.sam.ProbingProperty) getEntity ().getProperty ("peakRight");
        if (peakRightProperty != null) {
            // The initial value is used directly as the table index, without the 0xff mask that
            // map applies. It must lie within the table bounds, otherwise an
            // ArrayIndexOutOfBoundsException is thrown.
            newdata.setPeakRight (
                    MapperHelperTables.DECIMATE_AUDIO_MAX_186[peakRightProperty.getInitial ()]
                );
        }

        com.briberia.monako.sam.ProbingProperty peakLeftProperty =
            (com.briberia.monako.sam.ProbingProperty) getEntity ().getProperty ("peakLeft");
        if (peakLeftProperty != null) {
            newdata.setPeakLeft (
                    MapperHelperTables.DECIMATE_AUDIO_MAX_186[peakLeftProperty.getInitial ()]
                );
        }

        com.briberia.monako.sam.ProbingProperty vuRightLevelProperty =
            (com.briberia.monako.sam.ProbingProperty) getEntity ().getProperty ("vuRightLevel");
        if (vuRightLevelProperty != null) {
            newdata.setVuRightLevel (
                    MapperHelperTables.DECIMATE_AUDIO_MAX_186[vuRightLevelProperty.getInitial ()]
                );
        }

        com.briberia.monako.sam.ProbingProperty vuLeftLevelProperty =
            (com.briberia.monako.sam.ProbingProperty) getEntity ().getProperty ("vuLeftLevel");
        if (vuLeftLevelProperty != null) {
            newdata.setVuLeftLevel (
                    MapperHelperTables.DECIMATE_AUDIO_MAX_186[vuLeftLevelProperty.getInitial ()]
                );
        }

        com.briberia.monako.sam.ProbingProperty phaseProperty =
            (com.briberia.monako.sam.ProbingProperty) getEntity ().getProperty ("phase");
        if (phaseProperty != null) {
            // This is the same linear mapping as in map: initial 45 gives 45 × -2 / 180 + 1 = 0.5.
            newdata.setPhase (
                (phaseProperty.getInitial () * -2.0f / 180.0f + 1.0f)
                );
        }

        com.briberia.monako.sam.ProbingProperty zeroRefRightProperty =
            (com.briberia.monako.sam.ProbingProperty) getEntity ().getProperty ("zeroRefRight");
        if (zeroRefRightProperty != null) {
            // Here 24 minus the initial value is taken without the five-bit mask, so initial 4
            // gives 20.
            newdata.setZeroRefRight (
                (byte)
                    (0x18 - zeroRefRightProperty.getInitial ())
                );
        }

        com.briberia.monako.sam.ProbingProperty zeroRefLeftProperty =
            (com.briberia.monako.sam.ProbingProperty) getEntity ().getProperty ("zeroRefLeft");
        if (zeroRefLeftProperty != null) {
            newdata.setZeroRefLeft (
                (byte)
                    (0x18 - zeroRefLeftProperty.getInitial ())
                );
        }

        com.briberia.monako.sam.ProbingProperty digitalProperty =
            (com.briberia.monako.sam.ProbingProperty) getEntity ().getProperty ("digital");
        if (digitalProperty != null) {
            // map can only produce 0 or 1 for this field, but here the initial value is stored as
            // given after the byte cast.
            newdata.setDigital (
                (byte)
                   digitalProperty.getInitial ()
                );
        }

        // End of Reset Section
    }


    /**
     * Registers the given property mapper unless its property is already decoded by this mapper directly.
     */
    @Override
    public void addEntityPropertyMapper (EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // The property id is checked against those registered through addOptimizedProperty. A
        // matching mapper is ignored without error, which leaves that field to this class's map.
        if (! isOptimizedProperty (aPropertyMapper.getModelProperty ().getId ())) {
            super.addEntityPropertyMapper (aPropertyMapper);
        }
    }
}
