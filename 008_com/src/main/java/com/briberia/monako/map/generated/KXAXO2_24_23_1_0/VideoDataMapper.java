package com.briberia.monako.map.generated.KXAXO2_24_23_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Automatically generated data container mapper.
 */
public final class VideoDataMapper
  extends AbstractEntityMapper
{
  private static Log log = LogFactory.getLog(VideoDataMapper.class);

  /**
   * Constructor.
   * @param theOID - The Object Identifier.
   * @param aEntity - The model entity.
   * @param aIndex - The register index.
   * @param aValue - The value container.
   * @throws DataException when anything goes wrong
   */
  public VideoDataMapper(String theOID,Entity aEntity,int aIndex,EntityData aValue)
    throws DataException
  {
    super(theOID, aEntity, aIndex, aValue);

    // The guard keeps the message from being built when debug logging is off.
    if (log.isDebugEnabled())
    {
	    log.debug("At index " + aIndex + "; created mapper " + VideoDataMapper.class.getName()
	                + " with OID=" + theOID);
    }
   
  }

  /**
   * Map the read buffer values to the data container.
   * 
   * @param aReadBuffer - The read buffer containing the data. 
   * @param timestamp - The timestamp of this operation.
   * @throws DataException when error on parsing
   */
  protected void map(ByteBuffer aReadBuffer, long timestamp)
    throws DataException
  {
    
    //The data to be populated with values
    VideoData newdata = (VideoData)data;
    //Set the timestamp of this operation
    newdata.setTimestamp(timestamp);
  }

  /**
   * Reset the data values.
   */
  public void reset(long timestamp) throws DataException
  {
    // No fields are set here beyond the base reset. This matches map(), which sets only the
    // timestamp.
    super.reset(timestamp);
    
    //The data to be populated with values
    VideoData newdata = (VideoData)data;
   
  }
  
  /**
   * Add the property mapper unless its property is optimized.
   */
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
  		throws DataMapperException
  {
   
    // A mapper whose property id is optimized is dropped without error. This class registers no
    // optimized property itself, so only ids already optimized are skipped.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
    {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }

}
