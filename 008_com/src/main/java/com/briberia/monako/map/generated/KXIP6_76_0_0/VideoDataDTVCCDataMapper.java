/*
 * Decodes a fixed 278-byte DTVCC record that starts at index in the read buffer into the DTVCCData
 * entity, then runs the inherited parse on it. The constructor marks ten entity properties as
 * optimized, so map fills them directly and addEntityPropertyMapper drops any separate mapper for
 * them. reset puts the same ten fields back to empty arrays or to each property's initial value.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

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
 * Entity Mapper populating an instance of {@link DTVCCData} from the read buffer.
 */
public final class VideoDataDTVCCDataMapper extends AbstractDTVCCMapper {

	/**
	 * Static logger shared by all instances. It is used only for the constructor's debug message.
	 */
	private static Log log = LogFactory.getLog(VideoDataDTVCCDataMapper.class);
	
	/**
	 * Scratch arrays whose lengths decide how many bytes each bulk get reads, 8 per service
	 * descriptor. The same array objects go to the entity on every map call.
	 */
	private byte[] serviceDescriptorDataField0 = new byte[8];
	private byte[] serviceDescriptorDataField1 = new byte[8];
	/**
	 * 129 bytes per DTVCC data field. The same arrays are reused on every call.
	 */
	private byte[] dtvccDataField0 = new byte[129];
	private byte[] dtvccDataField1 = new byte[129];
	

