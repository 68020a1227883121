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
 * Decodes the rear-mismatch flag from the host buffer into CardRearData. The
 * CardRearDataMapper_rear_mismatch* status mappers read their keys from that data, not from the
 * buffer.
 */
public final class CardRearDataMapper extends AbstractEntityMapper
{

    /**
     * Gets the logging gateway for this Monako component.
     */
    private static Log log = LogFactory.getLog(com.briberia.monako.map.generated.KMX_49N1_26_0_0.CardRearDataMapper.class);
    
    /**
     * Creates a CardRearDataMapper
     *
     * @param theOID the object identifier that operates on the ByteBuffer
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException if data object construction fails
     */
    public CardRearDataMapper(String theOID, 
                                 Entity aEntity, 
                                 int aIndex,
                                 EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        
        if (log.isDebugEnabled()) {
          log.debug("At index " + aIndex + "; created mapper " + com.briberia.monako.map.generated.KMX_49N1_26_0_0.CardRearDataMapper.class.getName() + " with OID=" + theOID);	
        }
        
        // map() sets rearMismatch directly, so it is registered as optimized.
        // addEntityPropertyMapper then keeps a mapper for the same property id from also reaching
        // the superclass.
        addOptimizedProperty(aEntity.getProperty("rearMismatch"));
        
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
        
        com.briberia.monako.data.entity.CardRearData newdata = (com.briberia.monako.data.entity.CardRearData) data;
        
        newdata.setTimestamp(timestamp);
        
        // Takes bit 1 of the 16-bit word at index, in the buffer's byte order, without moving the
        // position. Example: word 0x0002 gives 1 and 0x0005 gives 0. The mask leaves only that
        // bit, so the sign extension from getShort has no effect.
        newdata.setRearMismatch((byte) (aReadBuffer.getShort(index + 0) >>> 1 & 0x1));
    }
    
    /**
     * Resets the entity data on this mapper if necessary
     *
     * @param timestamp
     * @throws DataException
     */
    public void reset(long timestamp) throws DataException
    {
    	// The superclass reset runs first, so the model's initial value set below is the one that
    	// stays.
    	super.reset(timestamp);
        
        com.briberia.monako.data.entity.CardRearData newdata = (com.briberia.monako.data.entity.CardRearData) data;
        
        com.briberia.monako.sam.ProbingProperty rearMismatchProperty = 
            (com.briberia.monako.sam.ProbingProperty) getEntity().getProperty("rearMismatch");
        // If the model has no rearMismatch property, the field keeps whatever value it had.
        if (rearMismatchProperty != null) {
            newdata.setRearMismatch((byte) rearMismatchProperty.getInitial());
        } 
        
    }
    
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    	if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
    		super.addEntityPropertyMapper(aPropertyMapper);
    	}
    }
    
}
