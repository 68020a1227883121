/*
 * Decodes one VideoFormatData entity directly from a binary buffer: picture size, frequency,
 * interlaced flag and aspect-ratio parts. The constructor resolves each field's byte offset once,
 * and map adds each offset to the mapper's index for absolute reads. These six properties are
 * registered as optimized, so addEntityPropertyMapper skips separate mappers for them. reset
 * restores the configured initial values.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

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

public final class VideoDataVideoFormatDataMapper extends AbstractEntityMapper {
  private static Log log = LogFactory.getLog(VideoDataVideoFormatDataMapper.class);

  /**
   * Byte offsets relative to index, fixed at construction.
   */
  private final int horizontalSize;
  private final int verticalSize;
  private final int frequency;
  private final int interlaced;
  private final int aspectRatioNumerator;
  private final int aspectRatioDenominator;

  public VideoDataVideoFormatDataMapper(final String theOID, final Entity aEntity,
                                        final int aIndex, final EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled())
      log.debug("At index " + aIndex + "; created mapper " +
          VideoDataVideoFormatDataMapper.class.getName() + " with OID=" + theOID);

    // Each offset comes from the entity's probing property. When one is absent, an error is logged
    // and a fixed default is used. The defaults put frequency and interlaced in the same 32-bit
    // word at offset 4.
    ProbingProperty prop = getEntity().getProbingProperty("horizontalSize");
    if( prop != null ){
      horizontalSize = prop.getOffset();
    }
    else{
      horizontalSize = 0;
      log.error( "Property for " + "horizontalSize" + " is null for mapper "+ getURI());
    }
    prop = getEntity().getProbingProperty("verticalSize");
    if( prop != null ){
      verticalSize = prop.getOffset();
    }
    else{
      verticalSize = 2;
      log.error( "Property for " + "verticalSize" + " is null for mapper "+ getURI());
    }
    prop = getEntity().getProbingProperty("frequency");
    if( prop != null ){
      frequency = prop.getOffset();
    }
    else{
      frequency = 4;
      log.error( "Property for " + "frequency" + " is null for mapper "+ getURI());
    }
    prop = getEntity().getProbingProperty("interlaced");
    if( prop != null ){
      interlaced = prop.getOffset();
    }
    else{
      interlaced = 4;
      log.error( "Property for " + "interlaced" + " is null for mapper "+ getURI());
    }
    prop = getEntity().getProbingProperty("aspectRatioNumerator");
    if( prop != null ){
      aspectRatioNumerator = prop.getOffset();
    }
    else{
      aspectRatioNumerator = 8;
      log.error( "Property for " + "aspectRatioNumerator" + " is null for mapper "+ getURI());
    }
    prop = getEntity().getProbingProperty("aspectRatioDenominator");
    if( prop != null ){
      aspectRatioDenominator = prop.getOffset();
    }
    else{
      aspectRatioDenominator = 10;
      log.error( "Property for " + "aspectRatioDenominator" + " is null for mapper "+ getURI());
    }
    // Registering these properties lets addEntityPropertyMapper drop mappers whose model property
    // id is already registered, since map fills all six itself.
    addOptimizedProperty(aEntity.getProperty("horizontalSize"));
    addOptimizedProperty(aEntity.getProperty("verticalSize"));
    addOptimizedProperty(aEntity.getProperty("frequency"));
    addOptimizedProperty(aEntity.getProperty("interlaced"));
    addOptimizedProperty(aEntity.getProperty("aspectRatioNumerator"));
    addOptimizedProperty(aEntity.getProperty("aspectRatioDenominator"));
  }

  /**
   * Absolute getShort and getInt calls leave the buffer position unchanged. Every
   * index-plus-offset position must lie inside the buffer, or the read throws.
   */
  protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    final VideoFormatData newdata = (VideoFormatData) data;
    newdata.setTimestamp(timestamp);
    // Each 16-bit read has its sign bit masked off, so sizes and aspect-ratio parts fall between 0
    // and 32767.
    newdata.setHorizontalSize((short) (aReadBuffer.getShort(index + horizontalSize) & 0x7fff));
    newdata.setVerticalSize((short) (aReadBuffer.getShort(index + verticalSize) & 0x7fff));
    // Frequency is the low 31 bits of its word, divided by 1000 and rounded to two decimals. A raw
    // 59940 becomes 5994.0, rounds to 5994 and gives 59.94.
    newdata.setFrequency(Math.round((aReadBuffer.getInt(index + frequency) & 0x7fffffff) / 10.0f) / 100.0f);
    // the interlaced flag is the top bit of its 32-bit word
    newdata.setInterlaced((aReadBuffer.getInt(index + interlaced) >>> 31 & 1L) == 1);
    newdata.setAspectRatioNumerator((aReadBuffer.getShort(index + aspectRatioNumerator) & 0x7fff));
    newdata.setAspectRatioDenominator((aReadBuffer.getShort(index + aspectRatioDenominator) & 0x7fff));
  }


  /**
   * After the base reset, each property found on the entity gets its initial value. Frequency uses
   * the same scaling as map, and interlaced becomes true only when the initial value is exactly 1.
   */
  @java.lang.Override
  public void reset(final long timestamp) throws DataException {
    super.reset(timestamp);
    final VideoFormatData newdata = (VideoFormatData) data;
    final ProbingProperty horizontalSizeProperty = (ProbingProperty) getEntity().getProperty("horizontalSize");
    if (horizontalSizeProperty != null) {
      newdata.setHorizontalSize((short) horizontalSizeProperty.getInitial());
    }
    final ProbingProperty verticalSizeProperty = (ProbingProperty) getEntity().getProperty("verticalSize");
    if (verticalSizeProperty != null) {
      newdata.setVerticalSize((short) verticalSizeProperty.getInitial());
    }
    final ProbingProperty frequencyProperty = (ProbingProperty) getEntity().getProperty("frequency");
    if (frequencyProperty != null) {
      newdata.setFrequency(Math.round(frequencyProperty.getInitial() / 10.0f) / 100.0f);
    }
    final ProbingProperty interlacedProperty = (ProbingProperty) getEntity().getProperty("interlaced");
    if (interlacedProperty != null) {
      newdata.setInterlaced(interlacedProperty.getInitial() == 1);
    }
    final ProbingProperty aspectRatioNumeratorProperty = (ProbingProperty) getEntity().getProperty("aspectRatioNumerator");
    if (aspectRatioNumeratorProperty != null) {
      newdata.setAspectRatioNumerator((aspectRatioNumeratorProperty.getInitial()));
    }
    final ProbingProperty aspectRatioDenominatorProperty = (ProbingProperty) getEntity().getProperty("aspectRatioDenominator");
    if (aspectRatioDenominatorProperty != null) {
      newdata.setAspectRatioDenominator((aspectRatioDenominatorProperty.getInitial()));
    }
  }

  /**
   * Mappers for the six optimized properties are discarded here, so they never run alongside map.
   */
  @java.lang.Override
  public void addEntityPropertyMapper( final EntityPropertyMapper aPropertyMapper ) throws DataMapperException {
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
