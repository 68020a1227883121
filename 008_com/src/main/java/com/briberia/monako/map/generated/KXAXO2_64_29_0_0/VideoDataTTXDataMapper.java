package com.briberia.monako.map.generated.KXAXO2_64_29_0_0;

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
 * Container mapper for TTXData. It decodes no bytes itself and only stamps the read time.
 */
public final class VideoDataTTXDataMapper extends AbstractEntityMapper {
  
  private static Log log = LogFactory.getLog( VideoDataTTXDataMapper.class );

  public VideoDataTTXDataMapper( String theOID, Entity aEntity, int aIndex, EntityData aValue ) throws DataException {
    super( theOID, aEntity, aIndex, aValue );
    if ( log.isDebugEnabled() ) {
      log.debug( "At index " + aIndex + "; created mapper " + VideoDataTTXDataMapper.class.getName() + " with OID=" + theOID );
    }
  }
     
  @Override
  protected void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException {
    TTXData newdata = ( TTXData ) data; 
    // Only the timestamp changes per read. The contained values are set by other mappers.
    newdata.setTimestamp( timestamp );	 
  }
  
  @Override
  public void reset( long timestamp ) throws DataException {
    // The base reset is the only reset work. This class holds no directly mapped fields to
    // restore.
    super.reset( timestamp );
    // Get the data entity
    TTXData newdata = ( TTXData ) data;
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
    // This constructor registers no optimized properties, so every mapper passes through unless
    // the base class marked one.
    if ( !isOptimizedProperty( aPropertyMapper.getModelProperty().getId() ) ) {
      super.addEntityPropertyMapper( aPropertyMapper );
    }
  }
}
