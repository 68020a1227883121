/*
 * Handles the EmptyProbingData entity in a stream without decoding any bytes. map only stamps the
 * entity data with the given timestamp, and reset adds nothing beyond the base reset. A child
 * property mapper is passed to the base class unless isOptimizedProperty reports its property id.
 */
package com.briberia.monako.map.generated.STBP_1_51_0_0;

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
 * Generated mapper for complex property of type EmptyProbingData.
 */
public final class EmptyProbingDataMapper extends AbstractEntityMapper {

    /**
     * Logging
     */
    private static Log log = LogFactory.getLog(EmptyProbingDataMapper.class);

    /**
     * The debug message is built only when debug logging is enabled, so the string concatenation
     * costs nothing otherwise.
     */
    public EmptyProbingDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
        throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + EmptyProbingDataMapper.class.getName()
                    + " with OID=" + theOID);
        }
    }

    protected void map(final ByteBuffer aReadBuffer, final long timestamp)
        throws DataException {

        // The cast requires the inherited data to be an EmptyProbingData; any other type fails
        // here with a ClassCastException.
        EmptyProbingData newdata = ((EmptyProbingData) data);

        newdata.setTimestamp(timestamp);

    }
    

    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        EmptyProbingData newdata = ((EmptyProbingData) data);

    }    
    
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {

        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
    }

}
