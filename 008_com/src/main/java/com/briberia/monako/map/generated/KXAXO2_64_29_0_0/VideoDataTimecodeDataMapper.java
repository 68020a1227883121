/*
 * Decodes eight LTC bytes and a video-format code from a read buffer into the shared TimecodeData
 * entity, then calls parseDateAndTimecode on it. The constructor marks all nine decoded properties
 * as optimized, so addEntityPropertyMapper refuses separate mappers for them and map is their only
 * writer. reset restores the same nine fields from each property's initial value. The video format
 * is stored as a VideoFormats value, found through the name of a state of the videoFormat
 * property.
 */
package com.briberia.monako.map.generated.KXAXO2_64_29_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.TimecodeDataMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataTimecodeDataMapper extends TimecodeDataMapper {
  
  private static Log log = LogFactory.getLog( VideoDataTimecodeDataMapper.class );

  /**
   * The optimized set is filled here, before any property mapper can be added.
   */
  public VideoDataTimecodeDataMapper( String theOID, Entity aEntity, int aIndex, EntityData aValue ) throws DataException {
    super( theOID, aEntity, aIndex, aValue );
    if ( log.isDebugEnabled() ) {
      log.debug( "At index " + aIndex + "; created mapper " + VideoDataTimecodeDataMapper.class.getName() + " with OID=" + theOID );
    }
    addOptimizedProperty( aEntity.getProperty( "LTC5" ) );
    addOptimizedProperty( aEntity.getProperty( "LTC4" ) );
    addOptimizedProperty( aEntity.getProperty( "LTC0" ) );
    addOptimizedProperty( aEntity.getProperty( "videoFormat" ) );
    addOptimizedProperty( aEntity.getProperty( "LTC7" ) );
    addOptimizedProperty( aEntity.getProperty( "LTC2" ) );
    addOptimizedProperty( aEntity.getProperty( "LTC6" ) );
    addOptimizedProperty( aEntity.getProperty( "LTC1" ) );
    addOptimizedProperty( aEntity.getProperty( "LTC3" ) );
  }
    

  @Override
  protected void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException {
    TimecodeData newdata = ( TimecodeData ) data;
    newdata.setTimestamp( timestamp );
    // LTC0..LTC7 come from the consecutive bytes index+18..index+25. The setters run out of order,
    // but each reads a fixed offset, so the order of these calls does not matter.
    newdata.setLTC5( ( byte ) aReadBuffer.get( index + 23 ) );
    newdata.setLTC4( ( byte ) aReadBuffer.get( index + 22 ) );
    newdata.setLTC0( ( byte ) aReadBuffer.get( index + 18 ) );
    // The 16-bit value at index+16 is made unsigned and masked to its low six bits, giving a state
    // code of 0..63. That code selects a state of the videoFormat property, whose name is then
    // looked up in VideoFormats. For example, a raw 0x01C5 gives code 5.
    newdata.setVideoFormat( VideoFormats.getEnum( getOptimizedProperty( "videoFormat" ).getStateProperty( ( short ) ( Short.toUnsignedInt(  aReadBuffer.getShort( index + 16 ) ) & 0x3f ) ).getName() ).getValue() );
    newdata.setLTC7( ( byte ) aReadBuffer.get( index + 25 ) );
    newdata.setLTC2( ( byte ) aReadBuffer.get( index + 20 ) );
    newdata.setLTC6( ( byte ) aReadBuffer.get( index + 24 ) );
    newdata.setLTC1( ( byte ) aReadBuffer.get( index + 19 ) );
    newdata.setLTC3( ( byte ) aReadBuffer.get( index + 21 ) );
    // This runs only after all eight LTC bytes and the format are set, so it works on a single
    // record's values.
    parseDateAndTimecode();
  }
	
  @Override
  public void reset( long timestamp ) throws DataException {
    // After the base reset, each of the nine fields whose property exists in the entity is
    // overwritten from its initial value. Fields of absent properties keep what the base reset
    // left.
    super.reset( timestamp );
    // Get the data entity
    TimecodeData newdata = ( TimecodeData ) data;    	  
    ProbingProperty LTC5Property = ( ProbingProperty ) getEntity().getProperty( "LTC5" );
    if ( LTC5Property != null ) {
      // The byte cast keeps only the low eight bits of the initial value.
      newdata.setLTC5( ( byte ) LTC5Property.getInitial() );
    }	    	  
    ProbingProperty LTC4Property = ( ProbingProperty ) getEntity().getProperty( "LTC4" );
    if ( LTC4Property != null ) {
      newdata.setLTC4( ( byte ) LTC4Property.getInitial() );
    }	    	  
    ProbingProperty LTC0Property = ( ProbingProperty ) getEntity().getProperty( "LTC0" );
    if ( LTC0Property != null ) {
      newdata.setLTC0( ( byte ) LTC0Property.getInitial() );
    }	    	  
    ProbingProperty videoFormatProperty = ( ProbingProperty ) getEntity().getProperty( "videoFormat" );
    if ( videoFormatProperty != null ) {
      // The initial value goes through the same state-name lookup as in map, but without the
      // six-bit mask.
      newdata.setVideoFormat( VideoFormats.getEnum( getOptimizedProperty( "videoFormat" ).getStateProperty( ( short ) videoFormatProperty.getInitial() ).getName()).getValue() );
    }	    	  
    ProbingProperty LTC7Property = ( ProbingProperty ) getEntity().getProperty( "LTC7" );
    if ( LTC7Property != null ) {
      newdata.setLTC7( ( byte ) LTC7Property.getInitial() );
    }	    	  
    ProbingProperty LTC2Property = ( ProbingProperty ) getEntity().getProperty( "LTC2" );
    if ( LTC2Property != null ) {
      newdata.setLTC2( ( byte ) LTC2Property.getInitial() );
    }	    	  
    ProbingProperty LTC6Property = ( ProbingProperty ) getEntity().getProperty( "LTC6" );
    if ( LTC6Property != null ) {
      newdata.setLTC6( ( byte ) LTC6Property.getInitial() );
    }	    	  
    ProbingProperty LTC1Property = ( ProbingProperty ) getEntity().getProperty( "LTC1" );
    if ( LTC1Property != null ) {
      newdata.setLTC1( ( byte ) LTC1Property.getInitial() );
    }	    	  
    ProbingProperty LTC3Property = ( ProbingProperty ) getEntity().getProperty( "LTC3" );
    if ( LTC3Property != null ) {
      newdata.setLTC3( ( byte ) LTC3Property.getInitial() );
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
    // Mappers for the nine optimized ids are dropped without error, which leaves map as the only
    // writer of those fields.
    if ( !isOptimizedProperty( aPropertyMapper.getModelProperty().getId() ) ) {
      super.addEntityPropertyMapper( aPropertyMapper );
    }
  }
}
