package com.briberia.monako.map.generated.STBP_2_SDI_24_0_0;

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

/**
 * This class represent a mapper for the CodecInfo entity.
 */
public final class CodecInfoDataMapper extends AbstractEntityMapper {
        
    //
    //- PRIVATE MEMBERS
    //
    private static Log log = LogFactory.getLog(CodecInfoDataMapper.class);

    /**
     * CTor: This constructor initializes the different elements that form the mapping for the CodecInfo entity.
     * 
     * @param aEntity
     * @throws DataException 
     */
    public CodecInfoDataMapper(String theOID, Entity aEntity,int aIndex,EntityData aValue) throws DataException {
        super(theOID, aEntity,aIndex,aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + CodecInfoDataMapper.class.getName() + " with OID=" + theOID);
        }
        //
        // Add the optimized Property objects, which are mapped directly by this class
        //
        addOptimizedProperty(aEntity.getProperty("hqPerfI"));
        // All six counters are decoded directly in map. Registering them as optimized makes
        // addEntityPropertyMapper skip them.
        addOptimizedProperty(aEntity.getProperty("hqPerfP"));
        addOptimizedProperty(aEntity.getProperty("hqPerfB"));
        addOptimizedProperty(aEntity.getProperty("lqPerfI"));
        addOptimizedProperty(aEntity.getProperty("lqPerfP"));
        addOptimizedProperty(aEntity.getProperty("lqPerfB"));
    }

    /**
     * This is the main method to perform the translation from master data to an EntityData object.
     */
    protected void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {
        CodecInfoData newdata = (CodecInfoData)this.data;
        newdata.setTimestamp(timestamp);
        // Each counter is a 32-bit int, and the 0xffffffff mask keeps every bit, so the value
        // passes through unchanged. Raw values of 0x80000000 or more therefore arrive negative,
        // and 0xFFFFFFFF becomes -1.
        newdata.setHqPerfI((int) (aReadBuffer.getInt(index+28) &  0xffffffff) );
        newdata.setHqPerfP((int) (aReadBuffer.getInt(index+32) &  0xffffffff) );
        newdata.setHqPerfB((int) (aReadBuffer.getInt(index+36) &  0xffffffff) );
        // Low-quality counters start at index+56, 28 bytes after the high-quality ones at
        // index+28. Within each group the I, P and B counters are 4 bytes apart.
        newdata.setLqPerfI((int) (aReadBuffer.getInt(index+56) &  0xffffffff) );
        newdata.setLqPerfP((int) (aReadBuffer.getInt(index+60) &  0xffffffff) );
        newdata.setLqPerfB((int) (aReadBuffer.getInt(index+64) &  0xffffffff) );
    }

    /**
     * This method is used to reset the mapper using the initial values provided on the probing switches
     * 
     * @param timestamp
     * @throws DataException
     */
    @Override
    public void reset(long timestamp) throws DataException {
        // The base reset runs first. Each counter is then overwritten only when the entity defines
        // a property of that name, so a missing property leaves the value set by the base reset.
        super.reset(timestamp);
        CodecInfoData newdata = (CodecInfoData)this.data;
        // The cast requires the property to be a ProbingProperty. Any other property type under
        // this name throws ClassCastException.
        ProbingProperty hqPerfIProperty = (ProbingProperty)getEntity().getProperty("hqPerfI");
        if (hqPerfIProperty != null) {
            newdata.setHqPerfI(hqPerfIProperty.getInitial());
        }
        ProbingProperty hqPerfPProperty = (ProbingProperty)getEntity().getProperty("hqPerfP");
        if (hqPerfPProperty != null) {
            newdata.setHqPerfP(hqPerfPProperty.getInitial());
        }
        ProbingProperty hqPerfBProperty = (ProbingProperty)getEntity().getProperty("hqPerfB");
        if (hqPerfBProperty != null) {
            newdata.setHqPerfB(hqPerfBProperty.getInitial());
        }
        ProbingProperty lqPerfIProperty = (ProbingProperty)getEntity().getProperty("lqPerfI");
        if (lqPerfIProperty != null) {
            newdata.setLqPerfI(lqPerfIProperty.getInitial());
        }
        ProbingProperty lqPerfPProperty = (ProbingProperty)getEntity().getProperty("lqPerfP");
        if (lqPerfPProperty != null) {
            newdata.setLqPerfP(lqPerfPProperty.getInitial());
        }
        ProbingProperty lqPerfBProperty = (ProbingProperty)getEntity().getProperty("lqPerfB");
        if (lqPerfBProperty != null) {
            newdata.setLqPerfB(lqPerfBProperty.getInitial());
        }
    }

    /**
     * Override the base class behavior to add only not-optimized properties
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Optimized ids are skipped because map already sets those fields.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
