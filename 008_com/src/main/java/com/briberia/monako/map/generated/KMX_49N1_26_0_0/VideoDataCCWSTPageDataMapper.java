/*
 * Maps a caption page entity fed through a FIFO: map stamps the timestamp, loads the hold
 * calibrations into the data object the first time it sees it, then clears fields according to the
 * hold values and current time, while mapFifo copies four raw bytes from each FIFO buffer into
 * rawData and hands the object to parse. The rawData property is marked optimized so it is written
 * directly rather than through its own property mapper, and reset empties it.
 */
package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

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

public final class VideoDataCCWSTPageDataMapper extends AbstractCCFifoMapper
{
    private static Log log = LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);
    /**
     * The same array is reused for every FIFO entry; mapFifo refills all four bytes and passes
     * this array to setRawData.
     */
    private byte[] rawData = new byte[4];

    public VideoDataCCWSTPageDataMapper(final String theOID, 
                                   final Entity aEntity, 
                                   int aIndex, 
                                   EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
        {
            log.debug("At index "+aIndex+"; created mapper " + VideoDataCCWSTPageDataMapper.class.getName() +
                      " with OID="+theOID);
        }
        // Marking rawData optimized makes addEntityPropertyMapper skip its property mapper, since
        // mapFifo sets it directly.
        this.addOptimizedProperty(aEntity.getProperty("rawData"));
    }

    protected void map(final ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // get a copy of the current entity data object
        final CCWSTPageData newdata = (CCWSTPageData) this.data;
        // set the timeStamp for this notification
        newdata.setTimestamp(timestamp);
        // The recalibrated flag is set before the reads so the calibration lookups happen once per
        // data object, not on every notification; clearing the flag elsewhere would make the next
        // map call reload them all.
        if (!newdata.isRecalibrated()) {
        	newdata.setRecalibrated(true);
        	PrimitiveCalibration calibration;
		    calibration = this.getCalibration("ccHold"); 
		    // Each calibration value is narrowed with intValue, so a fractional hold such as 2.7
		    // becomes 2.
		    newdata.setCcHold(calibration.getValue().intValue()); 
		    calibration = this.getCalibration("networkNameHold"); 
		    newdata.setNetworkNameHold(calibration.getValue().intValue()); 
		    calibration = this.getCalibration("channelNumberHold"); 
		    newdata.setChannelNumberHold(calibration.getValue().intValue()); 
		    calibration = this.getCalibration("programNameHold"); 
		    newdata.setProgramNameHold(calibration.getValue().intValue()); 
		    calibration = this.getCalibration("vchipHold"); 
		    newdata.setVchipHold(calibration.getValue().intValue()); 
		    calibration = this.getCalibration("programLengthHold"); 
		    newdata.setProgramLengthHold(calibration.getValue().intValue()); 
		    calibration = this.getCalibration("programIdHold"); 
		    newdata.setProgramIdHold(calibration.getValue().intValue()); 
		    calibration = this.getCalibration("timeZoneHold"); 
		    newdata.setTimeZoneHold(calibration.getValue().intValue()); 
		    calibration = this.getCalibration("stationIdHold"); 
		    newdata.setStationIdHold(calibration.getValue().intValue()); 
		    calibration = this.getCalibration("tsidHold"); 
		    newdata.setTsidHold(calibration.getValue().intValue()); 
		    calibration = this.getCalibration("programTypeHold"); 
		    newdata.setProgramTypeHold(calibration.getValue().intValue()); 
		    calibration = this.getCalibration("programDescHold"); 
		    newdata.setProgramDescHold(calibration.getValue().intValue()); 
		    calibration = this.getCalibration("elapsedTimeHold"); 
		    newdata.setElapsedTimeHold(calibration.getValue().intValue()); 
		    calibration = this.getCalibration("timeDayHold"); 
		    newdata.setTimeDayHold(calibration.getValue().intValue()); 
		    calibration = this.getCalibration("cgmsAHold"); 
		    newdata.setCgmsAHold(calibration.getValue().intValue()); 
		    calibration = this.getCalibration("apsHold"); 
		    newdata.setApsHold(calibration.getValue().intValue()); 
		    calibration = this.getCalibration("analogSourceHold"); 
		    newdata.setAnalogSourceHold(calibration.getValue().intValue()); 
        }
         // now reset any data fields based upon hold values & current time
        this.clearOldData(newdata);
    }

    protected void mapFifo(final ByteBuffer aReadBuffer, long timestamp) throws DataException 
    {
        // get a copy of the current entity data object
        final CCWSTPageData newdata = (CCWSTPageData) this.data;
        // read the raw bytes from the start of the buffer, then rewind it
        aReadBuffer.position(0);
        // Reads exactly four bytes starting at index 0; a buffer whose limit is below four throws
        // BufferUnderflowException before rawData is stored.
        aReadBuffer.get(rawData);
        // Puts the position back to 0 so a later reader of the same buffer starts at the first
        // byte again.
        aReadBuffer.position(0);
        newdata.setRawData(rawData);
        // parse receives the object with the new four bytes already stored.
        this.parse(newdata);
    }

   @Override
   public void reset(long timestamp) throws DataException {
	   super.reset(timestamp);
	   final CCWSTPageData newdata = (CCWSTPageData) this.data;
       // After the base reset the raw bytes become an empty array rather than null, so readers see
       // length 0 until the next FIFO entry.
       newdata.setRawData(new byte[0]);	   
   }
    
    @Override
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper)
    throws DataMapperException
    {
        // Optimized ids such as rawData get no property mapper of their own.
        if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
