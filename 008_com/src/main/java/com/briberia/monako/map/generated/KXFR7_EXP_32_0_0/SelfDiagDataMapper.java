package com.briberia.monako.map.generated.KXFR7_EXP_32_0_0;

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
 * Reads no payload: map() records only the timestamp and reset() applies only the superclass
 * reset.
 */
public final class SelfDiagDataMapper extends AbstractEntityMapper {

   /** 
    * Logger for this class
    */
    private static Log log = LogFactory.getLog(SelfDiagDataMapper.class);

    /**
     * Creates the mapper for the given entity
     * @param theOID    for the given entity
     * @param entity    for the given entity
     * @param index    the index where the entity starts
     * @param value    the entity value
     * @throws DataException if the mapper cannot be created
     */
    public SelfDiagDataMapper(String theOID, Entity entity, int index, EntityData value) throws DataException {
        super(theOID, entity, index, value);

        if (log.isDebugEnabled()) {
            log.debug("At index " + index + "; created mapper " + SelfDiagDataMapper.class.getName() + " with OID=" + theOID);            
        }

    }

    /**
     * The buffer is never read, so its length and position do not matter here.
     */
    protected void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        final SelfDiagData newdata = (SelfDiagData) data;
        newdata.setTimestamp(timestamp);


    }
    
    @Override
    public void reset(final long timestamp) throws DataException {
        // No property initial values are applied beyond those of the superclass reset.
        super.reset(timestamp);
        final SelfDiagData newdata = (SelfDiagData) data;

}

    @Override
    public void addEntityPropertyMapper(final EntityPropertyMapper propertyMapper) throws DataMapperException{
        // Nothing in this class calls addOptimizedProperty, so the outcome rests on
        // isOptimizedProperty alone.
        if(!isOptimizedProperty(propertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(propertyMapper);
    }

}
