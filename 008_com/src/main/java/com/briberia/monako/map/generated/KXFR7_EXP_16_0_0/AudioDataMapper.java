package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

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
 * Maps one audio entity's fixed payload layout directly into AudioData. The properties it
 * registers are read here and kept out of the generic property mappers.
 */
public final class AudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper
{
    // The logger
    private static Log log = LogFactory.getLog(AudioDataMapper.class);
    /**
     * This is the constructor for the mapper. It initializes its internals with the entity,
     * property and data.
     *
     * @param theOID    the OID the mapper and its entity represents
     * @param aEntity   The SAM describing the monitored values
     * @param aIndex    The current index in the buffer from which the mapper processes its data
     * @param aValue    The initial data into which the mapper will write data
     *
     * @throws DataException If an exception happens during the initialization
     */
    public AudioDataMapper(final String theOID, final Entity aEntity,
                           final int aIndex, final EntityData aValue)
            throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper " + AudioDataMapper.class.getName()
                    +" with OID=" + theOID);

        /*
         * Registers the properties that are read directly from the payload by this
         * optimized mapper.
         */
        this.addOptimizedProperty(aEntity.getProperty("leftFormat"));
        // This list must use the same names that reset looks up. A property left off the list
        // would also be added through a generic mapper and written a second time.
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

    /**
     * The core of the mapper. All the optimized values are assigned here to the member data class.
     * The calibrations are read once, the first time the data is mapped.
     *
     * @param aReadBuffer the buffer that is used to read MDR data
     * @param timestamp the timestamp of the update
     *
     * @throws DataException If an exception happens during the mapping of an update
     *
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException
    {
        // Payload layout from index: bytes 0-3 hold the levels, byte 4 the right zero reference,
        // byte 5 the left zero reference in bits 0-6 with the digital flag in bit 7, and byte 6
        // the phase.
        AudioData newdata = (AudioData) data;
        newdata.setTimestamp(timestamp);
        /*
         * Now assign values to the object's property
         */

        newdata.setLeftFormat((aReadBuffer.getInt(index + 0) >>> 0) & (0));
        newdata.setRightFormat((aReadBuffer.getInt(index + 0) >>> 0) & (0));
        // Each level clamps the unsigned byte to 126, then halves it rounding up, so the result is
        // always 0..63: 125 gives 62 + 1 = 63, 200 clamps to 126 and gives 63, 3 gives 1 + 1 = 2.
        newdata.setPeakRight((byte) ( ((Math.min(126, ((int)aReadBuffer.get(index + 0)) & 0xFF))>>>1) + ((Math.min(126, ((int)aReadBuffer.get(index + 0)) & 0xFF))&1) ));
        newdata.setPeakLeft((byte) ( ((Math.min(126, ((int)aReadBuffer.get(index + 1)) & 0xFF))>>>1) + ((Math.min(126, ((int)aReadBuffer.get(index + 1)) & 0xFF))&1) ));
        newdata.setVuRightLevel((byte) ( ((Math.min(126, ((int)aReadBuffer.get(index + 2)) & 0xFF))>>>1) + ((Math.min(126, ((int)aReadBuffer.get(index + 2)) & 0xFF))&1) ));
        newdata.setVuLeftLevel((byte) ( ((Math.min(126, ((int)aReadBuffer.get(index + 3)) & 0xFF))>>>1) + ((Math.min(126, ((int)aReadBuffer.get(index + 3)) & 0xFF))&1) ));
        // Phase scales the unsigned byte linearly: 0 gives 1.0, 90 gives 0.0, 180 gives -1.0. It
        // is not clamped, so 255 gives about -1.83.
        newdata.setPhase(( (float)(((int)aReadBuffer.get(index + 6)) & 0xFF) * -2f)/ (float) 180 + (float)1);
        // A zero reference is stored as 24 minus the raw byte, e.g. raw 4 gives 20 and raw 30
        // gives -6.
        newdata.setZeroRefRight((byte) ( 24 - (((int)aReadBuffer.get(index + 4)) & 0xFF)));
        // Bit 7 of this byte is the digital flag and is masked off here. With 7 bits left, the
        // result stays within -103..24.
        newdata.setZeroRefLeft((byte) ( 24 - (((int)aReadBuffer.get(index + 5)) & 0x7F)));
        // get returns a sign-extended byte, so the shift alone can leave high bits set. The & 1
        // keeps only bit 7, e.g. 0x80 gives 1.
        newdata.setDigital((byte) (( aReadBuffer.get(index + 5) >>> 7 ) &  0x1));
        // Calibrations are read only while the flag is clear. Later updates keep the stored
        // values, and intValue drops any fraction.
        if (!newdata.isRecalibrated()) {
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration = getCalibration("zeroVuDBU");
            newdata.setZeroVuDBU( calibration.getValue().intValue() );
            calibration = getCalibration("zeroVuDBFS");
            newdata.setZeroVuDBFS( calibration.getValue().intValue() );
        }
    }

    /**
     * Resets the data to the initial values of the SAM properties.
     *
     * @param timestamp the timestamp of the reset
     *
     * @throws DataException If a problem occurred during the reset
     * 
     */
    @Override
    public void reset(long timestamp) throws DataException
    {
        // super.reset runs first. A property below that the entity lacks keeps the value
        // super.reset left.
        super.reset(timestamp);
        
        AudioData newdata = (AudioData) data;
        ProbingProperty prop;
        prop = (ProbingProperty) getEntity().getProperty("leftFormat");
        if (prop != null)
            newdata.setLeftFormat(prop.getInitial());
        prop = (ProbingProperty) getEntity().getProperty("rightFormat");
        if (prop != null)
            newdata.setRightFormat(prop.getInitial());
        prop = (ProbingProperty) getEntity().getProperty("peakRight");
        if (prop != null)
            newdata.setPeakRight((byte) ((Math.min(126,prop.getInitial())>>>1) + ((Math.min(126,prop.getInitial()))&1)));
        prop = (ProbingProperty) getEntity().getProperty("peakLeft");
        if (prop != null)
            newdata.setPeakLeft((byte) ((Math.min(126,prop.getInitial())>>>1) + ((Math.min(126,prop.getInitial()))&1)));
        prop = (ProbingProperty) getEntity().getProperty("vuRightLevel");
        if (prop != null)
            newdata.setVuRightLevel((byte) ((Math.min(126,prop.getInitial())>>>1) + ((Math.min(126,prop.getInitial()))&1)));
        prop = (ProbingProperty) getEntity().getProperty("vuLeftLevel");
        if (prop != null)
            newdata.setVuLeftLevel((byte) ((Math.min(126,prop.getInitial())>>>1) + ((Math.min(126,prop.getInitial()))&1)));
        prop = (ProbingProperty) getEntity().getProperty("phase");
        // Same linear scaling as in map: an initial 180 gives -1.0.
        if (prop != null)
            newdata.setPhase( (prop.getInitial() * -2f)/ 180f + 1f);
        prop = (ProbingProperty) getEntity().getProperty("zeroRefRight");
        if (prop != null)
            newdata.setZeroRefRight((byte) ( 24 - prop.getInitial() ));
        prop = (ProbingProperty) getEntity().getProperty("zeroRefLeft");
        if (prop != null)
            newdata.setZeroRefLeft((byte) (24 - prop.getInitial()));
        prop = (ProbingProperty) getEntity().getProperty("digital");
        if (prop != null)
            newdata.setDigital( (byte) prop.getInitial());
    }

    /**
    *
    * Override addEntityPropertyMapper to avoid double mapping
    *
    * This method receives a property mapper and
    * checks to see if that property has already been assigned to the optimized
    * mapper itself.
    *
    * @param aPropertyMapper The property mapper to be added
    *
    * @throws DataMapperException throws exception if something goes wrong with mapping.
    *
    */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
    throws DataMapperException
    {
        // Properties registered in the constructor are already read by map, so only other
        // properties get a separate mapper.
        if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
