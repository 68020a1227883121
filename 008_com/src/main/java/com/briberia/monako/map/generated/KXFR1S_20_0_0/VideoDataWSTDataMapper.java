/*
 * Decodes a WST packet record: packet number, valid-packet count and page number from two header
 * bytes, then 129 payload bytes starting at index+4. The payload goes into one array owned by the
 * mapper and reused on every call. When the recalibrated flag is clear, map copies the wstHold and
 * textPresenceTimeout calibrations onto the data, and every map ends with the inherited parse.
 * reset restores the header fields from the entity's initial values and replaces the payload with
 * an empty array.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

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

/**
 * Auto generated mapper code.
 *
 */
@SuppressWarnings("PMD")
public final class VideoDataWSTDataMapper extends AbstractWSTMapper {

	/**
	 * Logger.
	 */
	private static Log log = LogFactory.getLog(VideoDataWSTDataMapper.class);
	/**
	 * Sized for the 129 payload bytes read per map. The same instance is refilled and passed to
	 * setWstData each time.
	 */
	private byte [] wstData = new byte[129];
	
	public VideoDataWSTDataMapper(String theOID, final Entity aEntity, 
			int aIndex, final EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled())
			log.debug("At index "+aIndex+"; created mapper "+ VideoDataWSTDataMapper.class.getName()+" with OID="+theOID);

		addOptimizedProperty(aEntity.getProperty("packetNumber"));
		addOptimizedProperty(aEntity.getProperty("nbValidPacket"));
		addOptimizedProperty(aEntity.getProperty("pageNumber"));
		addOptimizedProperty(aEntity.getProperty("wstData"));
	}

	/** {@inheritDoc} */
	protected void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {
		WSTData newdata = (WSTData)this.data;
		newdata.setTimestamp(timestamp);
		// The top five bits of the byte at index+3 give packetNumber, and its low three bits give
		// nbValidPacket; for 0x4B these are 9 and 3. The masks remove the sign extension added
		// when the byte is promoted to an int.
		newdata.setPacketNumber((byte)((aReadBuffer.get(index+3) >>> 3) & (0x1f)));
		newdata.setNbValidPacket((byte)(aReadBuffer.get(index+3) & (0x7)));
		// Takes the low three bits of the byte at index+2, giving 0 to 7.
		newdata.setPageNumber((aReadBuffer.get(index+2) & (0x7)));
		// Unlike the absolute reads above, the bulk get is relative, so the position must first be
		// moved to the payload. The get throws BufferUnderflowException if fewer than 129 bytes
		// remain. Afterwards the position is set back to 0 instead of being left at index+133.
		aReadBuffer.position(index+4);
		aReadBuffer.get(wstData);
		aReadBuffer.position(0);
		newdata.setWstData(wstData);
		
		if (! newdata.isRecalibrated()) {
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration;
			calibration = this.getCalibration("wstHold");
			newdata.setWstHold(calibration.getValue().intValue());
			calibration = this.getCalibration("textPresenceTimeout");
			newdata.setTextPresenceTimeout(calibration.getValue().intValue());
		}
		
		// Called last, after the header, payload and calibrations have been stored.
		parse(newdata);
	}

	/** {@inheritDoc} */
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		WSTData newdata = (WSTData)this.data;
		ProbingProperty packetNumberProperty = (ProbingProperty) this.getEntity().getProperty("packetNumber");
		if (packetNumberProperty != null) {
			newdata.setPacketNumber((byte)packetNumberProperty.getInitial());
		}
		ProbingProperty nbValidPacketProperty = (ProbingProperty) this.getEntity().getProperty("nbValidPacket");
		if (nbValidPacketProperty != null) {
			newdata.setNbValidPacket((byte)nbValidPacketProperty.getInitial());
		}
		ProbingProperty pageNumberProperty = (ProbingProperty) this.getEntity().getProperty("pageNumber");
		if (pageNumberProperty != null) {
			newdata.setPageNumber((int)pageNumberProperty.getInitial());
		}
		// In the reset state the payload is an empty array, not the reusable 129-byte one.
		newdata.setWstData(new byte[0]);
	}

	/** {@inheritDoc} */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
		throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
}
