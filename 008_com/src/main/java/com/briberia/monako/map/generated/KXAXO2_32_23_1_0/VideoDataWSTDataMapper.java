/*
 * Decodes a WST packet into the WSTData held in data. Two header bytes after index give the page
 * number, packet number and valid packet count, and the 129 bytes from index + 4 become the
 * payload. map adds the wstHold calibration and then hands the data to parse. reset restores the
 * header fields from initial values and empties the payload.
 */
package com.briberia.monako.map.generated.KXAXO2_32_23_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractWSTMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataWSTDataMapper extends AbstractWSTMapper {
	
	private static Log log = LogFactory.getLog(VideoDataWSTDataMapper.class);
	/**
	 * Reused and refilled by each map call; its length of 129 sets how many payload bytes are
	 * read.
	 */
	private byte[] wstData = new byte[129];
	
	public VideoDataWSTDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index "+aIndex+"; created mapper "+VideoDataWSTDataMapper.class.getName()+" with OID="+theOID);
		}
		
		
				addOptimizedProperty(aEntity.getProperty("packetNumber"));
				addOptimizedProperty(aEntity.getProperty("wstData"));
				addOptimizedProperty(aEntity.getProperty("pageNumber"));
				addOptimizedProperty(aEntity.getProperty("nbValidPacket"));
		
		
	}
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		WSTData newdata = (WSTData)data;
		newdata.setTimestamp(timestamp);
		
		// Byte index + 3 holds two fields, bits 3 to 7 for the packet number and bits 0 to 2 for
		// the valid packet count, so 0xAD gives 21 and 5.
		newdata.setPacketNumber((byte)(aReadBuffer.get(index+3) >>> 3 & 31));
		// The bulk get is relative: it advances the position by 129 and throws
		// BufferUnderflowException if fewer bytes remain after index + 4; the position is then set
		// back to 0.
		aReadBuffer.position(index+4);
		aReadBuffer.get(wstData);
		aReadBuffer.position(0);
		newdata.setWstData(wstData);
		// Low 3 bits, a page number from 0 to 7.
		newdata.setPageNumber(aReadBuffer.get(index+2) & 7);
		newdata.setNbValidPacket((byte)(aReadBuffer.get(index+3) & 7));
		{
			PrimitiveCalibration calibration = getCalibration("wstHold");
			newdata.setWstHold(calibration.getValue().intValue());
		}
		// Called after every field and wstHold are set, so parse sees this packet's values.
		parse(newdata);
			
				
	}
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		WSTData newdata = (WSTData)data;
		ProbingProperty packetNumberProperty = (ProbingProperty) getEntity().getProperty("packetNumber");
		if (packetNumberProperty != null) {
			newdata.setPacketNumber((byte) packetNumberProperty.getInitial());
		}
		
		// The payload has no initial value, so it is replaced by an empty array.
		newdata.setWstData(new byte[0]);
		
		
		ProbingProperty pageNumberProperty = (ProbingProperty) getEntity().getProperty("pageNumber");
		if (pageNumberProperty != null) {
			newdata.setPageNumber(pageNumberProperty.getInitial());
		}
		
		
		ProbingProperty nbValidPacketProperty = (ProbingProperty) getEntity().getProperty("nbValidPacket");
		if (nbValidPacketProperty != null) {
			newdata.setNbValidPacket((byte) nbValidPacketProperty.getInitial());
		}
		
	}
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		
		
		
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
