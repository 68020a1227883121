/*
 * Maps SCTE 104 data carried in the video stream, using a FIFO-based superclass. map stamps the
 * data object, copies six timeout and line calibration values on the first pass, then calls
 * clearOldData with the buffer. mapFifo hands the buffer to the inherited parse. reset defers to
 * the superclass, and addEntityPropertyMapper skips optimized property ids.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractScte104FifoMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataScte104DataMapper extends AbstractScte104FifoMapper {
	private static Log log = LogFactory.getLog(VideoDataScte104DataMapper.class);
	

		/**
	 * The constructor initializes the parameters to the below super class
	 * 
	 */
	public VideoDataScte104DataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID,aEntity,aIndex,aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index "+aIndex+"; created mapper "+VideoDataScte104DataMapper.class.getName()+" with OID="+theOID);
		}
	}
	
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		Scte104Data newdata = (Scte104Data) data;
		//Set the timestamp
		newdata.setTimestamp(timestamp);

		// The recalibrated flag is set before the values are read, so the six calibrations are
		// copied once per data object until the flag is cleared.
		if (!newdata.isRecalibrated()) {
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration = getCalibration("scte104LossTimeout");
			newdata.setScte104LossTimeout(calibration.getValue().intValue());
			calibration = getCalibration("insertionLine");
			newdata.setInsertionLine(calibration.getValue().intValue());
			calibration = getCalibration("spliceReceivedTimeout");
			newdata.setSpliceReceivedTimeout(calibration.getValue().intValue());
			calibration = getCalibration("spliceNullTimeout");
			newdata.setSpliceNullTimeout(calibration.getValue().intValue());
			calibration = getCalibration("timeSignalTimeout");
			newdata.setTimeSignalTimeout(calibration.getValue().intValue());
			calibration = getCalibration("unsupportedTimeout");
			newdata.setUnsupportedTimeout(calibration.getValue().intValue());
		}
	 
		// Runs after calibration on every call, including the first, so the timeouts are already
		// set when clearOldData runs.
		clearOldData(aReadBuffer);
	}
	
	/**
	 * parse receives the buffer as is; the timestamp argument is not used here.
	 */
	protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		Scte104Data newdata = (Scte104Data) data;
		parse(aReadBuffer);
	}
	
  public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		Scte104Data newdata = (Scte104Data) data;
	}
		
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		//Don't add if already present as optimized property
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
	
}
