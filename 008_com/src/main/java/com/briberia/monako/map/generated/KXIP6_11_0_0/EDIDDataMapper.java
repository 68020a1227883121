/*
 * Decodes display timing fields from a byte buffer into an EDIDData entity at fixed offsets from
 * index. Most dimensions are split into a full low byte plus a few high bits packed into a shared
 * byte, and map joins them with masks and shifts. reset runs each property's initial value through
 * the same formula, as if it were the raw word. The constructor marks all eleven decoded
 * properties as optimized, and addEntityPropertyMapper then refuses separate mappers for them.
 */
package com.briberia.monako.map.generated.KXIP6_11_0_0;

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

public final class EDIDDataMapper 
    extends AbstractEntityMapper {

    private static Log log = LogFactory.getLog( 
        EDIDDataMapper.class );



    public EDIDDataMapper( 
        String theOID,
        Entity entity,
        int index,
        EntityData data)
        throws DataException {

            super(theOID, entity, index, data);
            if (log.isDebugEnabled()) {
                log.debug("At index " + index + "; created mapper " +
                    EDIDDataMapper.class.getName() +
                    " with OID=" + theOID);
            }

            this.addOptimizedProperty(entity.getProperty("pixelClock"));

            this.addOptimizedProperty(entity.getProperty("hActive"));

            this.addOptimizedProperty(entity.getProperty("hBlanking"));

            this.addOptimizedProperty(entity.getProperty("vActive"));

            this.addOptimizedProperty(entity.getProperty("vBlanking"));

            this.addOptimizedProperty(entity.getProperty("hSyncOffset"));

            this.addOptimizedProperty(entity.getProperty("hSyncWidth"));

            this.addOptimizedProperty(entity.getProperty("vSyncOffset"));

            this.addOptimizedProperty(entity.getProperty("vSyncWidth"));

            this.addOptimizedProperty(entity.getProperty("syncPolarity"));

            this.addOptimizedProperty(entity.getProperty("interlaced"));

    }


    protected void map(ByteBuffer aReadBuffer, long timestamp) 
        throws DataException {

        EDIDData newdata = (EDIDData) this.data;
        newdata.setTimestamp(timestamp);
        // the two bytes of the pixel clock are swapped before scaling
        short value2 = aReadBuffer.getShort(index + 56);
        
        // The two bytes are swapped and the result is scaled by 10000. A read of 0x1D0A becomes
        // 0x0A1D, which is 2589, giving 25890000. The masks on the widened int stop sign bits from
        // leaking in, and the largest result, 65535 times 10000, fits in an int.
        newdata.setPixelClock((int)(10000 * (((value2) & 0xff00) >>> 8 | ((value2) & 0x00ff) << 8)));
        // In big-endian order the int at index+58 covers bytes 58 to 61. Its top byte is byte 58,
        // and 0x0000f000 selects the upper nibble of byte 60.
        int value3 = aReadBuffer.getInt(index + 58);
        value3 = ((value3) & 0xff000000);
        int value4 = aReadBuffer.getInt(index + 58);
        value4 = ((value4) & 0x0000f000);
        
        // Byte 58 gives bits 0 to 7, and the nibble shifted right by 4 lands in bits 8 to 11. For
        // example, byte 58 of 0x80 with byte 60 of 0x21 gives 0x280, which is 640.
        newdata.setHActive((short)((value3) >>> 24 | (value4) >>> 4));
        value3 = aReadBuffer.getInt(index + 59);
        value3 = ((value3) & 0xff000000);
        value4 = aReadBuffer.getInt(index + 59);
        value4 = ((value4) & 0x000f0000);
        
        // Byte 59 gives the low 8 bits, and the lower nibble of byte 60 (0x000f0000 >>> 8) gives
        // bits 8 to 11, so byte 60 feeds both horizontal fields.
        newdata.setHBlanking((short)((value3) >>> 24 | (value4) >>> 8));
        value3 = aReadBuffer.getInt(index + 61);
        value3 = ((value3) & 0xff000000);
        value4 = aReadBuffer.getInt(index + 61);
        value4 = ((value4) & 0x0000f000);
        
        // Same layout: byte 61 plus the upper nibble of byte 63.
        newdata.setVActive((short)((value3) >>> 24 | (value4) >>> 4));
        value3 = aReadBuffer.getInt(index + 62);
        value3 = ((value3) & 0xff000000);
        value4 = aReadBuffer.getInt(index + 62);
        value4 = ((value4) & 0x000f0000);
        
        // Byte 62 plus the lower nibble of byte 63.
        newdata.setVBlanking((short)((value3) >>> 24 | (value4) >>> 8));
        value3 = aReadBuffer.getInt(index + 64);
        value3 = ((value3) & 0xff000000);
        value4 = aReadBuffer.getInt(index + 64);
        value4 = ((value4) & 0x000000c0);
        
        // Byte 64 gives the low 8 bits; 0x000000c0 picks bits 7 and 6 of byte 67, and the left
        // shift by 2 moves them to bits 9 and 8.
        newdata.setHSyncOffset((short)((value3) >>> 24 | (value4) << 2));
        value3 = aReadBuffer.getInt(index + 65);
        value3 = ((value3) & 0xff000000);
        value4 = aReadBuffer.getInt(index + 65);
        value4 = ((value4) & 0x00003000);
        
        // Byte 65 plus bits 5 and 4 of byte 67, moved to bits 9 and 8.
        newdata.setHSyncWidth((short)((value3) >>> 24 | (value4) >>> 4));
        value3 = aReadBuffer.getInt(index + 66);
        value3 = ((value3) & 0xf0000000);
        value4 = aReadBuffer.getInt(index + 66);
        value4 = ((value4) & 0x000c0000);
        
        // The upper nibble of byte 66 becomes bits 0 to 3, and bits 3 and 2 of byte 67 become bits
        // 5 and 4.
        newdata.setVSyncOffset((short)((value3) >>> 28 | (value4) >>> 14));
        value3 = aReadBuffer.getInt(index + 66);
        value3 = ((value3) & 0x0f000000);
        value4 = aReadBuffer.getInt(index + 66);
        value4 = ((value4) & 0x00030000);
        
        // The lower nibble of byte 66 plus bits 1 and 0 of byte 67 as bits 5 and 4. With this
        // field, every bit pair of byte 67 belongs to one of the four sync fields.
        newdata.setVSyncWidth((short)((value3) >>> 24 | (value4) >>> 12));
        // get returns a signed byte that is sign-extended to int; the masks below keep only the
        // wanted bits, so a negative byte does not change the result.
        int value = aReadBuffer.get(index + 73);
        value = ((value) & 0x06);
        
        // Bits 2 and 1 of byte 73 become a value from 0 to 3.
        newdata.setSyncPolarity((byte)((value) >>> 1));
        value = aReadBuffer.get(index + 73);
        value = ((value) & 0x80);
        
        // Even after sign extension, value equals 0x80 exactly when bit 7 of byte 73 is set.
        newdata.setInterlaced(value == 0x80);

    }

    @Override
    public void reset(long timestamp) 
        throws DataException {

        // After the base reset, each property that exists has its initial value put through the
        // same mask and shift that map applies to the matching buffer word.
        super.reset(timestamp);
        EDIDData newdata = (EDIDData) this.data;

        ProbingProperty pixelClockProperty = (ProbingProperty) getEntity().getProperty("pixelClock");
        if (pixelClockProperty != null) {
            newdata.setPixelClock((int)(10000 * (((pixelClockProperty.getInitial()) & 0xff00) >>> 8 | ((pixelClockProperty.getInitial()) & 0x00ff) << 8)));
        }

        ProbingProperty hActiveProperty = (ProbingProperty) getEntity().getProperty("hActive");
        if (hActiveProperty != null) {
            newdata.setHActive((short)(((hActiveProperty.getInitial()) & 0xff000000) >>> 24 | ((hActiveProperty.getInitial()) & 0x0000f000) >>> 4));
        }

        ProbingProperty hBlankingProperty = (ProbingProperty) getEntity().getProperty("hBlanking");
        if (hBlankingProperty != null) {
            newdata.setHBlanking((short)(((hBlankingProperty.getInitial()) & 0xff000000) >>> 24 | ((hBlankingProperty.getInitial()) & 0x000f0000) >>> 8));
        }

        ProbingProperty vActiveProperty = (ProbingProperty) getEntity().getProperty("vActive");
        if (vActiveProperty != null) {
            newdata.setVActive((short)(((vActiveProperty.getInitial()) & 0xff000000) >>> 24 | ((vActiveProperty.getInitial()) & 0x0000f000) >>> 4));
        }

        ProbingProperty vBlankingProperty = (ProbingProperty) getEntity().getProperty("vBlanking");
        if (vBlankingProperty != null) {
            newdata.setVBlanking((short)(((vBlankingProperty.getInitial()) & 0xff000000) >>> 24 | ((vBlankingProperty.getInitial()) & 0x000f0000) >>> 8));
        }

        ProbingProperty hSyncOffsetProperty = (ProbingProperty) getEntity().getProperty("hSyncOffset");
        if (hSyncOffsetProperty != null) {
            newdata.setHSyncOffset((short)(((hSyncOffsetProperty.getInitial()) & 0xff000000) >>> 24 | ((hSyncOffsetProperty.getInitial()) & 0x000000c0) << 2));
        }

        ProbingProperty hSyncWidthProperty = (ProbingProperty) getEntity().getProperty("hSyncWidth");
        if (hSyncWidthProperty != null) {
            newdata.setHSyncWidth((short)(((hSyncWidthProperty.getInitial()) & 0xff000000) >>> 24 | ((hSyncWidthProperty.getInitial()) & 0x00003000) >>> 4));
        }

        ProbingProperty vSyncOffsetProperty = (ProbingProperty) getEntity().getProperty("vSyncOffset");
        if (vSyncOffsetProperty != null) {
            newdata.setVSyncOffset((short)(((vSyncOffsetProperty.getInitial()) & 0xf0000000) >>> 28 | ((vSyncOffsetProperty.getInitial()) & 0x000c0000) >>> 14));
        }

        ProbingProperty vSyncWidthProperty = (ProbingProperty) getEntity().getProperty("vSyncWidth");
        if (vSyncWidthProperty != null) {
            newdata.setVSyncWidth((short)(((vSyncWidthProperty.getInitial()) & 0x0f000000) >>> 24 | ((vSyncWidthProperty.getInitial()) & 0x00030000) >>> 12));
        }

        ProbingProperty syncPolarityProperty = (ProbingProperty) getEntity().getProperty("syncPolarity");
        if (syncPolarityProperty != null) {
            newdata.setSyncPolarity((byte)(((syncPolarityProperty.getInitial()) & 0x06) >>> 1));
        }

        ProbingProperty interlacedProperty = (ProbingProperty) getEntity().getProperty("interlaced");
        if (interlacedProperty != null) {
            newdata.setInterlaced(((interlacedProperty.getInitial() & 0x80)==0x80));
        }

    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Optimized properties are skipped without error; other mappers go to the base class.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

    
    

}
