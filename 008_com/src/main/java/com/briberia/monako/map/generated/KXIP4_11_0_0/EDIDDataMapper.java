/*
 * Decodes an EDID detailed timing block from a read buffer into an EDIDData entity: pixel clock,
 * active and blanking sizes, sync offsets and widths, sync polarity and the interlace flag. Unlike
 * offset-driven mappers, every field is read at a fixed byte offset from index, 56 through 73. The
 * constructor registers all eleven properties as optimized, so addEntityPropertyMapper skips their
 * separate mappers. map then unpacks the packed bit fields in one pass, and reset applies the same
 * bit extraction to the model's initial values.
 */
package com.briberia.monako.map.generated.KXIP4_11_0_0;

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
 * Mapper implementation class for a samware EDIDData info.
 * 
 *  
 */
public final class EDIDDataMapper extends AbstractEntityMapper {
    
    private static Log log = LogFactory.getLog(EDIDDataMapper.class);

    /**
     * Constructor
     * 
     * @param theOID
     *            The rooted distinguished name of the mapper to create.
     * @param aEntity
     *            The model entity this mapper will bind.
     * @param aValue
     *            The data entity this mapper will bind.
     * @throws DataException
     *             if there is a problem with the samware entity data returned
     *             by the model
     */
    public EDIDDataMapper(String theOID,
                                     Entity aEntity,
                                     int aIndex,
                                     EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        // Debug code
        if (log.isDebugEnabled()) {
	  		log.debug("At index " + aIndex + "; created mapper " + EDIDDataMapper.class.getName() + " with OID=" + theOID);
        	}
        
		// Filled in the constructor so the optimized set is in place before any property mapper is
		// offered to addEntityPropertyMapper.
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

    /** {@inheritDoc} */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        EDIDData newdata = (EDIDData) data;
        newdata.setTimestamp(timestamp);
        // The 16-bit value at offset 56 has its two bytes swapped, since EDID stores it low byte
        // first, then is scaled by 10000 from 10 kHz units to Hz. For example, a short read as
        // 0x023A becomes 0x3A02 = 14850, giving 148500000.
        newdata.setPixelClock(10000*(((int)(aReadBuffer.getShort(index + 56) & 0xFF00) >>> 8) | (int)(aReadBuffer.getShort(index + 56) & 0x00FF) << 8));
        // Each 12-bit size joins a low byte, taken from the top 8 bits of the int, with a 4-bit
        // high nibble from further into the word; an int of 0x80187000 gives 0x80 | 7 << 8 = 1920.
        // The blanking reads start one byte later and take the other nibble of the shared byte.
        newdata.setHActive((((aReadBuffer.getInt(index + 58) & 0xFF000000) >>> 24) | (((aReadBuffer.getInt(index + 58) & 0x0000F000) >>> 12) << 8)));
        newdata.setHBlanking((((aReadBuffer.getInt(index + 59) & 0xFF000000) >>> 24) | (((aReadBuffer.getInt(index + 59) & 0x000F0000) >>> 16) << 8)));
        newdata.setVActive((((aReadBuffer.getInt(index + 61) & 0xFF000000) >>> 24) | (((aReadBuffer.getInt(index + 61) & 0x0000F000) >>> 12) << 8)));
        newdata.setVBlanking((((aReadBuffer.getInt(index + 62) & 0xFF000000) >>> 24) | (((aReadBuffer.getInt(index + 62) & 0x000F0000) >>> 16) << 8)));
        // Sync offset and width are 10-bit values. Each joins a low byte from the top of the word
        // with two high bits taken from a shared byte further along: bits 6–7 of the int for the
        // offset and bits 12–13 for the width.
        newdata.setHSyncOffset((((aReadBuffer.getInt(index + 64) & 0xFF000000) >>> 24) | (((aReadBuffer.getInt(index + 64) & 0x000000C0) >>> 6) << 8)));
        newdata.setHSyncWidth((((aReadBuffer.getInt(index + 65) & 0xFF000000) >>> 24) | (((aReadBuffer.getInt(index + 65) & 0x00003000) >>> 12) << 8)));
        // The vertical values are 6-bit. Each takes a 4-bit low part from the upper or lower
        // nibble of the first byte, plus 2 high bits from a later byte shifted up by 4; both read
        // the same int at offset 66.
        newdata.setVSyncOffset(((((aReadBuffer.getInt(index + 66) & 0xF0000000) >>> 28)) | ((int)(aReadBuffer.getInt(index + 66) & 0x000C0000) >>> 18) << 4));
        newdata.setVSyncWidth(((((aReadBuffer.getInt(index + 66) & 0x0F000000) >>> 24)) | ((int)(aReadBuffer.getInt(index + 66) & 0x00030000) >>> 16) << 4));
        // Bits 1 and 2 of the flags byte give a polarity code from 0 to 3; bit 7 of the same byte
        // alone sets the interlace flag.
        newdata.setSyncPolarity(((aReadBuffer.get(index + 73) & 0x6) >>> 1));
        newdata.setInterlaced((aReadBuffer.get(index + 73) & 0x80) == 0x80);

    }

