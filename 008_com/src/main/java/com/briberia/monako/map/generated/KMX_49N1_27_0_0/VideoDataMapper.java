/*
 * Maps the top-level video data entity, which decodes no fields of its own. map only stamps the
 * data object with the timestamp, and reset defers to the superclass. addEntityPropertyMapper adds
 * a property mapper only when its model property id is not in the optimized set.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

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

public final class VideoDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(VideoDataMapper.class);
	

		/**
	 * The constructor initializes the parameters to the below super class
	 * 
	 */
	public VideoDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID,aEntity,aIndex,aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index "+aIndex+"; created mapper "+VideoDataMapper.class.getName()+" with OID="+theOID);
		}
	}
	
  /**
   * Only the timestamp changes here; no bytes are read from the buffer.
   */
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		VideoData newdata = (VideoData) data;
		//Set the timestamp
		newdata.setTimestamp(timestamp);

	}
	
  public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		VideoData newdata = (VideoData) data;
	}
		
	/**
	 * This class adds nothing to the optimized set itself, so the check rejects only ids
	 * registered elsewhere.
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		//Don't add if already present as optimized property
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
	
}
