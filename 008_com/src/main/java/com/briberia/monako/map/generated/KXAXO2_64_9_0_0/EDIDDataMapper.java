/*
 * Decodes display timing fields from a fixed block of bytes in the read buffer into an EDIDData
 * entity, rebuilding most fields from one low byte plus a few high bits packed into a later byte,
 * and a byte-swapped 16-bit pixel clock scaled by 10000. The constructor marks all eleven fields
 * as optimized, so addEntityPropertyMapper skips sub mappers for them and map fills them directly.
 * reset applies the same masks and shifts to each property's initial value, so an initial value
 * must be encoded like the raw bytes rather than given as the final number.
 */
package com.briberia.monako.map.generated.KXAXO2_64_9_0_0;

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
 * Data mapper for 'EDIDData' entity. 
 */
public final  class EDIDDataMapper extends AbstractEntityMapper {
    static private Log log = LogFactory.getLog( EDIDDataMapper.class  );
    
    public EDIDDataMapper(String theOID, 
                                Entity aEntity, 
                                int aIndex, 
                                EntityData aValue) throws DataException {
        super( theOID, aEntity, aIndex, aValue);
        if ( log.isDebugEnabled() ) {
            log.debug( "At index " + aIndex +
                        "; created mapper " +
                        EDIDDataMapper.class.getName() +
                        " with OID=" +
                        theOID);
        }
        
        // register those properties as optimised properties...
        // this tells the parent class not to add these property as sub mapper
        addOptimizedProperty( aEntity.getProperty( "vSyncWidth" ) );addOptimizedProperty( aEntity.getProperty( "hBlanking" ) );addOptimizedProperty( aEntity.getProperty( "hActive" ) );addOptimizedProperty( aEntity.getProperty( "pixelClock" ) );addOptimizedProperty( aEntity.getProperty( "vSyncOffset" ) );addOptimizedProperty( aEntity.getProperty( "interlaced" ) );addOptimizedProperty( aEntity.getProperty( "syncPolarity" ) );addOptimizedProperty( aEntity.getProperty( "hSyncWidth" ) );addOptimizedProperty( aEntity.getProperty( "vBlanking" ) );addOptimizedProperty( aEntity.getProperty( "vActive" ) );addOptimizedProperty( aEntity.getProperty( "hSyncOffset" ) );
    }
    
