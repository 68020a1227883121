/*
 * Decodes display timing fields packed in a block of bytes from a read buffer into an EDIDData
 * entity. The constructor marks all eleven fields as optimized, so addEntityPropertyMapper drops
 * their per-property mappers and map() assembles each field from masked and shifted reads. Several
 * fields share a byte that holds high bits for two of them. reset() applies the same bit
 * arithmetic to each model property's initial value.
 */
package com.briberia.monako.map.generated.KXFR1S_10_0_0;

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
			log.debug("At index " + aIndex + "; created mapper " + EDIDDataMapper.class.getName() + " with OID=" + theOID);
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

	/**
	 * Every read is absolute, from index+56 up to index+73, so the buffer needs at least index+74
	 * bytes. The examples below assume big-endian order, so the first byte of each getInt or
	 * getShort ends up in its highest bits.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		EDIDData newdata = (EDIDData) data;
		newdata.setTimestamp(timestamp);
		// The two bytes of the short are swapped before scaling. getShort sign-extends, so the
		// masks keep the sign bits out: for the short 0xF401, the high byte 0xF4 moves down and
		// the low byte 0x01 moves up, giving 0x01F4 = 500, and 500 * 10000 = 5,000,000.
		newdata.setPixelClock(10000 * ((aReadBuffer.getShort(index+56) & 0xFF00)>>>8 | (aReadBuffer.getShort(index+56) & 0xFF)<<(8 * 1)));
		// The low 8 bits are the byte at index+58, and bits 8-11 are the high nibble of the byte
		// at index+60. For bytes 0x80 and 0x50, the value is 0x580 = 1408.
		newdata.setHActive((aReadBuffer.getInt(index+58) & 0xFF000000)>>>24 | (aReadBuffer.getInt(index+58) & 0xF000)>>>4);
		// The low 8 bits are the byte at index+59, and bits 8-11 are the low nibble of the byte at
		// index+60. That byte also supplies hActive's high nibble.
		newdata.setHBlanking((aReadBuffer.getInt(index+59) & 0xFF000000)>>>24 | (aReadBuffer.getInt(index+59) & 0xF0000)>>>8);
		// These two fields follow the same pattern as the two above: bytes index+61 and index+62
		// give their low 8 bits, and index+63 gives their high and low nibbles.
		newdata.setVActive((aReadBuffer.getInt(index+61) & 0xFF000000)>>>24 | (aReadBuffer.getInt(index+61) & 0xF000)>>>4);
		newdata.setVBlanking((aReadBuffer.getInt(index+62) & 0xFF000000)>>>24 | (aReadBuffer.getInt(index+62) & 0xF0000)>>>8);
		// The low 8 bits are the byte at index+64, and bits 6-7 of the byte at index+67 become
		// bits 8-9. The next line takes bits 4-5 of that same byte for hSyncWidth.
		newdata.setHSyncOffset((aReadBuffer.getInt(index+64) & 0xFF000000)>>>24 | (aReadBuffer.getInt(index+64) & 0xC0)<<2);
		newdata.setHSyncWidth((aReadBuffer.getInt(index+65) & 0xFF000000)>>>24 | (aReadBuffer.getInt(index+65) & 0x3000)>>>4);
		// The high nibble of the byte at index+66 gives the low 4 bits, and bits 2-3 of the byte
		// at index+67 become bits 4-5. vSyncWidth takes the low nibble of index+66 and bits 0-1 of
		// index+67.
		newdata.setVSyncOffset((aReadBuffer.getInt(index+66) & 0xF0000000)>>>28 | (aReadBuffer.getInt(index+66) & 0xC0000)>>>14);
		newdata.setVSyncWidth((aReadBuffer.getInt(index+66) & 0xF000000)>>>24 | (aReadBuffer.getInt(index+66) & 0x30000)>>>12);
		// get returns a signed byte, and masking after int promotion isolates bits 1-2, so
		// syncPolarity is between 0 and 3.
		newdata.setSyncPolarity((aReadBuffer.get(index+73) & 0x6)>>>1);
		// Bit 7 of the same byte gives interlaced. A byte of 0x80 becomes 0xFFFFFF80 as an int,
		// and masking with 0x80 still gives 0x80, so the sign does not matter here.
		newdata.setInterlaced((aReadBuffer.get(index+73) & 0x80) == 0x80);
		
	}

	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		EDIDData newdata = (EDIDData) data;

		// Each initial value goes through the same masks and shifts as the buffer read for that
		// field. The initial value therefore has to be laid out like the raw word from the buffer,
		// not like the decoded result.
		ProbingProperty pixelClockProperty = (ProbingProperty) getEntity().getProperty("pixelClock");
		if (pixelClockProperty != null) {
			newdata.setPixelClock(10000 * ((pixelClockProperty.getInitial() & 0xFF00)>>>8 | (pixelClockProperty.getInitial() & 0xFF)<<(8 * 1)));
		}
		ProbingProperty hActiveProperty = (ProbingProperty) getEntity().getProperty("hActive");
		if (hActiveProperty != null) {
			newdata.setHActive((hActiveProperty.getInitial() & 0xFF000000)>>>24 | (hActiveProperty.getInitial() & 0xF000)>>>4);
		}
		ProbingProperty hBlankingProperty = (ProbingProperty) getEntity().getProperty("hBlanking");
		if (hBlankingProperty != null) {
			newdata.setHBlanking((hBlankingProperty.getInitial() & 0xFF000000)>>>24 | (hBlankingProperty.getInitial() & 0xF0000)>>>8);
		}
		ProbingProperty vActiveProperty = (ProbingProperty) getEntity().getProperty("vActive");
		if (vActiveProperty != null) {
			newdata.setVActive((vActiveProperty.getInitial() & 0xFF000000)>>>24 | (vActiveProperty.getInitial() & 0xF000)>>>4);
		}
		ProbingProperty vBlankingProperty = (ProbingProperty) getEntity().getProperty("vBlanking");
		if (vBlankingProperty != null) {
			newdata.setVBlanking((vBlankingProperty.getInitial() & 0xFF000000)>>>24 | (vBlankingProperty.getInitial() & 0xF0000)>>>8);
		}
		ProbingProperty hSyncOffsetProperty = (ProbingProperty) getEntity().getProperty("hSyncOffset");
		if (hSyncOffsetProperty != null) {
			newdata.setHSyncOffset((hSyncOffsetProperty.getInitial() & 0xFF000000)>>>24 | (hSyncOffsetProperty.getInitial() & 0xC0)<<2);
		}
		ProbingProperty hSyncWidthProperty = (ProbingProperty) getEntity().getProperty("hSyncWidth");
		if (hSyncWidthProperty != null) {
			newdata.setHSyncWidth((hSyncWidthProperty.getInitial() & 0xFF000000)>>>24 | (hSyncWidthProperty.getInitial() & 0x3000)>>>4);
		}
		ProbingProperty vSyncOffsetProperty = (ProbingProperty) getEntity().getProperty("vSyncOffset");
		if (vSyncOffsetProperty != null) {
			newdata.setVSyncOffset((vSyncOffsetProperty.getInitial() & 0xF0000000)>>>28 | (vSyncOffsetProperty.getInitial() & 0xC0000)>>>14);
		}
		ProbingProperty vSyncWidthProperty = (ProbingProperty) getEntity().getProperty("vSyncWidth");
		if (vSyncWidthProperty != null) {
			newdata.setVSyncWidth((vSyncWidthProperty.getInitial() & 0xF000000)>>>24 | (vSyncWidthProperty.getInitial() & 0x30000)>>>12);
		}
		ProbingProperty syncPolarityProperty = (ProbingProperty) getEntity().getProperty("syncPolarity");
		if (syncPolarityProperty != null) {
			newdata.setSyncPolarity((syncPolarityProperty.getInitial() & 0x6)>>>1);
		}
		ProbingProperty interlacedProperty = (ProbingProperty) getEntity().getProperty("interlaced");
		if (interlacedProperty != null) {
			newdata.setInterlaced((interlacedProperty.getInitial() & 0x80) == 0x80);
		}
		
	}
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		//optimized properties are mapped directly in map(), so their mappers are skipped
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
