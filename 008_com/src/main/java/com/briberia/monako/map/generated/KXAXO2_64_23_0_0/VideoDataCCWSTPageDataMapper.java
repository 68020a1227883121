package com.briberia.monako.map.generated.KXAXO2_64_23_0_0;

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
 * This class is an automatically generated Mapping Invoker instance for
 * a Hydra Model Entity instance.
 */
public final class VideoDataCCWSTPageDataMapper extends AbstractCCFifoMapper {
	private static Log log = LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);
	/**
	 * Scratch array reused for every FIFO entry; mapFifo always fills all 4 bytes and passes this
	 * same array to setRawData.
	 */
	private byte[] rawData = new byte[4];



	/**
	 * Creates a new Mapper instance.
	 * @param theOID the probe's OID.
	 * @param aEntity Entity reference.
	 * @param aIndex index into the data buffer where this property's data was captured
	 * @param aValue Entity reference.
	 * @throws DataException on error.
	 */
	public VideoDataCCWSTPageDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
			throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataCCWSTPageDataMapper.class.getName() + " with OID=" + theOID);
		}
		// rawData is filled directly in mapFifo, so addEntityPropertyMapper drops its separate
		// property mapper.
		addOptimizedProperty(aEntity.getProperty("rawData"));
	}

	/**
	 * Stamps the CCWSTPageData with this sample time, applies calibrations once
	 * and clears old data.
	 * @param aReadBuffer a byte buffer of model instances.
	 * @param timestamp a time of capture.
	 * @throws DataException on error.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		CCWSTPageData newdata = (CCWSTPageData)data;
		newdata.setTimestamp(timestamp);

		//
		// Primitives with calibration properties
		// Applied once, until the data is marked for recalibration again.
		//
		if(!newdata.isRecalibrated()) {
			// The flag is set before the hold values are read, and they are read again only after
			// something clears it.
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

		// clear old data
		clearOldData(newdata);

	}

	@Override
	protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		CCWSTPageData newdata = (CCWSTPageData)data;

		// Copy unparsed data into a local byte array
		aReadBuffer.position(0);
		aReadBuffer.get(rawData);

		// Reset read buffer position to zero
		aReadBuffer.position(0);

		// Copy unparsed bytes into the data POJO
		newdata.setRawData(rawData);

		//
		// Parse the data
		//
		parse(newdata);
	}


	@Override
	public void reset(long timestamp) throws DataException {

		super.reset(timestamp);

		CCWSTPageData newdata = (CCWSTPageData)data;
		// After a reset the raw data is an empty array, not null.
		newdata.setRawData(new byte[0]);
	}


	/**
	 * Adds a property mapper unless its property is optimized.
	 * @param aPropertyMapper the property mapper
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
