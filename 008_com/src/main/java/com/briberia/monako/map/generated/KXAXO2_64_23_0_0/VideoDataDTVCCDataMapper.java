package com.briberia.monako.map.generated.KXAXO2_64_23_0_0;

import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractDTVCCFifoMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is an automatically generated Mapping Invoker instance for
 * a Hydra Model Entity instance.
 */
public final class VideoDataDTVCCDataMapper extends AbstractDTVCCFifoMapper {
	private static Log log = LogFactory.getLog(VideoDataDTVCCDataMapper.class);
	/**
	 * Scratch array reused for every entry. A length byte above 42 makes the read throw
	 * IndexOutOfBoundsException.
	 */
	private byte[] dtvccDataField0 = new byte[42];



	/**
	 * Creates a new Mapper instance.
	 * @param theOID the probe's OID.
	 * @param aEntity Entity reference.
	 * @param aIndex index into the data buffer where this property's data was captured
	 * @param aValue Entity reference.
	 * @throws DataException on error.
	 */
	public VideoDataDTVCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
			throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataDTVCCDataMapper.class.getName() + " with OID=" + theOID);
		}
		// Both fields are filled directly in mapFifo, so their separate property mappers are
		// dropped.
		addOptimizedProperty(aEntity.getProperty("dataLength"));
		addOptimizedProperty(aEntity.getProperty("dtvccDataField0"));
	}

	/**
	 * Stamps the DTVCCData with this sample time, applies calibrations once
	 * and clears old data.
	 * @param aReadBuffer a byte buffer of model instances.
	 * @param timestamp a time of capture.
	 * @throws DataException on error.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		DTVCCData newdata = (DTVCCData)data;
		newdata.setTimestamp(timestamp);

		//
		// Primitives with calibration properties
		// Applied once, until the data is marked for recalibration again.
		//
		if(!newdata.isRecalibrated()) {
			// The flag is set before the three timeouts are read, and they are read again only
			// after something clears it.
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration;
			calibration = getCalibration("dtvccHold");
			newdata.setDtvccHold(calibration.getValue().intValue());
			calibration = getCalibration("serviceTimeout");
			newdata.setServiceTimeout(calibration.getValue().intValue());
			calibration = getCalibration("textPresenceTimeout");
			newdata.setTextPresenceTimeout(calibration.getValue().intValue());
		}

		// clear old data
		clearOldData(newdata);

	}

	@Override
	protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		DTVCCData newdata = (DTVCCData)data;

		//
		// Primitives
		//
		newdata.setDataLength((byte)(aReadBuffer.get(0) & 0xFF));
		aReadBuffer.position(1);
		// The length is the value stored just above, so setDataLength must run first. A length of
		// 10 reads bytes 1 to 10 after the length byte.
		aReadBuffer.get(dtvccDataField0, 0, newdata.getDataLength());
		// Reset read buffer position to zero
		aReadBuffer.position(0);
		// Parsing follows, so the data object holds this entry's bytes before parse runs.
		newdata.setDtvccDataField0(dtvccDataField0);

		//
		// Parse the data
		//
		parse(newdata);
	}


	@Override
	public void reset(long timestamp) throws DataException {

		super.reset(timestamp);

		DTVCCData newdata = (DTVCCData)data;

		//
		// Primitives
		//
		ProbingProperty dataLengthProperty = (ProbingProperty)getEntity().getProperty("dataLength");
		// A property the entity lacks leaves dataLength unchanged.
		if(dataLengthProperty != null) {
			newdata.setDataLength((byte)dataLengthProperty.getInitial());
		}
		// The data bytes reset to an empty array, not null.
		newdata.setDtvccDataField0(new byte[0]);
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
