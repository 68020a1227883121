package com.briberia.monako.map.generated.KXAXO2_8_23_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TTXData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper at entity level for entity TTXData
 */
public final class VideoDataTTXDataMapper extends AbstractEntityMapper {
	
    private static Log log = LogFactory.getLog(VideoDataTTXDataMapper.class);


	/**
	 * Constructor
	 * 
	 * @param theOID
	 * @param aEntity
	 * @param aIndex
	 * @param aValue
	 */
	public VideoDataTTXDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        // The casts in map and reset require the EntityData passed here to be a TTXData.
        super(theOID, aEntity, aIndex, aValue);
        
        
    	if ( log.isDebugEnabled() ) {
    		log.debug( "At index " + aIndex + "; created mapper " + 
            		VideoDataTTXDataMapper.class.getName() +
            		" with OID=" + theOID );
        }
    }


    /**
	 * Map data to entity data
	 *  
	 * @param aReadBuffer data source
	 * @throws DataException
	 */
	protected void map( ByteBuffer aReadBuffer, long timestamp ) 
		throws DataException {
        
        // Nothing is read from the buffer; map only stamps the timestamp on the TTXData.
        TTXData newdata = (TTXData) data;
        newdata.setTimestamp(timestamp);
    }
 
    
    /** 
     * Reset entity data
     * 
     *  @param timestamp 
     */
    @Override
    public void reset(long timestamp) throws DataException {
    	// Reset does only what the superclass reset does; this entity has no properties of its own
    	// to restore.
    	super.reset( timestamp );
    	TTXData newdata = (TTXData) data;
    }
    
    
    // **** Child mappers management

    /**
	 * OVERRIDE : populate property set but deny optimized ones
	 * 
	 * @param aPropertyMapper child mapper
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// This class registers no optimized ids itself, so a child mapper is kept unless its id
		// was registered through addOptimizedProperty.
		if( !isOptimizedProperty( aPropertyMapper.getModelProperty().getId() ) ) {
			super.addEntityPropertyMapper( aPropertyMapper );
		}
	}
    	    
}
