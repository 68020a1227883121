/*
 * Decodes one audio status record from a received ByteBuffer into the shared AudioData object. It
 * reads fixed offsets from the mapper's index: level bytes at 0–3, zero references at 4 and 5, a
 * digital flag in bit 7 of offset 5 and a phase byte at 6. The constructor registers the decoded
 * properties as optimized, so addEntityPropertyMapper skips generic mappers for them and map()
 * fills them in directly. reset() writes each property's configured initial value through the same
 * conversions map() uses. The two calibration values are copied once per data object, guarded by
 * its recalibrated flag.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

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

public final class AudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper {


    private static Log log = LogFactory.getLog(AudioDataMapper.class);

    /**
     * Registers each of the ten properties that map() decodes itself. addEntityPropertyMapper
     * later asks isOptimizedProperty about a property id to decide whether to skip it.
     */
    public AudioDataMapper(String theOID, Entity aEntity, int aIndex,
                           EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + AudioDataMapper.class.getName() + " with OID=" + theOID);
        }
        addOptimizedProperty(aEntity.getProperty("leftFormat"));
        addOptimizedProperty(aEntity.getProperty("rightFormat"));
        addOptimizedProperty(aEntity.getProperty("peakRight"));
        addOptimizedProperty(aEntity.getProperty("peakLeft"));
        addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
        addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
        addOptimizedProperty(aEntity.getProperty("phase"));
        addOptimizedProperty(aEntity.getProperty("zeroRefRight"));
        addOptimizedProperty(aEntity.getProperty("zeroRefLeft"));
        addOptimizedProperty(aEntity.getProperty("digital"));
    }

    /**
     * The map method extracts all the data relative to the object managed by this mapper from the
     * binary buffer.
     *
     * @param aReadBuffer the binary buffer to read from
     * @param timestamp   the time at which this binary buffer was received
     * @throws DataException this exception can be thrown at any point during the mapping process.
     *                       It is used to indicate that a problem occurred while mapping the data.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        AudioData newdata = (AudioData) data;
        newdata.setTimestamp(timestamp);
        newdata.setLeftFormat(((aReadBuffer.getInt(index + 0) >>> 0) & 0));
        newdata.setRightFormat(((aReadBuffer.getInt(index + 0) >>> 0) & 0));
        // Level bytes are read unsigned, clamped to 126 and halved with rounding up, as (v >>> 1)
        // plus the low bit. For example 7 gives 3 + 1 = 4, and 126 gives 63. Any byte above 126,
        // such as 200, also gives 63, so the stored level stays in 0..63.
        newdata.setPeakRight((byte)(((Math.min(126, (aReadBuffer.get(index + 0) & 0xff)) >>> 1) & 0x7F) + ((Math.min(126, (aReadBuffer.get(index + 0) & 0xff)) >>> 0) & 0x1)));
        newdata.setPeakLeft((byte)(((Math.min(126, (aReadBuffer.get(index + 1) & 0xff)) >>> 1) & 0x7F) + ((Math.min(126, (aReadBuffer.get(index + 1) & 0xff)) >>> 0) & 0x1)));
        newdata.setVuRightLevel((byte)(((Math.min(126, (aReadBuffer.get(index + 2) & 0xff)) >>> 1) & 0x7F) + ((Math.min(126, (aReadBuffer.get(index + 2) & 0xff)) >>> 0) & 0x1)));
        newdata.setVuLeftLevel((byte)(((Math.min(126, (aReadBuffer.get(index + 3) & 0xff)) >>> 1) & 0x7F) + ((Math.min(126, (aReadBuffer.get(index + 3) & 0xff)) >>> 0) & 0x1)));
        // Phase maps the unsigned byte linearly: 0 gives 1.0, 90 gives 0.0 and 180 gives -1.0.
        // Bytes above 180 fall below -1.0; for example 255 gives about -1.83.
        newdata.setPhase((((aReadBuffer.get(index + 6) & 0xff) * -2.0f) / 180.0f + 1.0f));
        // The subtraction binds tighter than & 0xff, so the result is 24 minus the unsigned byte,
        // wrapped into a byte. Raw 20 gives 4; raw 30 gives -6, because 24 - 30 & 0xff is 250,
        // which casts back to -6.
        newdata.setZeroRefRight((byte)(24 - ((aReadBuffer.get(index + 4) & 0xff) >>> 0) & 0xff));
        // Only the low seven bits of the byte at offset 5 count here, because bit 7 of that same
        // byte carries the digital flag read on the next line.
        newdata.setZeroRefLeft((byte)(24 - ((aReadBuffer.get(index + 5) & 0x7f) >>> 0) & 0xff));
        // The byte is sign-extended to int before >>> 7, so the & 0x1 is what isolates bit 7: 0x80
        // gives 1 and 0x7F gives 0.
        newdata.setDigital((byte)((((aReadBuffer.get(index + 5)) >>> 7) & 0x1)));

        // The calibration values are copied into the data only once;
        // the recalibrated flag prevents doing it again on later mappings.

        if (!newdata.isRecalibrated()) {
            newdata.setRecalibrated(true);

            // Calibration values are narrowed with intValue, which drops any fractional part
            // before they are stored.
            PrimitiveCalibration calibration = getCalibration("zeroVuDBU");
            newdata.setZeroVuDBU(calibration.getValue().intValue());

            calibration = getCalibration("zeroVuDBFS");
            newdata.setZeroVuDBFS(calibration.getValue().intValue());
        }
    }

    @Override
    public void reset(long timestamp) throws DataException {
        // Runs the base reset first and then overwrites each decoded field with its property's
        // initial value. Each initial value goes through the same formula map() applies to raw
        // bytes, so initial values are given in raw units: an initial peak of 7 becomes 4, and a
        // phase of 90 becomes 0.0. A property missing from the entity is skipped, so its field
        // keeps what the base reset left. Each property is cast to ProbingProperty, so a property
        // of another type throws ClassCastException.
        super.reset(timestamp);

        AudioData newdata = (AudioData) data;

        ProbingProperty leftFormatProperty = (ProbingProperty) getEntity().getProperty("leftFormat");
        if (leftFormatProperty != null)
            newdata.setLeftFormat(((int)leftFormatProperty.getInitial()));
                                
        ProbingProperty rightFormatProperty = (ProbingProperty) getEntity().getProperty("rightFormat");
        if (rightFormatProperty != null)
            newdata.setRightFormat(((int)rightFormatProperty.getInitial()));
                    
        ProbingProperty peakRightProperty = (ProbingProperty) getEntity().getProperty("peakRight");
        if (peakRightProperty != null)
            newdata.setPeakRight(((byte)(((Math.min(126, (int) peakRightProperty.getInitial()) >>> 1) & 0x7F) + ((Math.min(126, (int) peakRightProperty.getInitial()) >>> 0) & 0x1))));
                            
        ProbingProperty peakLeftProperty = (ProbingProperty) getEntity().getProperty("peakLeft");
        if (peakLeftProperty != null)
            newdata.setPeakLeft(((byte)(((Math.min(126, (int) peakLeftProperty.getInitial()) >>> 1) & 0x7F) + ((Math.min(126, (int) peakLeftProperty.getInitial()) >>> 0) & 0x1))));
                            
        ProbingProperty vuRightLevelProperty = (ProbingProperty) getEntity().getProperty("vuRightLevel");
        if (vuRightLevelProperty != null)
            newdata.setVuRightLevel(((byte)(((Math.min(126, (int) vuRightLevelProperty.getInitial()) >>> 1) & 0x7F) + ((Math.min(126, (int) vuRightLevelProperty.getInitial()) >>> 0) & 0x1))));
                            
        ProbingProperty vuLeftLevelProperty = (ProbingProperty) getEntity().getProperty("vuLeftLevel");
        if (vuLeftLevelProperty != null)
            newdata.setVuLeftLevel(((byte)(((Math.min(126, (int) vuLeftLevelProperty.getInitial()) >>> 1) & 0x7F) + ((Math.min(126, (int) vuLeftLevelProperty.getInitial()) >>> 0) & 0x1))));
                            
        ProbingProperty phaseProperty = (ProbingProperty) getEntity().getProperty("phase");
        if (phaseProperty != null)
            newdata.setPhase((phaseProperty.getInitial() * -2.0f) / 180.0f + 1.0f);
                            
        ProbingProperty zeroRefRightProperty = (ProbingProperty) getEntity().getProperty("zeroRefRight");
        if (zeroRefRightProperty != null)
            newdata.setZeroRefRight((byte)(24 - ((int)zeroRefRightProperty.getInitial()) & 0xff));
                            
        ProbingProperty zeroRefLeftProperty = (ProbingProperty) getEntity().getProperty("zeroRefLeft");
        if (zeroRefLeftProperty != null)
            newdata.setZeroRefLeft((byte)(24 - ((int)zeroRefLeftProperty.getInitial()) & 0xff));
                            
        ProbingProperty digitalProperty = (ProbingProperty) getEntity().getProperty("digital");
        // The digital initial value is cast straight to a byte, with no bit extraction as in
        // map().
        if (digitalProperty != null)
            newdata.setDigital((byte)((int)digitalProperty.getInitial()));
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
            throws DataMapperException {
        // Generic property mappers for the properties registered in the constructor are dropped,
        // which leaves those fields to map() and reset(). Every other property mapper is passed on
        // to the base class.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
