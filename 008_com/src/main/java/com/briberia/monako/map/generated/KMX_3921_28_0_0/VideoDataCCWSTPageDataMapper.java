package com.briberia.monako.map.generated.KMX_3921_28_0_0;

import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractCCFifoMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class converts a block of data to a data structure representing the current state of the data.
 */
public final class VideoDataCCWSTPageDataMapper extends AbstractCCFifoMapper {

    /**
     * Reused for every FIFO entry. Its size fixes how many bytes each entry must supply.
     */
    private byte[] rawData = new byte[4];

    private static Log log = LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);

    public VideoDataCCWSTPageDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper " + VideoDataCCWSTPageDataMapper.class.getName() + " with OID=" + theOID);
        // rawData is filled directly in mapFifo, so addEntityPropertyMapper drops any child mapper
        // for it.
        addOptimizedProperty(aEntity.getProperty("rawData"));
    }

    /**
     * Maps incoming sample data to the data fields.
     *
     * @param aReadBuffer the sample data
     * @param timestamp   the time of the sample
     * @throws DataException if error in target data
     */
    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The sample buffer itself is not read here. FIFO entries are decoded in mapFifo.
        CCWSTPageData newdata = (CCWSTPageData) data;
        newdata.setTimestamp(timestamp);
        // Recalibrate data fields if necessary.
        if (!newdata.isRecalibrated()) {
            // The flag is set before any lookup, so the hold values are loaded at most once until
            // something clears it. A lookup that throws is not retried on the next sample.
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration;

            // Calibration of ccHold
            calibration = getCalibration("ccHold");
            // Each hold value is read from its named calibration and narrowed with intValue.
            newdata.setCcHold(calibration.getValue().intValue());

            // Calibration of networkNameHold
            calibration = getCalibration("networkNameHold");
            newdata.setNetworkNameHold(calibration.getValue().intValue());

            // Calibration of channelNumberHold
            calibration = getCalibration("channelNumberHold");
            newdata.setChannelNumberHold(calibration.getValue().intValue());

            // Calibration of programNameHold
            calibration = getCalibration("programNameHold");
            newdata.setProgramNameHold(calibration.getValue().intValue());

            // Calibration of vchipHold
            calibration = getCalibration("vchipHold");
            newdata.setVchipHold(calibration.getValue().intValue());

            // Calibration of programLengthHold
            calibration = getCalibration("programLengthHold");
            newdata.setProgramLengthHold(calibration.getValue().intValue());

            // Calibration of programIdHold
            calibration = getCalibration("programIdHold");
            newdata.setProgramIdHold(calibration.getValue().intValue());

            // Calibration of timeZoneHold
            calibration = getCalibration("timeZoneHold");
            newdata.setTimeZoneHold(calibration.getValue().intValue());

            // Calibration of stationIdHold
            calibration = getCalibration("stationIdHold");
            newdata.setStationIdHold(calibration.getValue().intValue());

            // Calibration of tsidHold
            calibration = getCalibration("tsidHold");
            newdata.setTsidHold(calibration.getValue().intValue());

            // Calibration of programTypeHold
            calibration = getCalibration("programTypeHold");
            newdata.setProgramTypeHold(calibration.getValue().intValue());

            // Calibration of programDescHold
            calibration = getCalibration("programDescHold");
            newdata.setProgramDescHold(calibration.getValue().intValue());

            // Calibration of elapsedTimeHold
            calibration = getCalibration("elapsedTimeHold");
            newdata.setElapsedTimeHold(calibration.getValue().intValue());

            // Calibration of timeDayHold
            calibration = getCalibration("timeDayHold");
            newdata.setTimeDayHold(calibration.getValue().intValue());

            // Calibration of cgmsAHold
            calibration = getCalibration("cgmsAHold");
            newdata.setCgmsAHold(calibration.getValue().intValue());

            // Calibration of apsHold
            calibration = getCalibration("apsHold");
            newdata.setApsHold(calibration.getValue().intValue());

            // Calibration of analogSourceHold
            calibration = getCalibration("analogSourceHold");
            newdata.setAnalogSourceHold(calibration.getValue().intValue());
        }
        // Runs on every sample, always after the hold values have been loaded at least once.
        clearOldData(newdata);

    }

    /**
     * Maps an incoming FIFO entry to the data fields.
     *
     * @param aReadBuffer the FIFO entry data
     * @param timestamp   the time of the sample
     * @throws com.briberia.monako.data.exception.DataException if error in target data
     */
    @Override
    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        CCWSTPageData newdata = (CCWSTPageData) data;
        // Decode Closed caption frames property
        aReadBuffer.position(0);
        // A relative bulk read of exactly 4 bytes from the start. ByteBuffer throws
        // BufferUnderflowException if fewer bytes are available.
        aReadBuffer.get(rawData);
        // The position is put back to 0 so later relative reads of the same entry start at its
        // first byte.
        aReadBuffer.position(0);
        newdata.setRawData(rawData);

        // Parsing happens after rawData is stored, so it sees this entry's bytes.
        parse(newdata);
    }

    /**
     * Resets the mapper data and clears the raw data.
     *
     * @param timestamp the time of the reset
     * @throws DataException if error in target data
     */
    @Override
    public void reset(long timestamp) throws DataException {
        // The base reset runs first. After that, rawData is set to an empty array, never null.
        super.reset(timestamp);
        CCWSTPageData newdata = (CCWSTPageData) data;
        newdata.setRawData(new byte[0]);
    }

    /**
    * Add another mapper only if it is not optimized.
    *
    * @param aPropertyMapper - the entity's mapper - a child of this mapper
    */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
