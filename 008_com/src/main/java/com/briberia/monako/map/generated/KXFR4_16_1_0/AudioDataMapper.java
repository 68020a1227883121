/*
 * Decodes a fixed-layout audio record from the device buffer into an AudioData entity: both
 * channel formats, peak and VU levels, phase, the two zero references and a digital flag, plus two
 * calibration values. The constructor registers all ten decoded properties as optimized, so
 * addEntityPropertyMapper drops any separate property mapper for them. map fills them directly
 * from the bytes at index, and reset fills them from each property's initial value in the entity
 * model. map copies calibration only while the data is not yet flagged as recalibrated.
 */
package com.briberia.monako.map.generated.KXFR4_16_1_0;

import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AudioMapper;
import com.briberia.monako.map.basic.ParentDetectionFreeMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * GLOBAL Mapper type: AudioMapper
 */
public final class AudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper {


    /**
     * Shared by all instances and used only for the constructor's debug message.
     */
    private static Log log = LogFactory.getLog(AudioDataMapper.class);



    /**
     * Construct an entity mapper with the specified parameters.
     *
     * @param aEntity theClass defining this entity.
     * @param aIndex  the starting index (in the overall device input stream) for this
     *                entity mapper.
     * @param aValue
     * @throws DataException
     */
    public AudioDataMapper(
                           final String theOID, final Entity aEntity, final int aIndex,
                           final EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);


