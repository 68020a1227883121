/*
 * Turns a serial number stored as four consecutive 16-bit words into a SerialNumberData entity.
 * The constructor marks part1 to part4 as optimized properties, map stamps the entity and copies
 * the four words from the buffer, and reset puts each part back to the model's initial value.
 * addEntityPropertyMapper rejects mappers for those parts, leaving map as their only writer during
 * reads.
 */
package com.briberia.monako.map.generated.KXFR7_64_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SerialNumberData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class SerialNumberDataMapper extends AbstractEntityMapper
{
	
    /** Logging helper */
    private static Log log = LogFactory.getLog( SerialNumberDataMapper.class );
	
	
	/**
	 *  constructor, see super for details
	 */
	public SerialNumberDataMapper( String theOID,
								Entity aEntity,
                                int aIndex,
                                EntityData aValue ) throws DataException
	{
		super( theOID, aEntity, aIndex, aValue );
		
        // The log text is only assembled when debug output is enabled.
        if ( log.isDebugEnabled()) {
            log.debug( "At index " +
            		aIndex +
                    "; created mapper " +
                    SerialNumberDataMapper.class.getName() +
                    " with OID="+ theOID );
        }
        
        // NOTE: add the mandatory optimized properties here and also
        // check in #addEntityPropertyMapper(EntityPropertyMapper)
        addOptimizedProperty(
        		aEntity.getProperty("part1")
        		);
        addOptimizedProperty(
        		aEntity.getProperty("part2")
        		);
        addOptimizedProperty(
        		aEntity.getProperty("part3")
        		);
        addOptimizedProperty(
        		aEntity.getProperty("part4")
        		);
		
	}

	/**
	 * Four absolute getShort calls read offsets index through index + 6 without moving the buffer
	 * position, so at least index + 8 bytes must be available, or IndexOutOfBoundsException is
	 * thrown. With index 2, part1 comes from bytes 2–3 and part4 from bytes 8–9, in the buffer's
	 * byte order.
	 */
	protected void map( ByteBuffer aReadBuffer,
						long timestamp ) throws DataException
	{
        SerialNumberData newdata = (SerialNumberData)data;

        newdata.setTimestamp( timestamp );
        newdata.setPart1( (short)
        		(aReadBuffer.getShort( index ) ) );
        newdata.setPart2( (short)
        		(aReadBuffer.getShort( index + 2 ) ) );
        newdata.setPart3( (short)
        		(aReadBuffer.getShort( index + 4 ) ) );
        newdata.setPart4( (short)
        		(aReadBuffer.getShort( index + 6 ) ) );


	}

	/**
	 * super.reset runs first so that the initial values set below are not overwritten.
	 */
	@Override
    public void reset( long timestamp ) throws DataException
    {
        super.reset( timestamp );

        SerialNumberData newdata = (SerialNumberData)data;


        // A part missing from the model keeps its post-reset value. A part of another property
        // type throws ClassCastException. A wider initial value keeps only its low 16 bits after
        // the cast.
        ProbingProperty part1Property =
		(ProbingProperty) getEntity()
        .getProperty( "part1" );
        if ( part1Property != null) {
        	newdata.setPart1( 
	            (short)part1Property
	            .getInitial() );
        }
        ProbingProperty part2Property =
		(ProbingProperty) getEntity()
        .getProperty( "part2" );
        if ( part2Property != null) {
        	newdata.setPart2( 
	            (short)part2Property
	            .getInitial() );
        }
        ProbingProperty part3Property =
		(ProbingProperty) getEntity()
        .getProperty( "part3" );
        if ( part3Property != null) {
        	newdata.setPart3( 
	            (short)part3Property
	            .getInitial() );
        }
        ProbingProperty part4Property =
		(ProbingProperty) getEntity()
        .getProperty( "part4" );
        if ( part4Property != null) {
        	newdata.setPart4( 
	            (short)part4Property
	            .getInitial() );
        }
    }	

	/**
	 * Mappers for the four parts are dropped without an error; all other mappers are handed to the
	 * base class.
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
