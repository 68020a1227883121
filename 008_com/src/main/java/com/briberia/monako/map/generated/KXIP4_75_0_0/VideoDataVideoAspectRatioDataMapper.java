package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractVideoAspectRatioMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class for mapping from raw bytes (into a ByteBuffer)
 * received based on a URI associated with the <code>VideoAspectRatioData</code> entity to an <code>VideoAspectRatioData</code> entity.
 */
public final class VideoDataVideoAspectRatioDataMapper extends AbstractVideoAspectRatioMapper {

  /**
   * Used for logging using Apache Commons Logging.
   */
  private static Log log = LogFactory.getLog(VideoDataVideoAspectRatioDataMapper.class);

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
  public VideoDataVideoAspectRatioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData  aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoAspectRatioDataMapper.class.getName() + " with OID=" + theOID);
    
    // These four properties are filled directly by map. addEntityPropertyMapper drops any property
    // mapper offered for them.
    this.addOptimizedProperty(aEntity.getProperty("AFD2016Value"));
    this.addOptimizedProperty(aEntity.getProperty("AFDETSIPresence"));
    this.addOptimizedProperty(aEntity.getProperty("AFDETSIInvalid"));
    this.addOptimizedProperty(aEntity.getProperty("AFDETSIActive"));
    
  }

  /**
   * Provide the method for populating the <code>{@link VideoAspectRatioData}</code> with
   * individual data items from the raw bytes.
   *
   * @param aReadBuffer  - the buffer containing the raw bytes with the
   *                     data which must be mapped to the entity
   * @param timestamp    - timestamp to set on the entity data
   */
  @Override
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    
    VideoAspectRatioData newdata = ((VideoAspectRatioData)this.data);
    
    newdata.setTimestamp(timestamp);

    // All four fields come from the single byte at index: bits 0-4 hold the AFD value (0 to 31),
    // bit 5 presence, bit 6 invalid and bit 7 active. For example, 0xA9 gives value 9, presence 1,
    // invalid 0 and active 1.
    newdata.setAFD2016Value((byte)(aReadBuffer.get(index+0) & 31));
    // The byte is sign-extended to int before the shift. The & 1 discards the extended bits, so
    // negative bytes still yield 0 or 1.
    newdata.setAFDETSIPresence((byte)((aReadBuffer.get(index+0) >>> 5) & 1));
    newdata.setAFDETSIInvalid((byte)((aReadBuffer.get(index+0) >>> 6) & 1));
    newdata.setAFDETSIActive((byte)((aReadBuffer.get(index+0) >>> 7) & 1));
    
    // Called only after all four fields hold this frame's values.
    debounce();

  }

  /**
   * Reset the entity data to its initial values
   *
   * @param timestamp  timestamp to use for reset
   * @throws DataException
   */
  @Override
  public void reset(long timestamp) throws DataException {
    super.reset(timestamp);
    VideoAspectRatioData newdata = ((VideoAspectRatioData)this.data);
    
    // Each initial value comes from the model. When a property is missing, its field keeps its
    // current value. Initials are narrowed to byte, so values outside -128 to 127 wrap.
    ProbingProperty AFD2016ValueProperty = (ProbingProperty)getEntity().getProperty("AFD2016Value");
    if (AFD2016ValueProperty != null) newdata.setAFD2016Value((byte)AFD2016ValueProperty.getInitial());
    
    ProbingProperty AFDETSIPresenceProperty = (ProbingProperty)getEntity().getProperty("AFDETSIPresence");
    if (AFDETSIPresenceProperty != null) newdata.setAFDETSIPresence((byte)AFDETSIPresenceProperty.getInitial());
    
    ProbingProperty AFDETSIInvalidProperty = (ProbingProperty)getEntity().getProperty("AFDETSIInvalid");
    if (AFDETSIInvalidProperty != null) newdata.setAFDETSIInvalid((byte)AFDETSIInvalidProperty.getInitial());
    
    ProbingProperty AFDETSIActiveProperty = (ProbingProperty)getEntity().getProperty("AFDETSIActive");
    if (AFDETSIActiveProperty != null) newdata.setAFDETSIActive((byte)AFDETSIActiveProperty.getInitial());
    
    
    
    
    
    
    
    
    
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
    // Mappers for the four properties registered in the constructor are skipped without error; all
    // others go to the base class.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
