/*
 * Decodes one fixed 14-byte page record from a shared response buffer into a CCWSTPageData,
 * starting at the mapper's inherited index, then passes the filled object to parse. Byte 0 packs
 * the packet number and valid-packet count. Bytes 1 to 12 hold two bytes per field, two fields per
 * packet, for three packets. Byte 13 carries four flag bits. The constructor marks these 18
 * properties as optimized, so addEntityPropertyMapper drops their per-property mappers; map writes
 * them directly and reset restores their initial values after the superclass reset.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractCCWSTPageMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Auto generated URI mapper for the VideoDataCCWSTPageData entity.
 */
public final class VideoDataCCWSTPageDataMapper extends AbstractCCWSTPageMapper {

    /**
     * Static logger used only for the debug trace written at construction.
     */
    private static Log log = LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);

    /**
     * Constructs class
     * @param theOID Node OID
     * @param aEntity Mapped Entity
     * @param aIndex Relative start index for the mapped data in the associated response
     * @param aValue Associated data object
     * @throws DataException Data cannot be initialized
     */
    public VideoDataCCWSTPageDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        // map and reset later cast the inherited data field to CCWSTPageData, so a mapper whose
        // data is any other type fails there with a ClassCastException.
        super(theOID, aEntity, aIndex, aValue);
        // The guard avoids building the concatenated message when debug logging is off.
        if (log.isDebugEnabled()) {
	        log.debug("At index " + aIndex + "; created mapper " + VideoDataCCWSTPageDataMapper.class.getName() + " with OID=" + theOID);
        }
        
        //create shared Properties
        addOptimizedProperty(aEntity.getProperty("packetNumber"));
        // These registrations must happen before addEntityPropertyMapper is called for the same
        // properties, otherwise those properties would also get their own mapper. A property added
        // to map needs an entry here and a matching block in reset.
        addOptimizedProperty(aEntity.getProperty("nbValidPacket"));
        addOptimizedProperty(aEntity.getProperty("p1f1b1"));
        addOptimizedProperty(aEntity.getProperty("p1f1b2"));
        addOptimizedProperty(aEntity.getProperty("p1f2b1"));
        addOptimizedProperty(aEntity.getProperty("p1f2b2"));
        addOptimizedProperty(aEntity.getProperty("p2f1b1"));
        addOptimizedProperty(aEntity.getProperty("p2f1b2"));
        addOptimizedProperty(aEntity.getProperty("p2f2b1"));
        addOptimizedProperty(aEntity.getProperty("p2f2b2"));
        addOptimizedProperty(aEntity.getProperty("p3f1b1"));
        addOptimizedProperty(aEntity.getProperty("p3f1b2"));
        addOptimizedProperty(aEntity.getProperty("p3f2b1"));
        addOptimizedProperty(aEntity.getProperty("p3f2b2"));
        addOptimizedProperty(aEntity.getProperty("metadataPresencef1"));
        addOptimizedProperty(aEntity.getProperty("metadataPresencef2"));
        addOptimizedProperty(aEntity.getProperty("metadataInvalidf1"));
        addOptimizedProperty(aEntity.getProperty("metadataInvalidf2"));        
    }
    
    /**
     * Maps the single byte per page packet number and status. The upper 5 bits are
     * the packet number, the lower 3 bits the number of valid packets delivered
     * in page. The following bytes hold the packet field bytes and the metadata flags.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The cast throws ClassCastException if data is not a CCWSTPageData.
        CCWSTPageData newdata = (CCWSTPageData)data;
        // Worked example for byte 0 = 0xAD: get returns -83, which is promoted to int 0xFFFFFFAD.
        // Then >>>3 & 0x1f gives 21 as the packet number, and & 0x07 gives 5 valid packets. The
        // 0x1f mask is what removes the sign-extended ones shifted down from the high bits.
        newdata.setTimestamp(timestamp);
        
        //packetNumber =  0 to 31 
        newdata.setPacketNumber ((byte)(aReadBuffer.get(index+0) >>> 3 & 0x1f));
        //nbValidPacket = 0 to 7
        newdata.setNbValidPacket((byte)(aReadBuffer.get(index+0) & 0x07));
        
        //field 1 bytes 1/2
        newdata.setP1f1b1((byte)(aReadBuffer.get(index+1)&0xFF));
        // Packet n, field f, byte b sits at index + 1 + 4*(n-1) + 2*(f-1) + (b-1). The &0xFF
        // followed by the byte cast leaves the value unchanged, so 0xC8 is still stored as -56.
        newdata.setP1f1b2((byte)(aReadBuffer.get(index+2)&0xFF));
        
        //field 2 bytes 1/2
        newdata.setP1f2b1((byte)(aReadBuffer.get(index+3)&0xFF));
        // Offsets 3 and 4 follow the formula for packet 1, field 2.
        newdata.setP1f2b2((byte)(aReadBuffer.get(index+4)&0xFF));
        
        //field 1 bytes 1/2
        newdata.setP2f1b1((byte)(aReadBuffer.get(index+5)&0xFF));
        // Packet 2 starts at index+5, four bytes after packet 1.
        newdata.setP2f1b2((byte)(aReadBuffer.get(index+6)&0xFF));
        
        //field 2 bytes 1/2
        newdata.setP2f2b1((byte)(aReadBuffer.get(index+7)&0xFF));
        // For example, p2f2b1 = index + 1 + 4 + 2 + 0 = index+7.
        newdata.setP2f2b2((byte)(aReadBuffer.get(index+8)&0xFF));
        
        //field 1 bytes 1/2
        newdata.setP3f1b1((byte)(aReadBuffer.get(index+9)&0xFF));
        // Packet 3 starts at index+9.
        newdata.setP3f1b2((byte)(aReadBuffer.get(index+10)&0xFF));
        
        //field 2 bytes 1/2
        newdata.setP3f2b1((byte)(aReadBuffer.get(index+11)&0xFF));
        // The record spans index to index+13, so the buffer needs at least index+14 bytes.
        // Otherwise the absolute get throws IndexOutOfBoundsException.
        newdata.setP3f2b2((byte)(aReadBuffer.get(index+12)&0xFF));
        
        //metadata presence and validity fields
        newdata.setMetadataPresencef1((byte)(aReadBuffer.get(index+13) & 0x01));
        // Byte 13 keeps bit 0 = presence f1, bit 1 = presence f2, bit 2 = invalid f1, bit 3 =
        // invalid f2, and its upper four bits are ignored. For example, 0x0A gives presence f1 0,
        // presence f2 1, invalid f1 0, invalid f2 1. Each result is masked to a single bit, so
        // sign extension has no effect.
        newdata.setMetadataPresencef2((byte)((aReadBuffer.get(index+13) >>> 1) & 0x01));
        // Bit 2 is shifted down to bit 0 before masking, giving 0 or 1.
        newdata.setMetadataInvalidf1((byte)((aReadBuffer.get(index+13) >>> 2) & 0x01));
        // parse is called only after every field of newdata has been written, so it receives the
        // complete record.
        newdata.setMetadataInvalidf2((byte)((aReadBuffer.get(index+13) >>> 3) & 0x01));
        
        //go parsing page packets
        parse(newdata);
    }
    
    /**
    * Resets the mapper, then restores the initial values of the optimized properties. <br>
    * <b>NOTE:</b> Overriden to handle optimized properties
    * @param timestamp The timestamp at which initialization is performed
    * @throws DataException Mapper cannot be reset
    */
    @Override
    public void reset(long timestamp) throws DataException {
       // The overrides below run after super.reset, so their values are the ones left in place for
       // these 18 properties.
       super.reset(timestamp);
       
       //get mapper entity data
       CCWSTPageData newdata = (CCWSTPageData)data;
       
       //overwrite initial modes for optimized properties 
       ProbingProperty packetNumberProperty = (ProbingProperty)getEntity().getProperty("packetNumber");
       // A property missing from the entity is skipped and keeps whatever super.reset left. The
       // cast to ProbingProperty throws if the entity defines it as another property type.
       if(packetNumberProperty != null) {
           // The byte cast keeps only the low 8 bits of the initial value, so 200 would become
           // -56.
           newdata.setPacketNumber((byte)packetNumberProperty.getInitial());
       }
       
       // The same null-guarded restore is repeated for each optimized property, in the order they
       // were registered.
       ProbingProperty nbValidPacketProperty = (ProbingProperty)getEntity().getProperty("nbValidPacket");
       if(nbValidPacketProperty != null) {
           newdata.setNbValidPacket((byte)nbValidPacketProperty .getInitial());
       }
       
       // Per-packet field bytes are restored from here through p3f2b2.
       ProbingProperty p1f1b1Property = (ProbingProperty)getEntity().getProperty("p1f1b1");
       if(p1f1b1Property != null) {
           newdata.setP1f1b1((byte)p1f1b1Property.getInitial());
       }
       
       ProbingProperty p1f1b2Property  = (ProbingProperty)getEntity().getProperty("p1f1b2");
       if(p1f1b2Property != null) {
           newdata.setP1f1b2((byte)p1f1b2Property.getInitial());
       }
       
       ProbingProperty p1f2b1Property = (ProbingProperty)getEntity().getProperty("p1f2b1");
       if(p1f2b1Property != null) {
           newdata.setP1f2b1((byte)p1f2b1Property.getInitial());
       }
       
       ProbingProperty p1f2b2Property  = (ProbingProperty)getEntity().getProperty("p1f2b2");
       if(p1f2b2Property != null) {
           newdata.setP1f2b2((byte)p1f2b2Property.getInitial());
       }
       
       ProbingProperty p2f1b1Property = (ProbingProperty)getEntity().getProperty("p2f1b1");
       if(p2f1b1Property != null) {
           newdata.setP2f1b1((byte)p2f1b1Property.getInitial());
       }
       
       ProbingProperty p2f1b2Property  = (ProbingProperty)getEntity().getProperty("p2f1b2");
       if(p2f1b2Property != null) {
           newdata.setP2f1b2((byte)p2f1b2Property.getInitial());
       }
       
       ProbingProperty p2f2b1Property = (ProbingProperty)getEntity().getProperty("p2f2b1");
       if(p2f2b1Property != null) {
           newdata.setP2f2b1((byte)p2f2b1Property.getInitial());
       }
       
       ProbingProperty p2f2b2Property  = (ProbingProperty)getEntity().getProperty("p2f2b2");
       if(p2f2b2Property != null) {
           newdata.setP2f2b2((byte)p2f2b2Property.getInitial());
       }
       
       ProbingProperty p3f1b1Property = (ProbingProperty)getEntity().getProperty("p3f1b1");
       if(p3f1b1Property != null) {
           newdata.setP3f1b1((byte)p3f1b1Property.getInitial());
       }
       
       ProbingProperty p3f1b2Property  = (ProbingProperty)getEntity().getProperty("p3f1b2");
       if(p3f1b2Property != null) {
           newdata.setP3f1b2((byte)p3f1b2Property.getInitial());
       }
       
       ProbingProperty p3f2b1Property = (ProbingProperty)getEntity().getProperty("p3f2b1");
       if(p3f2b1Property != null) {
           newdata.setP3f2b1((byte)p3f2b1Property.getInitial());
       }
       
       ProbingProperty p3f2b2Property  = (ProbingProperty)getEntity().getProperty("p3f2b2");
       if(p3f2b2Property != null) {
           newdata.setP3f2b2((byte)p3f2b2Property.getInitial());
       }
       
       // The four flag properties are restored the same way, each expected to hold 0 or 1 to match
       // what map writes.
       ProbingProperty metadataPresencef1Property  = (ProbingProperty)getEntity().getProperty("metadataPresencef1");
       if(metadataPresencef1Property != null) {
           newdata.setMetadataPresencef1((byte)metadataPresencef1Property.getInitial());
       }
       
       ProbingProperty metadataPresencef2Property  = (ProbingProperty)getEntity().getProperty("metadataPresencef2");
       if(metadataPresencef2Property != null) {
           newdata.setMetadataPresencef2((byte)metadataPresencef2Property.getInitial());
       }
       
       ProbingProperty metadataInvalidf1Property  = (ProbingProperty)getEntity().getProperty("metadataInvalidf1");
       if(metadataInvalidf1Property != null) {
           newdata.setMetadataInvalidf1((byte)metadataInvalidf1Property.getInitial());
       }
       
       // This is the last of the 18 properties listed in the constructor.
       ProbingProperty metadataInvalidf2Property  = (ProbingProperty)getEntity().getProperty("metadataInvalidf2");
       if(metadataInvalidf2Property != null) {
           newdata.setMetadataInvalidf2((byte)metadataInvalidf2Property.getInitial());
       }
    }
    
    /**
     * {@inheritDoc} <b>NOTE:</b> Overriden to handle optimized properties
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
        throws DataMapperException {
        
        //only add if not optimized
        if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())){
             // Only non-optimized properties reach the superclass. Optimized ones are dropped
             // without error because map writes them directly.
             super.addEntityPropertyMapper(aPropertyMapper);    
        }
    }
    
}
