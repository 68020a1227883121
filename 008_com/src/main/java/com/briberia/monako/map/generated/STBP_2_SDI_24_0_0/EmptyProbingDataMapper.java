package com.briberia.monako.map.generated.STBP_2_SDI_24_0_0;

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
 * This class represent a mapper for the EmptyProbing entity.
 */
public final class EmptyProbingDataMapper extends AbstractEntityMapper {
        
    //
    //- PRIVATE MEMBERS
    //
    private static Log log = LogFactory.getLog(EmptyProbingDataMapper.class);

    /**
     * CTor: This constructor initializes the different elements that form the mapping for the EmptyProbing entity.
     * 
     * @param aEntity
     * @throws DataException 
     */
    public EmptyProbingDataMapper(String theOID, Entity aEntity,int aIndex,EntityData aValue) throws DataException {
        // The entity has no fields decoded from the buffer, so no optimized properties are
        // registered here.
        super(theOID, aEntity,aIndex,aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + EmptyProbingDataMapper.class.getName() + " with OID=" + theOID);
        }

    }

    /**
     * Nothing to translate in this case.
     */
    protected void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {
        // Only the timestamp is stamped, and the buffer is not read, so its contents at index do
        // not matter.
        EmptyProbingData newdata = (EmptyProbingData)this.data;
        newdata.setTimestamp(timestamp);
    }

    /**
     * This method is used to reset the mapper using the initial values provided on the probing switches
     * 
     * @param timestamp
     * @throws DataException
     */
    @Override
    public void reset(long timestamp) throws DataException {
        // Nothing beyond the base reset is restored for this entity.
        super.reset(timestamp);
        EmptyProbingData newdata = (EmptyProbingData)this.data;
    }

    /**
     * Override the base class behavior to add only not-optimized properties
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // The filter is kept so that this class follows the same property registration rule as the
        // other mappers.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
