package com.briberia.monako.map.generated.KXFR1S_33_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SelfDiagData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Decodes no fields of its own. Each update only stamps SelfDiagData with the read time, and reset
 * only runs the base reset.
 */
public final class SelfDiagDataMapper extends AbstractEntityMapper 
{
	// Create basic logging for the class ----------------------------------------------------------

	private static Log log = LogFactory.getLog(SelfDiagDataMapper.class);
	
	// Construct: ----------------------------------------------------------------------------------

	public SelfDiagDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException 
	{
		// No optimized properties are added here, so addEntityPropertyMapper hands every property
		// mapper to the base class.
		super(theOID, aEntity, aIndex, aValue);
		
		// The guard skips building the message string when debug logging is off.
		if(log.isDebugEnabled())
			log.debug("At index " + aIndex + "; created mapper " + SelfDiagDataMapper.class.getName() + " with OID=" + theOID);
		
	}

	// Map: ----------------------------------------------------------------------------------------
	
	protected void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException 
	{
		final SelfDiagData newdata = (SelfDiagData)data;
		
		// The timestamp advances on every call even though no bytes are decoded.
		newdata.setTimestamp(timestamp);
		
	}
	
	@Override
	public void reset(long timestamp) throws DataException
	{
		super.reset(timestamp);
		final SelfDiagData newdata = (SelfDiagData)data;
		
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
