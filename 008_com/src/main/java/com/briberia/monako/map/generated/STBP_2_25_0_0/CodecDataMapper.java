package com.briberia.monako.map.generated.STBP_2_25_0_0;

import com.briberia.monako.data.entity.CodecData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Maps the codec entity: the two stream states are read from the buffer on every pass, and the two
 * mux modes are taken from calibration once.
 */
public final class CodecDataMapper extends AbstractEntityMapper {
    
    private static Log log = LogFactory.getLog(CodecDataMapper.class);

    /**
     * Construct a new mapper.
     * @param theOID
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException
     */
    public CodecDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException  {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + CodecDataMapper.class.getName() + " with OID=" + theOID);
        }
        // --- optimizations...
        addOptimizedProperty(aEntity.getProperty("hqStreamState"));
        // Both stream states are registered as optimized, so addEntityPropertyMapper drops their
        // generic mappers and map() alone writes them.
        addOptimizedProperty(aEntity.getProperty("lqStreamState"));
    }
    
    /**
     * Map all the properties.
     * @param aReadBuffer
     * @param timestamp
     * @throws DataException
     */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        CodecData newdata = (CodecData) data;
        newdata.setTimestamp(timestamp);
        
		// Only bit 0 of each 16-bit word is kept, so a state is always 0 or 1; for example 0x0003
		// gives 1 and 0x0002 gives 0. Offsets 42 and 70 are relative to this entity's index.
		newdata.setHqStreamState((byte) (aReadBuffer.getShort(index+42) & (1 << 0)));
		newdata.setLqStreamState((byte) (aReadBuffer.getShort(index+70) & (1 << 0)));
  
        // map properties that have to be done only once
        if (!newdata.isRecalibrated()) {
            // The flag is set before the lookups, so the mux modes are fetched once and not again
            // until the flag is cleared.
            newdata.setRecalibrated(true);
            
            PrimitiveCalibration calibration;
            calibration = (PrimitiveCalibration) getCalibration("hqStreamMuxMode");
            newdata.setHqStreamMuxMode(calibration.getValue().intValue());
            calibration = (PrimitiveCalibration) getCalibration("lqStreamMuxMode");
            newdata.setLqStreamMuxMode(calibration.getValue().intValue());

        }
	}
	
	/**
     * Reset all values to initial values.
     * @param timestamp
     * @throws DataException
     */
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        
        // now take the initial values from the model properties
        CodecData newdata = (CodecData) data;
        
        ProbingProperty hqStreamStateProperty = (ProbingProperty) getEntity().getProperty("hqStreamState");
        if (hqStreamStateProperty != null)
            newdata.setHqStreamState((byte) hqStreamStateProperty.getInitial());
        
        ProbingProperty lqStreamStateProperty = (ProbingProperty) getEntity().getProperty("lqStreamState");
        if (lqStreamStateProperty != null)
            newdata.setLqStreamState((byte) lqStreamStateProperty.getInitial());
        
    }
    
    /**
     * Do not add the property mapper if we have an optimization for it.
     * 
     * @param aPropertyMapper
     * @throws DataMapperException
     */
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
    }    
	
}
