/*
 * Decodes a seven-byte audio status block starting at index into the shared AudioData entity. The
 * block holds peak and VU levels, zero references, a digital flag, phase and two format fields,
 * and two calibration values are copied in as well. The constructor registers these properties as
 * optimized, so addEntityPropertyMapper drops their generic mappers and map writes them directly.
 * reset applies the same formulas to each property's initial value, so a reset entity uses the
 * same scale as decoded data.
 */
package com.briberia.monako.map.generated.KXAXO2_24_23_1_0;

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

    public AudioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + AudioDataMapper.class.getName() + " with OID="+ theOID);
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

    /**
     * All reads are absolute gets relative to index, so the buffer position is untouched and the
     * setter order does not matter; the buffer must hold at least index + 7 bytes.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        AudioData newdata= (AudioData)data;
        newdata.setTimestamp(timestamp);
        // Level bytes are read unsigned, capped at 126 and halved rounding up, giving 0 to 63: raw
        // 5 gives 2 + 1 = 3, raw 200 is capped to 126 and gives 63. Both peaks and both VU levels
        // use this formula.
        newdata.setVuLeftLevel((byte) ((Math.min(126, (aReadBuffer.get(index + 3) & 0xFF)) >>> 1) + (Math.min(126, (aReadBuffer.get(index + 3) & 0xFF)) & 1)));
        // The zero reference is 24 minus the unsigned byte, narrowed to byte: raw 30 gives -6, raw
        // 0 gives 24.
        newdata.setZeroRefRight((byte) (24 - (aReadBuffer.get(index + 4) & 0xFF)));
        // Bit 7 of byte 5 is the digital flag; sign extension from get does no harm because only
        // the lowest bit survives the shift and mask, so 0x85 gives 1.
        newdata.setDigital((byte) ((aReadBuffer.get(index + 5) >>> 7) & 1));
        newdata.setRightFormat((int) (aReadBuffer.getInt(index + 0) & 0));
        newdata.setPeakRight((byte) ((Math.min(126, (aReadBuffer.get(index + 0) & 0xFF)) >>> 1) + (Math.min(126, (aReadBuffer.get(index + 0) & 0xFF)) & 1)));
        newdata.setPeakLeft((byte) ((Math.min(126, (aReadBuffer.get(index + 1) & 0xFF)) >>> 1) + (Math.min(126, (aReadBuffer.get(index + 1) & 0xFF)) & 1)));
        newdata.setVuRightLevel((byte) ((Math.min(126, (aReadBuffer.get(index + 2) & 0xFF)) >>> 1) + (Math.min(126, (aReadBuffer.get(index + 2) & 0xFF)) & 1)));
        // Phase is 1 minus byte/90 on the unsigned byte: raw 0 gives 1.0, raw 90 gives 0.0, raw
        // 180 gives -1.0.
        newdata.setPhase((float) (((aReadBuffer.get(index + 6) & 0xFF) * -2) / (180F)) + 1.0f);
        // Byte 5 is shared with the digital flag, so only its low seven bits feed the left zero
        // reference: 0x85 gives 24 - 5 = 19.
        newdata.setZeroRefLeft((byte) (24 - (aReadBuffer.get(index + 5) & 0x7F)));
        newdata.setLeftFormat((int) (aReadBuffer.getInt(index + 0) & 0));
        PrimitiveCalibration calibration;
        // Calibration values are reread on every map call and copied into the entity, where
        // AudioData getters expose them to the threshold compare methods.
        calibration= getCalibration("zeroVuDBU");
            newdata.setZeroVuDBU( calibration.getValue().intValue() );
        calibration= getCalibration("zeroVuDBFS");
            newdata.setZeroVuDBFS( calibration.getValue().intValue() );
    }

    /**
     * Re-initializes the data values from the initial values of the entity properties.
     */
    @Override
    public void reset(long timestamp)  throws DataException{
        // The base reset runs before the fields below are written, so these initial values are the
        // last ones applied.
        super.reset(timestamp);
        AudioData newdata= (AudioData) data;
        // A property missing from the entity leaves its field as the base reset left it; present
        // ones go through the same cap-and-halve, 24-minus and phase formulas as map, so an
        // initial of 200 still gives 63.
        ProbingProperty vuLeftLevelProperty = (ProbingProperty) getEntity().getProperty("vuLeftLevel");
        if (vuLeftLevelProperty != null) {
            newdata.setVuLeftLevel((byte) ((Math.min(126, vuLeftLevelProperty.getInitial()) >>> 1) + (Math.min(126, vuLeftLevelProperty.getInitial()) & 1)));
        }
        ProbingProperty zeroRefRightProperty = (ProbingProperty) getEntity().getProperty("zeroRefRight");
        if (zeroRefRightProperty != null) {
            newdata.setZeroRefRight((byte) (24 - zeroRefRightProperty.getInitial()));
        }
        // Unlike map, the digital flag is copied from the initial value as is rather than taken
        // from bit 7.
        ProbingProperty digitalProperty = (ProbingProperty) getEntity().getProperty("digital");
        if (digitalProperty != null) {
            newdata.setDigital((byte) digitalProperty.getInitial());
        }
        ProbingProperty rightFormatProperty = (ProbingProperty) getEntity().getProperty("rightFormat");
        if (rightFormatProperty != null) {
            newdata.setRightFormat((int) rightFormatProperty.getInitial());
        }
        ProbingProperty peakRightProperty = (ProbingProperty) getEntity().getProperty("peakRight");
        if (peakRightProperty != null) {
            newdata.setPeakRight((byte) ((Math.min(126, peakRightProperty.getInitial()) >>> 1) + (Math.min(126, peakRightProperty.getInitial()) & 1)));
        }
        ProbingProperty peakLeftProperty = (ProbingProperty) getEntity().getProperty("peakLeft");
        if (peakLeftProperty != null) {
            newdata.setPeakLeft((byte) ((Math.min(126, peakLeftProperty.getInitial()) >>> 1) + (Math.min(126, peakLeftProperty.getInitial()) & 1)));
        }
        ProbingProperty vuRightLevelProperty = (ProbingProperty) getEntity().getProperty("vuRightLevel");
        if (vuRightLevelProperty != null) {
            newdata.setVuRightLevel((byte) ((Math.min(126, vuRightLevelProperty.getInitial()) >>> 1) + (Math.min(126, vuRightLevelProperty.getInitial()) & 1)));
        }
        ProbingProperty phaseProperty = (ProbingProperty) getEntity().getProperty("phase");
        if (phaseProperty != null) {
            newdata.setPhase((float) ((phaseProperty.getInitial() * -2) / (180F)) + 1.0f);
        }
        ProbingProperty zeroRefLeftProperty = (ProbingProperty) getEntity().getProperty("zeroRefLeft");
        if (zeroRefLeftProperty != null) {
            newdata.setZeroRefLeft((byte) (24 - zeroRefLeftProperty.getInitial()));
        }
        ProbingProperty leftFormatProperty = (ProbingProperty) getEntity().getProperty("leftFormat");
        if (leftFormatProperty != null) {
            newdata.setLeftFormat((int) leftFormatProperty.getInitial());
        }
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Mappers for the ten optimized properties are discarded because map and reset already
        // write those fields; any other property mapper goes to the superclass.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) super.addEntityPropertyMapper(aPropertyMapper);        
    }
    
}
