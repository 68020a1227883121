package com.briberia.monako.map.generated.KXFR7_16_1_0;

import com.briberia.monako.data.entity.EmptyProbingData;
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
* Mapper for Video Entity Type EmptyProbingData
 */

public final class VideoDataEmptyProbingDataMapper extends AbstractEntityMapper {
	private byte[] SourceIdText = new byte[15]; 
	private static Log log = LogFactory.getLog(VideoDataEmptyProbingDataMapper.class);

	/**************************************************
	 * Constructor method. 
   *
   * @param 	theOID   Object identifier
   * @param 	aEntity   Entity
   * @param 	aIndex    Array index
   * @param 	aValue    Entity data for parent component
 	 **************************************************/
	public VideoDataEmptyProbingDataMapper(String theOID,
																			Entity aEntity,
																			int aIndex,
																			EntityData aValue)
	throws DataException {
		super(theOID,
					aEntity,
					aIndex,
					aValue);
		
		// The message is built only when debug is enabled, so construction pays nothing for it
		// otherwise.
		if(log.isDebugEnabled()) {
					log.debug("At index "+aIndex+"; created mapper "+VideoDataEmptyProbingDataMapper.class.getName()+" with OID="+theOID);
		}
  }

	/**************************************************
	 * Map method. Maps the component variables: none.
   *
   * @param 	aReadBuffer   Data input stream
   * @param 	timestamp     Timestamp at which to map data
 	 **************************************************/
	protected void map(ByteBuffer aReadBuffer, long timestamp)
	throws DataException {
		// EmptyProbingData has no fields to decode, so map only stamps the time and never reads
		// aReadBuffer. The cast throws if data is of another type.
		EmptyProbingData newdata = (EmptyProbingData)data;
		
		// Set timestamp for data component
		// Note: This has been passed as input to the method
		newdata.setTimestamp(timestamp);
	}
	
	/**************************************************
	 * Reset method. Reset fields within data model object
   *
   * @param 	timestamp   Timestamp at which to map data
	 **************************************************/ 
	@Override
	public void reset(long timestamp) throws DataException {
		// Reset methods for all component mappers
		super.reset(timestamp);
		
		EmptyProbingData newdata = (EmptyProbingData)data;
		
	}
	
	/************************************************
	 * Adds the property mapper unless its property is handled directly by this parent mapper
	 * @param aPropertyMapper	the property mapper to add
	 ************************************************/	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// This constructor registers no optimized properties. Any property mapper passed here
		// therefore reaches the superclass unless the superclass itself marked the property
		// optimized.
		if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
