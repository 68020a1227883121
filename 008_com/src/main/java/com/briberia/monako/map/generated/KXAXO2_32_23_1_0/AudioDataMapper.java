/*
 * Decodes one stereo audio channel pair from seven bytes of a shared read buffer into an AudioData
 * entity. The decoded fields are peak and VU levels, zero references, a digital flag and phase. On
 * each sample, map also copies two calibration values into the same object, and the threshold
 * status mappers in this package read all of these fields as parentData. reset applies the same
 * conversions to property initial values, so reset and live readings share units. Properties
 * registered as optimized in the constructor are never handed to the superclass as generic
 * mappers.
 */
package com.briberia.monako.map.generated.KXAXO2_32_23_1_0;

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

public final class AudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper  {

    private static Log log = LogFactory.getLog(AudioDataMapper.class);

    public AudioDataMapper(
            final String theOID,
            final Entity aEntity,
            final int aIndex,
            final EntityData aValue
    ) throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + AudioDataMapper.class.getName() + " with OID=" + theOID);
        }

        // Every decoded field is registered here. addEntityPropertyMapper below relies on this set
        // to keep those properties away from the generic property mappers.
        addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
        addOptimizedProperty(aEntity.getProperty("zeroRefRight"));
        addOptimizedProperty(aEntity.getProperty("digital"));
        addOptimizedProperty(aEntity.getProperty("rightFormat"));
        addOptimizedProperty(aEntity.getProperty("peakRight"));
        addOptimizedProperty(aEntity.getProperty("peakLeft"));
        addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
        addOptimizedProperty(aEntity.getProperty("phase"));
        addOptimizedProperty(aEntity.getProperty("zeroRefLeft"));
        addOptimizedProperty(aEntity.getProperty("leftFormat"));
    }

    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        final AudioData newdata = (AudioData) this.data;

        newdata.setTimestamp(timestamp);


        // Each level byte is read unsigned, capped at 126 and then halved with rounding up: (v >>>
        // 1) + (v & 1). For example, a raw 7 gives 3 + 1 = 4, and any raw value from 126 to 255
        // gives 63. Peak right, peak left, VU right and VU left use bytes 0, 1, 2 and 3 after
        // index.
        newdata.setVuLeftLevel(
                (byte) (((Math.min(126, aReadBuffer.get(index + 3) & 0xff)) >>> 1) +
                        (Math.min(126, aReadBuffer.get(index + 3) & 0xff) & 1)));


        // The right zero reference is 24 minus the unsigned byte at index+4, so a raw 4 gives 20
        // and a raw 30 gives -6.
        newdata.setZeroRefRight(
                (byte) (24 -
                        ((aReadBuffer.get(index + 4) & 0xff))));


        // Bit 7 of the byte at index+5 gives the digital flag. The byte is sign-extended to an int
        // before the shift, but the final & 1 keeps only that one bit. The low seven bits of the
        // same byte hold the left zero reference.
        newdata.setDigital((byte) ((aReadBuffer.get(index + 5) >>> 7) & 1));


        newdata.setRightFormat(
                aReadBuffer.getInt(index + 0) & 0);


        newdata.setPeakRight(
                (byte) (((Math.min(126, aReadBuffer.get(index + 0) & 0xff)) >>> 1) +
                        (Math.min(126, aReadBuffer.get(index + 0) & 0xff) & 1)));


        newdata.setPeakLeft(
                (byte) (((Math.min(126, aReadBuffer.get(index + 1) & 0xff)) >>> 1) +
                        (Math.min(126, aReadBuffer.get(index + 1) & 0xff) & 1)));


        newdata.setVuRightLevel(
                (byte) (((Math.min(126, aReadBuffer.get(index + 2) & 0xff)) >>> 1) +
                        (Math.min(126, aReadBuffer.get(index + 2) & 0xff) & 1)));


        // The phase byte is read unsigned and mapped linearly: 0 gives 1.0, 90 gives 0.0 and 180
        // gives -1.0. Raw values above 180 fall below -1.0.
        newdata.setPhase(
                (aReadBuffer.get(index + 6) & 0xff) * -2.0F / 180.0F + 1.0F);


        // Uses only the low seven bits of the byte at index+5, leaving out the digital flag in bit
        // 7. A raw 0x94 has low bits 20, so the result is 24 - 20 = 4.
        newdata.setZeroRefLeft(
                (byte) (24 -
                        ((aReadBuffer.get(index + 5) & 127))));


        newdata.setLeftFormat(
                aReadBuffer.getInt(index + 0) & 0);

        // The calibration values are copied into the data on every sample, so they sit on the same
        // object that the overload mappers read when they shift their thresholds.
        PrimitiveCalibration calibration = getCalibration("zeroVuDBU");
        newdata.setZeroVuDBU(calibration.getValue().intValue());
        calibration = getCalibration("zeroVuDBFS");
        newdata.setZeroVuDBFS(calibration.getValue().intValue());

    }

    @Override
    public void reset(long timestamp) throws DataException {
        // After the superclass reset, each property's initial value goes through the same
        // conversion map applies to raw bytes: capped and halved for levels, 24 minus the value
        // for zero references, and the linear phase formula. For example, an initial vuLeftLevel
        // of 9 becomes 5. A field whose property the entity lacks keeps its previous value.
        super.reset(timestamp);

        AudioData newdata = (AudioData) this.data;

        ProbingProperty vuLeftLevelProperty = (ProbingProperty) getEntity().getProperty("vuLeftLevel");
        if (vuLeftLevelProperty != null)
            newdata.setVuLeftLevel((byte) ((Math.min(126, (int) vuLeftLevelProperty.getInitial()) >>> 1) + (Math.min(126, (int) vuLeftLevelProperty.getInitial()) & 1)));

        ProbingProperty zeroRefRightProperty = (ProbingProperty) getEntity().getProperty("zeroRefRight");
        if (zeroRefRightProperty != null)
            newdata.setZeroRefRight((byte) (24 - (int) zeroRefRightProperty.getInitial()));

        ProbingProperty digitalProperty = (ProbingProperty) getEntity().getProperty("digital");
        if (digitalProperty != null)
            newdata.setDigital((byte) ((int) digitalProperty.getInitial()));

        ProbingProperty rightFormatProperty = (ProbingProperty) getEntity().getProperty("rightFormat");
        if (rightFormatProperty != null)
            newdata.setRightFormat((int) rightFormatProperty.getInitial());

        ProbingProperty peakRightProperty = (ProbingProperty) getEntity().getProperty("peakRight");
        if (peakRightProperty != null)
            newdata.setPeakRight((byte) ((Math.min(126, (int) peakRightProperty.getInitial()) >>> 1) + (Math.min(126, (int) peakRightProperty.getInitial()) & 1)));

        ProbingProperty peakLeftProperty = (ProbingProperty) getEntity().getProperty("peakLeft");
        if (peakLeftProperty != null)
            newdata.setPeakLeft((byte) ((Math.min(126, (int) peakLeftProperty.getInitial()) >>> 1) + (Math.min(126, (int) peakLeftProperty.getInitial()) & 1)));

        ProbingProperty vuRightLevelProperty = (ProbingProperty) getEntity().getProperty("vuRightLevel");
        if (vuRightLevelProperty != null)
            newdata.setVuRightLevel((byte) ((Math.min(126, (int) vuRightLevelProperty.getInitial()) >>> 1) + (Math.min(126, (int) vuRightLevelProperty.getInitial()) & 1)));

        ProbingProperty phaseProperty = (ProbingProperty) getEntity().getProperty("phase");
        if (phaseProperty != null)
            newdata.setPhase(phaseProperty.getInitial() * -2.0F / 180.0F + 1.0F);

        ProbingProperty zeroRefLeftProperty = (ProbingProperty) getEntity().getProperty("zeroRefLeft");
        if (zeroRefLeftProperty != null)
            newdata.setZeroRefLeft((byte) (24 - (int) zeroRefLeftProperty.getInitial()));

        ProbingProperty leftFormatProperty = (ProbingProperty) getEntity().getProperty("leftFormat");
        if (leftFormatProperty != null)
            newdata.setLeftFormat((int) leftFormatProperty.getInitial());

    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // A mapper for a property in the constructor's optimized set is dropped, since map and
        // reset already cover that field.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
