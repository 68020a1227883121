package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper for VideoData. It reads no fields of its own from the buffer; each map only updates the
 * timestamp.
 */
public final class VideoDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(VideoDataMapper.class);
	
	/**
	 * Creates the mapper.
	 * @param theOID The OID of this mapper.
	 * @param aEntity The entity model associated with this data.
	 * @param aIndex integer offset to the location of the start of this entity in the byte array.
	 * @param aValue The entity data filled by this mapper.
	 */
	public VideoDataMapper(
		String theOID,
		Entity aEntity, 
		int aIndex, 
		EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()) { log.debug("At index " + aIndex + "; created mapper " + VideoDataMapper.class.getName() + " with OID=" + theOID); }
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {	
		VideoData newdata = (VideoData)data;
		newdata.setTimestamp(timestamp);
	}

	/**
	 * No video fields are restored here; only super.reset does any work.
	 */
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		VideoData newdata = (VideoData)data;
	}

	/**
	 * Any child mappers added via this method will be ignored if the unique identifier
	 * matches one of those that has been added to the optimizedProperties list.
	 * @param aPropertyMapper A mapper of any concrete sub-type
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// This class registers no optimized properties of its own, so it filters out no child
		// mapper itself.
		if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
