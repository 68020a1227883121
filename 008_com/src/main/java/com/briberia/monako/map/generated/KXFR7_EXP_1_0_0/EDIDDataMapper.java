package com.briberia.monako.map.generated.KXFR7_EXP_1_0_0;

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
 * Data mapper that maps bytes into EDIDData entities.
 */
public final class EDIDDataMapper extends AbstractEntityMapper
{

	/** The logger */
	private static Log log = LogFactory.getLog(EDIDDataMapper.class);

	/**
	 * Creates the mapper and registers the properties that are mapped directly
	 * by this class as optimized properties.
	 * @param theOID the OID of the entity
	 * @param aEntity the entity model entry
	 * @param aIndex the index of the entity's data in the read buffer
	 * @param aValue the data entity to fill
	 * @throws DataException
	 */
	public EDIDDataMapper(
		String theOID,
		Entity aEntity,
		int aIndex,
		EntityData aValue)
		throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);
		// Guarding the log call keeps the message string from being built when debug logging is
		// off.
		if (log.isDebugEnabled())
		{
			log.debug(
				"At index "
					+ aIndex
					+ "; created mapper "
					+ EDIDDataMapper.class.getName()
					+ " with OID="
					+ theOID);
		}
		// These eleven properties are set directly by map and reset, so registering them as
		// optimized keeps generic mappers for them out.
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
	 * Maps the bytes of the read buffer into the data entity, combining the
	 * split bit fields of the timing descriptor.
	 * @param aReadBuffer the probing result buffer
	 * @param aTimestamp the timestamp of the probing
	 * @throws DataException
	 */
	protected void map(ByteBuffer aReadBuffer, long aTimestamp)
		throws DataException
	{
		EDIDData newdata = (EDIDData) data;
		newdata.setTimestamp(aTimestamp);
		// getShort sign-extends, so both masks are needed to keep just the two bytes before
		// swapping them. For example, 0x3A02 gives 0x023A = 570, stored as 5,700,000. The largest
		// result, 65535 * 10000 = 655,350,000, still fits in an int.
		newdata.setPixelClock(
			10000 * (
				((aReadBuffer.getShort(index+4) & 0xFF00) >>> 8) | 
				((aReadBuffer.getShort(index+4) & 0x00FF) << 8)
				)
			);
		// Each field joins the top eight bits of one int with a few bits taken from lower down.
		// The shift is >>> because the 0xFF000000 mask keeps bit 31, and >> would give a negative
		// value. For example, a top byte of 0x80 with 0x5 in bits 12-15 gives 0x580 = 1408.
		newdata.setHActive(
			((aReadBuffer.getInt(index+6) & 0xFF000000) >>> 24  )| 
			((aReadBuffer.getInt(index+6) &   0x0000F000) >>> 4 )
			);
		newdata.setHBlanking(
				((aReadBuffer.getInt(index+7) & 0xFF000000) >>> 24  )| 
				((aReadBuffer.getInt(index+7) &   0x000F0000) >>> 8 )
				);
		// Without the outer parentheses the first term still reads as ((x & mask) >>> 24), because
		// >>> binds tighter than |.
		newdata.setVActive(
				(aReadBuffer.getInt(index+9) & 0xFF000000) >>> 24  | 
				((aReadBuffer.getInt(index+9) &   0x0000F000) >>> 4 )
				);
		newdata.setVBlanking(
				((aReadBuffer.getInt(index+10) & 0xFF000000) >>> 24  )| 
				((aReadBuffer.getInt(index+10) &   0x000F0000) >>> 8 )
				);
		// Bits 6-7 of the int move left to bits 8-9 of the result.
		newdata.setHSyncOffset(
				((aReadBuffer.getInt(index+12) & 0xFF000000) >>> 24  )| 
				((aReadBuffer.getInt(index+12) &   0x000000C0) << 2 )
				);
		// Bits 12-13 are added, landing at bits 8-9.
		newdata.setHSyncWidth(
				((aReadBuffer.getInt(index+13) & 0xFF000000) >>> 24  )| 
				((aReadBuffer.getInt(index+13) &   0x00003000) >>> 4 )
				);
		// The top nibble becomes bits 0-3, and bits 18-19 land at bits 4-5.
		newdata.setVSyncOffset(
				((aReadBuffer.getInt(index+14) & 0xF0000000) >>> 28  )| 
				((aReadBuffer.getInt(index+14) &   0x000C0000) >>> 14 )
				);
		// This reads the same int as vSyncOffset: bits 24-27 become bits 0-3, and bits 16-17
		// become bits 4-5.
		newdata.setVSyncWidth(
				(aReadBuffer.getInt(index+14) & 0xF000000) >>> 24  | 
				((aReadBuffer.getInt(index+14) &   0x00030000) >>> 12 )
				);
		// get returns a signed byte, and the masks drop the sign-extended bits. That lets bit 7
		// test correctly for interlaced, while syncPolarity gets bits 1-2 as a value from 0 to 3.
		newdata.setSyncPolarity(
				((aReadBuffer.get(index+21) & 0x06) >>> 1)
				);
		newdata.setInterlaced(
				((aReadBuffer.get(index+21) & 0x80) == 0x80)
				);
	}

	/** Resets the optimized properties to their initial values. */
	@Override
	public void reset(long aTimestamp) throws DataException
	{
		super.reset(aTimestamp);
		EDIDData newdata = (EDIDData) data;
		// reset optimized data
		ProbingProperty pixelClockProperty = (ProbingProperty)getEntity().getProperty("pixelClock");
		// Initial values go through the same masks and shifts as the buffer bytes, so any change
		// to the decoding in map must be repeated here. A property absent from the model leaves
		// its field unchanged.
		if (pixelClockProperty != null) {
			newdata.setPixelClock(
					10000 * (
							((pixelClockProperty.getInitial() & 0xFF00) >>> 8) | 
							((pixelClockProperty.getInitial() & 0x00FF) << 8)
								)
					);
		}
		ProbingProperty hActiveProperty = (ProbingProperty)getEntity().getProperty("hActive");
		if (hActiveProperty != null) {
			newdata.setHActive(
					((hActiveProperty.getInitial() & 0xFF000000) >>> 24  )| 
					((hActiveProperty.getInitial() &   0x0000F000) >>> 4 )
					);
		}
		ProbingProperty hBlankingProperty = (ProbingProperty)getEntity().getProperty("hBlanking");
		if (hBlankingProperty != null) {
			newdata.setHBlanking(
					((hBlankingProperty.getInitial() & 0xFF000000) >>> 24  )| 
					((hBlankingProperty.getInitial() &   0x000F0000) >>> 8 )
					);
		}
		ProbingProperty vActiveProperty = (ProbingProperty)getEntity().getProperty("vActive");
		if (vActiveProperty != null) {
			newdata.setVActive(
					(vActiveProperty.getInitial() & 0xFF000000) >>> 24  | 
					((vActiveProperty.getInitial() &   0x0000F000) >>> 4 )
					);
		}
		ProbingProperty vBlankingProperty = (ProbingProperty)getEntity().getProperty("vBlanking");
		if (vBlankingProperty != null) {
			newdata.setVBlanking(
					((vBlankingProperty.getInitial() & 0xFF000000) >>> 24  )| 
					((vBlankingProperty.getInitial() &   0x000F0000) >>> 8 )
					);
		}
		ProbingProperty hSyncOffsetProperty = (ProbingProperty)getEntity().getProperty("hSyncOffset");
		if (hSyncOffsetProperty != null) {
			newdata.setHSyncOffset(
					((hSyncOffsetProperty.getInitial() & 0xFF000000) >>> 24  )| 
					((hSyncOffsetProperty.getInitial() &   0x000000C0) << 2 )
					);
		}
		ProbingProperty hSyncWidthProperty = (ProbingProperty)getEntity().getProperty("hSyncWidth");
		if (hSyncWidthProperty != null) {
			newdata.setHSyncWidth(
					((hSyncWidthProperty.getInitial() & 0xFF000000) >>> 24  )| 
					((hSyncWidthProperty.getInitial() &   0x00003000) >>> 4 )
					);
		}
		ProbingProperty vSyncOffsetProperty = (ProbingProperty)getEntity().getProperty("vSyncOffset");
		if (vSyncOffsetProperty != null) {
			newdata.setVSyncOffset(
					((vSyncOffsetProperty.getInitial() & 0xF0000000) >>> 28  )| 
					((vSyncOffsetProperty.getInitial() &   0x000C0000) >>> 14 )
					);
		}
		ProbingProperty vSyncWidthProperty = (ProbingProperty)getEntity().getProperty("vSyncWidth");
		if (vSyncWidthProperty != null) {
			newdata.setVSyncWidth(
					(vSyncWidthProperty.getInitial() & 0xF000000) >>> 24  | 
					((vSyncWidthProperty.getInitial() &   0x00030000) >>> 12 )
					);
		}
		ProbingProperty syncPolarityProperty = (ProbingProperty)getEntity().getProperty("syncPolarity");
		if (syncPolarityProperty != null) {
			newdata.setSyncPolarity(
					((syncPolarityProperty.getInitial() & 0x06) >>> 1)
					);
		}
		ProbingProperty interlacedProperty = (ProbingProperty)getEntity().getProperty("interlaced");
		if (interlacedProperty != null) {
			newdata.setInterlaced(
					((interlacedProperty.getInitial() & 0x80) == 0x80)
					);
		}
	}

	/**
	 * Adds the given property mapper unless its property is mapped directly
	 * by this class.
	 * @param aPropertyMapper the property mapper
	 * @throws DataMapperException
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
		throws DataMapperException
	{
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		{
			// none of the optimized data mappers; thus keep mapper
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
