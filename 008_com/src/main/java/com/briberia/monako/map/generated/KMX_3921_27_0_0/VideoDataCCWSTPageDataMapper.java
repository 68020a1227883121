/*
 * Maps a four-byte raw record from a closed-caption FIFO onto a CCWSTPageData entity. map stamps
 * the time and, while the recalibrated flag is clear, copies each named hold calibration into the
 * entity. It then calls clearOldData. mapFifo copies the first four bytes of a FIFO buffer into a
 * reused array, stores them on the entity and calls parse. reset empties the raw bytes, and
 * rawData stays out of the generic property mappers because the constructor marks it as optimized.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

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

    private static Log log = LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);

    /**
     * Reused for every FIFO record. Its length of four sets how many bytes mapFifo takes from each
     * buffer.
     */
    private byte[] rawData = new byte[4];

    /**
     * VideoDataCCWSTPageDataMapper constructor 
     * @param aOidString an Oid string
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException
     */
	public VideoDataCCWSTPageDataMapper(String aOidString, Entity aEntity, int aIndex, EntityData aValue) throws DataException {

		super(aOidString, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
        	log.debug("At index " + aIndex + "; created mapper " + VideoDataCCWSTPageDataMapper.class.getName() + " with OID=" + aOidString);

        // Once rawData is marked optimized, addEntityPropertyMapper refuses a generic mapper for
        // it, because mapFifo fills it directly.
        addOptimizedProperty(aEntity.getProperty("rawData"));
    }
	
	/**
	 * Map ByteBuffer buffer data to EntityData value.
	 * @param aReadBuffer
	 * @param timestamp
	 * @throws DataException
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		CCWSTPageData newdata = (CCWSTPageData)data;
		newdata.setTimestamp(timestamp);
		
		
        // The flag is set before the lookups, so the holds load once. Later calls skip to
        // clearOldData until the flag is false again.
        if (!newdata.isRecalibrated())
        {
            newdata.setRecalibrated(true);
            
			PrimitiveCalibration calibration = null;
			
    		// Each hold is taken from the calibration with the same name and narrowed with
    		// intValue before it is stored.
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
        
        
        // Runs on every map call, whether or not calibration ran, and always after setTimestamp.
        clearOldData(newdata);
	}
	
	/**
	 * Map FIFO buffer data to EntityData value.
	 * @param aReadBuffer
	 * @param timestamp
	 * @throws DataException
	 */
	protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		CCWSTPageData newdata = (CCWSTPageData) data;
		

		// Reads from absolute position 0, whatever position the caller left. A buffer whose limit
		// is under four makes get throw BufferUnderflowException.
		aReadBuffer.position(0);
        aReadBuffer.get(rawData);
		// get moved the position forward by four, so it is set back to 0 here.
		aReadBuffer.position(0);
		// Stored before parse runs, so the entity already holds this record's bytes when parse is
		// called.
		newdata.setRawData(rawData);
		
		parse(newdata);
	}

	
	
	/**
     * Set entity data to invalid and reset attributes to last valid or initial values.
	 * @param timestamp
	 * @throws DataException
     */
	@Override
	public void reset(long timestamp) throws DataException {

		super.reset(timestamp);
		
		CCWSTPageData newdata = (CCWSTPageData)data;

		// After reset, an empty array rather than null means no raw data. It is a new array, so
		// the reused rawData buffer is not touched.
		newdata.setRawData(new byte[0]);
        
	}

	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		
		// Drops any property the constructor marked with addOptimizedProperty, which here is
		// rawData.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
}
