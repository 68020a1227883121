/*
 * Maps a card's update-state record into a CardUpdateStateData entity. The constructor registers
 * firstUpdateStatus and secondUpdateStatus as optimized properties, map copies two 16-bit words
 * from the read buffer into them along with the timestamp, and reset restores them to the model's
 * initial values. Because map fills those two fields directly, addEntityPropertyMapper turns away
 * mappers for them, so each field has a single writer.
 */
package com.briberia.monako.map.generated.KXFR7_48_0_0;

import com.briberia.monako.data.entity.CardUpdateStateData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class CardUpdateStateDataMapper extends AbstractEntityMapper
{
	
    /** Logging helper */
    private static Log log = LogFactory.getLog( CardUpdateStateDataMapper.class );
	
	
	/**
	 *  constructor, see super for details
	 */
	public CardUpdateStateDataMapper( String theOID,
								Entity aEntity,
                                int aIndex,
                                EntityData aValue ) throws DataException
	{
		super( theOID, aEntity, aIndex, aValue );
		
        // The guard means the message string is only built when debug logging is enabled.
        if ( log.isDebugEnabled()) {
            log.debug( "At index " +
            		aIndex +
                    "; created mapper " +
                    CardUpdateStateDataMapper.class.getName() +
                    " with OID="+ theOID );
        }
        
        // NOTE: add the mandatory optimized properties here and also
        // check in #addEntityPropertyMapper(EntityPropertyMapper)
        addOptimizedProperty(
        		aEntity.getProperty("firstUpdateStatus")
        		);
        // Any mapper later offered to addEntityPropertyMapper is checked against these
        // registrations.
        addOptimizedProperty(
        		aEntity.getProperty("secondUpdateStatus")
        		);
		
	}

	/**
	 * Reads two signed 16-bit words by absolute position, so the buffer position does not move.
	 * The buffer must hold at least index + 4 bytes, or getShort throws IndexOutOfBoundsException.
	 * With index 10, bytes 10–11 become firstUpdateStatus and bytes 12–13 become
	 * secondUpdateStatus. The bytes are combined in the buffer's byte order, so 0x01 0x02 read
	 * big-endian gives 258.
	 */
	protected void map( ByteBuffer aReadBuffer,
						long timestamp ) throws DataException
	{
        // The cast requires the base class to hold a CardUpdateStateData; any other entity type
        // throws ClassCastException.
        CardUpdateStateData newdata = (CardUpdateStateData)data;

        newdata.setTimestamp( timestamp );
        newdata.setFirstUpdateStatus( (short)
        		(aReadBuffer.getShort( index ) ) );
        newdata.setSecondUpdateStatus( (short)
        		(aReadBuffer.getShort( index + 2 ) ) );


	}

	/**
	 * The base reset runs first, so the initial values written afterwards are the ones that
	 * remain.
	 */
	@Override
    public void reset( long timestamp ) throws DataException
    {
        super.reset( timestamp );

        CardUpdateStateData newdata = (CardUpdateStateData)data;


        // A property missing from the model leaves its field as the base reset left it. A property
        // that is not a ProbingProperty throws ClassCastException.
        ProbingProperty firstUpdateStatusProperty =
		(ProbingProperty) getEntity()
        .getProperty( "firstUpdateStatus" );
        if ( firstUpdateStatusProperty != null) {
        	// If the initial value is wider than a short, the cast keeps only its low 16 bits, so
        	// 70000 would be stored as 4464.
        	newdata.setFirstUpdateStatus( 
	            (short)firstUpdateStatusProperty
	            .getInitial() );
        }
        ProbingProperty secondUpdateStatusProperty =
		(ProbingProperty) getEntity()
        .getProperty( "secondUpdateStatus" );
        if ( secondUpdateStatusProperty != null) {
        	newdata.setSecondUpdateStatus( 
	            (short)secondUpdateStatusProperty
	            .getInitial() );
        }
    }	

	/**
	 * Mappers for the two status properties are dropped without an error, since map already writes
	 * those fields; every other property id goes to the base class.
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
