/*
 * Maps a CCWSTPageData entity from a byte buffer. mapFifo copies the first four bytes into a
 * reused raw array, stores them on the shared data object and hands that object to parse. map
 * stamps the timestamp, loads the seventeen hold calibrations whenever the recalibrated flag is
 * clear, and then calls clearOldData. rawData is registered as an optimized property, so
 * addEntityPropertyMapper skips its generic mapper, and reset sets the raw data back to an empty
 * array after the base reset.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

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

public final class VideoDataCCWSTPageDataMapper extends AbstractCCFifoMapper {

    /** Log */
    private static Log log = LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);

    /**
     * One four-byte array is reused by every mapFifo call, so nothing is allocated per call, and
     * its length fixes how many bytes each read takes.
     */
    private byte[] rawData = new byte[4];
    
    public VideoDataCCWSTPageDataMapper(String theOID, Entity aEntity,
            int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; " + "created mapper "
                    + VideoDataCCWSTPageDataMapper.class.getName() + " with OID=" + theOID);
        }

        // Optimized Fields Definitions

        addOptimizedProperty(aEntity.getProperty("rawData"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException {
            CCWSTPageData newdata = (CCWSTPageData) data;

        newdata.setTimestamp(timestamp);

        // The holds are loaded only while the flag is clear. Setting the flag first means later
        // calls skip this block until the flag is cleared again, so a fresh data object gets its
        // holds on its first map call only.
        if (!newdata.isRecalibrated()) {
            newdata.setRecalibrated(true);
            
                PrimitiveCalibration calibration = getCalibration("ccHold");
                // Each calibration value is narrowed with intValue before it is stored as an
                // integer hold.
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

          // Clear data fields that haven't been updated in awhile
        clearOldData(newdata);
    }

    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp)
            throws DataException {
            CCWSTPageData newdata = (CCWSTPageData) data;
            
            // Reading starts at absolute position 0 wherever the caller left the buffer. The
            // buffer's limit must be at least four, or get throws BufferUnderflowException.
            aReadBuffer.position(0);
            aReadBuffer.get(rawData);
            // Rewinds the buffer to position 0 after the bulk read has moved it to 4.
            aReadBuffer.position(0);
            newdata.setRawData(rawData);
            
            // parse gets the data object with this call's raw bytes already stored on it.
            parse(newdata);
                
    }

    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);

        CCWSTPageData newdata = (CCWSTPageData) data;

        // After a reset an empty array, not null, stands for no raw data.
        newdata.setRawData(new byte[0]);
    }

    /**
     * Add a Property mapper.
     * 
     * @param aPropertyMapper The property to add
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Skips optimized properties such as rawData, and any other property mapper goes to the
        // base class.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }    

}