        // The guard keeps the message string from being built when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + AudioDataMapper.class.getName() + " with OID=" + theOID);
        }

        // Any property decoded in map or reset must be registered here. Otherwise
        // addEntityPropertyMapper also passes its property mapper on to the superclass.
        this.addOptimizedProperty(aEntity.getProperty("leftFormat"));
        this.addOptimizedProperty(aEntity.getProperty("rightFormat"));
        this.addOptimizedProperty(aEntity.getProperty("peakRight"));
        this.addOptimizedProperty(aEntity.getProperty("peakLeft"));
        this.addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
        this.addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
        this.addOptimizedProperty(aEntity.getProperty("phase"));
        this.addOptimizedProperty(aEntity.getProperty("zeroRefRight"));
        this.addOptimizedProperty(aEntity.getProperty("zeroRefLeft"));
        this.addOptimizedProperty(aEntity.getProperty("digital"));
    }

    @Override
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // The shared data object is cast on each call, so a mapper built with any entity data
        // other than AudioData fails here with ClassCastException.
        AudioData newdata = (AudioData) data;

        newdata.setTimestamp(timestamp);

        // ANDing with 0 yields 0 whatever the four bytes at index hold, so every map call sets
        // both formats to 0. The getInt read still needs index + 4 to be within the buffer limit.
        newdata.setLeftFormat(
                              0 & aReadBuffer.getInt(index + 0)
                              );
        newdata.setRightFormat(
                               0 & aReadBuffer.getInt(index + 0)
                               );
        // Levels are clamped to 126 and halved, rounding up.
        newdata.setPeakRight(
                             (byte) ((Math.min(
                                               126,
                                               0xff & aReadBuffer.get(index + 0) >>> 0
                             ) >>> 1) + (Math.min(
                                                  126,
                                                  0xff & aReadBuffer.get(index + 0) >>> 0
                              ) & 0x1
                             )));
        // Bytes as read here: index+0 is peak right, +1 peak left, +2 VU right, +3 VU left, +4
        // right zero reference, +5 left zero reference with the digital bit, and +6 phase. Shift
        // binds tighter than &, so each byte is masked to 0..255 before clamping. For example,
        // 0xFF gives 255, clamps to 126 and maps to 63, while 101 maps to 50 + 1 = 51, so levels
        // span 0..63.
        newdata.setPeakLeft(
                            (byte) ((Math.min(
                                              126,
                                              0xff & aReadBuffer.get(index + 1) >>> 0
                            ) >>> 1) + (Math.min(
                                                 126,
                                                 0xff & aReadBuffer.get(index + 1) >>> 0
                             ) & 0x1
                            )));
        newdata.setVuRightLevel(
                                (byte) ((Math.min(
                                                  126,
                                                  0xff & aReadBuffer.get(index + 2) >>> 0
                                ) >>> 1) + (Math.min(
                                                     126,
                                                     0xff & aReadBuffer.get(index + 2) >>> 0
                                 ) & 0x1
                                )));
        newdata.setVuLeftLevel(
                               (byte) ((Math.min(
                                                 126,
                                                 0xff & aReadBuffer.get(index + 3) >>> 0
                               ) >>> 1) + (Math.min(
                                                    126,
                                                    0xff & aReadBuffer.get(index + 3) >>> 0
                                ) & 0x1
                               )));
        // Phase maps the unsigned byte linearly in float: 0 gives 1.0, 90 gives 0.0, 180 gives
        // -1.0, and 255 gives about -1.83, since nothing clamps it.
        newdata.setPhase(
                         (aReadBuffer.get(index + 6) & 0xff) * -2.0F / 180.0F + 1.0F);
        // The right reference is 24 minus the unsigned byte, so a byte of 20 gives 4 and a byte of
        // 30 gives -6. The cast keeps only the low eight bits of the result.
        newdata.setZeroRefRight(
                                (byte) (
                                24
                                -
                                (aReadBuffer.get(index + 4) & 0xff)
                                ));
        // The low 7 bits of byte 5 hold the left reference; bit 7 is the digital flag.
        newdata.setZeroRefLeft(
                               (byte) (
                               24
                               -
                               (aReadBuffer.get(index + 5) & 0x7f)
                               ));
        // get returns a signed byte that widens with sign extension, so shifting by 7 and masking
        // with 1 isolates bit 7. For byte 0x85, digital is 1, while zeroRefLeft above is 24 - 5 =
        // 19.
        newdata.setDigital(
                           (byte) (
                           aReadBuffer.get(index + 5) >>> 7 & 1
                           ));


        // Calibration values are applied only once, until the data is flagged for recalibration again.
        if (!newdata.isRecalibrated()) {

            // The flag is set before the calibrations are read, so later map calls skip this block
            // until something clears the flag again.
            newdata.setRecalibrated(true);
            // intValue drops any fractional part of the calibration value.
            PrimitiveCalibration calibration = this.getCalibration("zeroVuDBU");
            newdata.setZeroVuDBU(calibration.getValue().intValue());
            calibration = this.getCalibration("zeroVuDBFS");
            newdata.setZeroVuDBFS(calibration.getValue().intValue());
        }

    }

    /**
     * Calls the superclass reset first, then sets each decoded field from its property's initial
     * value, skipping properties absent from the entity model. The transforms mirror those in map,
     * so a change to a formula in one place needs the same change in the other.
     */
    public void reset(final long timestamp) throws DataException {
        super.reset(timestamp);
        AudioData newdata = (AudioData) data;

        // Apply the entity's initial values where they are defined.
        ProbingProperty leftFormatProperty = (ProbingProperty) getEntity().getProperty("leftFormat");
        if (leftFormatProperty != null) {
            // map always yields 0 here, but reset uses the initial value as it is.
            newdata.setLeftFormat((int) leftFormatProperty.getInitial());
        }
        ProbingProperty rightFormatProperty = (ProbingProperty) getEntity().getProperty("rightFormat");
        if (rightFormatProperty != null) {
            newdata.setRightFormat((int) rightFormatProperty.getInitial());
        }
        ProbingProperty peakRightProperty = (ProbingProperty) getEntity().getProperty("peakRight");
        if (peakRightProperty != null) {
            // The initial value goes through the same clamp-and-halve step as the buffer bytes, so
            // 126 gives 63, but it is not masked to 0..255 first.
            newdata.setPeakRight((byte) ((Math.min(
                                                   126,
                                                   (int) peakRightProperty.getInitial()
                              ) >>> 1) + (Math.min(
                                                   126,
                                                   (int) peakRightProperty.getInitial()
                               ) & 0x1
                              )));
        }
        ProbingProperty peakLeftProperty = (ProbingProperty) getEntity().getProperty("peakLeft");
        if (peakLeftProperty != null) {
            newdata.setPeakLeft((byte) ((Math.min(
                                                  126,
                                                  (int) peakLeftProperty.getInitial()
                                ) >>> 1) + (Math.min(
                                                     126,
                                                     (int) peakLeftProperty.getInitial()
                                 ) & 0x1
                                )));
        }
        ProbingProperty vuRightLevelProperty = (ProbingProperty) getEntity().getProperty("vuRightLevel");
        if (vuRightLevelProperty != null) {
            newdata.setVuRightLevel((byte) ((Math.min(
                                                      126,
                                                      (int) vuRightLevelProperty.getInitial()
                                    ) >>> 1) + (Math.min(
                                                         126,
                                                         (int) vuRightLevelProperty.getInitial()
                                     ) & 0x1
                                    )));
        }
        ProbingProperty vuLeftLevelProperty = (ProbingProperty) getEntity().getProperty("vuLeftLevel");
        if (vuLeftLevelProperty != null) {
            newdata.setVuLeftLevel((byte) ((Math.min(
                                                     126,
                                                     (int) vuLeftLevelProperty.getInitial()
                                   ) >>> 1) + (Math.min(
                                                        126,
                                                        (int) vuLeftLevelProperty.getInitial()
                                    ) & 0x1
                                   )));
        }
        ProbingProperty phaseProperty = (ProbingProperty) getEntity().getProperty("phase");
        if (phaseProperty != null) {
            // This is the same linear phase mapping as in map, so an initial value of 90 gives
            // 0.0.
            newdata.setPhase(phaseProperty.getInitial() * -2.0F / 180.0F + 1.0F);
        }
        ProbingProperty zeroRefRightProperty = (ProbingProperty) getEntity().getProperty("zeroRefRight");
        if (zeroRefRightProperty != null) {
            // Initial references are 24 minus the value, without the masks applied in map.
            newdata.setZeroRefRight((byte) (
                                            24
                                            -
                                            (int) zeroRefRightProperty.getInitial()));
        }
        ProbingProperty zeroRefLeftProperty = (ProbingProperty) getEntity().getProperty("zeroRefLeft");
        if (zeroRefLeftProperty != null) {
            newdata.setZeroRefLeft((byte) (
                                           24
                                           -
                                           (int) zeroRefLeftProperty.getInitial()));
        }
        ProbingProperty digitalProperty = (ProbingProperty) getEntity().getProperty("digital");
        if (digitalProperty != null) {
            // The initial value is taken as the flag itself, not as a byte whose bit 7 is
            // extracted.
            newdata.setDigital((byte) digitalProperty.getInitial());
        }
    }

    /**
     * Add an EntityPropertyMapper.
     */
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Property ids registered as optimized in the constructor are filtered out here.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            // Only call the superclass to add if 'property' is not an optimized property id.
            super.addEntityPropertyMapper(aPropertyMapper);
        }

    }

}
