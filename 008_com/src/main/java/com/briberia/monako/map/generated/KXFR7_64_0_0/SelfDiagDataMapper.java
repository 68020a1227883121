/*
 * Updates only the timestamp of a SelfDiagData entity on each read, ignoring the buffer content.
 * reset calls the base reset alone, and addEntityPropertyMapper passes on each mapper whose
 * property id is not marked optimized.
 */
package com.briberia.monako.map.generated.KXFR7_64_0_0;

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

public final class SelfDiagDataMapper extends AbstractEntityMapper
{
	
    /** Logging helper */
    private static Log log = LogFactory.getLog( SelfDiagDataMapper.class );
	
	
	/**
	 *  constructor, see super for details
	 */
	public SelfDiagDataMapper( String theOID,
								Entity aEntity,
                                int aIndex,
                                EntityData aValue ) throws DataException
	{
		super( theOID, aEntity, aIndex, aValue );
		
        // The message is built only when debug logging is active.
        if ( log.isDebugEnabled()) {
            log.debug( "At index " +
            		aIndex +
                    "; created mapper " +
                    SelfDiagDataMapper.class.getName() +
                    " with OID="+ theOID );
        }
        
		
	}

	/**
	 * No bytes are read, so any buffer length works. A held entity that is not a SelfDiagData
	 * causes a ClassCastException.
	 */
	protected void map( ByteBuffer aReadBuffer,
						long timestamp ) throws DataException
	{
        SelfDiagData newdata = (SelfDiagData)data;

        newdata.setTimestamp( timestamp );


	}

	@Override
    public void reset( long timestamp ) throws DataException
    {
        super.reset( timestamp );

        SelfDiagData newdata = (SelfDiagData)data;

    }	

	/**
	 * This constructor marks no properties as optimized, so any filtering depends on registrations
	 * made elsewhere.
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
