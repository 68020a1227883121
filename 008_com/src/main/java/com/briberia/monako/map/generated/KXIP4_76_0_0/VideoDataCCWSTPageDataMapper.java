/*
 * Decodes a 14-byte record from the read buffer, starting at offset index, into a CCWSTPageData
 * entity, then hands the filled entity to the inherited parse method. The first byte is split into
 * packetNumber (upper five bits) and nbValidPacket (lower three bits), the next twelve bytes are
 * copied into the p1f1b1 to p3f2b2 fields, and the low four bits of the fourteenth byte become the
 * four metadata flags. The constructor marks these eighteen properties as optimized, and
 * addEntityPropertyMapper then drops any separate property mapper for them, so map fills those
 * fields directly. reset restores each field to its model initial value after the superclass
 * reset.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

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

//-----------------------------------------------------------------
// This class has been generated from a template
//-----------------------------------------------------------------
/**
 * The class <code>VideoDataCCWSTPageDataMapper</code> is an entity mapper
 * associated to the entity <code>CCWSTPageData</code>.
 */
public final class VideoDataCCWSTPageDataMapper extends AbstractCCWSTPageMapper {

    /** The logger. */
    private static Log log = LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);

// ------------------------------------------------
// Constructor(s)
// ------------------------------------------------

    /**
     * Creates a new instance of mapper <code>CCWSTPageData</code>.
     * <br>
     *
     * @param theOID The system OID
     * @param aEntity The entity SAM model
     * @param aIndex The mapper index
     * @param aValue The entity data
     * @throws DataException If creation fails
     */
    public VideoDataCCWSTPageDataMapper(String theOID,
                            Entity aEntity,
                            int aIndex,
                            EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        // The isDebugEnabled guard avoids building the concatenated message when debug logging is
        // off.
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataCCWSTPageDataMapper.class.getName() + " with OID=" + theOID);
        }
        //Create an optimized property mapper
        addOptimizedProperty(aEntity.getProperty("packetNumber"));
        // This list should name exactly the properties that map writes, because
        // addEntityPropertyMapper filters out only ids registered here; a name left off would also
        // get its own property mapper.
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
        // The four metadata flags below all come from the single byte at offset index + 13 in map.
        addOptimizedProperty(aEntity.getProperty("metadataPresencef1"));
        addOptimizedProperty(aEntity.getProperty("metadataPresencef2"));
        addOptimizedProperty(aEntity.getProperty("metadataInvalidf1"));
        addOptimizedProperty(aEntity.getProperty("metadataInvalidf2"));
    }


