/*
 * Keeps a GPI_LineData entity's timestamp current without decoding any bytes. map only stamps the
 * entity with the read time, and reset leaves all work to the base class. addEntityPropertyMapper
 * forwards each property mapper whose id is not registered as optimized.
 */
package com.briberia.monako.map.generated.KXFR7_48_0_0;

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

public final class GPI_LineDataMapper extends AbstractEntityMapper
{
	
    /** Logging helper */
    private static Log log = LogFactory.getLog( GPI_LineDataMapper.class );
	
	
	/**
	 *  constructor, see super for details
	 */
	public GPI_LineDataMapper( String theOID,
								Entity aEntity,
                                int aIndex,
                                EntityData aValue ) throws DataException
	{
		super( theOID, aEntity, aIndex, aValue );
		
        // The string is only concatenated when debug logging is on.
        if ( log.isDebugEnabled()) {
            log.debug( "At index " +
            		aIndex +
                    "; created mapper " +
                    GPI_LineDataMapper.class.getName() +
                    " with OID="+ theOID );
        }
        
		
	}

	/**
	 * The read buffer is not touched, so no minimum buffer length applies here. The cast throws
	 * ClassCastException if the held data is not a GPI_LineData.
	 */
	protected void map( ByteBuffer aReadBuffer,
						long timestamp ) throws DataException
	{
        GPI_LineData newdata = (GPI_LineData)data;

        newdata.setTimestamp( timestamp );


	}

	@Override
    public void reset( long timestamp ) throws DataException
    {
        super.reset( timestamp );

        GPI_LineData newdata = (GPI_LineData)data;

    }	

	/**
	 * This constructor registers no optimized properties, so which mappers are filtered out
	 * depends only on registrations made elsewhere.
	 */
	@Override
    public void addEntityPropertyMapper( EntityPropertyMapper aPropertyMapper ) throws DataMapperException
    {
        // NOTE: make sure the mandatory optimized properties are *not*
        // added as adhoc to avoid being added double
        if ( ! isOptimizedProperty( 
        		aPropertyMapper.getModelProperty().getId() 
        		) ) {
        	// delegate to super
            super.addEntityPropertyMapper( aPropertyMapper );
        }
    }	
	
}
