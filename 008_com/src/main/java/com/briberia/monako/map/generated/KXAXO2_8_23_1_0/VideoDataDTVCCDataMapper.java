package com.briberia.monako.map.generated.KXAXO2_8_23_1_0;

import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractDTVCCMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper at entity level for entity DTVCCData
 */
public final class VideoDataDTVCCDataMapper extends AbstractDTVCCMapper {
	
	// embedded data
    private byte[] dtvccDataField1;	
    private byte[] serviceDescriptorDataField1;
    private byte[] dtvccDataField0;	
    private byte[] serviceDescriptorDataField0;
    
    private static Log log = LogFactory.getLog(VideoDataDTVCCDataMapper.class);


	/**
	 * Constructor
	 * 
	 * @param theOID
	 * @param aEntity
	 * @param aIndex
	 * @param aValue
	 */
	public VideoDataDTVCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        // Each instance reads one entity at the base offset index. map needs the buffer to hold at
        // least index + 7793 bytes, because field 1's DTVCC block ends at index + 7792.
        super(theOID, aEntity, aIndex, aValue);
        
        // These arrays are allocated once and refilled in place by every map. Their lengths set
        // how many bytes each bulk get reads: 129 for a DTVCC block and 8 for a service
        // descriptor.
        dtvccDataField1 = new byte[ 129 ];
    	serviceDescriptorDataField1 = new byte[ 8 ];
    	dtvccDataField0 = new byte[ 129 ];
    	serviceDescriptorDataField0 = new byte[ 8 ];
    	
    	if ( log.isDebugEnabled() ) {
    		log.debug( "At index " + aIndex + "; created mapper " + 
            		VideoDataDTVCCDataMapper.class.getName() +
            		" with OID=" + theOID );
        }

