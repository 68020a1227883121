package com.briberia.monako.map.generated.KXFR1_8_0_0;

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

//<generated>
/**
 * <p>The model defines optimized probing of 11 properties with property group of mostly INTEGER_TYPE. Therefore
 * optimized probing is done by ByteBuffer methods, like <tt>getShort</tt> and any other required modifications
 * based on probing data against the data item's probing property method configuration defined by the data model.
 * </p>
 */
//</generated>
public final class EDIDDataMapper extends AbstractEntityMapper
{
	private static Log log = LogFactory.getLog(EDIDDataMapper.class);
	
	public EDIDDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
		throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);

                //<generated>//<debug>
		if (log.isDebugEnabled())
			log.debug("At index "
				+ aIndex
				+ "; created mapper "
				+ EDIDDataMapper.class.getName()
				+ " with OID="
				+ theOID);
                //</debug>
                //</generated>

		// set the optimized probed entity properties
    	addOptimizedProperty(aEntity.getProperty("pixelClock"));
    	// All eleven timing fields are registered as optimized. Their mappers are dropped in
    	// addEntityPropertyMapper, so map() and reset() are the only places that set them.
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

    // Specialized read data mapping method
	
	protected void map(ByteBuffer aReadBuffer, long timestamp)
		throws DataException
	{
        EDIDData newdata = (EDIDData) data; // performance casting
		
		// The timestamp is set before any read. For the pixel clock below, the two bytes of the
		// short at index + 56 are swapped and the result multiplied by 10000. A raw read of 0x1D8A
		// swaps to 0x8A1D = 35357, giving 353570000. The masks remove sign extension, and the
		// maximum 65535 * 10000 still fits in an int.
		newdata.setTimestamp(timestamp);

        //<generated>
        newdata.setPixelClock(10000 * ((aReadBuffer.getShort(index + 56) & 0xff00) >>> 8 | (aReadBuffer.getShort(index + 56) & 0xff) << 8)); // see EDID spec, byte-swapped 16-bit read operation
        // The examples below assume the buffer is big-endian, the ByteBuffer default. Here the top
        // byte of the int at index + 58 is byte 58. Mask 0xf000 takes the high nibble of byte 60
        // as bits 8-11. Byte 58 = 0x80 with byte 60 = 0x70 gives 0x780 = 1920.
        newdata.setHActive((aReadBuffer.getInt(index + 58) & 0xff000000) >>> 24 | (aReadBuffer.getInt(index + 58) & 0x0000f000) >>> 4); // see EDID spec
        // Byte 59 supplies the low 8 bits, and the low nibble of byte 60 supplies bits 8-11. Byte
        // 60 is shared with hActive, so the two reads overlap. Byte 59 = 0x18 with nibble 1 gives
        // 0x118 = 280.
        newdata.setHBlanking((aReadBuffer.getInt(index + 59) & 0xff000000) >>> 24 | (aReadBuffer.getInt(index + 59) & 0x000f0000) >>> 8); // see EDID spec
        // This uses the same layout as hActive, shifted to byte 61 plus the high nibble of byte
        // 63.
        newdata.setVActive((aReadBuffer.getInt(index + 61) & 0xff000000) >>> 24 | (aReadBuffer.getInt(index + 61) & 0x0000f000) >>> 4); // see EDID spec
        // This uses the same layout as hBlanking, with byte 62 plus the low nibble of byte 63.
        newdata.setVBlanking((aReadBuffer.getInt(index + 62) & 0xff000000) >>> 24 | (aReadBuffer.getInt(index + 62) & 0x000f0000) >>> 8); // see EDID spec
        newdata.setHSyncOffset((aReadBuffer.getInt(index + 64) & 0xff000000) >>> 24 | (aReadBuffer.getInt(index + 64) & 0x000000c0) << 2); // see EDID spec
        newdata.setHSyncWidth((aReadBuffer.getInt(index + 65) & 0xff000000) >>> 24 | (aReadBuffer.getInt(index + 65) & 0x00003000) >>> 4); // see EDID spec
        newdata.setVSyncOffset((aReadBuffer.getInt(index + 66) & 0xf0000000) >>> 28 | (aReadBuffer.getInt(index + 66) & 0x000c0000) >>> 14); // see EDID spec
        newdata.setVSyncWidth((aReadBuffer.getInt(index + 66) & 0x0f000000) >>> 24 | (aReadBuffer.getInt(index + 66) & 0x00030000) >>> 12); // see EDID spec
        // Bits 1-2 of byte 73 give a value from 0 to 3. The mask also clears the sign extension of
        // the byte read.
        newdata.setSyncPolarity((aReadBuffer.get(index + 73) & 0x06) >>> 1); // see EDID spec
        // Byte 73 is the furthest byte read, so the buffer must hold at least index + 74 bytes.
        newdata.setInterlaced((aReadBuffer.get(index + 73) & 0x80) == 0x80); // see EDID spec
        //</generated>
	}

    // Specialized reset data mapping method
	
	@Override
	public void reset(long timestamp)
		throws DataException
	{
		super.reset(timestamp); // base class call throws DataException
		
        // Each initial value below goes through the same bit extraction as map(). The model's
        // initial value is therefore given in raw buffer form, not as the final field value.
        EDIDData newdata = (EDIDData) data; // performance casting
		
        //<generated>
		ProbingProperty pixelClockProperty = (ProbingProperty) getEntity().getProperty("pixelClock");	
		// An initial of 0x1D8A yields 353570000, exactly as a raw read of those bytes would.
		if (pixelClockProperty != null)
			newdata.setPixelClock(10000 * ((pixelClockProperty.getInitial() & 0xff00) >>> 8 | (pixelClockProperty.getInitial() & 0xff) << 8)); // assign initial value
		ProbingProperty hActiveProperty = (ProbingProperty) getEntity().getProperty("hActive");	
		// The initial is treated as the 4-byte int read at index + 58. 0x80007000 yields 0x780 =
		// 1920.
		if (hActiveProperty != null)
			newdata.setHActive((hActiveProperty.getInitial() & 0xff000000) >>> 24 | (hActiveProperty.getInitial() & 0x0000f000) >>> 4); // assign initial value
		ProbingProperty hBlankingProperty = (ProbingProperty) getEntity().getProperty("hBlanking");	
		if (hBlankingProperty != null)
			newdata.setHBlanking((hBlankingProperty.getInitial() & 0xff000000) >>> 24 | (hBlankingProperty.getInitial() & 0x000f0000) >>> 8); // assign initial value
		ProbingProperty vActiveProperty = (ProbingProperty) getEntity().getProperty("vActive");	
		if (vActiveProperty != null)
			newdata.setVActive((vActiveProperty.getInitial() & 0xff000000) >>> 24 | (vActiveProperty.getInitial() & 0x0000f000) >>> 4); // assign initial value
		ProbingProperty vBlankingProperty = (ProbingProperty) getEntity().getProperty("vBlanking");	
		if (vBlankingProperty != null)
			newdata.setVBlanking((vBlankingProperty.getInitial() & 0xff000000) >>> 24 | (vBlankingProperty.getInitial() & 0x000f0000) >>> 8); // assign initial value
		ProbingProperty hSyncOffsetProperty = (ProbingProperty) getEntity().getProperty("hSyncOffset");	
		if (hSyncOffsetProperty != null)
			newdata.setHSyncOffset((hSyncOffsetProperty.getInitial() & 0xff000000) >>> 24 | (hSyncOffsetProperty.getInitial() & 0x000000c0) << 2); // assign initial value
		ProbingProperty hSyncWidthProperty = (ProbingProperty) getEntity().getProperty("hSyncWidth");	
		if (hSyncWidthProperty != null)
			newdata.setHSyncWidth((hSyncWidthProperty.getInitial() & 0xff000000) >>> 24 | (hSyncWidthProperty.getInitial() & 0x00003000) >>> 4); // assign initial value
		ProbingProperty vSyncOffsetProperty = (ProbingProperty) getEntity().getProperty("vSyncOffset");	
		if (vSyncOffsetProperty != null)
			newdata.setVSyncOffset((vSyncOffsetProperty.getInitial() & 0xf0000000) >>> 28 | (vSyncOffsetProperty.getInitial() & 0x000c0000) >>> 14); // assign initial value
		ProbingProperty vSyncWidthProperty = (ProbingProperty) getEntity().getProperty("vSyncWidth");	
		if (vSyncWidthProperty != null)
			newdata.setVSyncWidth((vSyncWidthProperty.getInitial() & 0x0f000000) >>> 24 | (vSyncWidthProperty.getInitial() & 0x00030000) >>> 12); // assign initial value
		ProbingProperty syncPolarityProperty = (ProbingProperty) getEntity().getProperty("syncPolarity");	
		// Only bits 1-2 of the initial value are used, so other bits set in it are ignored.
		if (syncPolarityProperty != null)
			newdata.setSyncPolarity((syncPolarityProperty.getInitial() & 0x06) >>> 1); // assign initial value
		ProbingProperty interlacedProperty = (ProbingProperty) getEntity().getProperty("interlaced");	
		// Only bit 7 of the initial value decides the flag.
		if (interlacedProperty != null)
			newdata.setInterlaced((interlacedProperty.getInitial() & 0x80) == 0x80); // assign initial value
        //</generated>
	}

    // properties probed by map() are not mapped individually
    //<generated>
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
		throws DataMapperException
	{
        // Dropping optimized ids keeps the eleven fields from being written a second time by
        // generic property mappers.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
    //</generated>


}
