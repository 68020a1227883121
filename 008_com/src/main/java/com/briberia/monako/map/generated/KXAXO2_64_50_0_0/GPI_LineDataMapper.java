package com.briberia.monako.map.generated.KXAXO2_64_50_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.GPI_LineData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Data mapper for 'GPI_LineData' entity. 
 */
public final  class GPI_LineDataMapper extends AbstractEntityMapper {
    static private Log log = LogFactory.getLog( GPI_LineDataMapper.class  );
    
    /**
     * No optimized properties are registered, so every property mapper given to
     * addEntityPropertyMapper reaches the parent.
     */
    public GPI_LineDataMapper(String theOID, 
                                Entity aEntity, 
                                int aIndex, 
                                EntityData aValue) throws DataException {
        super( theOID, aEntity, aIndex, aValue);
        if ( log.isDebugEnabled() ) {
            log.debug( "At index " + aIndex +
                        "; created mapper " +
                        GPI_LineDataMapper.class.getName() +
                        " with OID=" +
                        theOID);
        }
        
    }
    
    /**
     * Only the timestamp is set. No field is read from the buffer, so the buffer's size and
     * position do not matter here.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        GPI_LineData newdata = (GPI_LineData) data;
        newdata.setTimestamp( timestamp );
        
        
    }
    
    @Override
    public void reset(long timestamp) throws DataException {
        // Only the parent's reset runs, because this class fills no fields of its own.
        super.reset(timestamp);
        
        GPI_LineData newdata = (GPI_LineData) data;
    }
    
    /** 
     * Adds a property mapper unless the property is mapped directly by this class.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // for the optimized properties, we don't need a mapper for them! 
        if (  !isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) ) {
            // it's not one of the optimized properties, so add the mapper....
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
