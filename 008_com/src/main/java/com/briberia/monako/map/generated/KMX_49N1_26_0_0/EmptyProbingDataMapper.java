package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Entity mapper that decodes no fields. map() never reads the buffer, and the timestamp is the
 * only state it changes.
 */
public final class EmptyProbingDataMapper extends AbstractEntityMapper
{

    /**
     * Gets the logging gateway for this Monako component.
     */
    private static Log log = LogFactory.getLog(com.briberia.monako.map.generated.KMX_49N1_26_0_0.EmptyProbingDataMapper.class);
    
    /**
     * Creates a EmptyProbingDataMapper
     *
     * @param theOID the object identifier that operates on the ByteBuffer
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException if data object construction fails
     */
    public EmptyProbingDataMapper(String theOID, 
                                 Entity aEntity, 
                                 int aIndex,
                                 EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        
        if (log.isDebugEnabled()) {
          log.debug("At index " + aIndex + "; created mapper " + com.briberia.monako.map.generated.KMX_49N1_26_0_0.EmptyProbingDataMapper.class.getName() + " with OID=" + theOID);	
        }
        
        
    }

    /**
     * Maps a host buffer to the object attached to this mapper.
     *
     * @param aReadBuffer
     * @param timestamp
     * @throws DataException
     */
    protected void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        
        com.briberia.monako.data.entity.EmptyProbingData newdata = (com.briberia.monako.data.entity.EmptyProbingData) data;
        
        // The data is stamped on every call even though no value is read.
        newdata.setTimestamp(timestamp);
        
    }
    
    /**
     * Resets the entity data on this mapper if necessary
     *
     * @param timestamp
     * @throws DataException
     */
    public void reset(long timestamp) throws DataException
    {
    	// Adds nothing to the superclass reset, because this mapper has no property whose initial
    	// value needs restoring.
    	super.reset(timestamp);
        
        com.briberia.monako.data.entity.EmptyProbingData newdata = (com.briberia.monako.data.entity.EmptyProbingData) data;
        
    }
    
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    	// This class never calls addOptimizedProperty, so any id filtered here was registered
    	// outside this class.
    	if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
    		super.addEntityPropertyMapper(aPropertyMapper);
    	}
    }
    
}
