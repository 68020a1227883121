package com.briberia.monako.map.generated.KXFR1_20_0_0;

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
 * Probing plan point that will handle raw conversion of data stored in the probing plan.
 * This class have optimized properties with complex types.
 * 
 */
public final class VideoDataWSTDataMapper extends AbstractWSTMapper{
	/**
	 * Commons logger.
	 */
	private static Log log = LogFactory.getLog(VideoDataWSTDataMapper.class);

	/**
	 * This array is reused on every map: it is refilled in place and passed to setWstData, so the
	 * data receives the same array each time. Its length of 129 sets how many bytes are copied.
	 */
	private byte[] wstData = new byte[129];

	/**
	 * Constructor.
	 *
	 * @param theOID		OID of probing plane point model.
	 * @param aEntity		Model entity.
	 * @param aIndex		Index address to parse buffer.
	 * @param aValue		Data of this entity.
	 * @throws DataException Data object cannot be cast to entity type.
	 */
	public VideoDataWSTDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException{
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()){
			log.debug("At index " + aIndex + "; created mapper " + VideoDataWSTDataMapper.class.getName() + " with OID=" + theOID);
		}

		// Optimization addOptimizedPrimitiveProperties:
		this.addOptimizedProperty(aEntity.getProperty("packetNumber"));
		this.addOptimizedProperty(aEntity.getProperty("nbValidPacket"));
		this.addOptimizedProperty(aEntity.getProperty("pageNumber"));
		this.addOptimizedProperty(aEntity.getProperty("wstData"));

	}

	/**
	 * Map given buffer at reader index data.
	 * 
	 * @param aReadBuffer the IO Buffer to convert into data.
	 * @param timestamp date of the buffer
	 * @throws DataException  Problem occurs during map.
	 */
	protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		final WSTData newdata = (WSTData)this.data;
		newdata.setTimestamp(timestamp);
		// At the byte at index+3, bits 3 to 7 are the packet number (0 to 31) and bits 0 to 2 the
		// valid packet count (0 to 7); 0xF5 gives 30 and 5.
		newdata.setPacketNumber((byte)(aReadBuffer.get(index + 3) >>> 3 & 0x001F)); 
		newdata.setNbValidPacket((byte)(aReadBuffer.get(index + 3) & 0x0007)); 
		// The low 3 bits of the byte at index+2 give a value from 0 to 7.
		newdata.setPageNumber((int)(aReadBuffer.get(index + 2) & 0x0007)); 
		// Bytes index+4 through index+132 are copied. Fewer than 129 bytes remaining from there
		// raises BufferUnderflowException.
		aReadBuffer.position(index + 4);
		aReadBuffer.get(wstData);
		// The relative read advanced the position by 129, so it is set back to 0 here, not to
		// where it stood before the read.
		aReadBuffer.position(0x0000);
		newdata.setWstData(wstData);
		// Load calibration values once.
		if(!newdata.isRecalibrated()){
			// The flag is set before the lookups, so calibration is loaded once each time the flag
			// is cleared, and a failing lookup is not retried.
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration;
			calibration = this.getCalibration("wstHold");
			newdata.setWstHold(calibration.getValue().intValue());
			calibration = this.getCalibration("textPresenceTimeout");
			newdata.setTextPresenceTimeout(calibration.getValue().intValue());
		}

		// Parse.
		this.parse(newdata);

	}


	/**
	 * Reset data according to initial values.
	 *
	 * @param timestamp timestamp of reset.
	 * @throws DataException problem occurs during reset.
	 */
	@Override
	public void reset(final long timestamp) throws DataException {
		// The parent reset runs first. After reset, the data holds an empty array rather than 129
		// bytes until the next map.
		super.reset(timestamp);
		final WSTData newdata = (WSTData)this.data;

		// Reset packetNumber in data.
		final ProbingProperty packetNumberProperty = (ProbingProperty)this.getEntity().getProperty("packetNumber");
		if(packetNumberProperty != null){
			newdata.setPacketNumber((byte)packetNumberProperty.getInitial());
		} 

		// Reset nbValidPacket in data.
		final ProbingProperty nbValidPacketProperty = (ProbingProperty)this.getEntity().getProperty("nbValidPacket");
		if(nbValidPacketProperty != null){
			newdata.setNbValidPacket((byte)nbValidPacketProperty.getInitial());
		} 

		// Reset pageNumber in data.
		final ProbingProperty pageNumberProperty = (ProbingProperty)this.getEntity().getProperty("pageNumber");
		if(pageNumberProperty != null){
			newdata.setPageNumber((int)pageNumberProperty.getInitial());
		} 

		// Reset wstData in data.
		newdata.setWstData(new byte[0]);
	}

	/**
	 * Add a new property mapper to this one, unless its property is already
	 * optimized at this level.
	 * 
	 * @param aPropertyMapper  Property mapper to add.
	 * @throws DataMapperException cannot add property mapper.
	 */
	@Override
	public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Optimized properties are filled directly by map(), so a mapper for one of them is
		// silently dropped.
		if(!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())){
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}	

}
