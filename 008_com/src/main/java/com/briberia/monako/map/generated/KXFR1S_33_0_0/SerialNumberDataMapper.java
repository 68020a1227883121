/*
 * Decodes four 16-bit values from a received ByteBuffer into a SerialNumberData object, starting
 * at the mapper's index and stamping each update with the caller's timestamp. The constructor
 * registers the four part properties as optimized, so addEntityPropertyMapper drops any later
 * generic handler for those ids. reset runs the base reset and then restores each part from its
 * ProbingProperty initial value, so the data holds defined values before any buffer is mapped.
 */
package com.briberia.monako.map.generated.KXFR1S_33_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SerialNumberData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class SerialNumberDataMapper extends AbstractEntityMapper 
{
	// Create basic logging for the class ----------------------------------------------------------

	private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);
	
	// Construct: ----------------------------------------------------------------------------------

	public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException 
	{
		super(theOID, aEntity, aIndex, aValue);
		
		if(log.isDebugEnabled())
			log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper.class.getName() + " with OID=" + theOID);
		
		/*
		 * Optimise for direct access, to ensure fastest possible retrieval of specific Entity data
		 * properties if needed.
		 */
		addOptimizedProperty(aEntity.getProperty("part1"));
		addOptimizedProperty(aEntity.getProperty("part2"));
		addOptimizedProperty(aEntity.getProperty("part3"));
		addOptimizedProperty(aEntity.getProperty("part4"));
	}

	// Map: ----------------------------------------------------------------------------------------
	
	protected void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException 
	{
		final SerialNumberData newdata = (SerialNumberData)data;
		
		newdata.setTimestamp(timestamp);
		
		// getShort(int) is an absolute read in the buffer's byte order and leaves the position
		// unchanged; with big-endian order, bytes 0x12 0x34 at index give part1 = 0x1234 (4660).
		newdata.setPart1((short)aReadBuffer.getShort(index));
		newdata.setPart2((short)aReadBuffer.getShort(index + 2));
		newdata.setPart3((short)aReadBuffer.getShort(index + 4));
		// The four reads cover bytes index to index + 7, so the buffer must hold at least index +
		// 8 bytes or getShort throws IndexOutOfBoundsException.
		newdata.setPart4((short)aReadBuffer.getShort(index + 6));
	}
	
	@Override
	public void reset(long timestamp) throws DataException
	{
		super.reset(timestamp);
		final SerialNumberData newdata = (SerialNumberData)data;
		ProbingProperty part1Property;
		ProbingProperty part2Property;
		ProbingProperty part3Property;
		ProbingProperty part4Property;
		
		// The cast throws ClassCastException if the entity defines "part1" with a property that is
		// not a ProbingProperty.
		part1Property = (ProbingProperty)getEntity().getProperty("part1");
		// A missing property leaves that part with whatever value it held before the reset.
		if(part1Property != null)
			newdata.setPart1((short)part1Property.getInitial());
		
		part2Property = (ProbingProperty)getEntity().getProperty("part2");
		if(part2Property != null)
			newdata.setPart2((short)part2Property.getInitial());
		
		part3Property = (ProbingProperty)getEntity().getProperty("part3");
		if(part3Property != null)
			newdata.setPart3((short)part3Property.getInitial());
		
		part4Property = (ProbingProperty)getEntity().getProperty("part4");
		if(part4Property != null)
			newdata.setPart4((short)part4Property.getInitial());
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
