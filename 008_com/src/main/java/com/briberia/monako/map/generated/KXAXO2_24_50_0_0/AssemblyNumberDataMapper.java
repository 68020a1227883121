package com.briberia.monako.map.generated.KXAXO2_24_50_0_0;

import com.briberia.monako.data.entity.AssemblyNumberData;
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
 * This is a generated EntityDataMapper class representing the entity AssemblyNumber
 * and its properties.
 */
public final class AssemblyNumberDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(AssemblyNumberDataMapper.class);

	public AssemblyNumberDataMapper(String theOID,Entity aEntity,int aIndex,EntityData aValue) throws DataException{
		super(theOID, aEntity,aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + AssemblyNumberDataMapper.class.getName() + " with OID="+theOID);
		}
		// These three parts are read inline by map(), so they are marked optimized.
		// addEntityPropertyMapper then skips any separate mapper for them.
		addOptimizedProperty(aEntity.getProperty("part1"));
		addOptimizedProperty(aEntity.getProperty("part3"));
		addOptimizedProperty(aEntity.getProperty("part2"));
	}
	
	/**
	 * Reads three 16-bit values with absolute gets at index+0, +2 and +4, in the buffer's byte
	 * order. The buffer position never moves, so the setters can run in any order. The buffer
	 * needs at least index+6 bytes, or getShort throws IndexOutOfBoundsException.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		// a pointer to the AssemblyNumberData object, which is the runtime type of the provided 'data' object
		AssemblyNumberData newdata = (AssemblyNumberData) data;
		
		//Pick up the timestamp
		newdata.setTimestamp(timestamp);
		
		// The part1 property
		newdata.setPart1( (short) aReadBuffer.getShort(index+0));
		
		// The part3 property
		newdata.setPart3( (short) aReadBuffer.getShort(index+4));
		
		// The part2 property
		newdata.setPart2( (short) aReadBuffer.getShort(index+2));
		
		
		
	}

	/**
	 * Reset the EntityData object state to its default
	 * values.
	 */
	@Override
	public void reset(long timestamp) throws DataException{
		// The base reset runs first. Then each part goes back to its model initial value, cut to
		// short.
		super.reset(timestamp);
		AssemblyNumberData newdata=(AssemblyNumberData) data;
		//reset all property values initially to their default
		//the part1 property default value reset
		 ProbingProperty part1Property = (ProbingProperty) getEntity().getProperty("part1");
		 // A part missing from the entity model keeps its current value instead of failing.
		 if (part1Property != null) {
		 	newdata.setPart1( (short) part1Property.getInitial());
		 }
		//the part3 property default value reset
		 ProbingProperty part3Property = (ProbingProperty) getEntity().getProperty("part3");
		 if (part3Property != null) {
		 	newdata.setPart3( (short) part3Property.getInitial());
		 }
		//the part2 property default value reset
		 ProbingProperty part2Property = (ProbingProperty) getEntity().getProperty("part2");
		 if (part2Property != null) {
		 	newdata.setPart2( (short) part2Property.getInitial());
		 }
		
	}


	/* (non-Javadoc)
	 * @see com.briberia.monako.map.AbstractEntityMapper#addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper)
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Add the mapper only if the mapped property has not been identified as being part of this complex itself.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			// Optimized parts never reach the base class.
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
