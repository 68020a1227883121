package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractDTVCCMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Data mapper class for DTVCCData data from vendor KXIP2_75.
 */
public final class VideoDataDTVCCDataMapper extends AbstractDTVCCMapper {

    /**
     * Maps one DTVCC record using offsets from index: two descriptors, two counter bytes, two
     * 129-byte data fields and a flag byte at index+277. The byte at index+0 is not read here.
     */
    private static Log log = LogFactory.getLog(VideoDataDTVCCDataMapper.class);

    /* RAW-DATA BUFFERS */
    private byte[] serviceDescriptorDataField0 = new byte[8];
    /**
     * Each raw array is refilled in place on every map() call, and the same instance is passed to
     * its setter. Its length sets how many bytes the bulk get consumes: 8 each, covering
     * index+1..+8 and index+9..+16.
     */
    private byte[] serviceDescriptorDataField1 = new byte[8];
    /**
     * 129 bytes each, back to back: field 0 spans index+19..+147 and field 1 spans
     * index+148..+276.
     */
    private byte[] dtvccDataField0 = new byte[129];
    private byte[] dtvccDataField1 = new byte[129];

    /* CONSTRUCTOR */

    /**
     * Creates the mapper for the sub-tree according to the specified parameters.
     *
     * @param theOID the MIB OID of the URI where this entity is to be mapped
     * @param aEntity the model entity
     * @param aIndex the starting index of the entity's first property
     * @param aValue the mapped entity data object that receives the values
     */
    public VideoDataDTVCCDataMapper(String theOID, final Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataDTVCCDataMapper.class.getName() + " with OID=" + theOID);
        }

        // Cache the properties that will be optimized for mapper exclusion.
        addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField0"));
        addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField1"));
        addOptimizedProperty(aEntity.getProperty("packetNumberField0"));
        addOptimizedProperty(aEntity.getProperty("packetNumberField1"));
        addOptimizedProperty(aEntity.getProperty("nbValidPacketField0"));
        addOptimizedProperty(aEntity.getProperty("nbValidPacketField1"));
        addOptimizedProperty(aEntity.getProperty("dtvccDataField0"));
        addOptimizedProperty(aEntity.getProperty("dtvccDataField1"));
        addOptimizedProperty(aEntity.getProperty("metadataPresence"));
        addOptimizedProperty(aEntity.getProperty("metadataInvalid"));
    }

    /* MAPPING METHODS */

    /**
     * Reads the values corresponding to this entity properties from the specified offset in the buffer.
     *
     * @param aReadBuffer the buffer object from which the values are read
     * @param timestamp the capture time stamp of the data
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // Every byte up to index+277 must lie within the buffer limit, or the gets throw. parse()
        // runs last, after every field has been stored, so it sees this read's values rather than
        // a mix with the previous read.
        DTVCCData newdata = (DTVCCData)data;
        
        newdata.setTimestamp(timestamp);

        // Invariant mappings from service descriptor data field #0
        aReadBuffer.position(index + 1);
        // The bulk get is relative, so the position is moved first. It throws
        // BufferUnderflowException if fewer than 8 bytes remain.
        aReadBuffer.get(serviceDescriptorDataField0); // 1 -> 8, 8 BYTES
        // Reset to 0 so no position carries into the next step. The absolute get(int) reads below
        // ignore the position.
        aReadBuffer.position(0);

        // Mapping entity generator for service descriptor data field #0
        newdata.setServiceDescriptorDataField0(serviceDescriptorDataField0);

        // Invariant mappings from service descriptor data field #1
        aReadBuffer.position(index + 9);
        aReadBuffer.get(serviceDescriptorDataField1); // 9 -> 16, 8 BYTES
        // The next four setters read bytes index+17 and index+18. Bits 7..3 hold the packet number
        // and bits 2..0 the valid-packet count. The mask 31 drops the sign bits left by >>> on the
        // promoted byte, so 0xAB gives number 21 and count 3.
        aReadBuffer.position(0);

        // Mapping entity generator for service descriptor data field #1
        newdata.setServiceDescriptorDataField1(serviceDescriptorDataField1);

        // Mapping entity generator for packet number field #0
        newdata.setPacketNumberField0((byte)((aReadBuffer.get(index + 17) >>> 3) & 31));

        // Mapping entity generator for packet number field #1
        newdata.setPacketNumberField1((byte)((aReadBuffer.get(index + 18) >>> 3) & 31));

        // Mapping entity generator for nb valid packet field #0
        newdata.setNbValidPacketField0((byte)((aReadBuffer.get(index + 17) & 7)));

        // Mapping entity generator for nb valid packet field #1
        newdata.setNbValidPacketField1((byte)((aReadBuffer.get(index + 18) & 7)));

        // Invariant mappings from dtvcc data field #0
        aReadBuffer.position(index + 19);
        // Starts right after the two counter bytes and needs 129 bytes remaining from there.
        aReadBuffer.get(dtvccDataField0); // 19 -> 147, 129 BYTES
        aReadBuffer.position(0);

        // Mapping entity generator for dtvcc data field #0
        newdata.setDtvccDataField0(dtvccDataField0);

        // Invariant mappings from dtvcc data field #1
        aReadBuffer.position(index + 148);
        // Starts at index+148, the byte after field 0 ends.
        aReadBuffer.get(dtvccDataField1); // 148 -> 276, 129 BYTES
        // The remaining reads use byte index+277: bit 0 is metadata presence and bit 1 is metadata
        // invalid. A value of 0x02 gives presence 0 and invalid 1.
        aReadBuffer.position(0);

        // Mapping entity generator for dtvcc data field #1
        newdata.setDtvccDataField1(dtvccDataField1);

        // Mapping entity generator for metadata presence
        newdata.setMetadataPresence((byte)((aReadBuffer.get(index + 277) & 1)));

        // Mapping entity generator for metadata invalid
        newdata.setMetadataInvalid((byte)(((aReadBuffer.get(index + 277) >>> 1) & 1)));

        // Post-write parsing step
        parse(newdata);

    }

    /* LIFECYCLE METHODS */
    
    @Override
    public void reset(final long timestamp) throws DataException {
        // Byte arrays go back to new empty arrays, not to the raw buffers. A probed value is reset
        // only when the entity defines that property; otherwise the previous value stays.
        super.reset(timestamp);

        DTVCCData newdata = (DTVCCData)data;

        // ToHeapDataModel DTVCCData.SERVICEDESCRIPTORDATAFIELD0
        newdata.setServiceDescriptorDataField0(new byte[0]); // Arbitrary-size byte array value (empty)

        // ToHeapDataModel DTVCCData.SERVICEDESCRIPTORDATAFIELD1
        newdata.setServiceDescriptorDataField1(new byte[0]); // Arbitrary-size byte array value (empty)

        // ToHeapDataModel DTVCCData.PACKETNUMBERFIELD0
        // Property initialization from its primitive
        ProbingProperty packetNumberField0Property = (ProbingProperty)getEntity().getProperty("packetNumberField0");
        if (packetNumberField0Property != null) {
            // The cast keeps only the low 8 bits of the initial value.
            newdata.setPacketNumberField0((byte)packetNumberField0Property.getInitial());
        }

        // ToHeapDataModel DTVCCData.PACKETNUMBERFIELD1
        // Property initialization from its primitive
        ProbingProperty packetNumberField1Property = (ProbingProperty)getEntity().getProperty("packetNumberField1");
        if (packetNumberField1Property != null) {
            newdata.setPacketNumberField1((byte)packetNumberField1Property.getInitial());
        }

        // ToHeapDataModel DTVCCData.NBVALIDPACKETFIELD0
        // Property initialization from its primitive
        ProbingProperty nbValidPacketField0Property = (ProbingProperty)getEntity().getProperty("nbValidPacketField0");
        if (nbValidPacketField0Property != null) {
            newdata.setNbValidPacketField0((byte)nbValidPacketField0Property.getInitial());
        }

        // ToHeapDataModel DTVCCData.NBVALIDPACKETFIELD1
        // Property initialization from its primitive
        ProbingProperty nbValidPacketField1Property = (ProbingProperty)getEntity().getProperty("nbValidPacketField1");
        if (nbValidPacketField1Property != null) {
            newdata.setNbValidPacketField1((byte)nbValidPacketField1Property.getInitial());
        }

        // ToHeapDataModel DTVCCData.DTVCCDATAFIELD0
        newdata.setDtvccDataField0(new byte[0]); // Arbitrary-size byte array value (empty)

        // ToHeapDataModel DTVCCData.DTVCCDATAFIELD1
        newdata.setDtvccDataField1(new byte[0]); // Arbitrary-size byte array value (empty)

        // ToHeapDataModel DTVCCData.METADATAPRESENCE
        // Property initialization from its primitive
        ProbingProperty metadataPresenceProperty = (ProbingProperty)getEntity().getProperty("metadataPresence");
        if (metadataPresenceProperty != null) {
            newdata.setMetadataPresence((byte)metadataPresenceProperty.getInitial());
        }

        // ToHeapDataModel DTVCCData.METADATAINVALID
        // Property initialization from its primitive
        ProbingProperty metadataInvalidProperty = (ProbingProperty)getEntity().getProperty("metadataInvalid");
        if (metadataInvalidProperty != null) {
            newdata.setMetadataInvalid((byte)metadataInvalidProperty.getInitial());
        }

    }

    /* CHILD MAPPERS */
    @Override
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Mappers for the ten properties registered in the constructor are dropped, because map()
        // already writes those values. Every other property mapper is kept.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
