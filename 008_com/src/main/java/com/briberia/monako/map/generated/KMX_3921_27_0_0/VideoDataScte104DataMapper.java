/*
 * Maps SCTE-104 data from a FIFO-style buffer into the shared Scte104Data object. map stamps the
 * time, copies six timeout and line calibration values the first time it runs, then calls the
 * inherited clearOldData on the buffer. mapFifo hands the buffer to the inherited parse. The text
 * mappers for direction, event id and timestamp message read their values from this data object
 * through getParent().
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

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

/********************************************
 * Generated code for mapper :
 * com.briberia.monako.map.generated.KMX_3921_27_0_0.VideoDataScte104DataMapper
 ********************************************/
public final class VideoDataScte104DataMapper
	extends AbstractScte104FifoMapper

{
	private static Log log = LogFactory.getLog(VideoDataScte104DataMapper.class);

	// CONSTRUCTOR

	public VideoDataScte104DataMapper(final String theOID, final Entity aEntity, final int aIndex,
			final EntityData aValue) throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled())
		{
			log.debug("At index " + aIndex + "; created mapper " + VideoDataScte104DataMapper.class.getName()
					+ " with OID=" + theOID);
		}
	}
	
	/**
	 * The steps run in a fixed order: timestamp, then the one-time calibration copy, then
	 * clearOldData on the same buffer.
	 */
	protected void map (final ByteBuffer aReadBuffer, final long timestamp) throws DataException
	{
		Scte104Data newdata = (Scte104Data) data;
		newdata.setTimestamp (timestamp);

		// The flag is set before the six reads, so later maps skip the calibration copy while the
		// flag stays true.
		if (!newdata.isRecalibrated())
		{
			newdata.setRecalibrated (true);
			PrimitiveCalibration calibration;
			//Calibration data for scte104LossTimeout
			calibration = getCalibration ("scte104LossTimeout");
			newdata.setScte104LossTimeout(calibration.getValue().intValue());
			//Calibration data for insertionLine
			calibration = getCalibration ("insertionLine");
			newdata.setInsertionLine(calibration.getValue().intValue());
			//Calibration data for spliceReceivedTimeout
			calibration = getCalibration ("spliceReceivedTimeout");
			newdata.setSpliceReceivedTimeout(calibration.getValue().intValue());
			//Calibration data for spliceNullTimeout
			calibration = getCalibration ("spliceNullTimeout");
			newdata.setSpliceNullTimeout(calibration.getValue().intValue());
			//Calibration data for timeSignalTimeout
			calibration = getCalibration ("timeSignalTimeout");
			newdata.setTimeSignalTimeout(calibration.getValue().intValue());
			//Calibration data for unsupportedTimeout
			calibration = getCalibration ("unsupportedTimeout");
			newdata.setUnsupportedTimeout(calibration.getValue().intValue());
		}
		// Runs on every map, after the calibration step, whether or not calibration was copied.
		clearOldData (aReadBuffer);
	}

	/**
	 * This is the FIFO path. Decoding is left entirely to the inherited parse, and the cast result
	 * is not used further here.
	 */
	protected void mapFifo (final ByteBuffer aReadBuffer, final long timestamp) throws DataException
	{
		Scte104Data newdata = (Scte104Data) data;
		parse (aReadBuffer);
	}
		
	@Override
	public void reset (final long timestamp) throws DataException
	{
		// Only the inherited reset runs, because no field in this class has an initial value to
		// restore.
		super.reset (timestamp);
		Scte104Data newdata = (Scte104Data) data;
	}

	/**
	 * Skips child mappers whose property id is registered as optimized, and adds the rest through
	 * the superclass.
	 */
	@Override
	public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper)	throws DataMapperException
	{
		// test optimized properties list to check if this mapper must be inserted
		// into the list. If this mapper is optimized, then skip the insertion
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
	
}
