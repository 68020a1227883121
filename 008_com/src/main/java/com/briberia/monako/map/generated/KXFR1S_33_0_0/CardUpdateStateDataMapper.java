package com.briberia.monako.map.generated.KXFR1S_33_0_0;

import com.briberia.monako.data.entity.CardUpdateStateData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Decodes two 16-bit update statuses into CardUpdateStateData and restores their initial values on
 * reset.
 */
public final class CardUpdateStateDataMapper extends AbstractEntityMapper 
{
	// Create basic logging for the class ----------------------------------------------------------

	private static Log log = LogFactory.getLog(CardUpdateStateDataMapper.class);
	
	// Construct: ----------------------------------------------------------------------------------

	public CardUpdateStateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException 
	{
		// map and reset cast aValue to CardUpdateStateData, so any other EntityData type fails
		// there with a ClassCastException.
		super(theOID, aEntity, aIndex, aValue);
		
		// The guard skips building the message string when debug logging is off.
		if(log.isDebugEnabled())
			log.debug("At index " + aIndex + "; created mapper " + CardUpdateStateDataMapper.class.getName() + " with OID=" + theOID);
		
		/*
		 * Optimise for direct access, to ensure fastest possible retrieval of specific Entity data
		 * properties if needed.
		 */
		addOptimizedProperty(aEntity.getProperty("firstUpdateStatus"));
		// These names must match the ones read in reset. Once registered here,
		// addEntityPropertyMapper drops generic mappers for the same IDs.
		addOptimizedProperty(aEntity.getProperty("secondUpdateStatus"));
	}

	// Map: ----------------------------------------------------------------------------------------
	
	protected void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException 
	{
		final CardUpdateStateData newdata = (CardUpdateStateData)data;
		
		newdata.setTimestamp(timestamp);
		
		// These are absolute reads and do not move the buffer position. Bytes index to index+3
		// must lie below the limit, or getShort throws IndexOutOfBoundsException. Each pair is
		// read in the buffer's byte order, so bytes 0x00 0x05 give 5 when big-endian.
		newdata.setFirstUpdateStatus((short)aReadBuffer.getShort(index));
		newdata.setSecondUpdateStatus((short)aReadBuffer.getShort(index + 2));
	}
	
	/**
	 * The base reset runs first, then each field is overwritten with its property's initial value.
	 * A property missing from the entity leaves its field unchanged.
	 */
	@Override
	public void reset(long timestamp) throws DataException
	{
		super.reset(timestamp);
		final CardUpdateStateData newdata = (CardUpdateStateData)data;
		ProbingProperty firstUpdateStatusProperty;
		ProbingProperty secondUpdateStatusProperty;
		
		firstUpdateStatusProperty = (ProbingProperty)getEntity().getProperty("firstUpdateStatus");
		if(firstUpdateStatusProperty != null)
			newdata.setFirstUpdateStatus((short)firstUpdateStatusProperty.getInitial());
		
		secondUpdateStatusProperty = (ProbingProperty)getEntity().getProperty("secondUpdateStatus");
		if(secondUpdateStatusProperty != null)
			newdata.setSecondUpdateStatus((short)secondUpdateStatusProperty.getInitial());
	}
	
	// Mapper manager: -----------------------------------------------------------------------------

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
	{
		/*
		 * Add handler as normal, unless it's an optimized property. In this case,
		 * an optimised property handler has already been added (see constructor),
		 * and it's not possible to register the more generic handler too.
		 */
		if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}	
}
