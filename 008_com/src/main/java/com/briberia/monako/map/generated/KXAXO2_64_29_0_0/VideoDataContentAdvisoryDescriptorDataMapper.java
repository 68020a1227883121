/*
 * Decodes two content advisory descriptor blocks from a ByteBuffer into a
 * ContentAdvisoryDescriptorData. Block 0 takes its rating region from index+1, its size from
 * index+2, and 16 data bytes from index+3 to index+18. Block 1 uses the same layout starting at
 * index+7756, with data at index+7758 to index+7773. The constructor marks all six fields as
 * optimized so that addEntityPropertyMapper skips them. map fills them and then calls parse, and
 * reset returns them to initial or empty values.
 */
package com.briberia.monako.map.generated.KXAXO2_64_29_0_0;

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

public final class VideoDataContentAdvisoryDescriptorDataMapper extends AbstractContentAdvisoryDescriptorMapper {

  /**
   * This logger is used only for the construction debug message.
   */
  private static Log log = LogFactory.getLog(VideoDataContentAdvisoryDescriptorDataMapper.class);

  // Private array to be reused
  private byte[] contentAdvisoryDescriptorDataField0 = new byte[16];
  /**
   * Both arrays always take exactly 16 bytes, whatever the descriptor size byte says. The same
   * array instances are handed to the setters on every map call and refilled on the next one.
   */
  private byte[] contentAdvisoryDescriptorDataField1 = new byte[16];

  public VideoDataContentAdvisoryDescriptorDataMapper (
    String theOID,
    Entity aEntity,
    int aIndex,
    EntityData aValue
    ) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled()) {
      log.debug("At index " + aIndex + "; created mapper " + VideoDataContentAdvisoryDescriptorDataMapper.class.getName() + " with OID=" + theOID);
    }
    // Doing the same for each optimized properties
    addOptimizedProperty(aEntity.getProperty("descriptorSizeField1"));
    addOptimizedProperty(aEntity.getProperty("ratingRegionField1"));
	  // Also contentAdvisoryDescriptorDataField are optimized since we are directly reading from the buffer
    addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField0"));
    addOptimizedProperty(aEntity.getProperty("contentAdvisoryDescriptorDataField1"));
    addOptimizedProperty(aEntity.getProperty("ratingRegionField0"));
    addOptimizedProperty(aEntity.getProperty("descriptorSizeField0"));
  }


  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		
    ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData)data;
    newdata.setTimestamp(timestamp);
    // Doing this for each property with optimization set to true
    newdata.setDescriptorSizeField1((byte)(aReadBuffer.get(index+7757)&0xff));
    newdata.setRatingRegionField1((byte)(aReadBuffer.get(index+7756)&0xff));
	  // A bulk get(byte[]) reads from the current position and advances it. The position is
	  // therefore set first, and at least 16 bytes must remain, or BufferUnderflowException is
	  // thrown.
	  aReadBuffer.position(index+3);
	  aReadBuffer.get(contentAdvisoryDescriptorDataField0);
	  // The position is set back to 0, not to its value before the call, so whoever reads the
	  // buffer next starts from its beginning.
	  aReadBuffer.position(0);
	  newdata.setContentAdvisoryDescriptorDataField0(contentAdvisoryDescriptorDataField0);
	  aReadBuffer.position(index+7758);
	  aReadBuffer.get(contentAdvisoryDescriptorDataField1);
	  aReadBuffer.position(0);
	  newdata.setContentAdvisoryDescriptorDataField1(contentAdvisoryDescriptorDataField1);
    // These absolute reads come after the bulk reads, but they do not depend on the position, so
    // their order relative to the resets above is irrelevant.
    newdata.setRatingRegionField0((byte)(aReadBuffer.get(index+1)&0xff));
    newdata.setDescriptorSizeField0((byte)(aReadBuffer.get(index+2)&0xff));


	  // parse runs only after both blocks are stored, so it sees this timestamp's data.
	  parse(newdata);
  }

  public void reset(long timestamp) throws DataException {
    super.reset(timestamp);
    ContentAdvisoryDescriptorData newdata = (ContentAdvisoryDescriptorData)data;
    // Doing this for each property with optimization set to true
    ProbingProperty descriptorSizeField1Property = (ProbingProperty)getEntity().getProperty("descriptorSizeField1");
    if (descriptorSizeField1Property != null) {
      // the initial value has been set
      newdata.setDescriptorSizeField1((byte)descriptorSizeField1Property.getInitial());
    }
    ProbingProperty ratingRegionField1Property = (ProbingProperty)getEntity().getProperty("ratingRegionField1");
    if (ratingRegionField1Property != null) {
      // the initial value has been set
      newdata.setRatingRegionField1((byte)ratingRegionField1Property.getInitial());
    }
	  // Reset does not clear the reusable 16-byte arrays; it sets fresh empty arrays, so the data
	  // shows no descriptor bytes until the next map.
	  newdata.setContentAdvisoryDescriptorDataField0(new byte[0]);
	  newdata.setContentAdvisoryDescriptorDataField1(new byte[0]);
    ProbingProperty ratingRegionField0Property = (ProbingProperty)getEntity().getProperty("ratingRegionField0");
    if (ratingRegionField0Property != null) {
      // the initial value has been set
      newdata.setRatingRegionField0((byte)ratingRegionField0Property.getInitial());
    }
    ProbingProperty descriptorSizeField0Property = (ProbingProperty)getEntity().getProperty("descriptorSizeField0");
    if (descriptorSizeField0Property != null) {
      // the initial value has been set
      newdata.setDescriptorSizeField0((byte)descriptorSizeField0Property.getInitial());
    }

  }



  /**
   * Optimized ids are dropped here; the generic mapper would otherwise handle fields that map
   * already writes.
   */
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
      throws DataMapperException {
    if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }

}
