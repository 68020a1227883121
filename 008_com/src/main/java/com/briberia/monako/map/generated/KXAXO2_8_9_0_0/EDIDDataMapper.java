/*
 * Decodes packed display-timing fields from a block of bytes starting at this.index into an
 * EDIDData entity. Each field is built by masking bits out of a 4-byte, 2-byte or 1-byte window
 * and joining a low part and a high part. The constructor registers every decoded field as
 * optimized so that addEntityPropertyMapper drops their generic mappers. reset() runs the same bit
 * extraction on each property's configured initial value. The masks in map() and reset() must
 * therefore stay identical.
 */
package com.briberia.monako.map.generated.KXAXO2_8_9_0_0;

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
 * The data mapper class EDIDDataMapper.
 */
public final class EDIDDataMapper extends AbstractEntityMapper {    
	/** Logger for this class */
	private static Log log = LogFactory.getLog(EDIDDataMapper.class);
    
    /**
     * Constructor for this class or subclasses
     * 
     * @param theOID
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException
     */
    public EDIDDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
    throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);  
        if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + 
            EDIDDataMapper.class.getName() + " with OID=" + theOID);
  		// The eleven names here are the exact set decoded in map() and reset(). Adding a field
  		// means adding it in all three places.
  		this.addOptimizedProperty(aEntity.getProperty("vSyncWidth"));
		this.addOptimizedProperty(aEntity.getProperty("hBlanking"));
		this.addOptimizedProperty(aEntity.getProperty("hActive"));
		this.addOptimizedProperty(aEntity.getProperty("pixelClock"));
		this.addOptimizedProperty(aEntity.getProperty("vSyncOffset"));
		this.addOptimizedProperty(aEntity.getProperty("interlaced"));
		this.addOptimizedProperty(aEntity.getProperty("syncPolarity"));
		this.addOptimizedProperty(aEntity.getProperty("hSyncWidth"));
		this.addOptimizedProperty(aEntity.getProperty("vBlanking"));
		this.addOptimizedProperty(aEntity.getProperty("vActive"));
		this.addOptimizedProperty(aEntity.getProperty("hSyncOffset"));
    }

    /**
     * Implement the <code>map()</code> method required by the 
     * <code>AbstractEntityMapper</code>
     * 
     * @throws DataException
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp)
    throws DataException
    {
        EDIDData newdata = (EDIDData)this.data;        
        newdata.setTimestamp(timestamp);
        // Each int read uses its own 4-byte window, and the windows overlap, for example at +58
        // and +59. vSyncWidth takes bits 24-27 as its low 4 bits and bits 16-17 shifted down to
        // bits 4-5, giving 0..63. The buffer must reach index+74 for the byte read at +73.
        newdata.setVSyncWidth((int) (( aReadBuffer.getInt(this.index+66) & 0xf000000) >>> 24 | ((aReadBuffer.getInt(this.index+66) & 0x30000) >>> 12)));
        newdata.setHBlanking((int) (( aReadBuffer.getInt(this.index+59) & 0xff000000) >>> 24 | ((aReadBuffer.getInt(this.index+59) & 0xf0000) >>> 8)));
        // The top byte gives the low 8 bits and bits 12-15 become bits 8-11. For example, with
        // getInt = 0x80203000: 0x80 = 128, and (0x3000 >>> 4) = 0x300 = 768, so hActive = 896.
        // hBlanking, vBlanking and vActive follow the same 12-bit pattern with their own
        // second-nibble masks.
        newdata.setHActive((int) (( aReadBuffer.getInt(this.index+58) & 0xff000000) >>> 24 | ((aReadBuffer.getInt(this.index+58) & 0xf000) >>> 4)));
        // The two bytes of the short are swapped and the result is multiplied by 10000. For
        // example, short 0x1027 becomes 0x2710 = 10000, so the pixel clock is 100000000. The
        // largest possible value, 65535 * 10000, still fits in an int.
        newdata.setPixelClock((int) (10000*((aReadBuffer.getShort(this.index+56) & 0xff00) >>> 8 | ((aReadBuffer.getShort(this.index+56) & 0xff) << 8))));
        // The top nibble becomes bits 0-3 and bits 18-19 become bits 4-5, giving 0..63.
        newdata.setVSyncOffset((int) (( aReadBuffer.getInt(this.index+66) & 0xf0000000) >>> 28 | ((aReadBuffer.getInt(this.index+66) & 0xc0000) >>> 14)));
        // Only bit 7 of the byte at +73 is tested. The byte is sign-extended, but masking with
        // 0x80 makes that harmless.
        newdata.setInterlaced((aReadBuffer.get(this.index+73) & 0x80) == 0x80);
        // Bits 1-2 of the same byte at +73 give a value from 0 to 3.
        newdata.setSyncPolarity((int) (( aReadBuffer.get(this.index+73) & 0x6) >>> 1));
        newdata.setHSyncWidth((int) (( aReadBuffer.getInt(this.index+65) & 0xff000000) >>> 24 | ((aReadBuffer.getInt(this.index+65) & 0x3000) >>> 4)));
        newdata.setVBlanking((int) (( aReadBuffer.getInt(this.index+62) & 0xff000000) >>> 24 | ((aReadBuffer.getInt(this.index+62) & 0xf0000) >>> 8)));
        newdata.setVActive((int) (( aReadBuffer.getInt(this.index+61) & 0xff000000) >>> 24 | ((aReadBuffer.getInt(this.index+61) & 0xf000) >>> 4)));
        // The low 8 bits come from the top byte, and bits 6-7 of the low byte are shifted up to
        // bits 8-9, giving 0..1023. hSyncWidth uses the same layout but takes bits 12-13.
        newdata.setHSyncOffset((int) (( aReadBuffer.getInt(this.index+64) & 0xff000000) >>> 24 | ((aReadBuffer.getInt(this.index+64) & 0xc0) << 2)));
    }

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.AbstractEntityMapper#reset(long)
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);

        EDIDData newdata = (EDIDData)this.data;        
		// Each field that the model defines is decoded from its initial value with the same masks
		// and shifts as map(), so the initial value holds the raw packed bits, not the final
		// number. A field the model lacks keeps its super.reset value.
		ProbingProperty vSyncWidthProperty =  (ProbingProperty) this.getEntity().getProperty("vSyncWidth");
		if(vSyncWidthProperty != null){
			newdata.setVSyncWidth((int)((vSyncWidthProperty.getInitial() & 0xf000000) >>> 24 | (vSyncWidthProperty.getInitial() & 0x30000) >>> 12));
		}
		ProbingProperty hBlankingProperty =  (ProbingProperty) this.getEntity().getProperty("hBlanking");
		if(hBlankingProperty != null){
			newdata.setHBlanking((int)((hBlankingProperty.getInitial() & 0xff000000) >>> 24 | (hBlankingProperty.getInitial() & 0xf0000) >>> 8));
		}
		ProbingProperty hActiveProperty =  (ProbingProperty) this.getEntity().getProperty("hActive");
		if(hActiveProperty != null){
			newdata.setHActive((int)((hActiveProperty.getInitial() & 0xff000000) >>> 24 | (hActiveProperty.getInitial() & 0xf000) >>> 4));
		}
		ProbingProperty pixelClockProperty =  (ProbingProperty) this.getEntity().getProperty("pixelClock");
		if(pixelClockProperty != null){
			newdata.setPixelClock((int)(10000*((pixelClockProperty.getInitial() & 0xff00) >>> 8 | ((pixelClockProperty.getInitial() & 0xff) << 8))));
		}
		ProbingProperty vSyncOffsetProperty =  (ProbingProperty) this.getEntity().getProperty("vSyncOffset");
		if(vSyncOffsetProperty != null){
			newdata.setVSyncOffset((int)((vSyncOffsetProperty.getInitial() & 0xf0000000) >>> 28 | (vSyncOffsetProperty.getInitial() & 0xc0000) >>> 14));
		}
		ProbingProperty interlacedProperty =  (ProbingProperty) this.getEntity().getProperty("interlaced");
		if(interlacedProperty != null){
			newdata.setInterlaced((interlacedProperty.getInitial() & 0x80) == 0x80);
		}
		ProbingProperty syncPolarityProperty =  (ProbingProperty) this.getEntity().getProperty("syncPolarity");
		if(syncPolarityProperty != null){
			newdata.setSyncPolarity((int)(( syncPolarityProperty.getInitial() & 0x6) >>> 1));
		}
		ProbingProperty hSyncWidthProperty =  (ProbingProperty) this.getEntity().getProperty("hSyncWidth");
		if(hSyncWidthProperty != null){
			newdata.setHSyncWidth((int)((hSyncWidthProperty.getInitial() & 0xff000000) >>> 24 | (hSyncWidthProperty.getInitial() & 0x3000) >>> 4));
		}
		ProbingProperty vBlankingProperty =  (ProbingProperty) this.getEntity().getProperty("vBlanking");
		if(vBlankingProperty != null){
			newdata.setVBlanking((int)((vBlankingProperty.getInitial() & 0xff000000) >>> 24 | (vBlankingProperty.getInitial() & 0xf0000) >>> 8));
		}
		ProbingProperty vActiveProperty =  (ProbingProperty) this.getEntity().getProperty("vActive");
		if(vActiveProperty != null){
			newdata.setVActive((int)((vActiveProperty.getInitial() & 0xff000000) >>> 24 | (vActiveProperty.getInitial() & 0xf000) >>> 4));
		}
		ProbingProperty hSyncOffsetProperty =  (ProbingProperty) this.getEntity().getProperty("hSyncOffset");
		if(hSyncOffsetProperty != null){
			newdata.setHSyncOffset((int)((hSyncOffsetProperty.getInitial() & 0xff000000) >>> 24 | (hSyncOffsetProperty.getInitial() & 0xc0) << 2));
		}
	}
	/* (non-Javadoc)
	 * @see com.briberia.monako.map.AbstractEntityMapper#addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper)
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Optimized ids are filtered out so that only map() writes the decoded fields. Other
		// mappers are passed on to the base class.
		if( !isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) ){
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
