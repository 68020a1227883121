package com.briberia.monako.map.generated.KXFR7_1_1_0;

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
 * Maps an entity whose data object only receives a timestamp. No property is read from the buffer.
 */
public final class SelfDiagDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory
			.getLog(SelfDiagDataMapper.class);

    /**
     * Creates a new entity mapper for mapping the data from the input buffer and
     * storing the information to the data object.
     * @param theOID OID number of this entity.
     * @param aEntity Specification of the entity.
     * @param aIndex Start index of data segment in the buffer.
     * @param aValue Value of the data object into which the values are set.
     * @exception DataException Thrown if creation failed.
     */
    public SelfDiagDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue)
	throws DataException {
	super(theOID, aEntity, aIndex, aValue);        

        // The guard keeps the message string from being built when debug logging is off.
        if (log.isDebugEnabled()) {
        	log.debug("At index " + aIndex + "; created mapper " + SelfDiagDataMapper.class.getName() + " with OID=" + theOID);
        }
    }
    
    /**
     * Maps the data from the input buffer to the target data object.
     * @param aReadBuffer Buffer where the data is read from.
     * @param timestamp Timestamp to use in the data object that has been mapped.
     * @exception DataException Thrown if mapping failed.
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
	// The cast throws ClassCastException if the data object given to the constructor is not a
	// SelfDiagData.
	SelfDiagData newdata = (SelfDiagData) data;

		// This is the only field set on each map, and aReadBuffer's position is left untouched.
		newdata.setTimestamp(timestamp);
					
	}

	
    /**
     * Resets the mapper and its data.
     * @param timestamp Timestamp for the new data object.
     * @exception DataException Thrown if resetting failed.
     */
    public void reset(final long timestamp) throws DataException {
	super.reset(timestamp);
            
        SelfDiagData newdata = (SelfDiagData) data; 
		
	}
	
    /**
     * Add an entity property mapper to be used for mapping
     * one property.
     * @param aPropertyMapper EntityPropertyMapper implementation.
     * @exception DataMapperException Thrown if the property mapper is not set or the
     * property cannot be found from the data object.
     */
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
	// This constructor registers no optimized properties, so every mapper whose id
	// isOptimizedProperty does not report is passed to the superclass.
	if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
	    super.addEntityPropertyMapper(aPropertyMapper);
	}
    }
   
}
