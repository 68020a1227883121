/*
 * Handles the software option entity without reading the buffer: map only stamps the SwOptionData
 * with the timestamp. The per-option values come from the option mappers, each of which asks this
 * parent SwOptionData for its own state. The constructor marks no properties as optimized, so it
 * only logs its creation.
 */
package com.briberia.monako.map.generated.KXIP6_11_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SwOptionData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class SwOptionDataMapper 
    extends AbstractEntityMapper {

    private static Log log = LogFactory.getLog( 
        SwOptionDataMapper.class );



    public SwOptionDataMapper( 
        String theOID,
        Entity entity,
        int index,
        EntityData data)
        throws DataException {

            super(theOID, entity, index, data);
            if (log.isDebugEnabled()) {
                log.debug("At index " + index + "; created mapper " +
                    SwOptionDataMapper.class.getName() +
                    " with OID=" + theOID);
            }

    }


    protected void map(ByteBuffer aReadBuffer, long timestamp) 
        throws DataException {

        SwOptionData newdata = (SwOptionData) this.data;
        // Only the timestamp changes here; nothing is decoded from aReadBuffer.
        newdata.setTimestamp(timestamp);

    }

    @Override
    public void reset(long timestamp) 
        throws DataException {

        // reset adds nothing beyond the base reset apart from the cast, which throws
        // ClassCastException if the data is not a SwOptionData.
        super.reset(timestamp);
        SwOptionData newdata = (SwOptionData) this.data;

    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // This is the same filter as in the other entity mappers, though this class registers no
        // optimized properties itself.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

    
    

}
