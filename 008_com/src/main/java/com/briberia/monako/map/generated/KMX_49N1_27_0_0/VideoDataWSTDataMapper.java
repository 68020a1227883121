/*
 * Feeds WST packets into the shared WSTData. map stamps the timestamp, copies the wstHold and
 * textPresenceTimeout calibrations once while the recalibrated flag is false, and calls
 * clearOldData. mapFifo copies the first 42 bytes of the buffer into a reused array, stores it in
 * WSTData and calls parse. reset runs the parent reset and stores an empty array as the WST data.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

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
	 * One 42-byte array is reused for every FIFO read, and the same array instance is passed to
	 * setWstData each time.
	 */
	private byte wstData[]=new byte[42];

	public VideoDataWSTDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataWSTDataMapper.class.getName() + " with OID=" + theOID);
		}
		addOptimizedProperty(aEntity.getProperty("wstData"));
	}

	/** {@inheritDoc} */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		WSTData newdata = (WSTData) data;
		newdata.setTimestamp(timestamp);

		// The flag is set before the lookups, so the two calibrations are copied only once until
		// the flag is cleared.
		if(!newdata.isRecalibrated()) {
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration;
			calibration = getCalibration("wstHold");
			newdata.setWstHold(calibration.getValue().intValue());
			calibration = getCalibration("textPresenceTimeout");
			newdata.setTextPresenceTimeout(calibration.getValue().intValue());
		}
		clearOldData(newdata);
	}

	/** {@inheritDoc} */
	protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		WSTData newdata = (WSTData) data;

		// The position is moved to 0 so the copy always starts at the buffer's first byte. The
		// bulk get needs at least 42 bytes from there, or ByteBuffer throws. The second
		// position(0) leaves the buffer back at its start.
		aReadBuffer.position(0);
		aReadBuffer.get(wstData);
		aReadBuffer.position(0);
		newdata.setWstData(wstData);

		parse(newdata);
	}

	/** {@inheritDoc} */
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		WSTData newdata = (WSTData) data;
		// An empty array marks that no WST packet has been stored since the reset.
		newdata.setWstData(new byte[0]);
	}

	/** {@inheritDoc} */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
