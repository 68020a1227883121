package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class for mapping from raw bytes (into a ByteBuffer)
 * received based on a URI associated with the <code>VideoFormatData</code> entity to an <code>VideoFormatData</code> entity.
 */
public final class VideoDataVideoFormatDataMapper extends AbstractEntityMapper {

  /**
   * Used for logging using Apache Commons Logging.
   */
  private static Log log = LogFactory.getLog(VideoDataVideoFormatDataMapper.class);

  /**
   * Byte offsets of each field, relative to index, taken from the model's probing properties. The
   * fallbacks below give a 12-byte layout: shorts at 0 and 2, an int at 4 shared by frequency and
   * interlaced, and shorts at 8 and 10.
   */
  private final int horizontalSize;
  private final int verticalSize;
  private final int frequency;
  private final int interlaced;
  private final int aspectRatioNumerator;
  private final int aspectRatioDenominator;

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
  public VideoDataVideoFormatDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoFormatDataMapper.class.getName() + " with OID=" + theOID);
    
    // set offsets for retrieving the values from the ByteBuffer dynamically
    ProbingProperty prop = null;
    // A missing property is logged as an error but does not stop construction; the fallback offset
    // is used instead. Both branches assign, so each final field is definitely set.
    prop = (ProbingProperty)this.getEntity().getProbingProperty("horizontalSize");
    if (prop != null) this.horizontalSize = prop.getOffset();
    else {
      this.horizontalSize = 0;
      log.error("Property for horizontalSize is null for mapper " + this.getURI());
    }
    prop = (ProbingProperty)this.getEntity().getProbingProperty("verticalSize");
    if (prop != null) this.verticalSize = prop.getOffset();
    else {
      this.verticalSize = 2;
      log.error("Property for verticalSize is null for mapper " + this.getURI());
    }
    prop = (ProbingProperty)this.getEntity().getProbingProperty("frequency");
    if (prop != null) this.frequency = prop.getOffset();
    else {
      this.frequency = 4;
      log.error("Property for frequency is null for mapper " + this.getURI());
    }
    prop = (ProbingProperty)this.getEntity().getProbingProperty("interlaced");
    if (prop != null) this.interlaced = prop.getOffset();
    else {
      // Interlaced shares offset 4 with frequency. It is bit 31 of the same int, and the frequency
      // mask clears that bit.
      this.interlaced = 4;
      log.error("Property for interlaced is null for mapper " + this.getURI());
    }
    prop = (ProbingProperty)this.getEntity().getProbingProperty("aspectRatioNumerator");
    if (prop != null) this.aspectRatioNumerator = prop.getOffset();
    else {
      this.aspectRatioNumerator = 8;
      log.error("Property for aspectRatioNumerator is null for mapper " + this.getURI());
    }
    prop = (ProbingProperty)this.getEntity().getProbingProperty("aspectRatioDenominator");
    if (prop != null) this.aspectRatioDenominator = prop.getOffset();
    else {
      this.aspectRatioDenominator = 10;
      log.error("Property for aspectRatioDenominator is null for mapper " + this.getURI());
    }

    // These six properties are read directly in map. addEntityPropertyMapper therefore keeps no
    // separate mapper for them.
    this.addOptimizedProperty(aEntity.getProperty("horizontalSize"));
    this.addOptimizedProperty(aEntity.getProperty("verticalSize"));
    this.addOptimizedProperty(aEntity.getProperty("frequency"));
    this.addOptimizedProperty(aEntity.getProperty("interlaced"));
    this.addOptimizedProperty(aEntity.getProperty("aspectRatioNumerator"));
    this.addOptimizedProperty(aEntity.getProperty("aspectRatioDenominator"));
  
  }

  /**
   * Provide the method for populating the <code>{@link VideoFormatData}</code> with
   * individual data items from the raw bytes.
   *
   * @param aReadBuffer  - the buffer containing the raw bytes with the
   *                     data which must be mapped to the entity
   * @param timestamp    - timestamp to set on the entity data
   */
  @Override
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    
    VideoFormatData newdata = ((VideoFormatData)this.data);
    
    newdata.setTimestamp(timestamp);

    // Absolute reads at index plus offset leave the buffer position unchanged and use the buffer's
    // byte order. A read past the limit throws IndexOutOfBoundsException. The mask clears bit 15,
    // so 0x8780 yields 1920.
    newdata.setHorizontalSize((short)(aReadBuffer.getShort(index+horizontalSize) & 32767));
    newdata.setVerticalSize((short)(aReadBuffer.getShort(index+verticalSize) & 32767));
    // The lower 31 bits are divided by 1000 and rounded to two decimals. For example, 59940
    // becomes 5994 after the divide by 10 and rounding, then 59.94; 50000 gives 50.0.
    newdata.setFrequency((float)Math.round((aReadBuffer.getInt(index+frequency) & 2147483647) / 10.0f)/100.0f);
    // True only when bit 31 of the int at the interlaced offset is set.
    newdata.setInterlaced((((aReadBuffer.getInt(index+interlaced) >>> 31) & 1) == 1));
    newdata.setAspectRatioNumerator(aReadBuffer.getShort(index+aspectRatioNumerator) & 32767);
    newdata.setAspectRatioDenominator(aReadBuffer.getShort(index+aspectRatioDenominator) & 32767);
    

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
    VideoFormatData newdata = ((VideoFormatData)this.data);
    
    ProbingProperty horizontalSizeProperty = (ProbingProperty)getEntity().getProperty("horizontalSize");
    if (horizontalSizeProperty != null) newdata.setHorizontalSize((short)horizontalSizeProperty.getInitial());

    ProbingProperty verticalSizeProperty = (ProbingProperty)getEntity().getProperty("verticalSize");
    if (verticalSizeProperty != null) newdata.setVerticalSize((short)verticalSizeProperty.getInitial());

    ProbingProperty frequencyProperty = (ProbingProperty)getEntity().getProperty("frequency");
    // The initial value goes through the same scaling as map, so an initial of 59940 resets to
    // 59.94.
    if (frequencyProperty != null) newdata.setFrequency((float)Math.round((float)frequencyProperty.getInitial() / 10.0f)/100.0f);

    ProbingProperty interlacedProperty = (ProbingProperty)getEntity().getProperty("interlaced");
    // Only an initial of exactly 1 means interlaced; any other value resets to false.
    if (interlacedProperty != null) newdata.setInterlaced((interlacedProperty.getInitial() == 1));

    ProbingProperty aspectRatioNumeratorProperty = (ProbingProperty)getEntity().getProperty("aspectRatioNumerator");
    if (aspectRatioNumeratorProperty != null) newdata.setAspectRatioNumerator((int)aspectRatioNumeratorProperty.getInitial());

    ProbingProperty aspectRatioDenominatorProperty = (ProbingProperty)getEntity().getProperty("aspectRatioDenominator");
    if (aspectRatioDenominatorProperty != null) newdata.setAspectRatioDenominator((int)aspectRatioDenominatorProperty.getInitial());

    
    
    
    
    
    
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
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
