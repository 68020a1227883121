/*
 * Maps a DTV closed-caption record from a FIFO buffer onto a DTVCCData entity. map stamps the time
 * and, while the recalibrated flag is clear, loads the dtvccHold, serviceTimeout and
 * textPresenceTimeout calibrations into the entity. It then calls clearOldData. mapFifo reads a
 * length byte at position 0, copies that many following bytes into a reused 42-byte array and
 * calls parse. reset returns the length to its model initial value and empties the data bytes.
 * Both fields bypass the generic property mappers.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractDTVCCFifoMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataDTVCCDataMapper extends AbstractDTVCCFifoMapper {

    private static Log log = LogFactory.getLog(VideoDataDTVCCDataMapper.class);

    /**
     * Its capacity of 42 bounds the length byte; a larger or negative length makes get throw
     * IndexOutOfBoundsException.
     */
    private byte[] dtvccDataField0 = new byte[42];

    /**
     * VideoDataDTVCCDataMapper constructor 
     * @param aOidString an Oid string
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException
     */
	public VideoDataDTVCCDataMapper(String aOidString, Entity aEntity, int aIndex, EntityData aValue) throws DataException {

		super(aOidString, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
        	log.debug("At index " + aIndex + "; created mapper " + VideoDataDTVCCDataMapper.class.getName() + " with OID=" + aOidString);

        // mapFifo and reset are the only code that fills these two fields, so they are kept away
        // from generic mappers.
        addOptimizedProperty(aEntity.getProperty("dataLength"));
        addOptimizedProperty(aEntity.getProperty("dtvccDataField0"));
    }
	
	/**
	 * Map ByteBuffer buffer data to EntityData value.
	 * @param aReadBuffer
	 * @param timestamp
	 * @throws DataException
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		DTVCCData newdata = (DTVCCData)data;
		newdata.setTimestamp(timestamp);
		
		
        // The flag is set before the lookups, so the three calibrations are read once. Later calls
        // go straight to clearOldData until the flag is false again.
        if (!newdata.isRecalibrated())
        {
            newdata.setRecalibrated(true);
            
			PrimitiveCalibration calibration = null;
			
    		// Each value comes from the calibration with the same name, narrowed with intValue.
    		calibration = getCalibration("dtvccHold");
    		newdata.setDtvccHold(calibration.getValue().intValue());
    		
    		calibration = getCalibration("serviceTimeout");
    		newdata.setServiceTimeout(calibration.getValue().intValue());
    		
    		calibration = getCalibration("textPresenceTimeout");
    		newdata.setTextPresenceTimeout(calibration.getValue().intValue());
    		
        }
        
        
        // Runs on every map call, whether or not calibration ran.
        clearOldData(newdata);
	}
	
	/**
	 * Map FIFO buffer data to EntityData value.
	 * @param aReadBuffer
	 * @param timestamp
	 * @throws DataException
	 */
	protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		DTVCCData newdata = (DTVCCData)data;
		
		// The length is read absolutely at offset 0 and the data starts at offset 1, so a length
		// of 3 copies buffer bytes 1 to 3 into slots 0 to 2.
		newdata.setDataLength((byte)(aReadBuffer.get(0) & 0xFF));
		aReadBuffer.position(1);
        aReadBuffer.get(dtvccDataField0, 0, newdata.getDataLength());
		// get advanced the position past the data, so it is rewound to 0 here.
		aReadBuffer.position(0);
		newdata.setDtvccDataField0(dtvccDataField0);
		
		parse(newdata);
	}
	
	
	
	/**
     * Set entity data to invalid and reset attributes to last valid or initial values.
	 * @param timestamp
	 * @throws DataException
     */
	@Override
	public void reset(long timestamp) throws DataException {

		super.reset(timestamp);
		
		DTVCCData newdata = (DTVCCData)data;
        
			// If the model has no dataLength property, the previous length is kept.
			ProbingProperty dataLengthProperty = (ProbingProperty)getEntity().getProperty("dataLength");
			if (dataLengthProperty != null)
				newdata.setDataLength((byte)dataLengthProperty.getInitial());
			// The data bytes have no model initial value and are cleared to an empty array.
			newdata.setDtvccDataField0(new byte[0]);
        
	}

	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
}
