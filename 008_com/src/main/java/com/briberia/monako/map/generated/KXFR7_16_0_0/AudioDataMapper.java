/*
 * Decodes a block of level and reference bytes from a read buffer into an AudioData entity,
 * reading at the mapper's index offset. The constructor registers all ten decoded properties as
 * optimized, so addEntityPropertyMapper refuses per-property mappers for them and map is their
 * only writer. map also copies two calibration values into the entity the first time it runs while
 * the entity's recalibrated flag is false. reset runs the superclass reset and then feeds each
 * property's initial value through the same formulas, so initial values are given in the raw
 * buffer encoding.
 */
package com.briberia.monako.map.generated.KXFR7_16_0_0;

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
 * Data mapper class for entity entity type AudioData.<br>
 * 
 *
 */
public final class AudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper {

	private static Log log = LogFactory.getLog(AudioDataMapper.class);

	/**
	 * Constructs a new AudioDataMapper instance.
	 */
	public AudioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
			throws DataException {
        super(theOID, aEntity, aIndex, aValue);


        // The guard avoids building the message string when debug logging is off.
        if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + AudioDataMapper.class.getName()
					+ " with OID=" + theOID);
		}

        // These ten ids are the ones addEntityPropertyMapper checks, so they must be registered
        // before property mappers are added.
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
     * {@inheritDoc}
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The cast throws ClassCastException if the mapper was built with data of another entity
        // type.
        AudioData newdata = (AudioData) data;
                    newdata.setTimestamp(timestamp);
                    newdata.setLeftFormat((aReadBuffer.getInt(index + 0)&0));
                    newdata.setRightFormat((aReadBuffer.getInt(index + 0)&0));
                    // Each byte is read unsigned (0..255) and capped at 126, then (v>>>1)+(v&1)
                    // halves it rounding up, giving 0..63; e.g. 255 becomes 126 then 63, and 7
                    // becomes 3+1 = 4.
                    newdata.setPeakRight(((byte)((Math.min( 126, (aReadBuffer.get(index + 0)&255))>>>1)+(Math.min( 126, (aReadBuffer.get(index + 0)&255))&1))));
                    newdata.setPeakLeft(((byte)((Math.min( 126, (aReadBuffer.get(index + 1)&255))>>>1)+(Math.min( 126, (aReadBuffer.get(index + 1)&255))&1))));
                    // Bytes index to index+3 hold peak right, peak left, VU right and VU left in
                    // that order, all decoded with the same half-rounding-up formula.
                    newdata.setVuRightLevel(((byte)((Math.min( 126, (aReadBuffer.get(index + 2)&255))>>>1)+(Math.min( 126, (aReadBuffer.get(index + 2)&255))&1))));
                    newdata.setVuLeftLevel(((byte)((Math.min( 126, (aReadBuffer.get(index + 3)&255))>>>1)+(Math.min( 126, (aReadBuffer.get(index + 3)&255))&1))));
                    // Byte 6, read unsigned as u, maps linearly to 1 - u/90: 0 gives 1.0, 90 gives
                    // 0.0, 180 gives -1.0 and 255 gives about -1.83.
                    newdata.setPhase(((float)(((aReadBuffer.get(index + 6)&255)*-2.0f)/180.0f+1.0f)));
                    // The right zero reference is 24 minus byte 4 read unsigned; e.g. 20 gives 4
                    // and 30 gives -6.
                    newdata.setZeroRefRight(((byte)(24-(aReadBuffer.get(index + 4)&255))));
                    // Byte 5 is shared: its low seven bits feed the left zero reference here, and
                    // its top bit is the digital flag on the next line.
                    newdata.setZeroRefLeft(((byte)(24-(aReadBuffer.get(index + 5)&127))));
                    // get returns a signed byte, so a set top bit sign-extends; after >>>7 the
                    // lowest bit is 1 only in that case; e.g. 0x93 gives digital 1 and a left zero
                    // reference of 24-19 = 5.
                    newdata.setDigital(((byte)((aReadBuffer.get(index + 5)>>>7)&1)));

        // The calibration block only runs while the entity's flag is false; the flag is set first,
        // so later map calls skip it until something clears the flag again.
        if (!newdata.isRecalibrated()) {
            newdata.setRecalibrated(true);

            PrimitiveCalibration calibration;

                        // Both calibration lookups are by name, and each value is stored as its
                        // intValue.
                        calibration = getCalibration("zeroVuDBU");
                        newdata.setZeroVuDBU((int)calibration.getValue().intValue());
            calibration = getCalibration("zeroVuDBFS");
                        newdata.setZeroVuDBFS((int)calibration.getValue().intValue());
        }
    }

    /**
     * {@inheritDoc}
     */
    public void reset(long timestamp) throws DataException {
        // Each initial value goes through the same formulas as map, but without the & 255 or & 127
        // masks applied to buffer bytes.
        super.reset(timestamp);
        AudioData newdata = (AudioData) data;

                    ProbingProperty leftFormatProperty = (ProbingProperty) getEntity().getProperty("leftFormat");
                    if (leftFormatProperty != null) {
                        newdata.setLeftFormat((int) leftFormatProperty.getInitial());
                    }
                    ProbingProperty rightFormatProperty = (ProbingProperty) getEntity().getProperty("rightFormat");
                    if (rightFormatProperty != null) {
                        newdata.setRightFormat((int) rightFormatProperty.getInitial());
                    }
                    ProbingProperty peakRightProperty = (ProbingProperty) getEntity().getProperty("peakRight");
                    if (peakRightProperty != null) {
                        // Same half-rounding-up as map: an initial value of 200 is capped to 126
                        // and gives 63.
                        newdata.setPeakRight(((byte)((Math.min( 126,(int)peakRightProperty.getInitial())>>>1)+(Math.min( 126,(int)peakRightProperty.getInitial())&1))));
                    }
                    ProbingProperty peakLeftProperty = (ProbingProperty) getEntity().getProperty("peakLeft");
                    if (peakLeftProperty != null) {
                        newdata.setPeakLeft(((byte)((Math.min( 126,(int)peakLeftProperty.getInitial())>>>1)+(Math.min( 126,(int)peakLeftProperty.getInitial())&1))));
                    }
                    ProbingProperty vuRightLevelProperty = (ProbingProperty) getEntity().getProperty("vuRightLevel");
                    if (vuRightLevelProperty != null) {
                        newdata.setVuRightLevel(((byte)((Math.min( 126,(int)vuRightLevelProperty.getInitial())>>>1)+(Math.min( 126,(int)vuRightLevelProperty.getInitial())&1))));
                    }
                    ProbingProperty vuLeftLevelProperty = (ProbingProperty) getEntity().getProperty("vuLeftLevel");
                    if (vuLeftLevelProperty != null) {
                        newdata.setVuLeftLevel(((byte)((Math.min( 126,(int)vuLeftLevelProperty.getInitial())>>>1)+(Math.min( 126,(int)vuLeftLevelProperty.getInitial())&1))));
                    }
                    ProbingProperty phaseProperty = (ProbingProperty) getEntity().getProperty("phase");
                    if (phaseProperty != null) {
                        // The initial phase is converted with the same 1 - u/90 line as byte 6 in
                        // map; e.g. an initial value of 45 gives 0.5.
                        newdata.setPhase(((float)((phaseProperty.getInitial()*-2.0f)/180.0f+1.0f)));
                    }
                    ProbingProperty zeroRefRightProperty = (ProbingProperty) getEntity().getProperty("zeroRefRight");
                    if (zeroRefRightProperty != null) {
                        // As in map, the stored reference is 24 minus the initial value; e.g. an
                        // initial value of 24 gives 0.
                        newdata.setZeroRefRight(((byte)(24-(int)zeroRefRightProperty.getInitial())));
                    }
                    ProbingProperty zeroRefLeftProperty = (ProbingProperty) getEntity().getProperty("zeroRefLeft");
                    if (zeroRefLeftProperty != null) {
                        newdata.setZeroRefLeft(((byte)(24-(int)zeroRefLeftProperty.getInitial())));
                    }
                    ProbingProperty digitalProperty = (ProbingProperty) getEntity().getProperty("digital");
                    if (digitalProperty != null) {
                        // Unlike map, the digital initial value is cast straight to byte, with no
                        // bit extraction.
                        newdata.setDigital((byte) digitalProperty.getInitial());
                    }
                    
    }

    /**
     * Mappers for the ten optimized ids are dropped because map writes those fields directly; any
     * other property mapper goes to the superclass.
     */
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
