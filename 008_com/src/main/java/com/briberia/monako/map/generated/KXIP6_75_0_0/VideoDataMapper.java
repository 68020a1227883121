package com.briberia.monako.map.generated.KXIP6_75_0_0;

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
 * Mapper for the video entity itself. Its map() reads nothing from the buffer and only stamps the
 * data with the update time.
 */
public final class VideoDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory
			.getLog(VideoDataMapper.class);

	public VideoDataMapper(String theOID, Entity aEntity, int aIndex,
			EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled())
			log.debug("At index " + aIndex + "; created mapper "
					+ VideoDataMapper.class.getName() + " with OID=" + theOID);

	}

	/**
	 * Complete mapping of the data at the byte level. Parse each property and
	 * update the data accordingly for this tree.
	 * 
	 * @param aReadBuffer
	 *            Byte buffer holding the raw data.
	 * @param timestamp
	 *            The timestamp for this data update
	 * @throws DataException
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp)
			throws DataException {
		// Throws ClassCastException if the data given to the constructor is not VideoData.
		VideoData newdata = (VideoData) data;
		/**
		 * Set the timestamp
		 */
		newdata.setTimestamp(timestamp);
	}
	
	/**
	 * This method resets the data values back to their initial state.
	 * 
	 * @param timestamp
	 *            The timestamp to stamp the reset data changes.
	 * @throws DataException
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		VideoData newdata = (VideoData) data;
		
		
		
	}

	/**
	 * Override for adding properties from the data mapper.
	 * Only add certain properties - not the optimized ones.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Properties registered as optimized are skipped here. Every other property mapper is
		// passed on to the base class.
		if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}


}
