package com.briberia.monako.map.generated.KXFR4_16_1_0;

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
 * * ****************************************** <BR>
 * * DO NOT EDIT THIS CLASS<BR>
 * * THIS CLASS WOULD BE REGENERATED AUTOMATICALLY<BR>
 * * ****************************************** <BR>
 * * This mapping system will always generate the same object.<BR>
 * * The name will be of the form : &lt;entity.name&gt;&lt;entityValue.name&gt;DataMapper [&lt;specifiedVersion&gt;][&lt;SPI.name&gt;]
 *
 */

/* ***************************
 * !!!!!!!!!!!!!!!!!!!!!!!!!!!
 * DO NOT EDIT THIS CLASS
 * !!!!!!!!!!!!!!!!!!!!!!!!!!!
 * ***************************/

public final class VideoDataVideoCalibrationDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(VideoDataVideoCalibrationDataMapper.class);
	
	/**
	* Create a new VideoDataVideoCalibrationDataMapper.
	*/
	public VideoDataVideoCalibrationDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index "+aIndex+"; created mapper "+VideoDataVideoCalibrationDataMapper.class.getName()+" with OID="+theOID);
		}
	}
	
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		VideoCalibrationData newdata = (VideoCalibrationData)data;
		newdata.setTimestamp(timestamp);
		if (!newdata.isRecalibrated()) {
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration = getCalibration("detailEnhancer");
			newdata.setDetailEnhancer(calibration.getValue().intValue());
			calibration = getCalibration("dynamicRange");
			newdata.setDynamicRange(calibration.getValue().intValue());
		}
	}
	
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		VideoCalibrationData newdata = (VideoCalibrationData)data;
	}
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws com.briberia.monako.map.DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
