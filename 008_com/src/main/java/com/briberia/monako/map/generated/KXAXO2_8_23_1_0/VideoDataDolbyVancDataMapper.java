package com.briberia.monako.map.generated.KXAXO2_8_23_1_0;

import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractDolbyVancMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper at entity level for entity DolbyVancData
 */
public final class VideoDataDolbyVancDataMapper extends AbstractDolbyVancMapper {
	
    private static Log log = LogFactory.getLog(VideoDataDolbyVancDataMapper.class);


	/**
	 * Constructor
	 * 
	 * @param theOID
	 * @param aEntity
	 * @param aIndex
	 * @param aValue
	 */
	public VideoDataDolbyVancDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        // All reads are absolute gets at fixed offsets from index, so the buffer position is
        // neither used nor changed. index + 5 must lie within the buffer limit.
        super(theOID, aEntity, aIndex, aValue);
        
        
    	if ( log.isDebugEnabled() ) {
    		log.debug( "At index " + aIndex + "; created mapper " + 
            		VideoDataDolbyVancDataMapper.class.getName() +
            		" with OID=" + theOID );
        }

		// Optimized properties
        addOptimizedProperty( aEntity.getProperty( "loudness") );
        // Together with loudness above, these ids are set directly by map. addEntityPropertyMapper
        // drops child mappers registered for them.
        addOptimizedProperty( aEntity.getProperty( "programConfig") );
        addOptimizedProperty( aEntity.getProperty( "programConfigValid") );
        addOptimizedProperty( aEntity.getProperty( "dialnorm") );
        addOptimizedProperty( aEntity.getProperty( "dialnormValid") );
    }


    /**
	 * Map data to entity data
	 *  
	 * @param aReadBuffer data source
	 * @throws DataException
	 */
	protected void map( ByteBuffer aReadBuffer, long timestamp ) 
		throws DataException {
        
        // The cast requires a DolbyVancData. Byte index + 0 packs dialnorm in bits 1-5 (0..31)
        // with its valid flag in bit 0. Byte index + 1 packs programConfig in bits 1-6 (0..63)
        // with its flag in bit 0. For 0x2B, dialnorm is 21 and valid is 1.
        DolbyVancData newdata = (DolbyVancData) data;
        newdata.setTimestamp(timestamp);

        // Loudness keeps only the low 8 bits of a 16-bit read, which under the default big-endian
        // order is the byte at index + 5.
        PrimitiveCalibration calibration;

		
	
		// Fields defined as Bitset embbedded data
		// Base Bitset embedded data loudness
		newdata.setLoudness( (int)(( (aReadBuffer.getShort( ( index + 4 ) ) >>> 0 )  & 255) >> 0 ));
		// Base Bitset embedded data programConfig
		newdata.setProgramConfig( (int)( (aReadBuffer.get( index + 1 ) >>> 1 )  & 63 ));
		// Base Bitset embedded data programConfigValid
		newdata.setProgramConfigValid( (int)(( (aReadBuffer.get( index + 1 ) >>> 0 )  & 0x01) >> 0 ));
		// Base Bitset embedded data dialnorm
		newdata.setDialnorm( (int)( (aReadBuffer.get( index + 0 ) >>> 1 )  & 31 ));
		// Base Bitset embedded data dialnormValid
		newdata.setDialnormValid( (int)(( (aReadBuffer.get( index + 0 ) >>> 0 )  & 0x01) >> 0 ));
	
		// Calibration for ExpectedDialnorm
		calibration = getCalibration( "ExpectedDialnorm" );
		// Calibrations are fetched on every map and narrowed to int, and parse below then sees
		// every value set here.
		newdata.setExpectedDialnorm( calibration.getValue().intValue() );
	
		// Calibration for LdLowThreshold
		calibration = getCalibration( "LdLowThreshold" );
		newdata.setLdLowThreshold( calibration.getValue().intValue() );
	
		// Calibration for LdUpThreshold
		calibration = getCalibration( "LdUpThreshold" );
		newdata.setLdUpThreshold( calibration.getValue().intValue() );
	
        
        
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
    	super.reset( timestamp );
    	DolbyVancData newdata = (DolbyVancData) data;

        // Reset properties 

    	
    	ProbingProperty pproperty;
    	// Only the bitset properties are reset, to the model's initial value. A property missing
    	// from the entity keeps its current value, and the cast fails if it is not a
    	// ProbingProperty.
    	pproperty = ( ProbingProperty ) getEntity().getProperty( "loudness" );
		if ( pproperty != null ) {
			newdata.setLoudness( pproperty.getInitial() );
		}
		pproperty = ( ProbingProperty ) getEntity().getProperty( "programConfig" );
		if ( pproperty != null ) {
			newdata.setProgramConfig( pproperty.getInitial() );
		}
		pproperty = ( ProbingProperty ) getEntity().getProperty( "programConfigValid" );
		if ( pproperty != null ) {
			newdata.setProgramConfigValid( pproperty.getInitial() );
		}
		pproperty = ( ProbingProperty ) getEntity().getProperty( "dialnorm" );
		if ( pproperty != null ) {
			newdata.setDialnorm( pproperty.getInitial() );
		}
		pproperty = ( ProbingProperty ) getEntity().getProperty( "dialnormValid" );
		if ( pproperty != null ) {
			newdata.setDialnormValid( pproperty.getInitial() );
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
		// Ids registered in the constructor are dropped silently, because map sets them directly.
		if( !isOptimizedProperty( aPropertyMapper.getModelProperty().getId() ) ) {
			super.addEntityPropertyMapper( aPropertyMapper );
		}
	}
}
