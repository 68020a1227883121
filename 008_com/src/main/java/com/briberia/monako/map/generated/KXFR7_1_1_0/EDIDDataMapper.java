/*
 * Unpacks a display timing block from the read buffer into the shared EDID data object. The values
 * are pixel clock, active and blanking sizes, sync offsets and widths, sync polarity and an
 * interlace flag. Most values combine one whole byte with a few high bits taken from a byte shared
 * with other values. They are extracted with absolute getShort and getInt reads at overlapping
 * offsets, then masked and shifted into place. reset applies the same masks and shifts to each
 * property's initial value, so initial values must be given in the same packed form as the raw
 * reads. The constructor marks all eleven properties optimized so generic mappers for them are
 * rejected.
 */
package com.briberia.monako.map.generated.KXFR7_1_1_0;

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

	//
	// Public methods
	//
	public EDIDDataMapper(final String theOID, final Entity aEntity, 
		final int aIndex, final EntityData aValue) throws DataException {

		super(theOID, aEntity, aIndex, aValue);

		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper "
				+ EDIDDataMapper.class.getName() 
				+ " with OID=" + theOID);
		}

		/*
		 * Register optimized property mappers.
		 */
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
		// All eleven ids are registered before any property mapper is added, because
		// addEntityPropertyMapper checks the set only when a mapper is offered.
		addOptimizedProperty(aEntity.getProperty("interlaced"));
	}

	//
	// Protected methods
	//
	protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		// The data object must be an EDIDData. The reads below reach byte index+21, so 22 bytes
		// from index must be in the buffer or an IndexOutOfBoundsException is thrown. Offsets
		// below assume big-endian reads.
		EDIDData newdata = (EDIDData)data;

		// Set timestamp.
		newdata.setTimestamp(timestamp);

		// Copy data from the read buffer.
		// Byte swap and scale from units of 10,000 Hz to 1 Hz.
		newdata.setPixelClock(10000*(((aReadBuffer.getShort(index + 4) & 0xff00)>>>8 )|((aReadBuffer.getShort(index + 4) & 0xff)<<8 )));

		// Little endian/big endian issue
		newdata.setHActive( ((aReadBuffer.getInt(index + 6) & 0xff000000)>>>24)| ((aReadBuffer.getInt(index + 6) & 0xf000)>>>4));
		// hActive takes byte index+6 as its low 8 bits and the high nibble of index+8 as bits
		// 8-11. For example, 0x00 and 0x50 give 0x500 = 1280. hBlanking takes byte index+7 and the
		// low nibble of index+8 as bits 8-11.
		newdata.setHBlanking( ((aReadBuffer.getInt(index + 7) & 0xff000000)>>>24)| ((aReadBuffer.getInt(index + 7) & 0x000f0000)>>>8));
		// vActive takes byte index+9 plus the high nibble of index+11. vBlanking takes byte
		// index+10 plus the low nibble of index+11. Each is a 12-bit value from 0 to 4095.
		newdata.setVActive( ((aReadBuffer.getInt(index + 9) & 0xff000000)>>>24)| ((aReadBuffer.getInt(index + 9) & 0x0000f000)>>>4));
		newdata.setVBlanking( ((aReadBuffer.getInt(index + 10) & 0xff000000)>>>24)| ((aReadBuffer.getInt(index + 10) & 0x000f0000)>>>8));

		// Byte index+12 gives the low 8 bits. Bits 7-6 of byte index+15 are shifted up two places
		// to become bits 9-8, giving a 10-bit value.
		newdata.setHSyncOffset(((aReadBuffer.getInt(index + 12) & 0xff000000) >>> 24) | ((aReadBuffer.getInt(index + 12) & 0x000000c0)<<2));
		// Byte index+13 gives the low 8 bits. Bits 5-4 of byte index+15 are shifted down four
		// places to bits 9-8.
		newdata.setHSyncWidth(((aReadBuffer.getInt(index + 13) & 0xff000000) >>> 24) | ((aReadBuffer.getInt(index + 13) & 0x00003000)>>>4));
		// The high nibble of byte index+14 becomes bits 0-3. Bits 3-2 of byte index+15 become bits
		// 4-5, giving a 6-bit value from 0 to 63.
		newdata.setVSyncOffset(((aReadBuffer.getInt(index + 14) & 0xf0000000) >>> 28 ) | ((aReadBuffer.getInt(index + 14) & 0x000c0000)>>>14));
		// The low nibble of byte index+14 becomes bits 0-3. Bits 1-0 of byte index+15 become bits
		// 4-5.
		newdata.setVSyncWidth(((aReadBuffer.getInt(index + 14) & 0x0f000000) >>> 24) | ((aReadBuffer.getInt(index + 14) & 0x00030000)>>>12));
		// get returns a signed byte, but the mask discards any sign extension. Bits 2-1 of byte
		// index+21 give a value from 0 to 3; for example, 0x06 gives 3.
		newdata.setSyncPolarity(((aReadBuffer.get(index + 21) & 6) >>> 1));
		// True only when bit 7 of byte index+21 is set. A negative byte such as 0x9A qualifies
		// because the sign-extended int still has 0x80 set.
		newdata.setInterlaced(((aReadBuffer.get(index + 21) & 0x80) == 0x80));
	}

	@Override
	public void reset(final long timestamp)
		throws DataException {

		// The superclass reset runs before the decoded initial values are written.
		super.reset(timestamp); // (Required) Call super

		EDIDData newdata = (EDIDData)data;

		// Properties the entity lacks are skipped and their fields keep their current values. A
		// property that is not a ProbingProperty makes the cast throw.
		ProbingProperty pixelClockProperty = (ProbingProperty)getEntity().getProperty("pixelClock");
		if (pixelClockProperty != null) {
			// The initial value is swapped like the raw short. An initial value of 0x6419 becomes
			// 0x1964 = 6500, which times 10000 gives 65,000,000. The maximum, 0xFFFF times 10000,
			// still fits in an int.
			newdata.setPixelClock(10000*(((pixelClockProperty.getInitial() & 0xff00)>>>8 )|((pixelClockProperty.getInitial() & 0xff)<<8 )));
		}

		ProbingProperty hActiveProperty = (ProbingProperty)getEntity().getProperty("hActive");
		if (hActiveProperty != null) {
			// The initial value is treated as the four bytes that getInt at index+6 would return.
			// Its top byte is the low 8 bits and bits 15-12 are bits 8-11, as in map.
			newdata.setHActive(((hActiveProperty.getInitial() & 0xff000000) >>> 24)
							| ((hActiveProperty.getInitial() & 0x0000f000)>>>4));
		}

		ProbingProperty hBlankingProperty = (ProbingProperty)getEntity().getProperty("hBlanking");
		if (hBlankingProperty != null) {
			newdata.setHBlanking(((hBlankingProperty.getInitial() & 0xff000000) >>> 24)
							| ((hBlankingProperty.getInitial() & 0x000f0000)>>>8));
		}

		ProbingProperty vActiveProperty = (ProbingProperty)getEntity().getProperty("vActive");
		if (vActiveProperty != null) {
			newdata.setVActive(((vActiveProperty.getInitial() & 0xff000000) >>> 24)
							| ((vActiveProperty.getInitial() & 0x0000f000)>>>4));
		}

		ProbingProperty vBlankingProperty = (ProbingProperty)getEntity().getProperty("vBlanking");
		if (vBlankingProperty != null) {
			newdata.setVBlanking(((vBlankingProperty.getInitial() & 0xff000000) >>> 24)
							| ((vBlankingProperty.getInitial() & 0x000f0000)>>>8));
		}

		ProbingProperty hSyncOffsetProperty = (ProbingProperty)getEntity().getProperty("hSyncOffset");
		if (hSyncOffsetProperty != null) {
			// Uses the same bit layout as map. The initial value's top byte is the low 8 bits and
			// its bits 7-6 are bits 9-8.
			newdata.setHSyncOffset(((hSyncOffsetProperty.getInitial() & 0xff000000) >>> 24)
					| ((hSyncOffsetProperty.getInitial() & 0x000000c0)<<2));
		}		
		
		ProbingProperty hSyncWidthProperty = (ProbingProperty)getEntity().getProperty("hSyncWidth");
		if (hSyncWidthProperty != null) {
			newdata.setHSyncWidth(((hSyncWidthProperty.getInitial() & 0xff000000) >>> 24)
					| ((hSyncWidthProperty.getInitial() & 0x00003000)>>>4));
		}
		
		
		ProbingProperty vSyncOffsetProperty = (ProbingProperty)getEntity().getProperty("vSyncOffset");
		if (vSyncOffsetProperty != null) {
			// The top nibble of the initial value becomes bits 0-3 and bits 19-18 become bits 4-5,
			// matching the read at index+14 in map.
			newdata.setVSyncOffset(((vSyncOffsetProperty.getInitial() & 0xf0000000) >>> 28)
					| ((vSyncOffsetProperty.getInitial() & 0x000c0000)>>>14));
		}
		
		ProbingProperty vSyncWidthProperty = (ProbingProperty)getEntity().getProperty("vSyncWidth");
		if (vSyncWidthProperty != null) {
			newdata.setVSyncWidth(((vSyncWidthProperty.getInitial() & 0x0f000000) >>> 24)
					| ((vSyncWidthProperty.getInitial() & 0x00030000)>>>12));
		}

		ProbingProperty syncPolarityProperty = (ProbingProperty)getEntity().getProperty("syncPolarity");
		if (syncPolarityProperty != null) {
			// Bits 2-1 of the initial value give the polarity, 0 to 3.
			newdata.setSyncPolarity(((syncPolarityProperty.getInitial() & 6) >>> 1));
		}

		ProbingProperty interlacedProperty = (ProbingProperty)getEntity().getProperty("interlaced");
		if (interlacedProperty != null) {
			// Only bit 7 of the initial value decides the flag.
			newdata.setInterlaced(((interlacedProperty.getInitial() & 0x80) == 0x80));
		}
	}

	@Override
	public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper)	
		throws DataMapperException {

		// Only add mappers for properties that are not optimized.
		if (!isOptimizedProperty((aPropertyMapper.getModelProperty()).getId())) {
			// All eleven timing properties registered in the constructor are filtered out here.
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