    /**
     * All reads are absolute, so the buffer position does not move; the highest byte read is at
     * index + 73, so the buffer must extend at least 74 bytes past index or an
     * IndexOutOfBoundsException is thrown.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        EDIDData newdata = (EDIDData) data;
        newdata.setTimestamp( timestamp );
        
        // Most fields take the top byte of a 4-byte read (the byte at the offset itself under
        // big-endian order) as bits 0-7 and shift masked high bits up from a later byte: for
        // hActive, 0x80 at index + 58 and 0x70 at index + 60 give 0x80 | 0x700 = 1920. The pixel
        // clock swaps the two bytes at index + 56: short 0x3412 becomes 0x1234 = 4660, times 10000
        // = 46,600,000, and the largest result, 655,350,000, still fits in an int. interlaced is
        // bit 7 and syncPolarity bits 1-2 of the byte at index + 73.
        newdata.setVSyncWidth( (int)((aReadBuffer.getInt( index + 66 ) & 0x0F000000 ) >>> 24 |(aReadBuffer.getInt( index + 66 ) & 0x00030000 ) >>> 12) );newdata.setHBlanking( (int)((aReadBuffer.getInt( index + 59 ) & 0xFF000000 ) >>> 24 |(aReadBuffer.getInt( index + 59 ) & 0x000F0000 ) >>> 8) );newdata.setHActive( (int)((aReadBuffer.getInt( index + 58 ) & 0xFF000000 ) >>> 24 |(aReadBuffer.getInt( index + 58 ) & 0x0000F000 ) >>> 4) );newdata.setPixelClock( (int)(10000 * (((aReadBuffer.getShort( index + 56 ) & 0x00FF ) << 8  & 0xFFFF) |((aReadBuffer.getShort( index + 56 ) & 0xFF00 ) >>> 8)) ));newdata.setVSyncOffset( (int)((aReadBuffer.getInt( index + 66 ) & 0xF0000000 ) >>> 28 |(aReadBuffer.getInt( index + 66 ) & 0x000C0000 ) >>> 14) );newdata.setInterlaced( (boolean)((aReadBuffer.get( index + 73 ) & 0x80) == 0x80));newdata.setSyncPolarity( (int)((aReadBuffer.get( index + 73 ) & 0x06) >>> 1));newdata.setHSyncWidth( (int)((aReadBuffer.getInt( index + 65 ) & 0xFF000000 ) >>> 24 |(aReadBuffer.getInt( index + 65 ) & 0x00003000 ) >>> 4) );newdata.setVBlanking( (int)((aReadBuffer.getInt( index + 62 ) & 0xFF000000 ) >>> 24 |(aReadBuffer.getInt( index + 62 ) & 0x000F0000 ) >>> 8) );newdata.setVActive( (int)((aReadBuffer.getInt( index + 61 ) & 0xFF000000 ) >>> 24 |(aReadBuffer.getInt( index + 61 ) & 0x0000F000 ) >>> 4) );newdata.setHSyncOffset( (int)((aReadBuffer.getInt( index + 64 ) & 0xFF000000 ) >>> 24 |((aReadBuffer.getInt( index + 64 ) & 0x000000C0 ) << 2) ) );
    }
    
    @Override
    public void reset(long timestamp) throws DataException {
        // The base reset runs first, so each initial value below overwrites what it set for that
        // field.
        super.reset(timestamp);
        
        // Initialize the members that belong to this mapper.
        EDIDData newdata = (EDIDData) data;
        // Each block is skipped when the model lacks that property, leaving the field as the base
        // reset left it.
        ProbingProperty vSyncWidthProperty = (ProbingProperty) getEntity().getProperty("vSyncWidth");
        if ( vSyncWidthProperty != null ) {
            // Bits 24-27 become bits 0-3 and bits 16-17 move to bits 4-5, so an initial value of
            // 0x0A020000 gives 0x0A | 0x20 = 42.
            newdata.setVSyncWidth( (int)((vSyncWidthProperty.getInitial() & 0x0F000000 ) >>> 24  | (vSyncWidthProperty.getInitial() & 0x00030000 ) >>> 12     ) );
           
        }
        ProbingProperty hBlankingProperty = (ProbingProperty) getEntity().getProperty("hBlanking");
        if ( hBlankingProperty != null ) {
            newdata.setHBlanking( (int)((hBlankingProperty.getInitial() & 0xFF000000 ) >>> 24  | (hBlankingProperty.getInitial() & 0x000F0000 ) >>> 8     ) );
           
        }
        ProbingProperty hActiveProperty = (ProbingProperty) getEntity().getProperty("hActive");
        if ( hActiveProperty != null ) {
            newdata.setHActive( (int)((hActiveProperty.getInitial() & 0xFF000000 ) >>> 24  | (hActiveProperty.getInitial() & 0x0000F000 ) >>> 4     ) );
           
        }
        ProbingProperty pixelClockProperty = (ProbingProperty) getEntity().getProperty("pixelClock");
        if ( pixelClockProperty != null ) {
            // The swap works on the low 16 bits of the initial value, so 0x3412 gives 46,600,000,
            // the same as those bytes give in map.
            newdata.setPixelClock( (int)(10000 * ( (pixelClockProperty.getInitial() & 0xFF00 ) >>> 8 | (pixelClockProperty.getInitial() & 0x00FF) << 8 )  ));
           
        }
        ProbingProperty vSyncOffsetProperty = (ProbingProperty) getEntity().getProperty("vSyncOffset");
        if ( vSyncOffsetProperty != null ) {
            // Bits 28-31 become bits 0-3 and bits 18-19 move to bits 4-5.
            newdata.setVSyncOffset( (int)((vSyncOffsetProperty.getInitial() & 0xF0000000 ) >>> 28  | (vSyncOffsetProperty.getInitial() & 0x000C0000 ) >>> 14     ) );
           
        }
        ProbingProperty interlacedProperty = (ProbingProperty) getEntity().getProperty("interlaced");
        if ( interlacedProperty != null ) {
            // True only when bit 7 of the initial value is set, as in 0x80 or 0x81.
            newdata.setInterlaced( (boolean)((interlacedProperty.getInitial() & 0x80) == 0x80) );
           
        }
        ProbingProperty syncPolarityProperty = (ProbingProperty) getEntity().getProperty("syncPolarity");
        if ( syncPolarityProperty != null ) {
            // Keeps bits 1 and 2, so the result ranges from 0 to 3; an initial value of 0x06 gives
            // 3.
            newdata.setSyncPolarity( (int)((syncPolarityProperty.getInitial() & 0x06) >>> 1) );
           
        }
        ProbingProperty hSyncWidthProperty = (ProbingProperty) getEntity().getProperty("hSyncWidth");
        if ( hSyncWidthProperty != null ) {
            newdata.setHSyncWidth( (int)((hSyncWidthProperty.getInitial() & 0xFF000000 ) >>> 24  | (hSyncWidthProperty.getInitial() & 0x00003000 ) >>> 4     ) );
           
        }
        ProbingProperty vBlankingProperty = (ProbingProperty) getEntity().getProperty("vBlanking");
        if ( vBlankingProperty != null ) {
            newdata.setVBlanking( (int)((vBlankingProperty.getInitial() & 0xFF000000 ) >>> 24  | (vBlankingProperty.getInitial() & 0x000F0000 ) >>> 8     ) );
           
        }
        ProbingProperty vActiveProperty = (ProbingProperty) getEntity().getProperty("vActive");
        if ( vActiveProperty != null ) {
            newdata.setVActive( (int)((vActiveProperty.getInitial() & 0xFF000000 ) >>> 24  | (vActiveProperty.getInitial() & 0x0000F000 ) >>> 4     ) );
           
        }
        ProbingProperty hSyncOffsetProperty = (ProbingProperty) getEntity().getProperty("hSyncOffset");
        if ( hSyncOffsetProperty != null ) {
            // Here the high two bits come from bits 6-7 shifted left rather than right, so
            // 0x050000C0 gives 0x05 | 0x300 = 773.
            newdata.setHSyncOffset( (int)((hSyncOffsetProperty.getInitial() & 0xFF000000 ) >>> 24  | ((hSyncOffsetProperty.getInitial() & 0x000000C0 ) << 2)  ) );
           
        }
    }
    
    /** 
     * Adds a property mapper unless the property is mapped directly by this class.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // for the optimized properties, we don't need a mapper for them! 
        if (  !isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) ) {
            // it's not one of the optimized properties, so add the mapper....
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