		// Optimized properties
        addOptimizedProperty( aEntity.getProperty( "dtvccDataField1") );
        // Together with dtvccDataField1 above, these eight ids are set directly by map.
        // addEntityPropertyMapper drops any child mapper registered for them.
        addOptimizedProperty( aEntity.getProperty( "serviceDescriptorDataField1") );
        addOptimizedProperty( aEntity.getProperty( "dtvccDataField0") );
        addOptimizedProperty( aEntity.getProperty( "serviceDescriptorDataField0") );
        addOptimizedProperty( aEntity.getProperty( "nbValidPacketField0") );
        addOptimizedProperty( aEntity.getProperty( "packetNumberField0") );
        addOptimizedProperty( aEntity.getProperty( "nbValidPacketField1") );
        addOptimizedProperty( aEntity.getProperty( "packetNumberField1") );
    }


    /**
	 * Map data to entity data
	 *  
	 * @param aReadBuffer data source
	 * @throws DataException
	 */
	protected void map( ByteBuffer aReadBuffer, long timestamp ) 
		throws DataException {
        
        // The cast requires the data given to the constructor to be a DTVCCData. Offsets from
        // index are: field 0 descriptor 1..8, bitset byte 12, DTVCC block 13..141; field 1
        // descriptor 7651..7658, bitset byte 7663, DTVCC block 7664..7792. parse, at the end, sees
        // every value set here.
        DTVCCData newdata = (DTVCCData) data;
        newdata.setTimestamp(timestamp);

        // Each bitset byte read below packs a valid-packet count in bits 0-2 (0..7) and a packet
        // number in bits 3-7 (0..31). For 0xF9 that gives count 1 and number 31; the masks drop
        // the sign extension of the byte.
        PrimitiveCalibration calibration;

		// Fields defined as Mixed embedded data
		// Array embedded data dtvccDataField1

 		aReadBuffer.position( index + 7664 );
		// The bulk get is relative, hence the position set above. It throws
		// BufferUnderflowException if fewer than 129 bytes remain.
		aReadBuffer.get(  dtvccDataField1 );
		// Position returns to 0 after each bulk read. The bitset reads use absolute gets and do
		// not depend on it.
		aReadBuffer.position( 0 );

		// The same array object is passed on every call, refilled in place.
		newdata.setDtvccDataField1( dtvccDataField1 );
	// Array embedded data serviceDescriptorDataField1

 		aReadBuffer.position( index + 7651 );
		aReadBuffer.get(  serviceDescriptorDataField1 );
		aReadBuffer.position( 0 );

		newdata.setServiceDescriptorDataField1( serviceDescriptorDataField1 );
	// Array embedded data dtvccDataField0

 		aReadBuffer.position( index + 13 );
		aReadBuffer.get(  dtvccDataField0 );
		aReadBuffer.position( 0 );

		newdata.setDtvccDataField0( dtvccDataField0 );
	// Array embedded data serviceDescriptorDataField0

 		aReadBuffer.position( index + 1 );
		aReadBuffer.get(  serviceDescriptorDataField0 );
		aReadBuffer.position( 0 );

		newdata.setServiceDescriptorDataField0( serviceDescriptorDataField0 );
	
		// Fields defined as Bitset embbedded data
		// Base Bitset embedded data nbValidPacketField0
		newdata.setNbValidPacketField0( (byte)(( (aReadBuffer.get( index + 12 ) >>> 0 )  & 0x7) >> 0 ));
		// Base Bitset embedded data packetNumberField0
		newdata.setPacketNumberField0( (byte)( (aReadBuffer.get( index + 12 ) >>> 3 )  & 0x1f ));
		// Base Bitset embedded data nbValidPacketField1
		newdata.setNbValidPacketField1( (byte)(( (aReadBuffer.get( index + 7663 ) >>> 0 )  & 0x7) >> 0 ));
		// Base Bitset embedded data packetNumberField1
		newdata.setPacketNumberField1( (byte)( (aReadBuffer.get( index + 7663 ) >>> 3 )  & 0x1f ));
	
		// Calibration for dtvccHold
		calibration = getCalibration( "dtvccHold" );
		// Calibrations are fetched again on every map and narrowed to int, so a changed
		// calibration shows in the next mapped data.
		newdata.setDtvccHold( calibration.getValue().intValue() );
	
		// Calibration for serviceTimeout
		calibration = getCalibration( "serviceTimeout" );
		newdata.setServiceTimeout( calibration.getValue().intValue() );
	
		// Calibration for textPresenceTimeout
		calibration = getCalibration( "textPresenceTimeout" );
		newdata.setTextPresenceTimeout( calibration.getValue().intValue() );
	
        
        
        // Parse on entity data itself is performed after map
        parse( newdata );
    }
 
    
    /** 
     * Reset entity data
     * 
     *  @param timestamp 
     */
    @Override
    public void reset(long timestamp) throws DataException {
    	// Arrays are reset to new empty arrays, not to the reused buffers, so a reset entity holds
    	// zero-length data until the next map.
    	super.reset( timestamp );
    	DTVCCData newdata = (DTVCCData) data;

        // Reset properties 

    	newdata.setDtvccDataField1( new byte[ 0 ] );
    	newdata.setServiceDescriptorDataField1( new byte[ 0 ] );
    	newdata.setDtvccDataField0( new byte[ 0 ] );
    	newdata.setServiceDescriptorDataField0( new byte[ 0 ] );
    	
    	ProbingProperty pproperty;
    	// Bitset properties take the model's initial value, narrowed to a byte. A property missing
    	// from the entity keeps its current value, and the cast fails if the property is not a
    	// ProbingProperty.
    	pproperty = ( ProbingProperty ) getEntity().getProperty( "nbValidPacketField0" );
		if ( pproperty != null ) {
			newdata.setNbValidPacketField0( (byte) pproperty.getInitial() );
		}
		pproperty = ( ProbingProperty ) getEntity().getProperty( "packetNumberField0" );
		if ( pproperty != null ) {
			newdata.setPacketNumberField0( (byte) pproperty.getInitial() );
		}
		pproperty = ( ProbingProperty ) getEntity().getProperty( "nbValidPacketField1" );
		if ( pproperty != null ) {
			newdata.setNbValidPacketField1( (byte) pproperty.getInitial() );
		}
		pproperty = ( ProbingProperty ) getEntity().getProperty( "packetNumberField1" );
		if ( pproperty != null ) {
			newdata.setPacketNumberField1( (byte) pproperty.getInitial() );
		}
		    }
    
    
    // **** Child mappers management

    /**
	 * OVERRIDE : populate property set but deny optimized ones
	 * 
	 * @param aPropertyMapper child mapper
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Child mappers for ids registered in the constructor are dropped without error, since map
		// sets those values itself.
		if( !isOptimizedProperty( aPropertyMapper.getModelProperty().getId() ) ) {
			super.addEntityPropertyMapper( aPropertyMapper );
		}
	}
}
