package com.briberia.monako.map.generated.KXFR1S_33_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.XPointData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractXPointMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Decodes the input device id and the input id, one byte each at index and index+1, into
 * XPointData.
 */
public final class XPointDataMapper extends AbstractXPointMapper
{
	// Create basic logging for the class ----------------------------------------------------------

	private static Log log = LogFactory.getLog(XPointDataMapper.class);
	
	// Construct: ----------------------------------------------------------------------------------

	public XPointDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException 
	{
		// map and reset cast aValue to XPointData, so any other EntityData type fails there with a
		// ClassCastException.
		super(theOID, aEntity, aIndex, aValue);
		
		if(log.isDebugEnabled())
			log.debug("At index " + aIndex + "; created mapper " + XPointDataMapper.class.getName() + " with OID=" + theOID);
		
		/*
		 * Optimise for direct access, to ensure fastest possible retrieval of specific Entity data
		 * properties if needed.
		 */
		addOptimizedProperty(aEntity.getProperty("inputDeviceId"));
		// These names must match the ones looked up in reset.
		addOptimizedProperty(aEntity.getProperty("inputId"));
	}

	// Map: ----------------------------------------------------------------------------------------
	
	protected void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException 
	{
		final XPointData newdata = (XPointData)data;
		
		newdata.setTimestamp(timestamp);
		
		// get returns a signed byte, so raw values 0x80 to 0xFF arrive as -128 to -1; for example,
		// 0xC8 becomes -56. index+1 must be below the limit, or IndexOutOfBoundsException is
		// thrown.
		newdata.setInputDeviceId(aReadBuffer.get(index));
		newdata.setInputId(aReadBuffer.get(index + 1));
	}
	
	/**
	 * The base reset runs first, then each id takes its property's initial value. A missing
	 * property leaves its id unchanged.
	 */
	@Override
	public void reset(long timestamp) throws DataException
	{
		super.reset(timestamp);
		final XPointData newdata = (XPointData)data;
		ProbingProperty inputDeviceIdProperty;
		ProbingProperty inputIdProperty;
		
		inputDeviceIdProperty = (ProbingProperty)getEntity().getProperty("inputDeviceId");
		if(inputDeviceIdProperty != null)
			newdata.setInputDeviceId(inputDeviceIdProperty.getInitial());
		
		inputIdProperty = (ProbingProperty)getEntity().getProperty("inputId");
		if(inputIdProperty != null)
			newdata.setInputId(inputIdProperty.getInitial());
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
