/*
 * Decodes a video data block that carries two copies of one layout into a DTVCCData record. Each
 * copy has a packet header byte, an 8-byte service descriptor and 129 data bytes. map() copies the
 * arrays with positioned bulk reads and splits both header bytes into a valid-packet count and a
 * packet number. It then adds three values from calibrations and calls parse() on the filled
 * record. reset() clears the arrays to empty and restores the four header fields from the model.
 */
package com.briberia.monako.map.generated.KXAXO2_16_23_1_0;

import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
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
	 * These scratch arrays are reused on every call. Each array's length sets how many bytes one
	 * bulk get copies: 129 for the data blocks and 8 for the descriptors.
	 */
	private byte[] dtvccDataField1 = new byte[129];
	private byte[] serviceDescriptorDataField1 = new byte[8];
	private byte[] dtvccDataField0 = new byte[129];
	private byte[] serviceDescriptorDataField0 = new byte[8];

	public VideoDataDTVCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataDTVCCDataMapper.class.getName() + " with OID=" + theOID);
		}
		addOptimizedProperty(aEntity.getProperty("dtvccDataField1"));
		addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField1"));
		addOptimizedProperty(aEntity.getProperty("dtvccDataField0"));
		addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField0"));
		addOptimizedProperty(aEntity.getProperty("nbValidPacketField0"));
		addOptimizedProperty(aEntity.getProperty("packetNumberField0"));
		addOptimizedProperty(aEntity.getProperty("nbValidPacketField1"));
		addOptimizedProperty(aEntity.getProperty("packetNumberField1"));
	}
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		DTVCCData newdata = (DTVCCData) data;
		newdata.setTimestamp(timestamp);
		// Each block follows the same steps: set the position to the block start, bulk get into
		// the array, then reset the position to 0. Copy 1 reads data at index+7664 to index+7792
		// and its descriptor at index+7651 to index+7658. Copy 0 reads data at index+13 to
		// index+141 and its descriptor at index+1 to index+8. A buffer shorter than index+7793
		// throws BufferUnderflowException on this first read.
		aReadBuffer.position(index + 7664);
		aReadBuffer.get(dtvccDataField1);
		aReadBuffer.position(0);
		newdata.setDtvccDataField1(dtvccDataField1);
		aReadBuffer.position(index + 7651);
		aReadBuffer.get(serviceDescriptorDataField1);
		aReadBuffer.position(0);
		newdata.setServiceDescriptorDataField1(serviceDescriptorDataField1);
		aReadBuffer.position(index + 13);
		aReadBuffer.get(dtvccDataField0);
		aReadBuffer.position(0);
		newdata.setDtvccDataField0(dtvccDataField0);
		aReadBuffer.position(index + 1);
		aReadBuffer.get(serviceDescriptorDataField0);
		aReadBuffer.position(0);
		newdata.setServiceDescriptorDataField0(serviceDescriptorDataField0);
		// The header byte packs two fields: the low 3 bits are the valid-packet count (0 to 7) and
		// the upper 5 bits are the packet number (0 to 31). For example, 0x2B gives count 3 and
		// number 5. For 0xF8, the sign-extended int shifts to 0x1FFFFFFF and the mask still gives
		// 31.
		newdata.setNbValidPacketField0((byte) (aReadBuffer.get(index + 12) & 0x07));
		newdata.setPacketNumberField0((byte) ((aReadBuffer.get(index + 12) >>> 3) & 0x1F));
		// The header of copy 1 sits at index+7663, just before its data block.
		newdata.setNbValidPacketField1((byte) (aReadBuffer.get(index + 7663) & 0x07));
		newdata.setPacketNumberField1((byte) ((aReadBuffer.get(index + 7663) >>> 3) & 0x1F));
		// These three values come from named calibrations on every call, not from the buffer, and
		// are narrowed to int before parse() sees them.
		PrimitiveCalibration calibration = getCalibration("dtvccHold");
		newdata.setDtvccHold(calibration.getValue().intValue());
		calibration = getCalibration("serviceTimeout");
		newdata.setServiceTimeout(calibration.getValue().intValue());
		calibration = getCalibration("textPresenceTimeout");
		newdata.setTextPresenceTimeout(calibration.getValue().intValue());
		parse(newdata);
	}
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		DTVCCData newdata = (DTVCCData) data;
		// The arrays are cleared to empty rather than left pointing at the scratch buffers. The
		// calibration-derived values are not touched here; the next map() sets them again.
		newdata.setDtvccDataField1(new byte[0]);
		newdata.setServiceDescriptorDataField1(new byte[0]);
		newdata.setDtvccDataField0(new byte[0]);
		newdata.setServiceDescriptorDataField0(new byte[0]);
		ProbingProperty nbValidPacketField0Property = (ProbingProperty) getEntity().getProperty("nbValidPacketField0");
		if (nbValidPacketField0Property != null) {
			newdata.setNbValidPacketField0((byte) nbValidPacketField0Property.getInitial());
		}
		ProbingProperty packetNumberField0Property = (ProbingProperty) getEntity().getProperty("packetNumberField0");
		if (packetNumberField0Property != null) {
			newdata.setPacketNumberField0((byte) packetNumberField0Property.getInitial());
		}
		ProbingProperty nbValidPacketField1Property = (ProbingProperty) getEntity().getProperty("nbValidPacketField1");
		if (nbValidPacketField1Property != null) {
			newdata.setNbValidPacketField1((byte) nbValidPacketField1Property.getInitial());
		}
		ProbingProperty packetNumberField1Property = (ProbingProperty) getEntity().getProperty("packetNumberField1");
		if (packetNumberField1Property != null) {
			newdata.setPacketNumberField1((byte) packetNumberField1Property.getInitial());
		}
	}
	/**
	 * Optimized properties are read directly in map(), so only the other ones are delegated.
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Mappers for the eight ids registered in the constructor are skipped, and all other
		// mappers reach the superclass.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) { 
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
