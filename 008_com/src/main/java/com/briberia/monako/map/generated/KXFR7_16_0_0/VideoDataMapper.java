package com.briberia.monako.map.generated.KXFR7_16_0_0;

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
 * Class VideoDataMapper.
 * 
 *
 */
public final class VideoDataMapper 
      extends AbstractEntityMapper
{

	/**
	 * The Constant log.
	 */
	static private Log log = LogFactory.getLog(VideoDataMapper.class);

	

	/**
	 * Constructor: VideoDataMapper.
	 * @param theOID the the oid
	 * @param aEntity the a entity
	 * @param aIndex the a index
	 * @param aValue the a value
	 * @throws DataException 
	 */
	public VideoDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
		throws DataException {

		super(theOID, aEntity, aIndex, aValue);
	
		// The message is built only when debug logging is on, so the string concatenation is not
		// paid on every construction.
		if (log.isDebugEnabled()) {
			log.debug("At index " + 
							aIndex + 
							"; created mapper " + 
							VideoDataMapper.class.getName() + 
							" with OID=" + 
							theOID);
		}
			
		
	}



	/**
	 * Link data to receive the latest data updates, descend.
	 *
	 * @param aReadBuffer the a read buffer
	 * @param timestamp the timestamp
	 * @throws DataException 
	 */

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
	
	// The cast requires this mapper to be built with VideoData. Any other EntityData type fails
	// here with ClassCastException.
	VideoData newdata = (VideoData) this.data;

		//set the timestamp in each calling method, from here at highest level, down to variable level map.
		newdata.setTimestamp(timestamp);

	}
	
	/**
	 * Reset.
	 *
	 * @param timestamp the timestamp
	 * @throws DataException 
	 */
	@Override
	public void reset(long timestamp) throws DataException {
	super.reset(timestamp);
	
		VideoData newdata = (VideoData) this.data;

	
	}	
  
	/**
	 * Override the parents method to prevent a optimized properties from being added in this early stage.
	 *
	 * @param aPropertyMapper the a property mapper
	 * @throws DataMapperException 
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) 
	throws DataMapperException {
	
		// Properties registered as optimized get no property mapper of their own; all others are
		// handed to the parent.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}

	}
	

}
