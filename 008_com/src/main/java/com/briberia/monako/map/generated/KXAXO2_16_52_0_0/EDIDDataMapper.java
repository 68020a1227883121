/*
 * Decodes one display-timing record from a raw read buffer into EDIDData. The constructor
 * registers eleven timing properties as optimized. map() extracts each one from fixed offsets past
 * index using masks and shifts. reset() applies the same bit arithmetic to each property's initial
 * value. Because these fields are written directly, addEntityPropertyMapper() keeps per-property
 * mappers for them away from the base class.
 */
package com.briberia.monako.map.generated.KXAXO2_16_52_0_0;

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

	/**
	 * Logger for this class
	 */
	private static Log log = LogFactory.getLog(EDIDDataMapper.class);

	public EDIDDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);

		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + EDIDDataMapper.class.getName() + " with OID=" + theOID);
		}

		// Properties decoded directly by map() and reset():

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
	 * Most fields join the top byte or top nibble of an int read at index+offset with a few bits
	 * from lower in that int, shifted up above it. The >>> shifts keep every result non-negative
	 * even when bit 31 is set. The int is read in the buffer's own byte order; in a big-endian
	 * buffer, the top byte is the byte at index+offset itself.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		final EDIDData newdata = (EDIDData) data;
		newdata.setTimestamp(timestamp);
		// vSyncWidth takes bits 24-27, plus bits 16-17 moved to bits 4-5, giving a value from 0 to
		// 63.
		newdata.setVSyncWidth(
				(aReadBuffer.getInt(index + 66) & 0xF000000) >>> 24 | (aReadBuffer.getInt(index + 66) & 0x30000) >>> 12);
		newdata.setHBlanking(
				(aReadBuffer.getInt(index + 59) & 0xFF000000) >>> 24 | (aReadBuffer.getInt(index + 59) & 0xF0000) >>> 8);
		// Example: if the int at index+58 is 0x80207000, the top byte gives 0x80 and bits 12-15
		// give 0x7, which shifts to 0x700, so hActive = 0x780 = 1920.
		newdata.setHActive(
				(aReadBuffer.getInt(index + 58) & 0xFF000000) >>> 24 | (aReadBuffer.getInt(index + 58) & 0xF000) >>> 4);
		// The 16-bit value is byte-swapped before scaling, and the 0xFF00 and 0xFF masks also drop
		// the sign bits added when the short widens to int. Example: 0x3A02 becomes 0x023A = 570,
		// so pixelClock = 5,700,000.
		newdata.setPixelClock(10000
				* ((aReadBuffer.getShort(index + 56) & 0xFF00) >>> 8 | (aReadBuffer.getShort(index + 56) & 0xFF) << 8));
		// vSyncOffset reads the same int as vSyncWidth: its top nibble (bits 28-31) plus bits
		// 18-19 moved to bits 4-5.
		newdata.setVSyncOffset((aReadBuffer.getInt(index + 66) & 0xF0000000) >>> 28
				| (aReadBuffer.getInt(index + 66) & 0xC0000) >>> 14);
		// Bit 7 of the byte at index+73 flags interlacing. Bits 1-2 of that same byte give
		// syncPolarity, from 0 to 3.
		newdata.setInterlaced((aReadBuffer.get(index + 73) & 0x80) == 0x80);
		newdata.setSyncPolarity((aReadBuffer.get(index + 73) & 0x6) >>> 1);
		// hSyncWidth moves bits 12-13 to bits 8-9, and hSyncOffset below moves bits 6-7 there.
		// Both therefore range from 0 to 1023.
		newdata.setHSyncWidth(
				(aReadBuffer.getInt(index + 65) & 0xFF000000) >>> 24 | (aReadBuffer.getInt(index + 65) & 0x3000) >>> 4);
		newdata.setVBlanking(
				(aReadBuffer.getInt(index + 62) & 0xFF000000) >>> 24 | (aReadBuffer.getInt(index + 62) & 0xF0000) >>> 8);
		newdata.setVActive(
				(aReadBuffer.getInt(index + 61) & 0xFF000000) >>> 24 | (aReadBuffer.getInt(index + 61) & 0xF000) >>> 4);
		newdata.setHSyncOffset((aReadBuffer.getInt(index + 64) & 0xFF000000) >>> 24
				| (aReadBuffer.getInt(index + 64) & 0xC0) << 2);
	}

	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		final EDIDData newdata = (EDIDData) data;
		ProbingProperty initialProperty;
		initialProperty = (ProbingProperty) getEntity().getProperty("vSyncWidth");
		if (initialProperty != null) {
			newdata.setVSyncWidth((initialProperty.getInitial() & 0xF000000) >>> 24
					| (initialProperty.getInitial() & 0x30000) >>> 12);
		}
		initialProperty = (ProbingProperty) getEntity().getProperty("hBlanking");
		if (initialProperty != null) {
			newdata.setHBlanking((initialProperty.getInitial() & 0xFF000000) >>> 24
					| (initialProperty.getInitial() & 0xF0000) >>> 8);
		}
		initialProperty = (ProbingProperty) getEntity().getProperty("hActive");
		if (initialProperty != null) {
			newdata.setHActive((initialProperty.getInitial() & 0xFF000000) >>> 24
					| (initialProperty.getInitial() & 0xF000) >>> 4);
		}
		initialProperty = (ProbingProperty) getEntity().getProperty("pixelClock");
		if (initialProperty != null) {
			newdata.setPixelClock(10000 * ((initialProperty.getInitial() & 0xFF00) >>> 8
					| (initialProperty.getInitial() & 0xFF) << 8));
		}
		initialProperty = (ProbingProperty) getEntity().getProperty("vSyncOffset");
		if (initialProperty != null) {
			newdata.setVSyncOffset((initialProperty.getInitial() & 0xF0000000) >>> 28
					| (initialProperty.getInitial() & 0xC0000) >>> 14);
		}
		initialProperty = (ProbingProperty) getEntity().getProperty("interlaced");
		if (initialProperty != null) {
			newdata.setInterlaced((initialProperty.getInitial() & 0x80) == 0x80);
		}
		initialProperty = (ProbingProperty) getEntity().getProperty("syncPolarity");
		if (initialProperty != null) {
			newdata.setSyncPolarity((initialProperty.getInitial() & 0x6) >>> 1);
		}
		initialProperty = (ProbingProperty) getEntity().getProperty("hSyncWidth");
		if (initialProperty != null) {
			newdata.setHSyncWidth((initialProperty.getInitial() & 0xFF000000) >>> 24
					| (initialProperty.getInitial() & 0x3000) >>> 4);
		}
		initialProperty = (ProbingProperty) getEntity().getProperty("vBlanking");
		if (initialProperty != null) {
			newdata.setVBlanking((initialProperty.getInitial() & 0xFF000000) >>> 24
					| (initialProperty.getInitial() & 0xF0000) >>> 8);
		}
		initialProperty = (ProbingProperty) getEntity().getProperty("vActive");
		if (initialProperty != null) {
			newdata.setVActive((initialProperty.getInitial() & 0xFF000000) >>> 24
					| (initialProperty.getInitial() & 0xF000) >>> 4);
		}
		initialProperty = (ProbingProperty) getEntity().getProperty("hSyncOffset");
		if (initialProperty != null) {
			newdata.setHSyncOffset((initialProperty.getInitial() & 0xFF000000) >>> 24
					| (initialProperty.getInitial() & 0xC0) << 2);
		}

	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Mappers for the eleven ids registered in the constructor are dropped because map()
		// already writes those fields. All other mappers go to the base class.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