	/**
	 * Runs the superclass reset, then decodes the model initial value of each property present in
	 * the entity with exactly the same masks and shifts as map, treating the initial as if it were
	 * the raw buffer word. Properties absent from the entity are left unchanged.
	 */
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
        EDIDData newdata = (EDIDData) data;
		ProbingProperty pixelClockProperty = (ProbingProperty)getEntity().getProperty("pixelClock");
        if (pixelClockProperty != null) {
            newdata.setPixelClock(10000*(((int)(pixelClockProperty .getInitial() & 0xFF00) >>> 8) | (int)(pixelClockProperty.getInitial() & 0x00FF) << 8));        }
		ProbingProperty hActiveProperty = (ProbingProperty)getEntity().getProperty("hActive");
        if (hActiveProperty != null) {
            newdata.setHActive((((hActiveProperty.getInitial() & 0xFF000000) >>> 24) | (((hActiveProperty.getInitial() & 0x0000F000) >>> 12) << 8)));        }
		ProbingProperty hBlankingProperty = (ProbingProperty)getEntity().getProperty("hBlanking");
        if (hBlankingProperty != null) {
            newdata.setHBlanking((((hBlankingProperty.getInitial() & 0xFF000000) >>> 24) | (((hBlankingProperty.getInitial() & 0x000F0000) >>> 16) << 8)));        }
		ProbingProperty vActiveProperty = (ProbingProperty)getEntity().getProperty("vActive");
        if (vActiveProperty != null) {
            newdata.setVActive((((vActiveProperty.getInitial() & 0xFF000000) >>> 24) | (((vActiveProperty.getInitial() & 0x0000F000) >>> 12) << 8)));        }
		ProbingProperty vBlankingProperty = (ProbingProperty)getEntity().getProperty("vBlanking");
        if (vBlankingProperty != null) {
            newdata.setVBlanking((((vBlankingProperty.getInitial() & 0xFF000000) >>> 24) | (((vBlankingProperty.getInitial() & 0x000F0000) >>> 16) << 8)));        }
		ProbingProperty hSyncOffsetProperty = (ProbingProperty)getEntity().getProperty("hSyncOffset");
        if (hSyncOffsetProperty != null) {
            newdata.setHSyncOffset((((hSyncOffsetProperty.getInitial() & 0xFF000000) >>> 24) | (((hSyncOffsetProperty.getInitial() & 0x000000C0) >>> 6) << 8)));        }
		ProbingProperty hSyncWidthProperty = (ProbingProperty)getEntity().getProperty("hSyncWidth");
        if (hSyncWidthProperty != null) {
            newdata.setHSyncWidth((((hSyncWidthProperty.getInitial() & 0xFF000000) >>> 24) | (((hSyncWidthProperty.getInitial() & 0x00003000) >>> 12) << 8)));        }
		ProbingProperty vSyncOffsetProperty = (ProbingProperty)getEntity().getProperty("vSyncOffset");
        if (vSyncOffsetProperty != null) {
            newdata.setVSyncOffset(((((vSyncOffsetProperty.getInitial() & 0xF0000000) >>> 28)) | ((int)(vSyncOffsetProperty.getInitial() & 0x000C0000) >>> 18) << 4));        }
		ProbingProperty vSyncWidthProperty = (ProbingProperty)getEntity().getProperty("vSyncWidth");
        if (vSyncWidthProperty != null) {
            newdata.setVSyncWidth(((((vSyncWidthProperty.getInitial() & 0x0F000000) >>> 24)) | ((int)(vSyncWidthProperty.getInitial() & 0x00030000) >>> 16) << 4));        }
		ProbingProperty syncPolarityProperty = (ProbingProperty)getEntity().getProperty("syncPolarity");
        if (syncPolarityProperty != null) {
            newdata.setSyncPolarity((syncPolarityProperty.getInitial() & 0x6) >>> 1);        }
		ProbingProperty interlacedProperty = (ProbingProperty)getEntity().getProperty("interlaced");
        if (interlacedProperty != null) {
               newdata.setInterlaced((interlacedProperty.getInitial() & 0x80) == 0x80);        }
			}

	/**
	 * {@inheritDoc}
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Mappers for the eleven optimized properties are dropped because map writes those fields
		// itself; all others go to the superclass.
		if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) == false) {
			super.addEntityPropertyMapper(aPropertyMapper);
			}
	}
}
