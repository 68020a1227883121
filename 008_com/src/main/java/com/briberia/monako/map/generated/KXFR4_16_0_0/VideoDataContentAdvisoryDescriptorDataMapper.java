package com.briberia.monako.map.generated.KXFR4_16_0_0;

import com.briberia.monako.data.entity.ContentAdvisoryDescriptorData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractContentAdvisoryDescriptorMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Maps two copies of a content advisory descriptor from the read buffer. Copy 0 holds the region
 * at index+1, the size at index+2 and 16 data bytes at index+3..index+18. Copy 1 has the same
 * layout 7755 bytes further on, index+7756..index+7773, so the buffer must reach at least
 * index+7774.
 */
public final class VideoDataContentAdvisoryDescriptorDataMapper extends AbstractContentAdvisoryDescriptorMapper {

  /** Logger for class */
  private static Log log = LogFactory.getLog(VideoDataContentAdvisoryDescriptorDataMapper.class);

  /** contentAdvisoryDescriptorDataField0 data buffer */
  private byte[] contentAdvisoryDescriptorDataField0 = new byte[16];
  
  /** contentAdvisoryDescriptorDataField1 data buffer */
  private byte[] contentAdvisoryDescriptorDataField1 = new byte[16];
  
  /**
   * Creates a new <code>VideoDataContentAdvisoryDescriptorDataMapper</code> instance.
   * 
   * @param theOID an <code>String</code> value
   * @param aEntity an <code>Entity</code> value
   * @param aIndex an <code>int</code> value
   * @param aValue an <code>EntityData</code> value
   * @exception DataException if an error occurs
   */
  public VideoDataContentAdvisoryDescriptorDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled()) {
      log.debug("At index "+aIndex+"; created mapper "+(VideoDataContentAdvisoryDescriptorDataMapper.class).getName()+" with OID="+theOID);
    }
    addOptimizedProperty(aEntity.getProperty("ratingRegionField0")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("ratingRegionField1")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("descriptorSizeField0")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("descriptorSizeField1")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField0")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField1")); // $NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    // With a short buffer, the absolute gets throw IndexOutOfBoundsException, position throws
    // IllegalArgumentException, or the bulk get throws BufferUnderflowException. The 16 data bytes
    // are always copied in full, whatever descriptorSize holds.
    ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData)data;
    // Set timestamp
    newdata.setTimestamp(timestamp);
    // Set ratingRegionField0 from original data
    newdata.setRatingRegionField0((byte)(aReadBuffer.get(index+1)&0xff));
    // Set ratingRegionField1 from original data
    newdata.setRatingRegionField1((byte)(aReadBuffer.get(index+7756)&0xff));
    // Set descriptorSizeField0 from original data
    newdata.setDescriptorSizeField0((byte)(aReadBuffer.get(index+2)&0xff));
    // Set descriptorSizeField1 from original data
    newdata.setDescriptorSizeField1((byte)(aReadBuffer.get(index+7757)&0xff));
    // Set contentAdvisoryDescriptorDataField0 from original data
    aReadBuffer.position(index+3);
    // The same array is refilled on every map call and then handed to the setter.
    aReadBuffer.get(contentAdvisoryDescriptorDataField0);
    // The bulk get advances the position by 16; setting it back to 0 leaves the buffer position at
    // 0 once map returns.
    aReadBuffer.position(0);
    newdata.setContentAdvisoryDescriptorDataField0(contentAdvisoryDescriptorDataField0);
    // Set contentAdvisoryDescriptorDataField1 from original data
    aReadBuffer.position(index+7758);
    aReadBuffer.get(contentAdvisoryDescriptorDataField1);
    aReadBuffer.position(0);
    newdata.setContentAdvisoryDescriptorDataField1(contentAdvisoryDescriptorDataField1);
    
    parse(newdata);
  }

  /**
   * {@inheritDoc}
   */
  public void reset(final long timestamp) throws DataException {
    super.reset(timestamp);
    // Byte fields return to the property initial values, truncated to 8 bits by the cast. The data
    // arrays become empty arrays, not null.
    ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData)data;
    // Set ratingRegionField0 to the initial value
    ProbingProperty ratingRegionField0Property = (ProbingProperty)getEntity().getProperty("ratingRegionField0"); // $NON-NLS-1$
    if (ratingRegionField0Property!=null) {
      newdata.setRatingRegionField0((byte)ratingRegionField0Property.getInitial());
    }
    // Set ratingRegionField1 to the initial value
    ProbingProperty ratingRegionField1Property = (ProbingProperty)getEntity().getProperty("ratingRegionField1"); // $NON-NLS-1$
    if (ratingRegionField1Property!=null) {
      newdata.setRatingRegionField1((byte)ratingRegionField1Property.getInitial());
    }
    // Set descriptorSizeField0 to the initial value
    ProbingProperty descriptorSizeField0Property = (ProbingProperty)getEntity().getProperty("descriptorSizeField0"); // $NON-NLS-1$
    if (descriptorSizeField0Property!=null) {
      newdata.setDescriptorSizeField0((byte)descriptorSizeField0Property.getInitial());
    }
    // Set descriptorSizeField1 to the initial value
    ProbingProperty descriptorSizeField1Property = (ProbingProperty)getEntity().getProperty("descriptorSizeField1"); // $NON-NLS-1$
    if (descriptorSizeField1Property!=null) {
      newdata.setDescriptorSizeField1((byte)descriptorSizeField1Property.getInitial());
    }
    // Set contentAdvisoryDescriptorDataField0 empty byte[]
    newdata.setContentAdvisoryDescriptorDataField0(new byte[0]);
    // Set contentAdvisoryDescriptorDataField1 empty byte[]
    newdata.setContentAdvisoryDescriptorDataField1(new byte[0]);
  }

  /**
   * {@inheritDoc}
   */
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // Mappers for optimized properties are dropped because map() and reset() already set those
    // fields.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
