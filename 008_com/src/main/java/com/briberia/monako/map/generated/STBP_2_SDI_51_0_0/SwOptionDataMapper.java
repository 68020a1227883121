package com.briberia.monako.map.generated.STBP_2_SDI_51_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SwOptionData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Entity mapper with no optimized properties. map only stamps the read time, and the option
 * properties are handled by their own mappers in the base list.
 */
public final class SwOptionDataMapper
	extends AbstractEntityMapper
{
	private static Log log = LogFactory.getLog(SwOptionDataMapper.class); 

	/**
	 * @param theOID
	 * @param aEntity Entity
	 * @param aIndex Index to start of property block in the entries array
	 * @param aValue Parent value-object
	 */
	public SwOptionDataMapper(String theOID, Entity aEntity, int aIndex,
		EntityData aValue)
		throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);
		
		// The guard skips building the message string when debug logging is off.
		if (log.isDebugEnabled())
		{
			log.debug("At index " + aIndex + "; created mapper " + SwOptionDataMapper.class.getName() + " with OID=" + theOID);
		}

		// There are no optimized properties for this Entity 
	}

	/**
	 * Map hardware input values for this entity with data in theData.
	 *
	 * @param aReadBuffer Buffer to read data from
	 * @param timestamp Timestamp of the read request
	 * @throws DataException In case of failure.
	 */
	protected void map(final ByteBuffer aReadBuffer, final long timestamp)
		throws DataException
	{
		//Cast the data to the correct type
		SwOptionData newdata = (SwOptionData) data;

		// Set the timestamp
		newdata.setTimestamp(timestamp);
	}

	/**
	 * Reset all EntityPropertyMappers within this Entity mapped to data.
	 *
	 * @param timestamp Timestamp of the reset request
	 * @throws DataException In case of failure.
	 */
	public void reset(final long timestamp)
		throws DataException
	{
		// Only the base reset runs, since there are no optimized properties to restore.
		super.reset(timestamp);
		SwOptionData newdata = (SwOptionData) data;
	}

	/**
	 * Override parent implementation to make sure the property mapper gets added to the right place
	 * depending of whether it has been optimized.
	 *
	 * @param aPropertyMapper the property mapper to add
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
  		throws DataMapperException
	{
		// Always false here, because the constructor registers no optimized property, so every
		// mapper reaches the base list.
		if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		{
			// It should not be added to the list of mappers applied each read operation, the map method is
			// handled in a explicit way, directly handling the required mappers;
			return;
		}
		super.addEntityPropertyMapper(aPropertyMapper);
	}
}