	/**
	 * Constructor.
	 * 
	 * @param theOID OID of the entity.
	 * @param aEntity corresponding mapper {@link Entity}.
	 * @param aIndex offset in buffer where the data starts.
	 * @param aValue prototype instance of {@link EntityData}.
	 */
	public VideoDataDTVCCDataMapper(String theOID, 
			Entity aEntity, 
			int aIndex, 
			EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
	
		// The guard means the message string is built only when debug logging is on.
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataDTVCCDataMapper.class.getName()
					+ " with OID=" + theOID);
		}
		
		// Registers the ten properties that map decodes itself. addEntityPropertyMapper later
		// checks these ids and skips any dedicated mapper for them.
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
	 * Reads all fields from the buffer into the {@link DTVCCData} and parses it.
	 */
	@Override
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		DTVCCData newdata = (DTVCCData) data;
		// The timestamp is set first and parse runs last, so parse runs only after every field
		// below has been written.
		newdata.setTimestamp(timestamp);
		// serviceDescriptorDataField0
		aReadBuffer.position(index + 1);
		// Relative bulk read of the 8 bytes from index+1 to index+8, which skips byte index+0. It
		// throws BufferUnderflowException if fewer than 8 bytes remain.
		aReadBuffer.get(serviceDescriptorDataField0);
		// The position goes back to 0 after each bulk read. The absolute get(int) calls below
		// ignore the position.
		aReadBuffer.position(0);
		newdata.setServiceDescriptorDataField0(serviceDescriptorDataField0);

		// serviceDescriptorDataField1
		aReadBuffer.position(index + 9);
		// The second descriptor covers index+9 to index+16, right after the first.
		aReadBuffer.get(serviceDescriptorDataField1);
		aReadBuffer.position(0);
		// Next, bytes index+17 and index+18 each pack two values: the packet number in the top 5
		// bits ((b>>>3)&31) and the valid-packet count in the low 3 bits (b&7). For example, b =
		// 0xCB sign-extends to 0xFFFFFFCB; >>>3 and &31 give 11001 = 25, and &7 gives 011 = 3. The
		// mask removes the sign extension.
		newdata.setServiceDescriptorDataField1(serviceDescriptorDataField1);

		// packetNumberField0
		 newdata.setPacketNumberField0((byte)((aReadBuffer.get(index + 17) >>> 3) & 31));

		// packetNumberField1
		 newdata.setPacketNumberField1((byte)((aReadBuffer.get(index + 18) >>> 3) & 31));

		// nbValidPacketField0
		 newdata.setNbValidPacketField0((byte)(aReadBuffer.get(index + 17) & 7));

		// nbValidPacketField1
		 newdata.setNbValidPacketField1((byte)(aReadBuffer.get(index + 18) & 7));

		// dtvccDataField0
		aReadBuffer.position(index + 19);
		// Reads 129 bytes from index+19 to index+147.
		aReadBuffer.get(dtvccDataField0);
		aReadBuffer.position(0);
		newdata.setDtvccDataField0(dtvccDataField0);

		// dtvccDataField1
		aReadBuffer.position(index + 148);
		// Reads 129 bytes from index+148 to index+276. Byte index+277 then holds the flags read
		// next: bit 0 is metadataPresence and bit 1 is metadataInvalid. For example, 0x02 gives
		// presence 0 and invalid 1.
		aReadBuffer.get(dtvccDataField1);
		aReadBuffer.position(0);
		newdata.setDtvccDataField1(dtvccDataField1);

		// metadataPresence
		 newdata.setMetadataPresence((byte)(aReadBuffer.get(index + 277) & 1));

		// metadataInvalid
		 newdata.setMetadataInvalid((byte)((aReadBuffer.get(index + 277) >>> 1) & 1));

		// Runs the inherited parse on the entity only after all ten fields and the timestamp are
		// written.
		parse(newdata);
	}
	
	

	/** 
	 * @see com.briberia.monako.map.basic.AbstractDTVCCMapper#reset(long)
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		// The superclass reset runs first. The fields below then overwrite whatever it leaves with
		// empty arrays or configured initial values.
		super.reset(timestamp); 
		DTVCCData newdata = (DTVCCData) data;
		
		// Byte fields are reset to zero-length arrays, not null.
		newdata.setServiceDescriptorDataField0(new byte[0]);
		newdata.setServiceDescriptorDataField1(new byte[0]);
		
		// Each numeric field is reset only if the entity defines the property. A property that is
		// not a ProbingProperty makes the cast throw ClassCastException. The initial value is
		// narrowed to byte.
		ProbingProperty packetNumberField0Property = (ProbingProperty) getEntity().getProperty("packetNumberField0");
		if (packetNumberField0Property!=null) {
			newdata.setPacketNumberField0((byte) packetNumberField0Property.getInitial());
		}
		
		ProbingProperty packetNumberField1Property = (ProbingProperty) getEntity().getProperty("packetNumberField1");
		if (packetNumberField1Property!=null) {
			newdata.setPacketNumberField1((byte) packetNumberField1Property.getInitial());
		}
		
		ProbingProperty nbValidPacketField0Property = (ProbingProperty) getEntity().getProperty("nbValidPacketField0");
		if (nbValidPacketField0Property!=null) {
			newdata.setNbValidPacketField0((byte) nbValidPacketField0Property.getInitial());
		}
		
		ProbingProperty nbValidPacketField1Property = (ProbingProperty) getEntity().getProperty("nbValidPacketField1");
		if (nbValidPacketField1Property!=null) {
			newdata.setNbValidPacketField1((byte) nbValidPacketField1Property.getInitial());
		}
		
		newdata.setDtvccDataField0(new byte[0]);
		newdata.setDtvccDataField1(new byte[0]);

		ProbingProperty metadataPresenceProperty = (ProbingProperty) getEntity().getProperty("metadataPresence");
		if (metadataPresenceProperty!=null) {
			newdata.setMetadataPresence((byte) metadataPresenceProperty.getInitial());
		}
		
		ProbingProperty metadataInvalidProperty = (ProbingProperty) getEntity().getProperty("metadataInvalid");
		if (metadataInvalidProperty!=null) {
			newdata.setMetadataInvalid((byte) metadataInvalidProperty.getInitial());
		}
		
	}

	/* 
     * Optimized properties are mapped directly by this mapper and get no separate property mapper.
     */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Mappers for optimized property ids are dropped without error, because map already writes
		// those fields. All other mappers go to the superclass.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
	
}
