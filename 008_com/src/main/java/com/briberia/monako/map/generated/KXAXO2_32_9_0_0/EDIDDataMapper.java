/*
 * Unpacks display timing fields from bytes index+56 to index+73 of a read buffer into an EDIDData
 * entity. The constructor marks all eleven timing properties as optimized, so
 * addEntityPropertyMapper keeps their mappers from the base class and map() alone fills them. Most
 * values are split across bytes: a full low byte plus two or four high bits taken from a shared
 * byte, which map() recombines with masks and shifts. reset() runs each ProbingProperty initial
 * value through the same masks and shifts.
 */
package com.briberia.monako.map.generated.KXAXO2_32_9_0_0;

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
 *
 * <p>Title: EDIDDataMapper</p>
 * <p>Description: Generated mapper implementation for map property name="EDID" type="Structure"</p>
 * <p>Application Information: Application will load data from a buffer</p>
 *
**/
@SuppressWarnings("javadoc")
public final class EDIDDataMapper extends AbstractEntityMapper
{
  private static Log log = LogFactory.getLog(EDIDDataMapper.class);
	
  public EDIDDataMapper(
		  			String theOID,
		            Entity aEntity,
		            int aIndex,
		            EntityData aValue)
  		throws DataException	//$JL-EXC$
  {
    super(theOID, aEntity, aIndex, aValue);
    if(log.isDebugEnabled())
    {
      log.debug
      (
    	"At index " + aIndex + "; created mapper " + EDIDDataMapper.class.getName() + " with OID=" + theOID
      );
    }
    
addOptimizedProperty(aEntity.getProperty("vSyncWidth"));

addOptimizedProperty(aEntity.getProperty("hBlanking"));

addOptimizedProperty(aEntity.getProperty("hActive"));

addOptimizedProperty(aEntity.getProperty("pixelClock"));

addOptimizedProperty(aEntity.getProperty("vSyncOffset"));

addOptimizedProperty(aEntity.getProperty("interlaced"));

addOptimizedProperty(aEntity.getProperty("syncPolarity"));

addOptimizedProperty(aEntity.getProperty("hSyncWidth"));

addOptimizedProperty(aEntity.getProperty("vBlanking"));

addOptimizedProperty(aEntity.getProperty("vActive"));

addOptimizedProperty(aEntity.getProperty("hSyncOffset"));

  }

  /**
   * Byte positions here assume big-endian order, ByteBuffer's default, where getInt(p) puts byte p
   * in bits 24-31. For the horizontal fields, hActive is byte 58 plus the high nibble of byte 60
   * as bits 8-11, and hBlanking is byte 59 plus the low nibble of byte 60. For example, bytes 58 =
   * 0x80, 59 = 0x18 and 60 = 0x71 give hActive 0x780 = 1920 and hBlanking 0x118 = 280. hSyncOffset
   * is byte 64 and hSyncWidth is byte 65, each taking bits 6-7 or 4-5 of byte 67 as bits 8-9,
   * giving 0..1023.
   */
  @Override
  protected void map(ByteBuffer aReadBuffer, long timestamp)
  		throws DataException		//$JL-EXC$
  {
    // For the vertical fields, vActive is byte 61 plus the high nibble of byte 63, and vBlanking
    // is byte 62 plus its low nibble, so bytes 0x38, 0x00 and 0x40 give vActive 0x438 = 1080.
    // vSyncOffset is the high nibble and vSyncWidth the low nibble of byte 66, with bits 2-3 and
    // 0-1 of byte 67 added as bits 4-5, giving 0..63. For example, byte 66 = 0x35 and byte 67 =
    // 0x0E give offset 3|0x30 = 51 and width 5|0x20 = 37.
    EDIDData newdata = (EDIDData) data;
    // pixelClock swaps bytes 56 and 57 into a little-endian 16-bit number and multiplies it by
    // 10000, so 0x02 and 0x3A give 0x3A02 = 14850 and then 148500000. The 0xFF00 mask drops
    // getShort's sign extension, and the maximum of 65535 times 10000 still fits in an int. Byte
    // 73 gives interlaced from bit 7 and syncPolarity from bits 1-2 as 0..3. Reads reach index+73,
    // so the buffer must hold index+74 bytes.
    newdata.setTimestamp(timestamp);
    
//Map for property:vSyncWidth
newdata.setVSyncWidth((aReadBuffer.getInt(index + 66) & 0x0F000000) >>> 24 | (aReadBuffer.getInt(index + 66) & 0x00030000) >>> 12 );
//Map for property:hBlanking
newdata.setHBlanking((aReadBuffer.getInt(index + 59) & 0xFF000000) >>> 24 | (aReadBuffer.getInt(index + 59) & 0x000F0000) >>> 8 );
//Map for property:hActive
newdata.setHActive((aReadBuffer.getInt(index + 58) & 0xFF000000) >>> 24 | (aReadBuffer.getInt(index + 58) & 0x0000F000) >>> 4 );
//Map for property:pixelClock
newdata.setPixelClock(10000*((aReadBuffer.getShort(index + 56) & 0xFF00) >>> 8 | (aReadBuffer.getShort(index + 56) & 0x00FF) << 8 ));
//Map for property:vSyncOffset
newdata.setVSyncOffset((aReadBuffer.getInt(index + 66) & 0xF0000000) >>> 28 | (aReadBuffer.getInt(index + 66) & 0x000C0000) >>> 14 );
//Map for property:interlaced
newdata.setInterlaced((aReadBuffer.get(index + 73) & 0x80) == 0x80);
//Map for property:syncPolarity
newdata.setSyncPolarity((aReadBuffer.get(index + 73) & 0x06) >>> 1);
//Map for property:hSyncWidth
newdata.setHSyncWidth((aReadBuffer.getInt(index + 65) & 0xFF000000) >>> 24 | (aReadBuffer.getInt(index + 65) & 0x00003000) >>> 4 );
//Map for property:vBlanking
newdata.setVBlanking((aReadBuffer.getInt(index + 62) & 0xFF000000) >>> 24 | (aReadBuffer.getInt(index + 62) & 0x000F0000) >>> 8 );
//Map for property:vActive
newdata.setVActive((aReadBuffer.getInt(index + 61) & 0xFF000000) >>> 24 | (aReadBuffer.getInt(index + 61) & 0x0000F000) >>> 4 );
//Map for property:hSyncOffset
newdata.setHSyncOffset((aReadBuffer.getInt(index + 64) & 0xFF000000) >>> 24 | (aReadBuffer.getInt(index + 64) & 0x000000C0) << 2 );
  }
  
