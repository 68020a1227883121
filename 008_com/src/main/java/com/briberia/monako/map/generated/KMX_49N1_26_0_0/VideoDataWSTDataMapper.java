package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractWSTFifoMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper for the WST data entity.
 */
public final class VideoDataWSTDataMapper extends AbstractWSTFifoMapper {
    /**
     * The logger
     */
    private static Log log = LogFactory.getLog(VideoDataWSTDataMapper.class);

    /**
     * Reused for every fifo entry. Each call to mapFifo overwrites these 42 bytes and passes this
     * same array to setWstData.
     */
    private byte[] wstData = new byte[42];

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
    public VideoDataWSTDataMapper(final String theOID, final Entity aEntity, int aIndex, final EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataWSTDataMapper.class.getName() + // NOI18N
                " with OID=" + theOID); //NOI18N
        }

        // Marks wstData as optimized, so addEntityPropertyMapper drops any property mapper for it.
        addOptimizedProperty(aEntity.getProperty("wstData"));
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
        WSTData newdata = (WSTData) data;
        newdata.setTimestamp(timestamp);

        // Calibrations are read only on the first call. The flag is set before they are read, so
        // later calls skip this block while it stays set.
        if (!newdata.isRecalibrated()) {
            newdata.setRecalibrated(true);

            PrimitiveCalibration calibration = this.getCalibration("wstHold"); // NOI18N
            newdata.setWstHold(calibration.getValue().intValue());

            calibration = this.getCalibration("textPresenceTimeout"); // NOI18N
            newdata.setTextPresenceTimeout(calibration.getValue().intValue());
        }

        // Runs after the timestamp and the calibration values are set on the data.
        super.clearOldData(newdata);
    }

    /**
     * Maps one entry from the fifo.
     *
     * @param aReadBuffer the buffer containing the entry
     * @param timestamp
     *            the timestamp this probing round started (in milliseconds)
     * @throws DataException if the mapping failed
     */
    protected void mapFifo(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        WSTData newdata = (WSTData) data;
        // Reads from the start of the buffer whatever its current position is. get throws
        // BufferUnderflowException if fewer than 42 bytes remain. The position is then put back to
        // 0.
        aReadBuffer.position(0);
        aReadBuffer.get(wstData);
        aReadBuffer.position(0);
        newdata.setWstData(wstData);

        super.parse(newdata);
    }

    /**
     * Reset the {@link WSTData} instance with reset values from the probing messages.
     *
     * @param timestamp
     *            the timestamp to reset to (in milliseconds)
     * @throws DataException
     *             reset failed as the model was corrupt
     */
    @Override
    public void reset(final long timestamp) throws DataException {
        super.reset(timestamp);

        WSTData newdata = (WSTData) data;
        // Reset leaves an empty array rather than null.
        newdata.setWstData(new byte[0]);
    }

    /**
     * Optimized properties are written by this mapper itself, so their property mappers are not
     * added.
     */
    @Override
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!super.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
