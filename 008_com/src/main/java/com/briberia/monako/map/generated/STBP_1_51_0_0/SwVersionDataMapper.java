/*
 * Handles the SwVersionData entity without decoding stream bytes. map only stamps the entity data
 * with the timestamp, and reset adds nothing beyond the base reset. The swVersion text mapper
 * reads its text from this entity's SwVersionData via getSwVersion. Child mappers are passed to
 * the base class unless their property id is reported optimized.
 */
package com.briberia.monako.map.generated.STBP_1_51_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SwVersionData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Generated mapper for complex property of type SwVersionData.
 */
public final class SwVersionDataMapper extends AbstractEntityMapper {

    /**
     * Logging
     */
    private static Log log = LogFactory.getLog(SwVersionDataMapper.class);

    /**
     * The debug string is only assembled when debug logging is on.
     */
    public SwVersionDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
        throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + SwVersionDataMapper.class.getName()
                    + " with OID=" + theOID);
        }
    }

    protected void map(final ByteBuffer aReadBuffer, final long timestamp)
        throws DataException {

        // The cast requires the inherited data to be a SwVersionData; any other type throws a
        // ClassCastException.
        SwVersionData newdata = ((SwVersionData) data);

        newdata.setTimestamp(timestamp);

    }
    

    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        SwVersionData newdata = ((SwVersionData) data);

    }    
    
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {

        // A mapper for an optimized property is dropped without raising an error.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
    }

}