  @Override
  public void reset(long timestamp) throws DataException  //$JL-EXC$
  {
    super.reset(timestamp);
    EDIDData newdata = (EDIDData) data;
    
// Each initial value is decoded as a packed word with the same masks and shifts as the buffer
// read, not stored as the final number. A property missing from the entity is skipped.
ProbingProperty vSyncWidthProperty = (ProbingProperty) getEntity().getProperty("vSyncWidth");
if(vSyncWidthProperty != null)
{
 newdata.setVSyncWidth((vSyncWidthProperty.getInitial() & 0x0F000000) >>> 24 | (vSyncWidthProperty.getInitial() & 0x00030000) >>> 12);
}
ProbingProperty hBlankingProperty = (ProbingProperty) getEntity().getProperty("hBlanking");
if(hBlankingProperty != null)
{
 newdata.setHBlanking((hBlankingProperty.getInitial() & 0xFF000000) >>> 24 | (hBlankingProperty.getInitial() & 0x000F0000) >>> 8);
}
ProbingProperty hActiveProperty = (ProbingProperty) getEntity().getProperty("hActive");
if(hActiveProperty != null)
{
 newdata.setHActive((hActiveProperty.getInitial() & 0xFF000000) >>> 24 | (hActiveProperty.getInitial() & 0x0000F000) >>> 4);
}
ProbingProperty pixelClockProperty = (ProbingProperty) getEntity().getProperty("pixelClock");
if(pixelClockProperty != null)
{
 newdata.setPixelClock(10000*((pixelClockProperty.getInitial() & 0xFF00) >>> 8 | (pixelClockProperty.getInitial() & 0x00FF) << 8 ));
}
ProbingProperty vSyncOffsetProperty = (ProbingProperty) getEntity().getProperty("vSyncOffset");
if(vSyncOffsetProperty != null)
{
 newdata.setVSyncOffset((vSyncOffsetProperty.getInitial() & 0xF0000000) >>> 28 | (vSyncOffsetProperty.getInitial() & 0x000C0000) >>> 14);
}
ProbingProperty interlacedProperty = (ProbingProperty) getEntity().getProperty("interlaced");
if(interlacedProperty != null)
{
 newdata.setInterlaced((interlacedProperty.getInitial() & 0x80) == 0x80);
}
ProbingProperty syncPolarityProperty = (ProbingProperty) getEntity().getProperty("syncPolarity");
if(syncPolarityProperty != null)
{
 newdata.setSyncPolarity((syncPolarityProperty.getInitial() & 0x06) >>> 1);
}
ProbingProperty hSyncWidthProperty = (ProbingProperty) getEntity().getProperty("hSyncWidth");
if(hSyncWidthProperty != null)
{
 newdata.setHSyncWidth((hSyncWidthProperty.getInitial() & 0xFF000000) >>> 24 | (hSyncWidthProperty.getInitial() & 0x00003000) >>> 4);
}
ProbingProperty vBlankingProperty = (ProbingProperty) getEntity().getProperty("vBlanking");
if(vBlankingProperty != null)
{
 newdata.setVBlanking((vBlankingProperty.getInitial() & 0xFF000000) >>> 24 | (vBlankingProperty.getInitial() & 0x000F0000) >>> 8);
}
ProbingProperty vActiveProperty = (ProbingProperty) getEntity().getProperty("vActive");
if(vActiveProperty != null)
{
 newdata.setVActive((vActiveProperty.getInitial() & 0xFF000000) >>> 24 | (vActiveProperty.getInitial() & 0x0000F000) >>> 4);
}
ProbingProperty hSyncOffsetProperty = (ProbingProperty) getEntity().getProperty("hSyncOffset");
if(hSyncOffsetProperty != null)
{
 newdata.setHSyncOffset((hSyncOffsetProperty.getInitial() & 0xFF000000) >>> 24 | (hSyncOffsetProperty.getInitial() & 0x000000C0) << 2);
}

  }
  
  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException //$JL-EXC$
  {
  	if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
		super.addEntityPropertyMapper(aPropertyMapper);
	}
  }
}
