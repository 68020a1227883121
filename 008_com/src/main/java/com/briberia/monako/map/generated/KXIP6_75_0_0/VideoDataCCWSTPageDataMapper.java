/*
 * Decodes a 14-byte record into the shared CCWSTPageData object and then hands the filled object
 * to parse. The record starts at this mapper's index in each read buffer. The constructor
 * registers eighteen entity properties as optimized, and map writes each of those fields straight
 * into the data object. addEntityPropertyMapper therefore turns away separate per-property mappers
 * for those ids and passes all others to the superclass. reset runs the superclass reset and then
 * restores the same eighteen fields to the initial values declared on their entity properties.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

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
 * A mapper that is responsible for mapping a byte buffer to a
 * Entity Instance consisting of Status and Analog Properties that
 * are stored in a data object.
 * <p>
 *
 *
 *
 */
public final class VideoDataCCWSTPageDataMapper extends AbstractCCWSTPageMapper {
    /**
     * Shared by all instances and used only for the debug message in the constructor.
     */
    private static Log log = LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);
    
    /**
     * All four arguments go to the superclass; map and reset later rely on this.index and
     * this.data, which are held there.
     */
    public VideoDataCCWSTPageDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        // The guard avoids building the message string when debug logging is off.
        if (log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper " + VideoDataCCWSTPageDataMapper.class.getName() + " with OID=" + theOID);
        // The eighteen names registered here match one for one the setters called in map and
        // reset, and addEntityPropertyMapper checks against this set by id, so adding a field
        // means changing all of these places together.
        addOptimizedProperty(aEntity.getProperty("packetNumber"));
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
     * Reads absolute positions index+0 to index+13 with get(int), so the buffer position does not
     * move. The buffer must hold at least index+14 bytes, or get throws IndexOutOfBoundsException.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException 
    {
        // Throws ClassCastException if this mapper's data object is not a CCWSTPageData.
        CCWSTPageData newdata = (CCWSTPageData)this.data;
        newdata.setTimestamp(timestamp);
        // ByteBuffer.get returns a signed byte that is sign-extended to int, so the mask of 31 is
        // what keeps only the top five bits. For example 0x2B (00101011) gives 5, and 0xF3
        // (11110011) gives 30 rather than a negative number.
        newdata.setPacketNumber((byte)((aReadBuffer.get(this.index + 0) >>> 3) & 31));
        // The low three bits, in the range 0 to 7; for 0x2B this gives 3.
        newdata.setNbValidPacket((byte)((aReadBuffer.get(this.index + 0)) & 7));
        // Bytes 1 to 12 are copied whole. Masking with 255 and casting back to byte leaves the
        // bits unchanged, so a raw 0xC8 is stored as the signed byte -56.
        newdata.setP1f1b1((byte)((aReadBuffer.get(this.index + 1)) & 255));
        newdata.setP1f1b2((byte)((aReadBuffer.get(this.index + 2)) & 255));
        newdata.setP1f2b1((byte)((aReadBuffer.get(this.index + 3)) & 255));
        newdata.setP1f2b2((byte)((aReadBuffer.get(this.index + 4)) & 255));
        newdata.setP2f1b1((byte)((aReadBuffer.get(this.index + 5)) & 255));
        newdata.setP2f1b2((byte)((aReadBuffer.get(this.index + 6)) & 255));
        newdata.setP2f2b1((byte)((aReadBuffer.get(this.index + 7)) & 255));
        newdata.setP2f2b2((byte)((aReadBuffer.get(this.index + 8)) & 255));
        newdata.setP3f1b1((byte)((aReadBuffer.get(this.index + 9)) & 255));
        newdata.setP3f1b2((byte)((aReadBuffer.get(this.index + 10)) & 255));
        newdata.setP3f2b1((byte)((aReadBuffer.get(this.index + 11)) & 255));
        newdata.setP3f2b2((byte)((aReadBuffer.get(this.index + 12)) & 255));
        // Only the low four bits of byte 13 are used: bit 0 here, then bits 1, 2 and 3 below, and
        // bits 4 to 7 are ignored. For example 0x06 gives presence f1 0, presence f2 1, invalid f1
        // 1 and invalid f2 0.
        newdata.setMetadataPresencef1((byte)((aReadBuffer.get(this.index + 13)) & 1));
        newdata.setMetadataPresencef2((byte)((aReadBuffer.get(this.index + 13) >>> 1) & 1));
        newdata.setMetadataInvalidf1((byte)((aReadBuffer.get(this.index + 13) >>> 2) & 1));
        newdata.setMetadataInvalidf2((byte)((aReadBuffer.get(this.index + 13) >>> 3) & 1));
        // Called only after the timestamp and every field have been written, so parse receives the
        // whole decoded record.
        parse(newdata);
     } 

    public void reset(long timestamp) throws DataException
    {
        // The superclass reset runs first, so the declared initial values written below take
        // precedence over what it leaves. Any field whose property lookup returns null keeps the
        // superclass state.
        super.reset(timestamp);
        CCWSTPageData newdata = (CCWSTPageData)this.data;
        // initialize fields to declared initial values
        ProbingProperty packetNumberProperty = (ProbingProperty)getEntity().getProperty("packetNumber");
        // A property the entity does not declare comes back null and is skipped. A property of
        // another kind makes the ProbingProperty cast throw ClassCastException, and the byte cast
        // narrows the initial value.
        if (packetNumberProperty != null)
           newdata.setPacketNumber((byte)packetNumberProperty.getInitial());
        ProbingProperty nbValidPacketProperty = (ProbingProperty)getEntity().getProperty("nbValidPacket");
        if (nbValidPacketProperty != null)
           newdata.setNbValidPacket((byte)nbValidPacketProperty.getInitial());
        ProbingProperty p1f1b1Property = (ProbingProperty)getEntity().getProperty("p1f1b1");
        if (p1f1b1Property != null)
           newdata.setP1f1b1((byte)p1f1b1Property.getInitial());
        ProbingProperty p1f1b2Property = (ProbingProperty)getEntity().getProperty("p1f1b2");
        if (p1f1b2Property != null)
           newdata.setP1f1b2((byte)p1f1b2Property.getInitial());
        ProbingProperty p1f2b1Property = (ProbingProperty)getEntity().getProperty("p1f2b1");
        if (p1f2b1Property != null)
           newdata.setP1f2b1((byte)p1f2b1Property.getInitial());
        ProbingProperty p1f2b2Property = (ProbingProperty)getEntity().getProperty("p1f2b2");
        if (p1f2b2Property != null)
           newdata.setP1f2b2((byte)p1f2b2Property.getInitial());
        ProbingProperty p2f1b1Property = (ProbingProperty)getEntity().getProperty("p2f1b1");
        if (p2f1b1Property != null)
           newdata.setP2f1b1((byte)p2f1b1Property.getInitial());
        ProbingProperty p2f1b2Property = (ProbingProperty)getEntity().getProperty("p2f1b2");
        if (p2f1b2Property != null)
           newdata.setP2f1b2((byte)p2f1b2Property.getInitial());
        ProbingProperty p2f2b1Property = (ProbingProperty)getEntity().getProperty("p2f2b1");
        if (p2f2b1Property != null)
           newdata.setP2f2b1((byte)p2f2b1Property.getInitial());
        ProbingProperty p2f2b2Property = (ProbingProperty)getEntity().getProperty("p2f2b2");
        if (p2f2b2Property != null)
           newdata.setP2f2b2((byte)p2f2b2Property.getInitial());
        ProbingProperty p3f1b1Property = (ProbingProperty)getEntity().getProperty("p3f1b1");
        if (p3f1b1Property != null)
           newdata.setP3f1b1((byte)p3f1b1Property.getInitial());
        ProbingProperty p3f1b2Property = (ProbingProperty)getEntity().getProperty("p3f1b2");
        if (p3f1b2Property != null)
           newdata.setP3f1b2((byte)p3f1b2Property.getInitial());
        ProbingProperty p3f2b1Property = (ProbingProperty)getEntity().getProperty("p3f2b1");
        if (p3f2b1Property != null)
           newdata.setP3f2b1((byte)p3f2b1Property.getInitial());
        ProbingProperty p3f2b2Property = (ProbingProperty)getEntity().getProperty("p3f2b2");
        if (p3f2b2Property != null)
           newdata.setP3f2b2((byte)p3f2b2Property.getInitial());
        ProbingProperty metadataPresencef1Property = (ProbingProperty)getEntity().getProperty("metadataPresencef1");
        if (metadataPresencef1Property != null)
           newdata.setMetadataPresencef1((byte)metadataPresencef1Property.getInitial());
        ProbingProperty metadataPresencef2Property = (ProbingProperty)getEntity().getProperty("metadataPresencef2");
        if (metadataPresencef2Property != null)
           newdata.setMetadataPresencef2((byte)metadataPresencef2Property.getInitial());
        ProbingProperty metadataInvalidf1Property = (ProbingProperty)getEntity().getProperty("metadataInvalidf1");
        if (metadataInvalidf1Property != null)
           newdata.setMetadataInvalidf1((byte)metadataInvalidf1Property.getInitial());
        ProbingProperty metadataInvalidf2Property = (ProbingProperty)getEntity().getProperty("metadataInvalidf2");
        if (metadataInvalidf2Property != null)
           newdata.setMetadataInvalidf2((byte)metadataInvalidf2Property.getInitial());
    }

    /**
     * A mapper whose property id was registered as optimized in the constructor is dropped without
     * error, because map already writes that field; any other id goes to the superclass. This
     * depends on the constructor having registered the ids first.
     */
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
    }

}
