package com.briberia.monako.map.generated.KXAXO2_64_29_0_0;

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
 *  Mapper for the WST sub-entity of the Video entity.
 * 
 */
public final class VideoDataWSTDataMapper extends AbstractWSTMapper {

	private static Log log = LogFactory.getLog(VideoDataWSTDataMapper.class);

    /**
     * A single 129-byte array is refilled on every map() call and handed to setWstData each time.
     */
    private byte[] wstData = new byte[129];
    /**
     *  WSTData mapping constructor.
     * @param theOID the OID of this mapper instance.
     * @param aEntity the mapped entity.
     * @param aIndex the offset of the entity in the read buffer.
     * @param aValue the data filled by this mapper.
     */
    public VideoDataWSTDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super (theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug ("At index " + aIndex + "; created mapper " + VideoDataWSTDataMapper.class.getName() + " with OID=" + theOID);
		}
		// These properties are written directly by map() and reset(), so addEntityPropertyMapper()
		// skips their mappers.
		addOptimizedProperty(aEntity.getProperty("packetNumber"));
		addOptimizedProperty(aEntity.getProperty("wstData"));
		addOptimizedProperty(aEntity.getProperty("pageNumber"));
		addOptimizedProperty(aEntity.getProperty("nbValidPacket"));
	}

    protected void map(ByteBuffer readBuffer, long timestamp) throws DataException {
        WSTData newdata = (WSTData)data;
        newdata.setTimestamp(timestamp);
        // packetNumber is bits 3 to 7 of the byte at index+3. The mask discards sign extension:
        // byte 0xF8 gives 31.
        newdata.setPacketNumber(((byte)(( readBuffer.get(index+3) >>> 3) & 0x1f)));
        // The bulk get(byte[]) is relative, unlike the absolute reads around it. It therefore
        // needs the position set to index+4 and reads bytes index+4 to index+132. It throws
        // BufferUnderflowException if fewer than 129 bytes remain.
        readBuffer.position(index + 4); 
        readBuffer.get(wstData);
        // The position is put back to 0, not to its value before this call.
        readBuffer.position(0);
        newdata.setWstData(wstData);
        // pageNumber is the low 3 bits of the byte at index+2, ranging from 0 to 7.
        newdata.setPageNumber(( readBuffer.get(index+2) & 7));
        // nbValidPacket is the low 3 bits of the same byte that holds packetNumber.
        newdata.setNbValidPacket(((byte)( readBuffer.get(index+3) & 7)));
        PrimitiveCalibration calibration;
        calibration = this.getCalibration("wstHold");
        newdata.setWstHold(calibration.getValue().intValue());
		
		// Parsing runs last, after every field and the wstHold calibration are set.
		parse (newdata);
	}

    /**
     * Resets the data to the initial values of its properties.
     * @param timestamp the time of the message.
     * @throws DataException
     */
    @Override
    public void reset(long timestamp) throws DataException {
    	super.reset(timestamp);
        WSTData newdata = (WSTData)data;
		/**Reset the packetNumber property here */
		ProbingProperty packetNumberProperty = (ProbingProperty)getEntity().getProperty("packetNumber");
        // If the model has no such property, the field keeps the value left by super.reset().
        if (packetNumberProperty !=null ) {
			newdata.setPacketNumber((byte)packetNumberProperty.getInitial());
		}
		/**Reset the wstData property here */
		newdata.setWstData(new byte[0]);
		
		/**Reset the pageNumber property here */
		ProbingProperty pageNumberProperty = (ProbingProperty)getEntity().getProperty("pageNumber");
        if (pageNumberProperty !=null ) {
			newdata.setPageNumber(pageNumberProperty.getInitial());
		}
		/**Reset the nbValidPacket property here */
		ProbingProperty nbValidPacketProperty = (ProbingProperty)getEntity().getProperty("nbValidPacket");
        if (nbValidPacketProperty !=null ) {
			newdata.setNbValidPacket((byte)nbValidPacketProperty.getInitial());
		}
    }

	/*  Property mappers of optimized properties are not
	    added to this entity mapper */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Skips mappers of the four optimized WST properties, which map() already fills.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) super.addEntityPropertyMapper(aPropertyMapper);
    }

}
