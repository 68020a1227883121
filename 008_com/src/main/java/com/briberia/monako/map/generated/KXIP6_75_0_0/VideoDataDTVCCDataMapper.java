/*
 * Decodes one DTVCC record from a read buffer into a DTVCCData entity, then calls parse on it once
 * every field is set. All offsets in map are relative to index, the start of the record. The
 * constructor registers ten properties as optimized, and addEntityPropertyMapper uses that list to
 * refuse separate mappers for them, because map already fills them. reset returns the same fields
 * to starting values: byte-array fields become empty arrays, and numeric fields take the model
 * property's initial value.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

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

	private static Log log = LogFactory.getLog( VideoDataDTVCCDataMapper.class );
	/**
	 * Scratch arrays that every map call reuses; their lengths fix how many bytes each bulk read
	 * consumes. The setters are handed these same instances on each call.
	 */
	private byte[] serviceDescriptorDataField0 = new byte[8];
	private byte[] serviceDescriptorDataField1 = new byte[8];
	/**
	 * At 129 bytes each, these place the second DTVCC field at index + 148 and the flag byte at
	 * index + 277.
	 */
	private byte[] dtvccDataField0 = new byte[129];
	private byte[] dtvccDataField1 = new byte[129];
	/**
	 *  This constructor allows to create a mapper on a particular Entity and manage fields optimizing
	 */
	public VideoDataDTVCCDataMapper (String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		
		super(theOID, aEntity, aIndex, aValue);

	
		if (log.isDebugEnabled() ) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataDTVCCDataMapper.class.getName() + " with OID=" + theOID  );
		}

		// register the properties decoded directly by this mapper
		
		addOptimizedProperty(aEntity.getProperty ("serviceDescriptorDataField0"));
		addOptimizedProperty(aEntity.getProperty ("serviceDescriptorDataField1"));
		addOptimizedProperty(aEntity.getProperty ("packetNumberField0"));
		addOptimizedProperty(aEntity.getProperty ("packetNumberField1"));
		addOptimizedProperty(aEntity.getProperty ("nbValidPacketField0"));
		addOptimizedProperty(aEntity.getProperty ("nbValidPacketField1"));
		addOptimizedProperty(aEntity.getProperty ("dtvccDataField0"));
		addOptimizedProperty(aEntity.getProperty ("dtvccDataField1"));
		addOptimizedProperty(aEntity.getProperty ("metadataPresence"));
		addOptimizedProperty(aEntity.getProperty ("metadataInvalid"));
	}

	
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		
		DTVCCData newdata = ( DTVCCData) data;
		newdata.setTimestamp(timestamp);
		// A relative bulk read starts from the current position, so the position is set first. If
		// fewer than 8 bytes remain after it, get throws BufferUnderflowException and nothing
		// further is decoded.
		aReadBuffer.position(index + 1); // reposition on start of serviceDescriptor 0 data field
		aReadBuffer.get(serviceDescriptorDataField0);//extract data
		// The bulk read moved the position forward by 8, and this puts it back to 0; the
		// single-byte reads below use absolute offsets.
		aReadBuffer.position(0);
		newdata.setServiceDescriptorDataField0(serviceDescriptorDataField0);
		aReadBuffer.position(index + 9); // reposition on start of serviceDescriptor 1 data field
		
		aReadBuffer.get(serviceDescriptorDataField1);//extract data
		aReadBuffer.position(0);
		newdata.setServiceDescriptorDataField1(serviceDescriptorDataField1);
		
		// Byte index + 17 holds the packet number in its top five bits. The byte is sign-extended
		// to int, so the mask after the shift is needed: 0xA5 becomes 0xFFFFFFA5, >>> 3 gives
		// 0x1FFFFFF4, and & 0x1F leaves 20.
		newdata.setPacketNumberField0(( byte) ((aReadBuffer.get(index + 17) >>> 3) & 0x1F));
		
		
		// Byte index + 18 carries the same split for the second field.
		newdata.setPacketNumberField1(( byte) ((aReadBuffer.get(index + 18) >>> 3) & 0x1F));
		
		
		// Low three bits of the same byte, in the range 0 to 7; for 0xA5 this gives 5.
		newdata.setNbValidPacketField0(( byte) (aReadBuffer.get(index + 17) & 0x07));
		
		
		newdata.setNbValidPacketField1(( byte) (aReadBuffer.get(index + 18) & 0x07));
		
		// The first DTVCC field spans index + 19 to index + 147, right after the two 8-byte
		// descriptors and the two packet bytes.
		aReadBuffer.position(index + 19); // reposition on start of dtvccData 0 data field
		
		aReadBuffer.get(dtvccDataField0);//extract data
		aReadBuffer.position(0);
		newdata.setDtvccDataField0(dtvccDataField0);
		// 148 is 19 + 129, so the second field directly follows the first and ends at index + 276.
		aReadBuffer.position(index + 148); // reposition on start of dtvccData 1 data field
		
		aReadBuffer.get(dtvccDataField1);//extract data
		aReadBuffer.position(0);
		newdata.setDtvccDataField1(dtvccDataField1);
		
		// Flag byte at index + 277: bit 0 is presence and bit 1 is invalid, each giving 0 or 1.
		// For 0x02, presence is 0 and invalid is 1.
		newdata.setMetadataPresence(( byte) (aReadBuffer.get(index + 277) & 0x01));
		
		
		newdata.setMetadataInvalid(( byte) ((aReadBuffer.get(index + 277) >>> 1) & 0x01));
		
		// parse the extracted DTVCC data
		parse(newdata);

	}

	/**
	 *  reset data to the init value
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		// Clears through the superclass first, then overwrites the decoded fields. A property
		// missing from the entity model leaves its field untouched, because the null checks skip
		// it.
		super.reset(timestamp);
		DTVCCData newdata = (DTVCCData) data;
		ProbingProperty prop;
		
		// Array fields have no numeric initial value, so they are reset to empty arrays.
		newdata.setServiceDescriptorDataField0(new byte[0]);
		newdata.setServiceDescriptorDataField1(new byte[0]);
		prop = (ProbingProperty) getEntity().getProperty("packetNumberField0");
		if (prop != null)
			newdata.setPacketNumberField0((byte)prop.getInitial());
	
		prop = (ProbingProperty) getEntity().getProperty("packetNumberField1");
		if (prop != null)
			newdata.setPacketNumberField1((byte)prop.getInitial());
	
		prop = (ProbingProperty) getEntity().getProperty("nbValidPacketField0");
		if (prop != null)
			newdata.setNbValidPacketField0((byte)prop.getInitial());
	
		prop = (ProbingProperty) getEntity().getProperty("nbValidPacketField1");
		if (prop != null)
			newdata.setNbValidPacketField1((byte)prop.getInitial());
	
		
		newdata.setDtvccDataField0(new byte[0]);
		newdata.setDtvccDataField1(new byte[0]);
		prop = (ProbingProperty) getEntity().getProperty("metadataPresence");
		if (prop != null)
			newdata.setMetadataPresence((byte)prop.getInitial());
	
		prop = (ProbingProperty) getEntity().getProperty("metadataInvalid");
		if (prop != null)
			newdata.setMetadataInvalid((byte)prop.getInitial());
	}

	 /**
	 *	 this method discards mappers of optimized properties, which are decoded by this mapper
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// only non optimized properties get their own mapper
		if (! isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) { 
			// Properties registered in the constructor are skipped without error, so no second
			// mapper writes the same value.
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
