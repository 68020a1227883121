/*
 * Maps a DolbyVancData entity. Each map call stamps the timestamp, sets dialnormValid from the
 * byte at this mapper's index offset, and passes the data object to parse. dialnormValid is
 * registered as an optimized property, so addEntityPropertyMapper adds no generic mapper for it,
 * and reset restores it to the model's initial value after the base reset.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractDolbyVancMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataDolbyVancDataMapper extends AbstractDolbyVancMapper {

    /** Log */
    private static Log log = LogFactory.getLog(VideoDataDolbyVancDataMapper.class);

    public VideoDataDolbyVancDataMapper(String theOID, Entity aEntity,
            int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; " + "created mapper "
                    + VideoDataDolbyVancDataMapper.class.getName() + " with OID=" + theOID);
        }

        // Optimized Fields Definitions

        addOptimizedProperty(aEntity.getProperty("dialnormValid"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException {
            DolbyVancData newdata = (DolbyVancData) data;

        newdata.setTimestamp(timestamp);
    
                // The byte is read with an absolute get at this mapper's index, so the buffer
                // position is left untouched.
                newdata.setDialnormValid(((aReadBuffer.get(index + 0) & (byte) 0b00000000)));
            
            // parse runs inside map on every call, after dialnormValid has been set.
            parse(newdata);
                
    }

    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);

        DolbyVancData newdata = (DolbyVancData) data;

        
        ProbingProperty dialnormValidProperty = (ProbingProperty) getEntity().getProperty("dialnormValid");
        // If the model has no dialnormValid property, the field keeps whatever the base reset
        // left.
        if (dialnormValidProperty != null) {
            newdata.setDialnormValid(dialnormValidProperty.getInitial());
        }
    }

    /**
     * Add a Property mapper.
     * 
     * @param aPropertyMapper The property to add
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // dialnormValid is set directly in map, so a property mapper for it is not registered, and
        // every other one is.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }    

}
