package com.briberia.monako.map.generated.KXAXO2_24_9_0_0;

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
 * This is a generated EntityDataMapper class representing the entity EDID
 * and its properties.
 */
public final class EDIDDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(EDIDDataMapper.class);

    public EDIDDataMapper(String theOID,Entity aEntity,int aIndex,EntityData aValue) throws DataException{
		super(theOID, aEntity,aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + EDIDDataMapper.class.getName() + " with OID="+theOID);
		}
		// Every field is decoded inline in map(), so all eleven are marked optimized and none gets
		// a separate mapper.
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
	 * The byte positions below hold for big-endian order, the ByteBuffer default. The furthest
	 * read is byte index+73, so the buffer needs at least index+74 bytes. Fields share bytes
	 * through overlapping getInt reads, and >>> keeps masks like 0xF0000000 from spreading the
	 * sign.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		// a pointer to the EDIDData object, which is the runtime type of the provided 'data' object
		EDIDData newdata = (EDIDData) data;
		
		//Pick up the timestamp
		newdata.setTimestamp(timestamp);
		
		// The vSyncWidth property
		newdata.setVSyncWidth( (int) ((aReadBuffer.getInt(index+66) & 0x0F000000) >>> 24 | (aReadBuffer.getInt(index+66) & 0x00030000) >>> 12
				));
		
		// The hBlanking property
		newdata.setHBlanking( (int) ((aReadBuffer.getInt(index+59) & 0xFF000000) >>> 24 | (aReadBuffer.getInt(index+59) & 0x000F0000) >>> 8
				));
		
		// The hActive property
		newdata.setHActive( (int) ((aReadBuffer.getInt(index+58) & 0xFF000000) >>> 24 | (aReadBuffer.getInt(index+58) & 0x0000F000) >>> 4
				));
		
		// The pixelClock property
		newdata.setPixelClock( (10000 * 	(				((aReadBuffer.getShort(index+56) & 0xFF00) >>> 8			) |			 
				((aReadBuffer.getShort(index+56) & 0x00FF) << 8			))				));
		
		// The vSyncOffset property
		newdata.setVSyncOffset( (int) ((aReadBuffer.getInt(index+66) & 0xF0000000) >>> 28 | (aReadBuffer.getInt(index+66) & 0x000C0000) >>> 14
				));
		
		// The interlaced property
		newdata.setInterlaced((aReadBuffer.get(index+73) & 128) == 128);
		// The syncPolarity property
		newdata.setSyncPolarity((int) (aReadBuffer.get(index+73) & 6) >>> 1);
		
		// The hSyncWidth property
		newdata.setHSyncWidth( (int) ((aReadBuffer.getInt(index+65) & 0xFF000000) >>> 24 | (aReadBuffer.getInt(index+65) & 0x00003000) >>> 4
				));
		
		// The vBlanking property
		newdata.setVBlanking( (int) ((aReadBuffer.getInt(index+62) & 0xFF000000) >>> 24 | (aReadBuffer.getInt(index+62) & 0x000F0000) >>> 8
				));
		
		// The vActive property
		newdata.setVActive( (int) ((aReadBuffer.getInt(index+61) & 0xFF000000) >>> 24 | (aReadBuffer.getInt(index+61) & 0x0000F000) >>> 4
				));
		
		// The hSyncOffset property
		newdata.setHSyncOffset( (int) ((aReadBuffer.getInt(index+64) & 0xFF000000) >>> 24 | (aReadBuffer.getInt(index+64) & 0x000000C0) << 2
				));
		
		
		
	}

	/**
	 * Reset the EntityData object state to its default
	 * values.
	 */
	@Override
	public void reset(long timestamp) throws DataException{
		// Each initial value goes through the same masks as the word read in map(), so it must be
		// given in that packed layout. A plain initial of 1920 for hActive resets to 0.
		super.reset(timestamp);
		EDIDData newdata=(EDIDData) data;
		//reset all property values initially to their default
		//the vSyncWidth property default value reset
		 ProbingProperty vSyncWidthProperty = (ProbingProperty) getEntity().getProperty("vSyncWidth");
		 if (vSyncWidthProperty != null) {
		 	// vSyncWidth takes the low nibble of byte index+66, plus bits 0-1 of index+67 as bits
		 	// 4-5. Byte 0x45 gives 5.
		 	newdata.setVSyncWidth( ((vSyncWidthProperty.getInitial() & 0x0F000000) >>> 24 | (vSyncWidthProperty.getInitial() & 0x00030000) >>> 12
			)				);
		 }
		//the hBlanking property default value reset
		 ProbingProperty hBlankingProperty = (ProbingProperty) getEntity().getProperty("hBlanking");
		 if (hBlankingProperty != null) {
		 	// hBlanking takes byte index+59, plus the low nibble of index+60 as bits 8-11. Bytes
		 	// 0x18 and 0x01 give 280.
		 	newdata.setHBlanking( ((hBlankingProperty.getInitial() & 0xFF000000) >>> 24 | (hBlankingProperty.getInitial() & 0x000F0000) >>> 8
			)				);
		 }
		//the hActive property default value reset
		 ProbingProperty hActiveProperty = (ProbingProperty) getEntity().getProperty("hActive");
		 if (hActiveProperty != null) {
		 	// hActive takes byte index+58, plus the high nibble of index+60 as bits 8-11. Bytes
		 	// 0x80 and 0x70 give 1920.
		 	newdata.setHActive( ((hActiveProperty.getInitial() & 0xFF000000) >>> 24 | (hActiveProperty.getInitial() & 0x0000F000) >>> 4
			)				);
		 }
		//the pixelClock property default value reset
		 ProbingProperty pixelClockProperty = (ProbingProperty) getEntity().getProperty("pixelClock");
		 if (pixelClockProperty != null) {
		 	// pixelClock takes bytes index+56 and +57 low byte first, then multiplies by 10000.
		 	// Bytes 0x02 and 0x3A give 14850, so 148,500,000. The largest, 65535, gives
		 	// 655,350,000, which still fits in an int. The masks drop the sign extension from
		 	// getShort.
		 	newdata.setPixelClock( (10000 * 	(		((pixelClockProperty.getInitial() & 0xFF00) >>> 8	) | ((pixelClockProperty.getInitial() & 0x00FF) << 8	)))				);
		 }
		//the vSyncOffset property default value reset
		 ProbingProperty vSyncOffsetProperty = (ProbingProperty) getEntity().getProperty("vSyncOffset");
		 if (vSyncOffsetProperty != null) {
		 	// vSyncOffset takes the high nibble of byte index+66, plus bits 2-3 of index+67 as
		 	// bits 4-5.
		 	newdata.setVSyncOffset( ((vSyncOffsetProperty.getInitial() & 0xF0000000) >>> 28 | (vSyncOffsetProperty.getInitial() & 0x000C0000) >>> 14
			)				);
		 }
		//the interlaced property default value reset
		 ProbingProperty interlacedProperty = (ProbingProperty) getEntity().getProperty("interlaced");
		 if (interlacedProperty != null) {
		 	// Bit 7 of byte index+73. The & 128 test still works on the signed byte.
		 	newdata.setInterlaced((interlacedProperty.getInitial() & 128) == 128);
		 }
		//the syncPolarity property default value reset
		 ProbingProperty syncPolarityProperty = (ProbingProperty) getEntity().getProperty("syncPolarity");
		 if (syncPolarityProperty != null) {
		 	// Bits 1-2 of byte index+73, giving 0..3.
		 	newdata.setSyncPolarity((syncPolarityProperty.getInitial() & 6) >>> 1);
		 }
		//the hSyncWidth property default value reset
		 ProbingProperty hSyncWidthProperty = (ProbingProperty) getEntity().getProperty("hSyncWidth");
		 if (hSyncWidthProperty != null) {
		 	// hSyncWidth takes byte index+65, plus bits 4-5 of index+67 as bits 8-9.
		 	newdata.setHSyncWidth( ((hSyncWidthProperty.getInitial() & 0xFF000000) >>> 24 | (hSyncWidthProperty.getInitial() & 0x00003000) >>> 4
			)				);
		 }
		//the vBlanking property default value reset
		 ProbingProperty vBlankingProperty = (ProbingProperty) getEntity().getProperty("vBlanking");
		 if (vBlankingProperty != null) {
		 	// vBlanking takes byte index+62, plus the low nibble of index+63 as bits 8-11.
		 	newdata.setVBlanking( ((vBlankingProperty.getInitial() & 0xFF000000) >>> 24 | (vBlankingProperty.getInitial() & 0x000F0000) >>> 8
			)				);
		 }
		//the vActive property default value reset
		 ProbingProperty vActiveProperty = (ProbingProperty) getEntity().getProperty("vActive");
		 if (vActiveProperty != null) {
		 	// vActive takes byte index+61, plus the high nibble of index+63 as bits 8-11. Bytes
		 	// 0x38 and 0x40 give 1080.
		 	newdata.setVActive( ((vActiveProperty.getInitial() & 0xFF000000) >>> 24 | (vActiveProperty.getInitial() & 0x0000F000) >>> 4
			)				);
		 }
		//the hSyncOffset property default value reset
		 ProbingProperty hSyncOffsetProperty = (ProbingProperty) getEntity().getProperty("hSyncOffset");
		 if (hSyncOffsetProperty != null) {
		 	// hSyncOffset takes byte index+64, plus bits 6-7 of index+67 moved to bits 8-9.
		 	// Bytes 0x58 and 0x40 give 344.
		 	newdata.setHSyncOffset( ((hSyncOffsetProperty.getInitial() & 0xFF000000) >>> 24 | (hSyncOffsetProperty.getInitial() & 0x000000C0) << 2
			)				);
		 }
		
	}


	/* (non-Javadoc)
	 * @see com.briberia.monako.map.AbstractEntityMapper#addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper)
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Add the mapper only if the mapped property has not been identified as being part of this complex itself.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
