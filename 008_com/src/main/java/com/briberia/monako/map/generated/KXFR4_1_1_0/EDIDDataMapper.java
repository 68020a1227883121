package com.briberia.monako.map.generated.KXFR4_1_1_0;

import com.briberia.monako.data.entity.EDIDData;
import com.briberia.monako.data.entity.EntityData;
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
 * Decodes packed timing fields from bytes index + 4 to index + 21. reset() applies the same bit
 * extraction to each initial value, so initials must be given in the packed form of the buffer,
 * not as final numbers.
 */
public final class EDIDDataMapper extends AbstractEntityMapper {

  /**
   * logger
   */
  private static Log log =
    LogFactory.getLog (EDIDDataMapper.class);

  /**
   * Create new entity mapper for given entity and
   * their corresponding property mappers with entity
   * data updating capabilities.
   *
   * @param theOID of entity
   * @param aEntity with properties to be mapped
   * @param aIndex of data buffer where this mapping starts
   * @param aValue of entity
   *
   * @throws DataException
   */
  public EDIDDataMapper(final String theOID,
                                   final Entity aEntity,
                                   final int aIndex,
                                   final EntityData aValue)
    throws DataException {
    super(theOID, aEntity, aIndex, aValue);

    if (log.isDebugEnabled()) {
      log.debug("At index " + aIndex + "; created mapper " +
                EDIDDataMapper.class.getName() +
                " with OID=" + theOID);
    }

    // this property will always get its data in the
    // map() method. So no exception will be thrown
    // there when trying to get its mapped value.
    addOptimizedProperty(aEntity.getProperty("pixelClock"));
    addOptimizedProperty(aEntity.getProperty("hActive"));
    addOptimizedProperty(aEntity.getProperty("hBlanking"));
    addOptimizedProperty(aEntity.getProperty("vActive"));
    addOptimizedProperty(aEntity.getProperty("vBlanking"));
    addOptimizedProperty(aEntity.getProperty("hSyncOffset"));
    addOptimizedProperty(aEntity.getProperty("hSyncWidth"));
    addOptimizedProperty(aEntity.getProperty("vSyncOffset"));
    addOptimizedProperty(aEntity.getProperty("vSyncWidth"));
    addOptimizedProperty(aEntity.getProperty("syncPolarity"));
    addOptimizedProperty(aEntity.getProperty("interlaced"));
  }

  /**
   * Maps data for a specific entity.
   *
   * @param aReadBuffer Byte buffer to read from.
   * @param timestamp when data buffer has been retrieved
   *
   * @exception DataException DataException
   */

  protected void map(final ByteBuffer aReadBuffer, final long timestamp)
    throws DataException {
    // The two pixel clock bytes are swapped after getShort. Under big-endian order, bytes 0x01
    // 0x1D read as 0x011D, swap to 0x1D01 = 7425, and give 74,250,000 Hz. The masks also discard
    // the sign extension from getShort.
    EDIDData newdata = (EDIDData)data;

    // update timestamp of buffer retrieval
    newdata.setTimestamp(timestamp);

    // get data from buffer

    //pixel clock value needs to be multiplied by 10000 to get value in Hz
    newdata.setPixelClock(10000 * (((aReadBuffer.getShort(index+4) & 0xff00) >>> 8) | ((aReadBuffer.getShort(index+4) & 0x00ff) << 8)));
    // The low eight bits come from byte index + 6, and bits 11..8 from the high nibble of byte
    // index + 8. For example, 0x80 and 0x70 give 0x780 = 1920. This relies on the buffer's
    // big-endian order.
    newdata.setHActive((aReadBuffer.getInt(index+6) & 0xff000000) >>> 24 | (aReadBuffer.getInt(index+6) & 0x0000f000) >>> 4);
    // Same pattern, but bits 11..8 come from the low nibble of byte index + 8, so 0x18 and 0x01
    // give 0x118 = 280.
    newdata.setHBlanking((aReadBuffer.getInt(index+7) & 0xff000000) >>> 24 | (aReadBuffer.getInt(index+7) & 0x000f0000) >>> 8);
    // vActive and vBlanking repeat the pair using bytes index + 9 and index + 10 with the two
    // nibbles of byte index + 11.
    newdata.setVActive((aReadBuffer.getInt(index+9) & 0xff000000) >>> 24 | (aReadBuffer.getInt(index+9) & 0x0000f000) >>> 4);
    newdata.setVBlanking((aReadBuffer.getInt(index+10) & 0xff000000) >>> 24 | (aReadBuffer.getInt(index+10) & 0x000f0000) >>> 8);
    newdata.setHSyncOffset((aReadBuffer.getInt(index+12) & 0xff000000) >>> 24 | (aReadBuffer.getInt(index+12) & 0x000000c0) << 2);
    newdata.setHSyncWidth((aReadBuffer.getInt(index+13) & 0xff000000) >>> 24 | (aReadBuffer.getInt(index+13) & 0x00003000) >>> 4);
    newdata.setVSyncOffset((aReadBuffer.getInt(index+14) & 0xf0000000) >>> 28 | (aReadBuffer.getInt(index+14) & 0x000c0000) >>> 14);
    newdata.setVSyncWidth((aReadBuffer.getInt(index+14) & 0x0f000000) >>> 24 | (aReadBuffer.getInt(index+14) & 0x00030000) >>> 12);
    // Bits 2 and 1 of byte index + 21 give a value in 0..3, so 0x1E gives 3.
    newdata.setSyncPolarity((aReadBuffer.get(index+21) & 6) >>> 1);
    // get() returns a signed byte, but bit 7 survives the mask after widening, so a set bit still
    // compares equal to 128.
    newdata.setInterlaced(((aReadBuffer.get(index+21) & 0x80) == 128));
  }

