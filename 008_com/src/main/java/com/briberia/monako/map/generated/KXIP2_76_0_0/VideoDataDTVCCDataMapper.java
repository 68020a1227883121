/*
 * Decodes one fixed-size DTVCC record from the read buffer, starting at this mapper's index, into
 * a DTVCCData entity, then calls parse on it. The constructor marks ten entity properties as
 * optimized. addEntityPropertyMapper then refuses child mappers for those properties, since map
 * fills them directly. reset empties the byte-array fields and restores each numeric field to its
 * property's initial value.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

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

public final class VideoDataDTVCCDataMapper extends AbstractDTVCCMapper
{
	private static Log log = LogFactory.getLog(VideoDataDTVCCDataMapper.class);
	/**
	 * The scratch arrays are reused across calls. Their lengths, 8 and 129 bytes, set how many
	 * bytes each bulk get reads, and the same array objects reach the setters on every map call.
	 */
	private byte[] serviceDescriptorDataField0 = new byte[8];
	private byte[] serviceDescriptorDataField1 = new byte[8];
	private byte[] dtvccDataField0 = new byte[129];
	private byte[] dtvccDataField1 = new byte[129];

	public VideoDataDTVCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + VideoDataDTVCCDataMapper.class.getName() + " with OID=" + theOID);
		// Marking a property as optimized here causes addEntityPropertyMapper to skip any child
		// mapper for it later. The constructor must therefore run before child mappers are added.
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

	/**
	 * Layout relative to index: bytes 1 to 8 and 9 to 16 are the two service descriptors, and 17
	 * and 18 hold the packet fields. Bytes 19 to 147 and 148 to 276 are the two data blocks, and
	 * 277 holds the metadata flags. The buffer therefore needs at least index+278 bytes; otherwise
	 * a bulk get throws BufferUnderflowException or an absolute get throws
	 * IndexOutOfBoundsException.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		DTVCCData newdata = (DTVCCData) data;
		newdata.setTimestamp(timestamp);
		// Each bulk get moves the position to its start offset, reads the array's length and then
		// puts the position back to 0. The absolute gets below do not depend on the position.
		aReadBuffer.position(index + 1);
		aReadBuffer.get(serviceDescriptorDataField0);
		aReadBuffer.position(0);
		newdata.setServiceDescriptorDataField0(serviceDescriptorDataField0);
		aReadBuffer.position(index + 9);
		aReadBuffer.get(serviceDescriptorDataField1);
		aReadBuffer.position(0);
		newdata.setServiceDescriptorDataField1(serviceDescriptorDataField1);
		// The top five bits give the packet number and the low three bits give the valid-packet
		// count. For example, byte 0x5B (0101 1011) yields 11 and 3. The masks also discard the
		// sign extension of negative bytes, so 0xF8 yields 31.
		newdata.setPacketNumberField0((byte) ((aReadBuffer.get(index + 17) >>> 3) & 0x1f));
		newdata.setPacketNumberField1((byte) ((aReadBuffer.get(index + 18) >>> 3) & 0x1f));
		newdata.setNbValidPacketField0((byte) (aReadBuffer.get(index + 17) & 0x07));
		newdata.setNbValidPacketField1((byte) (aReadBuffer.get(index + 18) & 0x07));
		aReadBuffer.position(index + 19);
		aReadBuffer.get(dtvccDataField0);
		aReadBuffer.position(0);
		newdata.setDtvccDataField0(dtvccDataField0);
		aReadBuffer.position(index + 148);
		aReadBuffer.get(dtvccDataField1);
		aReadBuffer.position(0);
		newdata.setDtvccDataField1(dtvccDataField1);
		// Bit 0 of the byte at index+277 is the presence flag and bit 1 is the invalid flag; for
		// 0x02 that gives presence 0 and invalid 1.
		newdata.setMetadataPresence((byte) (aReadBuffer.get(index + 277) & 0x01));
		newdata.setMetadataInvalid((byte) ((aReadBuffer.get(index + 277) >>> 1) & 0x01));
		// parse is called only after every field of newdata has been set, so it sees the complete
		// record.
		parse(newdata);
	}

	/**
	 * super.reset runs first. The byte fields then become zero-length arrays. Each numeric field
	 * takes its property's initial value only if the entity defines that property, and is left
	 * unchanged otherwise.
	 */
	@Override
	public void reset(long timestamp) throws DataException
	{
		super.reset(timestamp);
		DTVCCData newdata = (DTVCCData) data;
		newdata.setServiceDescriptorDataField0(new byte[0]);
		newdata.setServiceDescriptorDataField1(new byte[0]);
		ProbingProperty packetNumberField0Property = (ProbingProperty) getEntity().getProperty("packetNumberField0");
		if (packetNumberField0Property != null) newdata.setPacketNumberField0((byte) packetNumberField0Property.getInitial());
		ProbingProperty packetNumberField1Property = (ProbingProperty) getEntity().getProperty("packetNumberField1");
		if (packetNumberField1Property != null) newdata.setPacketNumberField1((byte) packetNumberField1Property.getInitial());
		ProbingProperty nbValidPacketField0Property = (ProbingProperty) getEntity().getProperty("nbValidPacketField0");
		if (nbValidPacketField0Property != null) newdata.setNbValidPacketField0((byte) nbValidPacketField0Property.getInitial());
		ProbingProperty nbValidPacketField1Property = (ProbingProperty) getEntity().getProperty("nbValidPacketField1");
		if (nbValidPacketField1Property != null) newdata.setNbValidPacketField1((byte) nbValidPacketField1Property.getInitial());
		newdata.setDtvccDataField0(new byte[0]);
		newdata.setDtvccDataField1(new byte[0]);
		ProbingProperty metadataPresenceProperty = (ProbingProperty) getEntity().getProperty("metadataPresence");
		if (metadataPresenceProperty != null) newdata.setMetadataPresence((byte) metadataPresenceProperty.getInitial());
		ProbingProperty metadataInvalidProperty = (ProbingProperty) getEntity().getProperty("metadataInvalid");
		if (metadataInvalidProperty != null) newdata.setMetadataInvalid((byte) metadataInvalidProperty.getInitial());
	}

	/**
	 * Child mappers for optimized property ids are silently dropped, which keeps them from also
	 * writing the fields that map fills.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
	{
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) super.addEntityPropertyMapper(aPropertyMapper);
	}
}