// ------------------------------------------------
// Protected methods
// ------------------------------------------------

    /**
     * {@inheritDoc}
     * Maps the FIFO data into the listed properties.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        CCWSTPageData newdata = (CCWSTPageData) this.data;
        // The timestamp is set before the fields so the entity carries the time of this read.
        newdata.setTimestamp(timestamp);
        // get returns a signed byte that is sign-extended to int, so the 0x1F mask strips the
        // extended bits: a byte of 0xAB becomes 0xFFFFFFAB, shifting by three and masking gives
        // 0x15, so packetNumber is 21.
        newdata.setPacketNumber( (byte) ((aReadBuffer.get(index + 0) >>> 3) & 0x1F));
        // With the same byte 0xAB, the low three bits 011 give nbValidPacket = 3.
        newdata.setNbValidPacket( (byte) ((aReadBuffer.get(index + 0)) & 0x07));
        // Offsets 1 to 12 fill p1f1b1 through p3f2b2 in order, one byte each. Masking with 0xFF
        // and casting back to byte keeps the raw bits, so a byte of 0xC8 is stored as -56.
        newdata.setP1f1b1( (byte) ((aReadBuffer.get(index + 1)) & 0xFF));
        newdata.setP1f1b2( (byte) ((aReadBuffer.get(index + 2)) & 0xFF));
        newdata.setP1f2b1( (byte) ((aReadBuffer.get(index + 3)) & 0xFF));
        newdata.setP1f2b2( (byte) ((aReadBuffer.get(index + 4)) & 0xFF));
        newdata.setP2f1b1( (byte) ((aReadBuffer.get(index + 5)) & 0xFF));
        newdata.setP2f1b2( (byte) ((aReadBuffer.get(index + 6)) & 0xFF));
        newdata.setP2f2b1( (byte) ((aReadBuffer.get(index + 7)) & 0xFF));
        newdata.setP2f2b2( (byte) ((aReadBuffer.get(index + 8)) & 0xFF));
        newdata.setP3f1b1( (byte) ((aReadBuffer.get(index + 9)) & 0xFF));
        newdata.setP3f1b2( (byte) ((aReadBuffer.get(index + 10)) & 0xFF));
        newdata.setP3f2b1( (byte) ((aReadBuffer.get(index + 11)) & 0xFF));
        newdata.setP3f2b2( (byte) ((aReadBuffer.get(index + 12)) & 0xFF));
        // Bits 0 to 3 of offset 13 map to presencef1, presencef2, invalidf1 and invalidf2 in that
        // order, and the upper four bits are ignored. For example, 0x0A (binary 1010) gives 0, 1,
        // 0, 1.
        newdata.setMetadataPresencef1( (byte) ((aReadBuffer.get(index + 13)) & 0x01));
        newdata.setMetadataPresencef2( (byte) ((aReadBuffer.get(index + 13) >>> 1) & 0x01));
        newdata.setMetadataInvalidf1( (byte) ((aReadBuffer.get(index + 13) >>> 2) & 0x01));
        // parse runs right after this setter, so every field and flag must already be set from the
        // current record when it runs.
        newdata.setMetadataInvalidf2( (byte) ((aReadBuffer.get(index + 13) >>> 3) & 0x01));
        //Parse the page.
        parse(newdata);
    }

    /** {@inheritDoc} */
    @Override
    public void reset(long timestamp) throws DataException {
        // The base reset runs first, so the per-field initial values below are the last values
        // written. Each property is cast to ProbingProperty, so a model property of another type
        // would throw ClassCastException here.
        super.reset(timestamp);
        CCWSTPageData newdata = (CCWSTPageData) this.data;
        ProbingProperty packetNumberProperty = (ProbingProperty) getEntity().getProperty("packetNumber");
        // A null property means the model does not define that id, and the field is then left as
        // it was. The (byte) cast keeps only the low eight bits of the initial value, so an
        // initial of 300 becomes 44.
        if (packetNumberProperty != null) newdata.setPacketNumber( (byte) packetNumberProperty.getInitial() );
        ProbingProperty nbValidPacketProperty = (ProbingProperty) getEntity().getProperty("nbValidPacket");
        if (nbValidPacketProperty != null) newdata.setNbValidPacket( (byte) nbValidPacketProperty.getInitial() );
        ProbingProperty p1f1b1Property = (ProbingProperty) getEntity().getProperty("p1f1b1");
        if (p1f1b1Property != null) newdata.setP1f1b1( (byte) p1f1b1Property.getInitial() );
        ProbingProperty p1f1b2Property = (ProbingProperty) getEntity().getProperty("p1f1b2");
        if (p1f1b2Property != null) newdata.setP1f1b2( (byte) p1f1b2Property.getInitial() );
        ProbingProperty p1f2b1Property = (ProbingProperty) getEntity().getProperty("p1f2b1");
        if (p1f2b1Property != null) newdata.setP1f2b1( (byte) p1f2b1Property.getInitial() );
        ProbingProperty p1f2b2Property = (ProbingProperty) getEntity().getProperty("p1f2b2");
        if (p1f2b2Property != null) newdata.setP1f2b2( (byte) p1f2b2Property.getInitial() );
        ProbingProperty p2f1b1Property = (ProbingProperty) getEntity().getProperty("p2f1b1");
        if (p2f1b1Property != null) newdata.setP2f1b1( (byte) p2f1b1Property.getInitial() );
        ProbingProperty p2f1b2Property = (ProbingProperty) getEntity().getProperty("p2f1b2");
        if (p2f1b2Property != null) newdata.setP2f1b2( (byte) p2f1b2Property.getInitial() );
        ProbingProperty p2f2b1Property = (ProbingProperty) getEntity().getProperty("p2f2b1");
        if (p2f2b1Property != null) newdata.setP2f2b1( (byte) p2f2b1Property.getInitial() );
        ProbingProperty p2f2b2Property = (ProbingProperty) getEntity().getProperty("p2f2b2");
        if (p2f2b2Property != null) newdata.setP2f2b2( (byte) p2f2b2Property.getInitial() );
        ProbingProperty p3f1b1Property = (ProbingProperty) getEntity().getProperty("p3f1b1");
        if (p3f1b1Property != null) newdata.setP3f1b1( (byte) p3f1b1Property.getInitial() );
        ProbingProperty p3f1b2Property = (ProbingProperty) getEntity().getProperty("p3f1b2");
        if (p3f1b2Property != null) newdata.setP3f1b2( (byte) p3f1b2Property.getInitial() );
        ProbingProperty p3f2b1Property = (ProbingProperty) getEntity().getProperty("p3f2b1");
        if (p3f2b1Property != null) newdata.setP3f2b1( (byte) p3f2b1Property.getInitial() );
        ProbingProperty p3f2b2Property = (ProbingProperty) getEntity().getProperty("p3f2b2");
        if (p3f2b2Property != null) newdata.setP3f2b2( (byte) p3f2b2Property.getInitial() );
        ProbingProperty metadataPresencef1Property = (ProbingProperty) getEntity().getProperty("metadataPresencef1");
        // The metadata flags are reset like the other fields, so the initial values set here
        // remain until the next map call overwrites them.
        if (metadataPresencef1Property != null) newdata.setMetadataPresencef1( (byte) metadataPresencef1Property.getInitial() );
        ProbingProperty metadataPresencef2Property = (ProbingProperty) getEntity().getProperty("metadataPresencef2");
        if (metadataPresencef2Property != null) newdata.setMetadataPresencef2( (byte) metadataPresencef2Property.getInitial() );
        ProbingProperty metadataInvalidf1Property = (ProbingProperty) getEntity().getProperty("metadataInvalidf1");
        if (metadataInvalidf1Property != null) newdata.setMetadataInvalidf1( (byte) metadataInvalidf1Property.getInitial() );
        ProbingProperty metadataInvalidf2Property = (ProbingProperty) getEntity().getProperty("metadataInvalidf2");
        if (metadataInvalidf2Property != null) newdata.setMetadataInvalidf2( (byte) metadataInvalidf2Property.getInitial() );
    }

    /** {@inheritDoc} */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
                throws DataMapperException {
        // Property mappers for the optimized ids are discarded without error, because map already
        // writes those fields. All other ids are registered through the superclass.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
