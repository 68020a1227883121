package com.briberia.monako.map.generated.KXAXO2_24_23_1_0;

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
 * Automatically generated data container mapper.
 */
public final class VideoDataTTXDataMapper
  extends AbstractEntityMapper
{
  private static Log log = LogFactory.getLog(VideoDataTTXDataMapper.class);

  /**
   * Constructor.
   * @param theOID - The Object Identifier.
   * @param aEntity - The model entity.
   * @param aIndex - The register index.
   * @param aValue - The value container.
   * @throws DataException when anything goes wrong
   */
  public VideoDataTTXDataMapper(String theOID,Entity aEntity,int aIndex,EntityData aValue)
    throws DataException
  {
    super(theOID, aEntity, aIndex, aValue);

    // Checking the debug level first avoids building the message string when it would not be
    // logged.
    if (log.isDebugEnabled())
    {
	    log.debug("At index " + aIndex + "; created mapper " + VideoDataTTXDataMapper.class.getName()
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
    TTXData newdata = (TTXData)data;
    //Set the timestamp of this operation
    newdata.setTimestamp(timestamp);
  }

  /**
   * Reset the data values.
   */
  public void reset(long timestamp) throws DataException
  {
    // Only the base reset applies. map() likewise stores nothing but the timestamp, so there are
    // no fields here to restore.
    super.reset(timestamp);
    
    //The data to be populated with values
    TTXData newdata = (TTXData)data;
   
  }
  
  /**
   * Add the property mapper unless its property is optimized.
   */
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
  		throws DataMapperException
  {
   
    // Mappers for optimized property ids are skipped silently. This constructor adds no optimized
    // properties of its own.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
    {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }

}
