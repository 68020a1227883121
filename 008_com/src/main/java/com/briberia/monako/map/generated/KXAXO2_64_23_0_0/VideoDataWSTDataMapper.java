/*
 * Handles WSTData through two entry points. map stamps the time, loads the wstHold and
 * textPresenceTimeout calibrations while the recalibrated flag is false, and then calls
 * clearOldData. mapFifo copies the first 42 buffer bytes into a reused array, stores it on the
 * data and calls parse. reset replaces the stored bytes with an empty array. Its "wstData"
 * property is registered as optimized, so addEntityPropertyMapper drops the generic mapper for it.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_0_0;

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

public final class VideoDataWSTDataMapper extends AbstractWSTFifoMapper {

	private static Log log = LogFactory.getLog(VideoDataWSTDataMapper.class);

	/**
	 * One array is reused, and every mapFifo call passes this same instance to setWstData.
	 */
	private byte[] wstData = new byte[42];

	public VideoDataWSTDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
			throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataWSTDataMapper.class.getName()
					+ " with OID=" + theOID);
		}
		addOptimizedProperty(aEntity.getProperty("wstData"));
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		WSTData newdata = (WSTData) data;
		newdata.setTimestamp(timestamp);

		// The flag is set before the calibrations are read, so they load once until something
		// clears it.
		if (!newdata.isRecalibrated()) {
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration;

			calibration = getCalibration("wstHold"); 
			newdata.setWstHold(calibration.getValue().intValue());
			calibration = getCalibration("textPresenceTimeout"); 
			newdata.setTextPresenceTimeout(calibration.getValue().intValue());
		}
		// clean old data
		clearOldData(newdata);
	}

	protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		WSTData newdata = (WSTData) data;
		// Relative get fills all 42 bytes starting at position 0, and throws
		// BufferUnderflowException if the limit is below 42.
		aReadBuffer.position(0);
		aReadBuffer.get(wstData);
		// reposition ByteBuffer at its start
		aReadBuffer.position(0);
		// The data is stored before parse runs, so parse works from this frame's bytes.
		newdata.setWstData(wstData);

		parse(newdata); 
	}

	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		WSTData newdata = (WSTData) data;
		// An empty array rather than null is stored, so code that reads the length gets 0.
		newdata.setWstData(new byte[0]);
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
			throws DataMapperException {
		// Suppresses optimized properties from the list, because data was setup directly
		// from the map function.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
