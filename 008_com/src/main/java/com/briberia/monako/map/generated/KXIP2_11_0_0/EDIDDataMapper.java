/*
 * Decodes a fixed block of bytes starting at index into an EDIDData record, pulling each of eleven
 * fields out of bytes 56 to 73 with masks and shifts. The constructor registers those eleven
 * properties as optimized, so addEntityPropertyMapper keeps their per-property mappers away from
 * the base class, and map() fills them directly instead. reset() runs the same bit extraction over
 * each property's initial value, so reset and map stay consistent. The buffer must hold at least
 * index + 74 bytes, or the absolute reads throw IndexOutOfBoundsException.
 */
package com.briberia.monako.map.generated.KXIP2_11_0_0;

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
 * Mapping code for probing access to entity in the model.
 * Instances of this class are generated, so that each
 * kind of PropertyData used in the probing can be mapped.
*/

public final class EDIDDataMapper
     extends AbstractEntityMapper
{
   /**
   * Set up log output.
   */
   private static Log log = LogFactory.getLog(EDIDDataMapper.class);
   
  /**
   * Create a mapper instance to probe the data
   * corresponding to the model bit-encoded in the image.
   *
   * @param theOID The object instance id, to locate this mapper
   * in the mapper configuration for a calisth
   * @param aEntity The description of the entity being probed.
   * @param aIndex The start position in the buffer.
   * @param aValue The entity data to be filled.
   * @exception DataException (or subclass) if the mapping is not right 
   * for the data.
   */
  public EDIDDataMapper(String theOID,
                                           Entity aEntity,
                                           int aIndex,
                                           EntityData aValue)
    throws DataException
  {
    super(theOID, aEntity, aIndex, aValue);
    
    if (log.isDebugEnabled())
    {
      log.debug("At index " + aIndex + "; created mapper " + EDIDDataMapper.class.getName() +
                   " with OID=" + theOID);
    }	
    
    // Each property added here is one that map() and reset() decode inline, and
    // addEntityPropertyMapper checks its id against this set.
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
  
  protected void map(ByteBuffer aReadBuffer, long timestamp)
    throws DataException
  {
  
  	EDIDData newdata = (EDIDData) data;
    newdata.setTimestamp(timestamp);
	// The expression swaps the two bytes of the short before scaling, and both masks drop the sign
	// extension of the negative shorts getShort can return, so the swapped value stays in 0 to
	// 65535. Example: a short of 0x1234 becomes 0x12 | 0x3400 = 0x3412 = 13330, stored as
	// 133300000.
	newdata.setPixelClock(10000 * (
(  (  aReadBuffer.getShort(index + 56)  ) & 0xFF00  ) >>> 8 | (  (  aReadBuffer.getShort(index + 56)  ) & 0xFF  ) << 8
   ));
    // The top byte of the int becomes bits 0 to 7, and bits 12 to 15 move down to bits 8 to 11,
    // giving a 12-bit value from 0 to 4095. Example: 0x50001000 gives 0x50 | 0x100 = 336.
    newdata.setHActive((  (  aReadBuffer.getInt(index + 58)  ) & 0xFF000000  ) >>> 24
 | (  (  aReadBuffer.getInt(index + 58)  ) & 0xF000  ) >>> 4
   );
    // This read overlaps the one at 58. Under big-endian order, hActive takes the high nibble of
    // byte 60 and hBlanking takes its low nibble, through mask 0xF0000.
    newdata.setHBlanking((  (  aReadBuffer.getInt(index + 59)  ) & 0xFF000000  ) >>> 24
 | (  (  aReadBuffer.getInt(index + 59)  ) & 0xF0000  ) >>> 8
   );
    newdata.setVActive((  (  aReadBuffer.getInt(index + 61)  ) & 0xFF000000  ) >>> 24
 | (  (  aReadBuffer.getInt(index + 61)  ) & 0xF000  ) >>> 4
   );
    newdata.setVBlanking((  (  aReadBuffer.getInt(index + 62)  ) & 0xFF000000  ) >>> 24
 | (  (  aReadBuffer.getInt(index + 62)  ) & 0xF0000  ) >>> 8
   );
    // Bits 6 and 7 of the int move up to bits 8 and 9 above the top byte, giving a 10-bit result
    // from 0 to 1023.
    newdata.setHSyncOffset((  (  aReadBuffer.getInt(index + 64)  ) & 0xFF000000  ) >>> 24
 | (  (  aReadBuffer.getInt(index + 64)  ) & 0xC0  ) << 2
   );
    // The top byte plus bits 12 and 13 shifted down to bits 8 and 9 also gives a 10-bit result.
    newdata.setHSyncWidth((  (  aReadBuffer.getInt(index + 65)  ) & 0xFF000000  ) >>> 24
 | (  (  aReadBuffer.getInt(index + 65)  ) & 0x3000  ) >>> 4
   );
    // Only the high nibble of the top byte goes to bits 0 to 3, and bits 18 and 19 go to bits 4
    // and 5, so the result is 0 to 63. Example: 0xA0080000 gives 0xA | 0x20 = 42.
    newdata.setVSyncOffset((  (  aReadBuffer.getInt(index + 66)  ) & 0xF0000000  ) >>> 28
 | (  (  aReadBuffer.getInt(index + 66)  ) & 0xC0000  ) >>> 14
   );
    // This shares the int read at 66. It takes the low nibble of the top byte where vSyncOffset
    // took the high one, and bits 16 and 17 become bits 4 and 5.
    newdata.setVSyncWidth((  (  aReadBuffer.getInt(index + 66)  ) & 0xF000000  ) >>> 24
 | (  (  aReadBuffer.getInt(index + 66)  ) & 0x30000  ) >>> 12
   );
    // Masking with 0x6 after the signed byte is widened leaves only bits 1 and 2, so the result is
    // 0 to 3 whatever the sign.
    newdata.setSyncPolarity((  (  (  aReadBuffer.get(index + 73)  ) & 0x6  ) >>> 1 ));
    // The sign extension of a negative byte still leaves bit 7 set, so (byte)0x80, widened to
    // 0xFFFFFF80, tests true.
    newdata.setInterlaced((  (  (  aReadBuffer.get(index + 73)  ) & 0x80  ) == 0x80 ));
  } 
  
  public void reset(long timestamp) throws DataException
  {
    super.reset(timestamp);
    
    EDIDData newdata = (EDIDData) data;
    
    ProbingProperty pixelClockProperty = (ProbingProperty)getEntity().getProperty("pixelClock");
    // When the entity lacks the property, the field is left as it was after super.reset.
    if (pixelClockProperty != null)
    {
		// The initial value goes through the same byte swap and scaling as the buffer read, so an
		// initial value of 0x1234 also yields 133300000.
		newdata.setPixelClock(10000 * (
(  pixelClockProperty.getInitial() & 0xFF00  ) >>> 8 | (  pixelClockProperty.getInitial() & 0xFF  ) << 8
   ));
    }
 
    ProbingProperty hActiveProperty = (ProbingProperty)getEntity().getProperty("hActive");
    if (hActiveProperty != null)
    {
		newdata.setHActive((  hActiveProperty.getInitial() & 0xFF000000  ) >>> 24
 | (  hActiveProperty.getInitial() & 0xF000  ) >>> 4
   );
    }
 
    ProbingProperty hBlankingProperty = (ProbingProperty)getEntity().getProperty("hBlanking");
    if (hBlankingProperty != null)
    {
		newdata.setHBlanking((  hBlankingProperty.getInitial() & 0xFF000000  ) >>> 24
 | (  hBlankingProperty.getInitial() & 0xF0000  ) >>> 8
   );
    }
 
    ProbingProperty vActiveProperty = (ProbingProperty)getEntity().getProperty("vActive");
    if (vActiveProperty != null)
    {
		newdata.setVActive((  vActiveProperty.getInitial() & 0xFF000000  ) >>> 24
 | (  vActiveProperty.getInitial() & 0xF000  ) >>> 4
   );
    }
 
    ProbingProperty vBlankingProperty = (ProbingProperty)getEntity().getProperty("vBlanking");
    if (vBlankingProperty != null)
    {
		newdata.setVBlanking((  vBlankingProperty.getInitial() & 0xFF000000  ) >>> 24
 | (  vBlankingProperty.getInitial() & 0xF0000  ) >>> 8
   );
    }
 
    ProbingProperty hSyncOffsetProperty = (ProbingProperty)getEntity().getProperty("hSyncOffset");
    if (hSyncOffsetProperty != null)
    {
		newdata.setHSyncOffset((  hSyncOffsetProperty.getInitial() & 0xFF000000  ) >>> 24
 | (  hSyncOffsetProperty.getInitial() & 0xC0  ) << 2
   );
    }
 
    ProbingProperty hSyncWidthProperty = (ProbingProperty)getEntity().getProperty("hSyncWidth");
    if (hSyncWidthProperty != null)
    {
		newdata.setHSyncWidth((  hSyncWidthProperty.getInitial() & 0xFF000000  ) >>> 24
 | (  hSyncWidthProperty.getInitial() & 0x3000  ) >>> 4
   );
    }
 
    ProbingProperty vSyncOffsetProperty = (ProbingProperty)getEntity().getProperty("vSyncOffset");
    if (vSyncOffsetProperty != null)
    {
		newdata.setVSyncOffset((  vSyncOffsetProperty.getInitial() & 0xF0000000  ) >>> 28
 | (  vSyncOffsetProperty.getInitial() & 0xC0000  ) >>> 14
   );
    }
 
    ProbingProperty vSyncWidthProperty = (ProbingProperty)getEntity().getProperty("vSyncWidth");
    if (vSyncWidthProperty != null)
    {
		newdata.setVSyncWidth((  vSyncWidthProperty.getInitial() & 0xF000000  ) >>> 24
 | (  vSyncWidthProperty.getInitial() & 0x30000  ) >>> 12
   );
    }
 
    ProbingProperty syncPolarityProperty = (ProbingProperty)getEntity().getProperty("syncPolarity");
    if (syncPolarityProperty != null)
    {
		newdata.setSyncPolarity((  (  syncPolarityProperty.getInitial() & 0x6  ) >>> 1 ));
    }
 
    ProbingProperty interlacedProperty = (ProbingProperty)getEntity().getProperty("interlaced");
    if (interlacedProperty != null)
    {
		newdata.setInterlaced((  (  interlacedProperty.getInitial() & 0x80  ) == 0x80 ));
    }
 
  }
  
  /**
   * Provide the encoding property mapper for this encoding
   * @param aPropertyMapper The mapper for a property of the encoded entity
   */
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
    throws DataMapperException
  {
    long index = aPropertyMapper.getModelProperty().getId();
    // Properties registered in the constructor are decoded by map() itself, so only the others
    // reach the base class.
    if (!isOptimizedProperty(index))
    {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
