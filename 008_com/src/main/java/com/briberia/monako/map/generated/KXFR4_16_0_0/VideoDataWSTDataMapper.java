package com.briberia.monako.map.generated.KXFR4_16_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractWSTMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * GLOBAL Mapper type: AbstractWSTMapper
 */
public final class VideoDataWSTDataMapper extends AbstractWSTMapper {


    private static Log log = LogFactory.getLog(VideoDataWSTDataMapper.class);

    /**
     * A single 129-byte array per mapper, refilled on every map call and passed to setWstData each
     * time.
     */
    private byte[] wstData= new byte[129];



    /**
     * Construct an entity mapper with the specified parameters.
     *
     * @param aEntity theClass defining this entity.
     * @param aIndex  the starting index (in the overall device input stream) for this
     *                entity mapper.
     * @param aValue
     * @throws DataException
     */
    public VideoDataWSTDataMapper(
                                  final String theOID, final Entity aEntity, final int aIndex,
                                  final EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);


        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataWSTDataMapper.class.getName() + " with OID=" + theOID);
        }

        // These four fields are set directly in map() and reset(). Registering them keeps their
        // property mappers from reaching the superclass, so it must happen before those are added.
        this.addOptimizedProperty(aEntity.getProperty("packetNumber"));
        this.addOptimizedProperty(aEntity.getProperty("nbValidPacket"));
        this.addOptimizedProperty(aEntity.getProperty("pageNumber"));
        this.addOptimizedProperty(aEntity.getProperty("wstData"));
    }

    @Override
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        WSTData newdata = (WSTData) data;

        newdata.setTimestamp(timestamp);

        // Header byte 3 packs the packet number in bits 3-7 and the valid-packet count in bits
        // 0-2; for example, 0xAB gives packet 21 and count 3. Masking after the shift drops the
        // sign-extension bits of the byte.
        newdata.setPacketNumber(
                                (byte) (
                                0x1f & (aReadBuffer.get(index + 3) >>> 3)
                                ));
        newdata.setNbValidPacket(
                                 (byte) (
                                 0x7 & aReadBuffer.get(index + 3)
                                 ));
        // The page number is the low 3 bits of header byte 2, so it ranges from 0 to 7.
        newdata.setPageNumber(
                              0x7 & aReadBuffer.get(index + 2)
                              );

        // Copy the WST payload that follows the 4-byte header, then rewind the buffer.
        aReadBuffer.position(index + 4);
        // Reads exactly 129 bytes starting at index + 4. The buffer must hold at least index + 133
        // bytes, or a BufferUnderflowException is thrown.
        aReadBuffer.get(wstData);
        aReadBuffer.position(0);



        newdata.setWstData(wstData);


        // Calibration values are applied only once, until the data is flagged for recalibration again.
        if (!newdata.isRecalibrated()) {

            // The flag is set before the calibrations are read, so a failing read is not retried
            // until the data is flagged again.
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration = this.getCalibration("wstHold");
            newdata.setWstHold(calibration.getValue().intValue());
            calibration = this.getCalibration("textPresenceTimeout");
            newdata.setTextPresenceTimeout(calibration.getValue().intValue());
        }


        // parse runs last, after the header, payload and calibrations are stored, so it sees this
        // call's values.
        parse(newdata);

    }

    public void reset(final long timestamp) throws DataException {
        super.reset(timestamp);
        WSTData newdata = (WSTData) data;

        // Apply the entity's initial values where they are defined.
        ProbingProperty packetNumberProperty = (ProbingProperty) getEntity().getProperty("packetNumber");
        if (packetNumberProperty != null) {
            newdata.setPacketNumber((byte) packetNumberProperty.getInitial());
        }
        ProbingProperty nbValidPacketProperty = (ProbingProperty) getEntity().getProperty("nbValidPacket");
        if (nbValidPacketProperty != null) {
            newdata.setNbValidPacket((byte) nbValidPacketProperty.getInitial());
        }
        ProbingProperty pageNumberProperty = (ProbingProperty) getEntity().getProperty("pageNumber");
        if (pageNumberProperty != null) {
            newdata.setPageNumber(pageNumberProperty.getInitial());
        }
        // reset stores a new empty array and leaves the 129-byte buffer array untouched.
        newdata.setWstData(new byte[0]);
    }

    /**
     * Add an EntityPropertyMapper.
     */
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            // Only call the superclass to add if 'property' is not an optimized property id.
            super.addEntityPropertyMapper(aPropertyMapper);
        }

    }

}
