package com.briberia.monako.map.generated.KXAXO2_64_29_0_0;

import com.briberia.monako.data.entity.EntityData;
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
 *  Mapper for the calibration sub-entity of the Video entity.
 * 
 */
public final class VideoDataVideoCalibrationDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(VideoDataVideoCalibrationDataMapper.class);

    /**
     *  VideoCalibrationData mapping constructor.
     * @param theOID the OID of this mapper instance.
     * @param aEntity the mapped entity.
     * @param aIndex the offset of the entity in the read buffer.
     * @param aValue the data filled by this mapper.
     */
    public VideoDataVideoCalibrationDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super (theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug ("At index " + aIndex + "; created mapper " + VideoDataVideoCalibrationDataMapper.class.getName() + " with OID=" + theOID);
		}
	}

    /**
     * No field is read from readBuffer here. Only the timestamp changes per message.
     */
    protected void map(ByteBuffer readBuffer, long timestamp) throws DataException {
        VideoCalibrationData newdata = (VideoCalibrationData)data;
        newdata.setTimestamp(timestamp);
		
	}

    /**
     * Resets the data to the initial values of its properties.
     * @param timestamp the time of the message.
     * @throws DataException
     */
    @Override
    public void reset(long timestamp) throws DataException {
    	// Nothing beyond the base reset is done for this entity.
    	super.reset(timestamp);
        VideoCalibrationData newdata = (VideoCalibrationData)data;
    }

	/*  Property mappers of optimized properties are not
	    added to this entity mapper */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// This constructor registers no optimized property, so the filter only drops mappers for
		// properties marked optimized elsewhere.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) super.addEntityPropertyMapper(aPropertyMapper);
    }

}
