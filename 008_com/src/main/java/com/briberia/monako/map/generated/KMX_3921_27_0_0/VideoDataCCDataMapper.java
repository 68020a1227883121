package com.briberia.monako.map.generated.KMX_3921_27_0_0;

import com.briberia.monako.data.entity.CCData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Only stamps the timestamp on the CCData, and no fields are decoded from the buffer.
 */
public final class VideoDataCCDataMapper extends AbstractEntityMapper {

    private static Log log = LogFactory.getLog(VideoDataCCDataMapper.class);

    /**
     * VideoDataCCDataMapper constructor 
     * @param aOidString an Oid string
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException
     */
	public VideoDataCCDataMapper(String aOidString, Entity aEntity, int aIndex, EntityData aValue) throws DataException {

		super(aOidString, aEntity, aIndex, aValue);
        // The guard keeps the message string from being built when debug logging is off.
        if (log.isDebugEnabled())
        	log.debug("At index " + aIndex + "; created mapper " + VideoDataCCDataMapper.class.getName() + " with OID=" + aOidString);
    }
	
	/**
	 * Map ByteBuffer buffer data to EntityData value.
	 * @param aReadBuffer
	 * @param timestamp
	 * @throws DataException
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		CCData newdata = (CCData)data;
		newdata.setTimestamp(timestamp);
	}

	
	
	/**
     * Set entity data to invalid and reset attributes to last valid or initial values.
	 * @param timestamp
	 * @throws DataException
     */
	@Override
	public void reset(long timestamp) throws DataException {

		// Runs the base reset first so the entity is marked invalid. No CCData fields are restored
		// here.
		super.reset(timestamp);
		
		CCData newdata = (CCData)data;
        
	}

	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		
		// Optimized properties are filled by the entity mapper itself, so no separate property
		// mapper is registered for them.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
}
