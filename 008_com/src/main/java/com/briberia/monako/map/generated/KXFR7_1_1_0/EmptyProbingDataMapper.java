package com.briberia.monako.map.generated.KXFR7_1_1_0;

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
 * Maps an entity that has no values of its own in the buffer. Each map call only stamps the data
 * object with the given time.
 */
public final class EmptyProbingDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory
			.getLog(EmptyProbingDataMapper.class);

    /**
     * Creates a new entity mapper for mapping the data from the input buffer and
     * storing the information to the data object.
     * @param theOID OID number of this entity.
     * @param aEntity Specification of the entity.
     * @param aIndex Start index of data segment in the buffer.
     * @param aValue Value of the data object into which the values are set.
     * @exception DataException Thrown if creation failed.
     */
    public EmptyProbingDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue)
	throws DataException {
	super(theOID, aEntity, aIndex, aValue);        

        // The guard keeps the message string from being built when debug logging is off.
        if (log.isDebugEnabled()) {
        	log.debug("At index " + aIndex + "; created mapper " + EmptyProbingDataMapper.class.getName() + " with OID=" + theOID);
        }
    }
    
    /**
     * Maps the data from the input buffer to the target data object.
     * @param aReadBuffer Buffer where the data is read from.
     * @param timestamp Timestamp to use in the data object that has been mapped.
     * @exception DataException Thrown if mapping failed.
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
	// Nothing is read from aReadBuffer, so its position and contents stay as they were. The cast
	// throws ClassCastException if the data object given to the constructor is not an
	// EmptyProbingData.
	EmptyProbingData newdata = (EmptyProbingData) data;

		newdata.setTimestamp(timestamp);
					
	}

	
    /**
     * Resets the mapper and its data.
     * @param timestamp Timestamp for the new data object.
     * @exception DataException Thrown if resetting failed.
     */
    public void reset(final long timestamp) throws DataException {
	super.reset(timestamp);
            
        EmptyProbingData newdata = (EmptyProbingData) data; 
		
	}
	
    /**
     * Add an entity property mapper to be used for mapping
     * one property.
     * @param aPropertyMapper EntityPropertyMapper implementation.
     * @exception DataMapperException Thrown if the property mapper is not set or the
     * property cannot be found from the data object.
     */
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
	// This constructor registers no optimized properties, so whether a mapper is kept depends only
	// on what isOptimizedProperty reports for its id.
	if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
	    super.addEntityPropertyMapper(aPropertyMapper);
	}
    }
   
}
