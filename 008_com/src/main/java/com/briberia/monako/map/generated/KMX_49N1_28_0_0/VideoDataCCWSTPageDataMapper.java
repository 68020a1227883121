/*
 * Fills the CCWSTPageData entity from captured caption records and holds the hold-time settings it
 * needs. The constructor marks rawData as optimized, so addEntityPropertyMapper skips any separate
 * mapper for it and mapFifo sets it directly. map stamps the time, loads the calibration values
 * once and then calls clearOldData. mapFifo copies four raw bytes per record and hands the entity
 * to parse, and reset empties rawData after the base reset.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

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
 * The mapper class that fills the <code>CCWSTPageData</code> entity with machine state.
 */
public final class VideoDataCCWSTPageDataMapper extends AbstractCCFifoMapper {

    private static Log log =
            LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);

    /**
     * One reusable 4-byte array for each record's raw bytes; its length decides how many bytes
     * mapFifo reads.
     */
    private byte[] rawData = new byte[4];

    public VideoDataCCWSTPageDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {

        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper "
                    + VideoDataCCWSTPageDataMapper.class.getName() + " with OID=" + theOID);
        }

        // Marked optimized so that addEntityPropertyMapper rejects a separate mapper for rawData;
        // mapFifo sets it itself.
        addOptimizedProperty(aEntity.getProperty("rawData"));

    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Cast to entity impl
        CCWSTPageData newdata = (CCWSTPageData) data;

        newdata.setTimestamp(timestamp);

        // The flag is set before the values are read, so the calibration lookups run only while
        // the flag is unset. Each value is taken with intValue, which drops any fraction.
        if  (!newdata.isRecalibrated()) {
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration;
            calibration = getCalibration("ccHold");
            newdata.setCcHold(calibration.getValue().intValue());
            calibration = getCalibration("networkNameHold");
            newdata.setNetworkNameHold(calibration.getValue().intValue());
            calibration = getCalibration("channelNumberHold");
            newdata.setChannelNumberHold(calibration.getValue().intValue());
            calibration = getCalibration("programNameHold");
            newdata.setProgramNameHold(calibration.getValue().intValue());
            calibration = getCalibration("vchipHold");
            newdata.setVchipHold(calibration.getValue().intValue());
            calibration = getCalibration("programLengthHold");
            newdata.setProgramLengthHold(calibration.getValue().intValue());
            calibration = getCalibration("programIdHold");
            newdata.setProgramIdHold(calibration.getValue().intValue());
            calibration = getCalibration("timeZoneHold");
            newdata.setTimeZoneHold(calibration.getValue().intValue());
            calibration = getCalibration("stationIdHold");
            newdata.setStationIdHold(calibration.getValue().intValue());
            calibration = getCalibration("tsidHold");
            newdata.setTsidHold(calibration.getValue().intValue());
            calibration = getCalibration("programTypeHold");
            newdata.setProgramTypeHold(calibration.getValue().intValue());
            calibration = getCalibration("programDescHold");
            newdata.setProgramDescHold(calibration.getValue().intValue());
            calibration = getCalibration("elapsedTimeHold");
            newdata.setElapsedTimeHold(calibration.getValue().intValue());
            calibration = getCalibration("timeDayHold");
            newdata.setTimeDayHold(calibration.getValue().intValue());
            calibration = getCalibration("cgmsAHold");
            newdata.setCgmsAHold(calibration.getValue().intValue());
            calibration = getCalibration("apsHold");
            newdata.setApsHold(calibration.getValue().intValue());
            calibration = getCalibration("analogSourceHold");
            newdata.setAnalogSourceHold(calibration.getValue().intValue());
        }

        // Runs on every pass, after the timestamp and any calibration update, so clearOldData sees
        // the current values.
        clearOldData(newdata);
    }

    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Cast to entity impl
        CCWSTPageData newdata = (CCWSTPageData) data;

        // Reads from the absolute start: position moves to 0, exactly four bytes are taken, and
        // position returns to 0. A buffer holding fewer than four bytes throws
        // BufferUnderflowException.
        aReadBuffer.position(0);
        aReadBuffer.get(rawData);
        aReadBuffer.position(0);
        newdata.setRawData(rawData);
        parse(newdata);
    }

    public void reset(long timestamp) throws DataException {


        super.reset(timestamp);

        // Cast to entity impl
        CCWSTPageData newdata = (CCWSTPageData) data;

        // rawData is cleared to an empty array rather than to null.
        newdata.setRawData(new byte[0]);


    }

    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Only properties not marked optimized get a separate mapper, so rawData is never mapped
        // twice.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
