package com.briberia.monako.map.generated.KXFR7_1_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads eight timecode bytes directly, then lets the superclass parse date and timecode from them.
 */
public final class TimecodeDataMapper extends com.briberia.monako.map.basic.TimecodeDataMapper {
	private static Log log = LogFactory
			.getLog(TimecodeDataMapper.class);

    /**
     * Creates a new entity mapper for mapping the data from the input buffer and
     * storing the information to the data object.
     * @param theOID OID number of this entity.
     * @param aEntity Specification of the entity.
     * @param aIndex Start index of data segment in the buffer.
     * @param aValue Value of the data object into which the values are set.
     * @exception DataException Thrown if creation failed.
     */
    public TimecodeDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue)
	throws DataException {
	super(theOID, aEntity, aIndex, aValue);        

        if (log.isDebugEnabled()) {
        	log.debug("At index " + aIndex + "; created mapper " + TimecodeDataMapper.class.getName() + " with OID=" + theOID);
        }
        
	// These eight properties are read directly in map, so addEntityPropertyMapper drops generic
	// mappers for them and they are not mapped twice.
	addOptimizedProperty(aEntity.getProperty("LTC0"));
		
	addOptimizedProperty(aEntity.getProperty("LTC1"));
		
	addOptimizedProperty(aEntity.getProperty("LTC2"));
		
	addOptimizedProperty(aEntity.getProperty("LTC3"));
		
	addOptimizedProperty(aEntity.getProperty("LTC4"));
		
	addOptimizedProperty(aEntity.getProperty("LTC5"));
		
	addOptimizedProperty(aEntity.getProperty("LTC6"));
		
	addOptimizedProperty(aEntity.getProperty("LTC7"));
		
    }
    
    /**
     * Maps the data from the input buffer to the target data object.
     * @param aReadBuffer Buffer where the data is read from.
     * @param timestamp Timestamp to use in the data object that has been mapped.
     * @exception DataException Thrown if mapping failed.
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
	TimecodeData newdata = (TimecodeData) data;

		newdata.setTimestamp(timestamp);
		
			// The bytes start at index + 1, so the byte at index itself is not read. The reads
			// cover index + 1 through index + 8, so the limit must be at least index + 9. Absolute
			// get does not move the buffer's position.
			newdata.setLTC0(
							(byte)
							(
							aReadBuffer.get(
							index + 1 
							) 
							& 0xff 
							)
					);
		
			newdata.setLTC1(
							(byte)
							(
							aReadBuffer.get(
							index + 2 
							) 
							& 0xff 
							)
					);
		
			newdata.setLTC2(
							(byte)
							(
							aReadBuffer.get(
							index + 3 
							) 
							& 0xff 
							)
					);
		
			newdata.setLTC3(
							(byte)
							(
							aReadBuffer.get(
							index + 4 
							) 
							& 0xff 
							)
					);
		
			newdata.setLTC4(
							(byte)
							(
							aReadBuffer.get(
							index + 5 
							) 
							& 0xff 
							)
					);
		
			newdata.setLTC5(
							(byte)
							(
							aReadBuffer.get(
							index + 6 
							) 
							& 0xff 
							)
					);
		
			newdata.setLTC6(
							(byte)
							(
							aReadBuffer.get(
							index + 7 
							) 
							& 0xff 
							)
					);
		
			newdata.setLTC7(
							(byte)
							(
							aReadBuffer.get(
							index + 8 
							) 
							& 0xff 
							)
					);
		// This runs only after all eight LTC fields are set, so anything it reads from them comes
		// from this buffer.
		parseDateAndTimecode();		
	}

	
    /**
     * Resets the mapper and its data.
     * @param timestamp Timestamp for the new data object.
     * @exception DataException Thrown if resetting failed.
     */
    public void reset(final long timestamp) throws DataException {
	super.reset(timestamp);
            
        TimecodeData newdata = (TimecodeData) data; 
		
		// Each value goes back to the initial value from the entity specification. A property
		// missing from the specification keeps whatever value the data object already holds.
		ProbingProperty LTC0Property 
			= (ProbingProperty)getEntity().getProperty("LTC0");
		// The (byte) cast keeps only the low 8 bits, so an initial value of 300 is stored as 44.
		if (LTC0Property != null)
			newdata.setLTC0((byte)LTC0Property.getInitial());
			
		ProbingProperty LTC1Property 
			= (ProbingProperty)getEntity().getProperty("LTC1");
		if (LTC1Property != null)
			newdata.setLTC1((byte)LTC1Property.getInitial());
			
		ProbingProperty LTC2Property 
			= (ProbingProperty)getEntity().getProperty("LTC2");
		if (LTC2Property != null)
			newdata.setLTC2((byte)LTC2Property.getInitial());
			
		ProbingProperty LTC3Property 
			= (ProbingProperty)getEntity().getProperty("LTC3");
		if (LTC3Property != null)
			newdata.setLTC3((byte)LTC3Property.getInitial());
			
		ProbingProperty LTC4Property 
			= (ProbingProperty)getEntity().getProperty("LTC4");
		if (LTC4Property != null)
			newdata.setLTC4((byte)LTC4Property.getInitial());
			
		ProbingProperty LTC5Property 
			= (ProbingProperty)getEntity().getProperty("LTC5");
		if (LTC5Property != null)
			newdata.setLTC5((byte)LTC5Property.getInitial());
			
		ProbingProperty LTC6Property 
			= (ProbingProperty)getEntity().getProperty("LTC6");
		if (LTC6Property != null)
			newdata.setLTC6((byte)LTC6Property.getInitial());
			
		ProbingProperty LTC7Property 
			= (ProbingProperty)getEntity().getProperty("LTC7");
		if (LTC7Property != null)
			newdata.setLTC7((byte)LTC7Property.getInitial());
			
	}
	
    /**
     * Add an entity property mapper to be used for mapping
     * one property.
     * @param aPropertyMapper EntityPropertyMapper implementation.
     * @exception DataMapperException Thrown if the property mapper is not set or the
     * property cannot be found from the data object.
     */
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
	// Mappers for LTC0 to LTC7 are dropped here because map already writes those fields.
	if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
	    super.addEntityPropertyMapper(aPropertyMapper);
	}
    }
   
}