  /**
   * Resets the data members to the given timestamp.
   *
   * @param timestamp
   *
   * @exception DataException
   */
  public void reset(final long timestamp) throws DataException {
    super.reset(timestamp);

    final EDIDData newdata = (EDIDData)data;


    // Uses the same byte swap as map() on the initial value, so an initial of 0x011D gives
    // 74,250,000.
    ProbingProperty pixelClockProperty = (ProbingProperty)getEntity().getProperty("pixelClock");
    if(pixelClockProperty != null)
      newdata.setPixelClock(10000 * (((pixelClockProperty.getInitial() & 0xff00) >>> 8) | ((pixelClockProperty.getInitial() & 0x00ff) << 8)));

    // The initial must be packed like the int read at index + 6, so 0x80007000 gives 1920.
    ProbingProperty hActiveProperty = (ProbingProperty)getEntity().getProperty("hActive");
    if(hActiveProperty != null)
      newdata.setHActive((hActiveProperty.getInitial() & 0xff000000) >>> 24 | (hActiveProperty.getInitial() & 0x0000f000) >>> 4);

    ProbingProperty hBlankingProperty = (ProbingProperty)getEntity().getProperty("hBlanking");
    if(hBlankingProperty != null)
      newdata.setHBlanking((hBlankingProperty.getInitial() & 0xff000000) >>> 24 | (hBlankingProperty.getInitial() & 0x000f0000) >>> 8);

    ProbingProperty vActiveProperty = (ProbingProperty)getEntity().getProperty("vActive");
    if(vActiveProperty != null)
      newdata.setVActive((vActiveProperty.getInitial() & 0xff000000) >>> 24 | (vActiveProperty.getInitial() & 0x0000f000) >>> 4);

    ProbingProperty vBlankingProperty = (ProbingProperty)getEntity().getProperty("vBlanking");
    if(vBlankingProperty != null)
      newdata.setVBlanking((vBlankingProperty.getInitial() & 0xff000000) >>> 24 | (vBlankingProperty.getInitial() & 0x000f0000) >>> 8);

    ProbingProperty hSyncOffsetProperty = (ProbingProperty)getEntity().getProperty("hSyncOffset");
    if(hSyncOffsetProperty != null)
      newdata.setHSyncOffset((hSyncOffsetProperty.getInitial() & 0xff000000) >>> 24 | (hSyncOffsetProperty.getInitial() & 0x000000c0) << 2);

    ProbingProperty hSyncWidthProperty = (ProbingProperty)getEntity().getProperty("hSyncWidth");
    if(hSyncWidthProperty != null)
      newdata.setHSyncWidth((hSyncWidthProperty.getInitial() & 0xff000000) >>> 24 | (hSyncWidthProperty.getInitial() & 0x00003000) >>> 4);

    ProbingProperty vSyncOffsetProperty = (ProbingProperty)getEntity().getProperty("vSyncOffset");
    if(vSyncOffsetProperty != null)
      newdata.setVSyncOffset((vSyncOffsetProperty.getInitial() & 0xf0000000) >>> 28 | (vSyncOffsetProperty.getInitial() & 0x000c0000) >>> 14);

    ProbingProperty vSyncWidthProperty = (ProbingProperty)getEntity().getProperty("vSyncWidth");
    if(vSyncWidthProperty != null)
      newdata.setVSyncWidth((vSyncWidthProperty.getInitial() & 0x0f000000) >>> 24 | (vSyncWidthProperty.getInitial() & 0x00030000) >>> 12);

    ProbingProperty syncPolarityProperty = (ProbingProperty)getEntity().getProperty("syncPolarity");
    if(syncPolarityProperty != null)
      newdata.setSyncPolarity((syncPolarityProperty.getInitial() & 6) >>> 1);

    ProbingProperty interlacedProperty = (ProbingProperty)getEntity().getProperty("interlaced");
    if(interlacedProperty != null)
      newdata.setInterlaced((interlacedProperty.getInitial() & 0x80) == 128);
  }

  /**
   * Add specific entity property mapper to this mapper.
   *
   * @param aPropertyMapper An entity property mapper.
   *
   *@exception DataMapperException
   */
  public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper)
    throws DataMapperException  {

    // The eleven decoded fields are filled directly in map(), so their property mappers are not
    // added.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
