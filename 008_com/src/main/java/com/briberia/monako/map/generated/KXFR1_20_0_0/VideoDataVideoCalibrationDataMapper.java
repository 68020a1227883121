package com.briberia.monako.map.generated.KXFR1_20_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.VideoCalibrationData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Probing plan point that will handle raw conversion of data stored in the probing plan.
 * This class only loads calibration values.
 * 
 */
public final class VideoDataVideoCalibrationDataMapper extends AbstractEntityMapper{
	/**
	 * Commons logger.
	 */
	private static Log log = LogFactory.getLog(VideoDataVideoCalibrationDataMapper.class);

	/**
	 * Constructor.
	 *
	 * @param theOID		OID of probing plane point model.
	 * @param aEntity		Model entity.
	 * @param aIndex		Index address to parse buffer.
	 * @param aValue		Data of this entity.
	 * @throws DataException Data object cannot be cast to entity type.
	 */
	public VideoDataVideoCalibrationDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException{
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()){
			log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoCalibrationDataMapper.class.getName() + " with OID=" + theOID);
		}

	}

	/**
	 * Map given buffer at reader index data.
	 * 
	 * @param aReadBuffer the IO Buffer to convert into data.
	 * @param timestamp date of the buffer
	 * @throws DataException  Problem occurs during map.
	 */
	protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		// No buffer bytes are read. This mapper only stamps the time and copies calibration values
		// into the data.
		final VideoCalibrationData newdata = (VideoCalibrationData)this.data;
		newdata.setTimestamp(timestamp);
		// Load calibration values once.
		if(!newdata.isRecalibrated()){
			// The flag is set before the lookups, so the values are read once each time the flag
			// is cleared. Calibration changed afterwards is not seen until then, and a lookup that
			// throws is not retried.
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration;
			calibration = this.getCalibration("detailEnhancer");
			newdata.setDetailEnhancer(calibration.getValue().intValue());
			calibration = this.getCalibration("dynamicRange");
			newdata.setDynamicRange(calibration.getValue().intValue());
		}

	}


	/**
	 * Reset data according to initial values.
	 *
	 * @param timestamp timestamp of reset.
	 * @throws DataException problem occurs during reset.
	 */
	@Override
	public void reset(final long timestamp) throws DataException {
		// Only the parent reset runs here. The calibration values and the recalibrated flag are
		// not touched by this method.
		super.reset(timestamp);
		final VideoCalibrationData newdata = (VideoCalibrationData)this.data;
	}

	/**
	 * Add a new property mapper to this one, unless its property is already
	 * optimized at this level.
	 * 
	 * @param aPropertyMapper  Property mapper to add.
	 * @throws DataMapperException cannot add property mapper.
	 */
	@Override
	public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Skips any mapper for a property registered as optimized, so that property is not added a
		// second time.
		if(!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())){
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}	

}
