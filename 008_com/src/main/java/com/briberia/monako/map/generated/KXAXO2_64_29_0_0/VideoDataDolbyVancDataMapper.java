/*
 * Decodes the loudness and program-configuration fields of one record from a read buffer into the
 * shared DolbyVancData entity. It also copies in three calibration values and then calls parse on
 * the entity. The constructor marks the five decoded properties as optimized, so
 * addEntityPropertyMapper refuses separate mappers for them and map is their only writer. reset
 * restores the same five fields from each property's initial value.
 */
package com.briberia.monako.map.generated.KXAXO2_64_29_0_0;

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

public final class VideoDataDolbyVancDataMapper extends AbstractDolbyVancMapper {
  
  private static Log log = LogFactory.getLog( VideoDataDolbyVancDataMapper.class );

  /**
   * The five decoded property ids are registered before any property mapper can be added, which is
   * what lets addEntityPropertyMapper filter them out.
   */
  public VideoDataDolbyVancDataMapper( String theOID, Entity aEntity, int aIndex, EntityData aValue ) throws DataException {
    super( theOID, aEntity, aIndex, aValue );
    if ( log.isDebugEnabled() ) {
      log.debug( "At index " + aIndex + "; created mapper " + VideoDataDolbyVancDataMapper.class.getName() + " with OID=" + theOID );
    }
    addOptimizedProperty( aEntity.getProperty( "loudness" ) );
    addOptimizedProperty( aEntity.getProperty( "programConfig" ) );
    addOptimizedProperty( aEntity.getProperty( "programConfigValid" ) );
    addOptimizedProperty( aEntity.getProperty( "dialnorm" ) );
    addOptimizedProperty( aEntity.getProperty( "dialnormValid" ) );
  }
    

  @Override
  protected void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException {
    DolbyVancData newdata = ( DolbyVancData ) data;
    newdata.setTimestamp( timestamp );
    // Only the low eight bits of the 16-bit value read at index+4 survive the mask, so loudness is
    // always 0..255; for example, a short of 0x12AB yields 0xAB, or 171.
    newdata.setLoudness( ( int ) ( aReadBuffer.getShort( index + 4 ) & 0xff ) );
    // The byte is sign-extended to int before the shift, but the 0x3f mask discards those bits and
    // leaves bits 1..6 as 0..63; byte 0x8B becomes 0x45 after the shift and 5 after the mask.
    newdata.setProgramConfig( ( int ) ( aReadBuffer.get( index + 1 ) >>> 1 & 0x3f ) );
    // Bit 0 of the same byte is the flag, so byte 0x8B gives 1.
    newdata.setProgramConfigValid( ( int ) ( aReadBuffer.get( index + 1 ) & 1 ) );
    // Bits 1..5 of the byte at index give 0..31; byte 0x3F gives 31, and bits 6 and 7 are ignored.
    newdata.setDialnorm( ( int ) ( aReadBuffer.get( index + 0 ) >>> 1 & 0x1f ) );
    newdata.setDialnormValid( ( int ) ( aReadBuffer.get( index + 0 ) & 1 ) );	 	      	  
    PrimitiveCalibration calibration;
    // Calibrations are looked up on every call, so a changed calibration takes effect on the next
    // record; intValue drops any fractional part.
    calibration = getCalibration( "ExpectedDialnorm" );
    newdata.setExpectedDialnorm( calibration.getValue().intValue() );
    calibration = getCalibration( "LdLowThreshold" );
    newdata.setLdLowThreshold( calibration.getValue().intValue() );
    calibration = getCalibration( "LdUpThreshold" );
    newdata.setLdUpThreshold( calibration.getValue().intValue() );	    	  
    // parse runs last so that it sees this record's decoded fields together with the calibration
    // values just set.
    parse( newdata );
  }
	
  @Override
  public void reset( long timestamp ) throws DataException {
    // The base reset runs first, and the five decoded fields are then overwritten. A property
    // absent from the entity leaves its field as the base reset left it, and the calibration
    // fields are not touched here.
    super.reset( timestamp );
    // Get the data entity
    DolbyVancData newdata = ( DolbyVancData ) data;    	  
    ProbingProperty loudnessProperty = ( ProbingProperty ) getEntity().getProperty( "loudness" );
    if ( loudnessProperty != null ) {
      newdata.setLoudness( loudnessProperty.getInitial() );
    }	    	  
    ProbingProperty programConfigProperty = ( ProbingProperty ) getEntity().getProperty( "programConfig" );
    if ( programConfigProperty != null ) {
      newdata.setProgramConfig( programConfigProperty.getInitial() );
    }	    	  
    ProbingProperty programConfigValidProperty = ( ProbingProperty ) getEntity().getProperty( "programConfigValid" );
    if ( programConfigValidProperty != null ) {
      newdata.setProgramConfigValid( programConfigValidProperty.getInitial() );
    }	    	  
    ProbingProperty dialnormProperty = ( ProbingProperty ) getEntity().getProperty( "dialnorm" );
    if ( dialnormProperty != null ) {
      newdata.setDialnorm( dialnormProperty.getInitial() );
    }	    	  
    ProbingProperty dialnormValidProperty = ( ProbingProperty ) getEntity().getProperty( "dialnormValid" );
    if ( dialnormValidProperty != null ) {
      newdata.setDialnormValid( dialnormValidProperty.getInitial() );
    }	    	
  }
  
  /**
   * Adds an entity property mapper to this mapper, unless it refers to an
   * optimized property that this mapper already maps directly.
   * 
   * @param aPropertyMapper The property mapper to add to this mapper.
   * @throws DataMapperException If the property mapper could not be added.
   */
  @Override
  public void addEntityPropertyMapper( EntityPropertyMapper aPropertyMapper ) throws DataMapperException {
    // Mappers for the five ids registered in the constructor are dropped without error, so those
    // fields are written only once per record, by map.
    if ( !isOptimizedProperty( aPropertyMapper.getModelProperty().getId() ) ) {
      super.addEntityPropertyMapper( aPropertyMapper );
    }
  }
}
