/*
 * Decodes one fixed-layout DTVCC record from the read buffer, starting just after the byte at
 * index, into the DTVCCData entity, then calls parse on it. The constructor registers ten
 * properties as optimized, and addEntityPropertyMapper drops mappers for them because map sets
 * those fields directly. reset returns the array fields to empty arrays and the byte fields to
 * each property's initial value. The four scratch arrays are reused by every map call.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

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

public final class VideoDataDTVCCDataMapper extends AbstractDTVCCMapper {

    private static Log log = LogFactory.getLog(VideoDataDTVCCDataMapper.class);
    /**
     * Scratch arrays sized to the 8-byte service descriptor fields. map refills the same instances
     * and passes them on each call.
     */
    private byte[] serviceDescriptorDataField0    = new byte[8];
    private byte[] serviceDescriptorDataField1    = new byte[8];
    /**
     * Scratch arrays sized to the 129-byte DTVCC data fields, reused in the same way.
     */
    private byte[] dtvccDataField0    = new byte[129];
    private byte[] dtvccDataField1    = new byte[129];

    public VideoDataDTVCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper "
                    + VideoDataDTVCCDataMapper.class.getName() + " with OID=" + theOID);
        }
        // The names registered here are the ones addEntityPropertyMapper later rejects. reset
        // looks up the same names.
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

    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        DTVCCData newdata = (DTVCCData) data;

        newdata.setTimestamp(timestamp);

        // A relative bulk get reads from the current position and advances it. So the position is
        // set to the field start first and put back to 0 afterwards; the absolute get(int) calls
        // ignore the position.
        aReadBuffer.position(index + 1);
        aReadBuffer.get(serviceDescriptorDataField0);
        aReadBuffer.position(0);
        newdata.setServiceDescriptorDataField0(serviceDescriptorDataField0);
        aReadBuffer.position(index + 9);
        aReadBuffer.get(serviceDescriptorDataField1);
        aReadBuffer.position(0);
        newdata.setServiceDescriptorDataField1(serviceDescriptorDataField1);
        // The high five bits are the packet number and the low three are the valid-packet count.
        // For a byte 0xA5, get sign-extends it to 0xFFFFFFA5; >>>3 then &31 gives 20, and &7 gives
        // 5. The masks discard the sign bits.
        newdata.setPacketNumberField0((byte) ((aReadBuffer.get(index + 17)>>>3)&31));
        newdata.setPacketNumberField1((byte) ((aReadBuffer.get(index + 18)>>>3)&31));
        newdata.setNbValidPacketField0((byte) (aReadBuffer.get(index + 17) & 7));
        newdata.setNbValidPacketField1((byte) (aReadBuffer.get(index + 18) & 7));
        // DTVCC field 0 covers index+19 to index+147, and field 1 covers index+148 to index+276.
        // The buffer must therefore hold at least index+278 bytes, or a get throws.
        aReadBuffer.position(index + 19);
        aReadBuffer.get(dtvccDataField0);
        aReadBuffer.position(0);
        newdata.setDtvccDataField0(dtvccDataField0);
        aReadBuffer.position(index + 148);
        aReadBuffer.get(dtvccDataField1);
        aReadBuffer.position(0);
        newdata.setDtvccDataField1(dtvccDataField1);
        // In the byte at index+277, bit 0 is metadata presence and bit 1 is metadata invalid; 0x02
        // gives presence 0 and invalid 1.
        newdata.setMetadataPresence((byte) (aReadBuffer.get(index + 277 ) & 1));
        newdata.setMetadataInvalid((byte) ((aReadBuffer.get(index + 277 )>>>1) & 1));
        // parse runs only after every field is set, so it sees this record's values.
        parse(newdata);

    }

    @Override
    public void reset(long timestamp) throws DataException {

        // The base reset runs first. Then the arrays become zero-length, and each byte field takes
        // its property's initial value narrowed to byte.
        super.reset(timestamp);

        DTVCCData newdata = (DTVCCData) data;

        newdata.setServiceDescriptorDataField0(new byte[0]);
        newdata.setServiceDescriptorDataField1(new byte[0]);
        // A missing property leaves its field unchanged. A property that is not a ProbingProperty
        // makes the cast throw ClassCastException.
        final ProbingProperty packetNumberField0Property = (ProbingProperty)getEntity().getProperty("packetNumberField0");
        if (packetNumberField0Property != null)
            newdata.setPacketNumberField0((byte)packetNumberField0Property.getInitial());
        final ProbingProperty packetNumberField1Property = (ProbingProperty)getEntity().getProperty("packetNumberField1");
        if (packetNumberField1Property != null)
            newdata.setPacketNumberField1((byte)packetNumberField1Property.getInitial());
        final ProbingProperty nbValidPacketField0Property = (ProbingProperty)getEntity().getProperty("nbValidPacketField0");
        if (nbValidPacketField0Property != null)
            newdata.setNbValidPacketField0((byte)nbValidPacketField0Property.getInitial());
        final ProbingProperty nbValidPacketField1Property = (ProbingProperty)getEntity().getProperty("nbValidPacketField1");
        if (nbValidPacketField1Property != null)
            newdata.setNbValidPacketField1((byte)nbValidPacketField1Property.getInitial());
        newdata.setDtvccDataField0(new byte[0]);
        newdata.setDtvccDataField1(new byte[0]);
        final ProbingProperty metadataPresenceProperty = (ProbingProperty)getEntity().getProperty("metadataPresence");
        if (metadataPresenceProperty != null)
            newdata.setMetadataPresence((byte)metadataPresenceProperty.getInitial());
        final ProbingProperty metadataInvalidProperty = (ProbingProperty)getEntity().getProperty("metadataInvalid");
        if (metadataInvalidProperty != null)
            newdata.setMetadataInvalid((byte)metadataInvalidProperty.getInitial());

    }

    /**
     * Mappers for the optimized properties are dropped without error, since map already writes
     * those fields. All other mappers go to the base class.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            return;
        }
        super.addEntityPropertyMapper(aPropertyMapper);
    }
}
