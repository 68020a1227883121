package com.briberia.monako.map.generated.KXAXO2_24_50_0_0;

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

/**
 * This is a generated EntityDataMapper class representing the entity SerialNumber
 * and its properties.
 */
public final class SerialNumberDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);

    public SerialNumberDataMapper(String theOID,Entity aEntity,int aIndex,EntityData aValue) throws DataException{
		super(theOID, aEntity,aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper.class.getName() + " with OID="+theOID);
		}
		// All four parts are read inline by map(), so they are marked optimized.
		// addEntityPropertyMapper then skips separate mappers for them.
		addOptimizedProperty(aEntity.getProperty("part1"));
		addOptimizedProperty(aEntity.getProperty("part3"));
		addOptimizedProperty(aEntity.getProperty("part4"));
		addOptimizedProperty(aEntity.getProperty("part2"));
	}
	
	/**
	 * Four 16-bit absolute reads at index+0, +2, +4 and +6 need at least index+8 bytes in the
	 * buffer. The position never moves, so the setters can run in any order.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		// a pointer to the SerialNumberData object, which is the runtime type of the provided 'data' object
		SerialNumberData newdata = (SerialNumberData) data;
		
		//Pick up the timestamp
		newdata.setTimestamp(timestamp);
		
		// The part1 property
		newdata.setPart1( (short) aReadBuffer.getShort(index+0));
		
		// The part3 property
		newdata.setPart3( (short) aReadBuffer.getShort(index+4));
		
		// The part4 property
		newdata.setPart4( (short) aReadBuffer.getShort(index+6));
		
		// The part2 property
		newdata.setPart2( (short) aReadBuffer.getShort(index+2));
		
		
		
	}

	/**
	 * Reset the EntityData object state to its default
	 * values.
	 */
	@Override
	public void reset(long timestamp) throws DataException{
		// The base reset runs first. Then each part returns to its model initial value, cut to
		// short: an initial of 70000 becomes 4464.
		super.reset(timestamp);
		SerialNumberData newdata=(SerialNumberData) data;
		//reset all property values initially to their default
		//the part1 property default value reset
		 ProbingProperty part1Property = (ProbingProperty) getEntity().getProperty("part1");
		 // A part absent from the model keeps its last mapped value.
		 if (part1Property != null) {
		 	newdata.setPart1( (short) part1Property.getInitial());
		 }
		//the part3 property default value reset
		 ProbingProperty part3Property = (ProbingProperty) getEntity().getProperty("part3");
		 if (part3Property != null) {
		 	newdata.setPart3( (short) part3Property.getInitial());
		 }
		//the part4 property default value reset
		 ProbingProperty part4Property = (ProbingProperty) getEntity().getProperty("part4");
		 if (part4Property != null) {
		 	newdata.setPart4( (short) part4Property.getInitial());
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
			// Parts already handled inline are not forwarded.
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
