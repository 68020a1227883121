package com.briberia.monako.map.generated.KXFR7_1_1_0;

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
 * Reads four consecutive 16-bit values straight from the buffer instead of using per-property
 * mappers.
 */
public final class SerialNumberDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory
			.getLog(SerialNumberDataMapper.class);

    /**
     * Creates a new entity mapper for mapping the data from the input buffer and
     * storing the information to the data object.
     * @param theOID OID number of this entity.
     * @param aEntity Specification of the entity.
     * @param aIndex Start index of data segment in the buffer.
     * @param aValue Value of the data object into which the values are set.
     * @exception DataException Thrown if creation failed.
     */
    public SerialNumberDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue)
	throws DataException {
	super(theOID, aEntity, aIndex, aValue);        

        if (log.isDebugEnabled()) {
        	log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper.class.getName() + " with OID=" + theOID);
        }
        
	// These four properties are read directly in map, so addEntityPropertyMapper drops generic
	// mappers for them and they are not mapped twice.
	addOptimizedProperty(aEntity.getProperty("part1"));
		
	addOptimizedProperty(aEntity.getProperty("part2"));
		
	addOptimizedProperty(aEntity.getProperty("part3"));
		
	addOptimizedProperty(aEntity.getProperty("part4"));
		
    }
    
    /**
     * Maps the data from the input buffer to the target data object.
     * @param aReadBuffer Buffer where the data is read from.
     * @param timestamp Timestamp to use in the data object that has been mapped.
     * @exception DataException Thrown if mapping failed.
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
	SerialNumberData newdata = (SerialNumberData) data;

		newdata.setTimestamp(timestamp);
		
			// Absolute getShort calls use the buffer's byte order and do not move its position.
			// The four reads take 8 bytes. With index 10 they use bytes 10-11, 12-13, 14-15 and
			// 16-17. If index + 8 exceeds the limit, IndexOutOfBoundsException is thrown.
			newdata.setPart1(
							(short)
							
							aReadBuffer.getShort(
							index 
							)
				);
		
			newdata.setPart2(
							(short)
							
							aReadBuffer.getShort(
							index + 2
							)
				);
		
			newdata.setPart3(
							(short)
							
							aReadBuffer.getShort(
							index + 4
							)
				);
		
			newdata.setPart4(
							(short)
							
							aReadBuffer.getShort(
							index + 6
							)
				);
					
	}

	
    /**
     * Resets the mapper and its data.
     * @param timestamp Timestamp for the new data object.
     * @exception DataException Thrown if resetting failed.
     */
    public void reset(final long timestamp) throws DataException {
	super.reset(timestamp);
            
        SerialNumberData newdata = (SerialNumberData) data; 
		
		// Each value goes back to the initial value from the entity specification. A property
		// missing from the specification keeps whatever value the data object already holds.
		ProbingProperty part1Property 
			= (ProbingProperty)getEntity().getProperty("part1");
		// The (short) cast keeps only the low 16 bits, so an initial value of 70000 is stored as
		// 4464.
		if (part1Property != null)
			newdata.setPart1((short)part1Property.getInitial());
			
		ProbingProperty part2Property 
			= (ProbingProperty)getEntity().getProperty("part2");
		if (part2Property != null)
			newdata.setPart2((short)part2Property.getInitial());
			
		ProbingProperty part3Property 
			= (ProbingProperty)getEntity().getProperty("part3");
		if (part3Property != null)
			newdata.setPart3((short)part3Property.getInitial());
			
		ProbingProperty part4Property 
			= (ProbingProperty)getEntity().getProperty("part4");
		if (part4Property != null)
			newdata.setPart4((short)part4Property.getInitial());
			
	}
	
    /**
     * Add an entity property mapper to be used for mapping
     * one property.
     * @param aPropertyMapper EntityPropertyMapper implementation.
     * @exception DataMapperException Thrown if the property mapper is not set or the
     * property cannot be found from the data object.
     */
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
	if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
	    super.addEntityPropertyMapper(aPropertyMapper);
	}
    }
   
}
