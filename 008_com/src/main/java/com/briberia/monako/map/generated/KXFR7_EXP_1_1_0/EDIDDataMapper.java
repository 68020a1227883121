/*
 * Unpacks display timing values from bytes index + 4 through index + 21 of a shared read buffer
 * into an EDIDData object. Most values join one low byte with a few high bits taken from a byte
 * shared with a neighbouring value. The constructor marks all eleven timing properties optimized,
 * so addEntityPropertyMapper refuses generic mappers for them and map alone decodes them. reset
 * runs the same bit extraction over each property's initial value, which therefore has to be given
 * in the same packed layout as the buffer word.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_1_1_0;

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

public final class EDIDDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(EDIDDataMapper.class);

	public EDIDDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + EDIDDataMapper.class.getName() + " with OID="
					+ theOID);
		}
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

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		EDIDData newdata = (EDIDData) data;
		newdata.setTimestamp(timestamp);

		// getShort reads bytes index + 4 and index + 5 in buffer order, and swapping them makes
		// the pair low-byte-first. The masks also discard the sign extension. For example, bytes
		// 0x02 0x3A give 0x3A02 = 14850, which is stored as 148500000.
		newdata.setPixelClock(10000*((aReadBuffer.getShort(index + 4) & 0xff00) >>> 8 | (aReadBuffer.getShort(index + 4) & 0xff) << 8));

		// Calling getInt's big-endian bytes b6 b7 b8 b9, the result is b6 plus the high nibble of
		// b8 as bits 8 to 11. For example, b6 = 0x80 and b8 = 0x71 give 0x780 = 1920.
		newdata.setHActive((aReadBuffer.getInt(index + 6) & 0xff000000) >>> 24 | (aReadBuffer.getInt(index + 6) & 0xf000) >>> 4);
		
		// Same scheme one byte later: b7 plus the low nibble of b8 as bits 8 to 11. For example,
		// b7 = 0x18 with b8 = 0x71 gives 0x118 = 280.
		newdata.setHBlanking((aReadBuffer.getInt(index + 7) & 0xff000000) >>> 24 | (aReadBuffer.getInt(index + 7) & 0xf0000) >>> 8);
		
		// The vertical pair repeats the same scheme: b9 with the high nibble of b11 here, and b10
		// with the low nibble of b11 on the next line.
		newdata.setVActive((aReadBuffer.getInt(index + 9) & 0xff000000) >>> 24 | (aReadBuffer.getInt(index + 9) & 0xf000) >>> 4);
		
		newdata.setVBlanking((aReadBuffer.getInt(index + 10) & 0xff000000) >>> 24 | (aReadBuffer.getInt(index + 10)& 0xf0000) >>> 8);
		
		// The low byte is b12, and bits 7 and 6 of b15 become bits 9 and 8. The next line takes
		// b13 with bits 5 and 4 of b15.
		newdata.setHSyncOffset((aReadBuffer.getInt(index + 12 ) & 0xff000000) >>> 24 | (aReadBuffer.getInt(index + 12) & 0xc0) << 2);
		
		newdata.setHSyncWidth((aReadBuffer.getInt(index + 13 ) & 0xff000000) >>> 24 | (aReadBuffer.getInt(index + 13) & 0x3000) >>> 4);
		
		// Both vertical sync values share b14 and b15. The offset is the high nibble of b14, with
		// bits 3 and 2 of b15 as bits 5 and 4. The width below is the low nibble of b14, with bits
		// 1 and 0 of b15 as bits 5 and 4.
		newdata.setVSyncOffset((aReadBuffer.getInt(index + 14 ) & 0xf0000000) >>> 28 | (aReadBuffer.getInt(index + 14) & 0xc0000) >>> 14);
		
		newdata.setVSyncWidth((aReadBuffer.getInt(index + 14 ) & 0xf000000) >>> 24 | (aReadBuffer.getInt(index + 14) & 0x30000) >>> 12);
		
		// Bits 2 and 1 of byte index + 21 give a value from 0 to 3. Bit 7 of the same byte sets
		// interlaced below, and masking with 0x80 works even though get returns a signed byte.
		newdata.setSyncPolarity((aReadBuffer.get(index + 21) & 0x6) >>> 1);
		
		newdata.setInterlaced((aReadBuffer.get(index + 21) & 0x80) == 0x80);
	}

	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		EDIDData newdata = (EDIDData) data;
		
		ProbingProperty pixelClockProperty = (ProbingProperty) getEntity().getProperty("pixelClock");
		if (pixelClockProperty != null) {
			// The initial value is treated like the buffer short, so an initial of 0x023A yields
			// 148500000, exactly as bytes 0x02 0x3A would.
			newdata.setPixelClock(10000*((pixelClockProperty.getInitial() & 0xff00) >>> 8 | (pixelClockProperty.getInitial() & 0xff) << 8));
		}
		
		ProbingProperty hActiveProperty = (ProbingProperty) getEntity().getProperty("hActive");
		if (hActiveProperty != null) { 
			// As in map, only bits 24 to 31 and 12 to 15 of the initial value count, so a plain
			// 1920 (0x780) yields 0.
			newdata.setHActive((hActiveProperty.getInitial() & 0xff000000) >>> 24 | (hActiveProperty.getInitial() & 0xf000) >>> 4);
		}
		
		ProbingProperty hBlankingProperty = (ProbingProperty) getEntity().getProperty("hBlanking");
		if (hBlankingProperty != null) { 
			newdata.setHBlanking((hBlankingProperty.getInitial() & 0xff000000) >>> 24 | (hBlankingProperty.getInitial() & 0xf0000) >>> 8);
		}
		
		ProbingProperty vActiveProperty = (ProbingProperty) getEntity().getProperty("vActive");
		if (vActiveProperty != null) { 
			newdata.setVActive((vActiveProperty.getInitial() & 0xff000000) >>> 24 | (vActiveProperty.getInitial() & 0xf000) >>> 4);
		}
		
		ProbingProperty vBlankingProperty = (ProbingProperty) getEntity().getProperty("vBlanking");
		if (vBlankingProperty != null) { 
			newdata.setVBlanking((vBlankingProperty.getInitial() & 0xff000000) >>> 24 | (vBlankingProperty.getInitial() & 0xf0000) >>> 8);
		}
		
		ProbingProperty hSyncOffsetProperty = (ProbingProperty) getEntity().getProperty("hSyncOffset");
		if (hSyncOffsetProperty != null) { 
			newdata.setHSyncOffset((hSyncOffsetProperty.getInitial() & 0xff000000) >>> 24 | (hSyncOffsetProperty.getInitial() & 0xc0) << 2);
		}
		
		ProbingProperty hSyncWidthProperty = (ProbingProperty) getEntity().getProperty("hSyncWidth");
		if (hSyncWidthProperty != null) { 
			newdata.setHSyncWidth((hSyncWidthProperty.getInitial() & 0xff000000) >>> 24 | (hSyncWidthProperty.getInitial() & 0x3000) >>> 4);
		}
		
		ProbingProperty vSyncOffsetProperty = (ProbingProperty) getEntity().getProperty("vSyncOffset");
		if (vSyncOffsetProperty != null) { 
			newdata.setVSyncOffset((vSyncOffsetProperty.getInitial() & 0xf0000000) >>> 28 | (vSyncOffsetProperty.getInitial() & 0xc0000) >>> 14);
		}
		
		ProbingProperty vSyncWidthProperty = (ProbingProperty) getEntity().getProperty("vSyncWidth");
		if (vSyncWidthProperty != null) { 
			newdata.setVSyncWidth((vSyncWidthProperty.getInitial() & 0xf000000) >>> 24 | (vSyncWidthProperty.getInitial() & 0x30000) >>> 12);
		}
		
		ProbingProperty syncPolarityProperty = (ProbingProperty) getEntity().getProperty("syncPolarity");
		if (syncPolarityProperty != null) { 
			newdata.setSyncPolarity((syncPolarityProperty.getInitial() & 0x6) >>> 1);
		}
		
		ProbingProperty interlacedProperty = (ProbingProperty) getEntity().getProperty("interlaced");
		if (interlacedProperty != null) { 
			newdata.setInterlaced((interlacedProperty.getInitial() & 0x80) == 0x80);
		}
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			// Optimized ids are skipped silently.
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
