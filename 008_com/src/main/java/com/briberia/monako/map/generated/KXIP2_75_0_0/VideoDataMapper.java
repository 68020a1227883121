package com.briberia.monako.map.generated.KXIP2_75_0_0;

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
 * ENTITY GENERATED CODE.
 * 
 * VIDEO_DATA - AbstractEntityMapper implementation.
 */
public final class VideoDataMapper
	extends AbstractEntityMapper
{


	/**
	 * Logger.
	 */
	private static Log log = LogFactory.getLog(VideoDataMapper.class);
	
	/**
	 * Constructor.
	 * 
	 * @param theOID
	 * 			OID of this mapper.
	 * @param
	 * 			aEntity Entity related to this mapper.
	 * @param
	 * 			aIndex Index in buffer.
	 * @param
	 *			aValue Data entity to set.
	 * @throws
	 *			DataException In case of failure.
	 */
	public VideoDataMapper(String theOID, Entity aEntity, int aIndex, 
		EntityData aValue)
		throws DataException
	{
		// All mapper state is kept by the superclass; this class only adds decoding and reset.
		super(theOID, aEntity, aIndex, aValue);

		// The guard keeps the log string from being built when debug logging is off.
		if(log.isDebugEnabled())
			log.debug("At index " + aIndex + "; created mapper " + VideoDataMapper.class.getName() + " with OID=" + theOID);

	}	// End of constructor.

	

	/**
	 * Only stamps the data with the buffer's timestamp. No fields are decoded here because this
	 * mapper registers no optimized properties of its own.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		VideoData newdata = (VideoData)data;
		//end of code automatically generated

		newdata.setTimestamp(timestamp);
		
        //begin of optimized mapping
        //end of optimized mapping

	}

	/**
	 * Reset data.
	 * 
	 * @throws DataException In case of failure.
	 */
	public void reset(long timestamp) throws DataException {
		// super.reset runs first, so any optimized reset added below overwrites its values rather
		// than being overwritten by them.
		super.reset(timestamp);
		VideoData newdata = (VideoData)data;
		//end of code automatically generated

        //begin of optimized reset
		//end of optimized reset
	}
	
	/**
	 * Adds a property mapper unless its property is already mapped by this mapper.
	 * @param	aPropertyMapper	The newly created mapper.
	 * @throws	DataMapperException		In case of failure.
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
	throws DataMapperException {
		// Properties already decoded inside map() are skipped, so no second mapper decodes and
		// sets the same field.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}	// End of class.
