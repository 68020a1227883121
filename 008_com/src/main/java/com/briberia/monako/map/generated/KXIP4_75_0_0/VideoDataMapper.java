package com.briberia.monako.map.generated.KXIP4_75_0_0;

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
 * Class for mapping from raw bytes (into a ByteBuffer)
 * received based on a URI associated with the <code>VideoData</code> entity to an <code>VideoData</code> entity.
 */
public final class VideoDataMapper extends AbstractEntityMapper {

  /**
   * Used for logging using Apache Commons Logging.
   */
  private static Log log = LogFactory.getLog(VideoDataMapper.class);

  /**
   * Parameterized constructor.
   *
   * @param theOID    - the URI without the common namespace
   * @param aEntity   - the model for the entity associated with the mapper
   * @param aIndex    - the offset in the raw data at which the mapper starts
   * @param aValue  - state to associate with mapper
   *
   * @throws DataException if one or more arguments is invalid
   */
  public VideoDataMapper(String theOID, Entity aEntity, int aIndex, EntityData  aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    // The debug check keeps the message string from being built when debug logging is off.
    if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + VideoDataMapper.class.getName() + " with OID=" + theOID);
    
  }

  /**
   * Provide the method for populating the <code>{@link VideoData}</code> with
   * individual data items from the raw bytes.
   *
   * @param aReadBuffer  - the buffer containing the raw bytes with the
   *                     data which must be mapped to the entity
   * @param timestamp    - timestamp to set on the entity data
   */
  @Override
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    
    // This mapper reads no bytes from the buffer. map only stamps the VideoData with the frame
    // timestamp; its properties are left to the property mappers it accepts.
    VideoData newdata = ((VideoData)this.data);
    
    newdata.setTimestamp(timestamp);


  }

  /**
   * Reset the entity data to its initial values
   *
   * @param timestamp  timestamp to use for reset
   * @throws DataException
   */
  @Override
  public void reset(long timestamp) throws DataException {
    // Only the base reset runs; no VideoData field is set to an initial value here.
    super.reset(timestamp);
    VideoData newdata = ((VideoData)this.data);
    
    
    
    
    
    
  }

  /**
   * Add a {@link EntityPropertyMapper} entity property mapper, unless its
   * property is mapped directly by this mapper
   *
   * @param aPropertyMapper     the entity property mapper to be added
   *
   * @exception DataMapperException if the mapper cannot be added
   */
  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // This class registers no optimized properties itself, so property mappers are passed on to
    // the base class unless the base has marked their property optimized.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
