package com.briberia.monako.map.generated.STBP_2_SDI_24_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.MacroBlockData;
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
 * This is the mapper for the MacroBlock entity. Its single field, sum, is decoded directly in map
 * and registered as optimized.
 */
public final class VideoDataMacroBlockDataMapper extends AbstractEntityMapper {
        
    //
    //- PRIVATE MEMBERS
    //
    private static Log log = LogFactory.getLog(VideoDataMacroBlockDataMapper.class);

    /**
     * CTor: This constructor initializes the different elements that form the mapping for the MacroBlock entity.
     * 
     * @param aEntity
     * @throws DataException 
     */
    public VideoDataMacroBlockDataMapper(String theOID, Entity aEntity,int aIndex,EntityData aValue) throws DataException {
        super(theOID, aEntity,aIndex,aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataMacroBlockDataMapper.class.getName() + " with OID=" + theOID);
        }
        addOptimizedProperty(aEntity.getProperty("sum"));
    }

    /**
     * This is the main method to perform the translation from master data to an EntityData object.
     */
    protected void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {
        MacroBlockData newdata = (MacroBlockData)this.data;
        newdata.setTimestamp(timestamp);
        // The 16-bit word is read unsigned, 0 to 65535, and scaled by 10/1024 with truncation. So
        // 1024 gives 10, 1000 gives 9, and 65535 gives 639, which fits in a short.
        newdata.setSum( (short) (int) ((aReadBuffer.getShort(index+0) & 0x0000ffff) * 10.0 / 1024.0) );
    }

    /**
     * This method is used to reset the mapper using the initial values provided on the probing switches
     * 
     * @param timestamp
     * @throws DataException
     */
    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        MacroBlockData newdata = (MacroBlockData)this.data;
        ProbingProperty sumProperty = (ProbingProperty)getEntity().getProperty("sum");
        if (sumProperty != null) {
            // The initial value goes through the same scaling, so it is given in raw units. An
            // initial of 2048 gives 20.
            newdata.setSum((short) (int) (sumProperty.getInitial() * 10.0 / 1024.0) );
        }
    }

    /**
     * Override the base class behavior to add only not-optimized properties
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
