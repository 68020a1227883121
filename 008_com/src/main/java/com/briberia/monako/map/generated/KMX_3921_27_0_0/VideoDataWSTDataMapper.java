package com.briberia.monako.map.generated.KMX_3921_27_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractWSTFifoMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <code>VideoDataWSTDataMapper</code> is a
 * <code>AbstractWSTFifoMapper</code> instance extended to parse the following fields:
 * wstData of class: WSTData
 */

public final class VideoDataWSTDataMapper extends AbstractWSTFifoMapper  {
    private static Log log = LogFactory.getLog(VideoDataWSTDataMapper.class);
    /**
     * This array is reused on every mapFifo() call. Its 42-byte size sets how much each call
     * reads.
     */
    private byte[] wstData = new byte[42];


    /**
     * Constructs a new <code>VideoDataWSTDataMapper</code>.
     */
    public VideoDataWSTDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws com.briberia.monako.data.exception.DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataWSTDataMapper.class.getName() + " with OID=" + theOID);
        }    // End of if

        // Add optimized properties
        addOptimizedProperty(aEntity.getProperty("wstData"));
    }    // End of constructor

    /**
     * Performs the map operation.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException {
        // map() reads nothing from the buffer. It loads the calibration values once per
        // recalibrated flag and then calls clearOldData.
        WSTData newdata = (WSTData) data;
        newdata.setTimestamp(timestamp);

        // handle calibration
        if (!newdata.isRecalibrated()) {
            newdata.setRecalibrated(true);

            // re-calibrate
            PrimitiveCalibration calibration;

            calibration = getCalibration("wstHold");
            newdata.setWstHold(calibration.getValue().intValue());

            calibration = getCalibration("textPresenceTimeout");
            newdata.setTextPresenceTimeout(calibration.getValue().intValue());


        }    // End of if()
        // This runs on every call, after the calibration values are set.
        clearOldData(newdata);
    }    // End of map()

    /**
     * Performs the mapFifo operation.
     */
    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException {
        WSTData newdata = (WSTData) data;
        // The read starts at position 0, not at index, and needs at least 42 bytes before the
        // limit, or get throws BufferUnderflowException. The position is put back to 0 afterwards,
        // so the next reader starts at the beginning.
        aReadBuffer.position(0);
        aReadBuffer.get(wstData);
        aReadBuffer.position(0);
        newdata.setWstData(wstData);
        // parse runs only after the new block has been stored in the data.
        parse(newdata);
    }    // End of mapFifo()


    /**
     * Performs the reset operation.
     */
    @Override
    public void reset(long timestamp) throws com.briberia.monako.data.exception.DataException

    {
        super.reset(timestamp);

        WSTData newdata = (WSTData) data;

        // Using an empty array rather than null means readers of wstData see zero length after a
        // reset.
        newdata.setWstData(new byte[0]);
    }    // End of reset()

    /**
     * Adds an instance of <code>AbstractEntityPropertyMapper</code> as a
     * nested mapper.
     *
     * @param    aPropertyMapper    an instance of <code>AbstractEntityPropertyMapper</code> to nest.
     *
     * @throws DataMapperException    if adding the mapper object fails
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws com.briberia.monako.map.DataMapperException

    {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
    }    // End of addEntityPropertyMapper()

}
