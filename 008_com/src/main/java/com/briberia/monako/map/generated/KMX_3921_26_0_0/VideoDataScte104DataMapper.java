/*
 * Maps SCTE-104 data. On its first map call for a data object it copies six calibration values
 * (the loss, splice-received, splice-null, time-signal and unsupported timeouts, plus the
 * insertion line) into the Scte104Data. After that block, every map call hands the buffer to
 * clearOldData. mapFifo passes the buffer to the inherited parse method and does nothing else.
 * reset and addEntityPropertyMapper add nothing beyond the superclass except skipping optimized
 * property ids.
 */
package com.briberia.monako.map.generated.KMX_3921_26_0_0;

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

public final  class  VideoDataScte104DataMapper extends AbstractScte104FifoMapper {
	
	//logger
	private static Log log = LogFactory.getLog(VideoDataScte104DataMapper.class);
	
	
	
	//constructor
	public  VideoDataScte104DataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + VideoDataScte104DataMapper.class.getName() + " with OID=" + theOID);
		
	}

	
	//methods
	protected void  map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		Scte104Data newdata = (Scte104Data)data;
		
		newdata.setTimestamp(timestamp);

		
		// Recalibrate if data object was not yet recalibrated
		if (!newdata.isRecalibrated()){								
			// The flag is set first, so later map calls skip the copy while isRecalibrated stays
			// true; each value is cut down to int.
			newdata.setRecalibrated(true);			
PrimitiveCalibration calibration = null;			calibration = getCalibration("scte104LossTimeout");			newdata.setScte104LossTimeout(calibration.getValue().intValue());					
			calibration = getCalibration("insertionLine");			newdata.setInsertionLine(calibration.getValue().intValue());					
			calibration = getCalibration("spliceReceivedTimeout");			newdata.setSpliceReceivedTimeout(calibration.getValue().intValue());					
			calibration = getCalibration("spliceNullTimeout");			newdata.setSpliceNullTimeout(calibration.getValue().intValue());					
			calibration = getCalibration("timeSignalTimeout");			newdata.setTimeSignalTimeout(calibration.getValue().intValue());					
			calibration = getCalibration("unsupportedTimeout");			newdata.setUnsupportedTimeout(calibration.getValue().intValue());					
			
		}

		// Runs on every map call, whether or not the calibration block ran.
		clearOldData(aReadBuffer);
	}
	
	
	protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		Scte104Data newdata = (Scte104Data)data;


		
		// The buffer content is interpreted entirely by the inherited parse method.
		parse(aReadBuffer);

	}
	
	
	
	public void  reset(long timestamp) throws DataException {
		super.reset(timestamp);
		Scte104Data newdata = (Scte104Data)data;
				
		
	}
	
	
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {

		if(! isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
	
}
