/*
 * Decodes six 32-bit counters from a shared read buffer into a CodecInfoData record. The
 * constructor registers those six model properties as optimized, so addEntityPropertyMapper drops
 * generic mappers for them and map() writes them straight from fixed offsets relative to index.
 * reset() first runs the base reset, then overwrites each field with its model property's initial
 * value.
 */
package com.briberia.monako.map.generated.STBP_2_25_0_0;

import com.briberia.monako.data.entity.CodecInfoData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class CodecInfoDataMapper extends AbstractEntityMapper {
    
    private static Log log = LogFactory.getLog(CodecInfoDataMapper.class);

    /**
     * Construct a new mapper.
     * @param theOID
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException
     */
    public CodecInfoDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException  {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + CodecInfoDataMapper.class.getName() + " with OID=" + theOID);
        }
        // --- optimizations...
        addOptimizedProperty(aEntity.getProperty("hqPerfI"));
        addOptimizedProperty(aEntity.getProperty("hqPerfP"));
        addOptimizedProperty(aEntity.getProperty("hqPerfB"));
        addOptimizedProperty(aEntity.getProperty("lqPerfI"));
        addOptimizedProperty(aEntity.getProperty("lqPerfP"));
        addOptimizedProperty(aEntity.getProperty("lqPerfB"));
    }
    
    /**
     * Map all the properties.
     * @param aReadBuffer
     * @param timestamp
     * @throws DataException
     */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The cast throws ClassCastException if the held data is not a CodecInfoData.
        CodecInfoData newdata = (CodecInfoData) data;
        newdata.setTimestamp(timestamp);
        
		// Each field is a 4-byte int read in the buffer's current byte order at index plus a fixed
		// offset, e.g. index 100 reads bytes 128 to 131. The mask equals 0xffffffff, so it keeps
		// every bit, and a raw value above 2147483647 arrives negative.
		newdata.setHqPerfI(aReadBuffer.getInt(index+28) & (0xffffffff >>> 0));
		newdata.setHqPerfP(aReadBuffer.getInt(index+32) & (0xffffffff >>> 0));
		newdata.setHqPerfB(aReadBuffer.getInt(index+36) & (0xffffffff >>> 0));
		// The second group repeats the same three-int layout 28 bytes further on, at offsets 56,
		// 60 and 64.
		newdata.setLqPerfI(aReadBuffer.getInt(index+56) & (0xffffffff >>> 0));
		newdata.setLqPerfP(aReadBuffer.getInt(index+60) & (0xffffffff >>> 0));
		newdata.setLqPerfB(aReadBuffer.getInt(index+64) & (0xffffffff >>> 0));
	}
	
	/**
     * Reset all values to initial values.
     * @param timestamp
     * @throws DataException
     */
    public void reset(long timestamp) throws DataException {
        // The base reset runs first so the model initial values set below take precedence over
        // whatever it assigns.
        super.reset(timestamp);
        
        // now take the initial values from the model properties
        CodecInfoData newdata = (CodecInfoData) data;
        
        // A property absent from the model leaves its field as the base reset left it.
        ProbingProperty hqPerfIProperty = (ProbingProperty) getEntity().getProperty("hqPerfI");
        if (hqPerfIProperty != null)
            newdata.setHqPerfI(hqPerfIProperty.getInitial());
        
        ProbingProperty hqPerfPProperty = (ProbingProperty) getEntity().getProperty("hqPerfP");
        if (hqPerfPProperty != null)
            newdata.setHqPerfP(hqPerfPProperty.getInitial());
        
        ProbingProperty hqPerfBProperty = (ProbingProperty) getEntity().getProperty("hqPerfB");
        if (hqPerfBProperty != null)
            newdata.setHqPerfB(hqPerfBProperty.getInitial());
        
        ProbingProperty lqPerfIProperty = (ProbingProperty) getEntity().getProperty("lqPerfI");
        if (lqPerfIProperty != null)
            newdata.setLqPerfI(lqPerfIProperty.getInitial());
        
        ProbingProperty lqPerfPProperty = (ProbingProperty) getEntity().getProperty("lqPerfP");
        if (lqPerfPProperty != null)
            newdata.setLqPerfP(lqPerfPProperty.getInitial());
        
        ProbingProperty lqPerfBProperty = (ProbingProperty) getEntity().getProperty("lqPerfB");
        if (lqPerfBProperty != null)
            newdata.setLqPerfB(lqPerfBProperty.getInitial());
        
    }
    
    /**
     * Do not add the property mapper if we have an optimization for it.
     * 
     * @param aPropertyMapper
     * @throws DataMapperException
     */
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Only properties not registered in the constructor get a generic mapper, so each
        // optimized field is written by map() alone.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
    }    
	
}
