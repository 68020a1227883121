/*
 * Decodes one macroblock sum from a shared byte buffer into MacroBlockData as a scaled value. map
 * reads an unsigned 16-bit word at index, multiplies it by 10, divides it by 1024 and truncates
 * the result to a short. reset applies the same scaling to the model's initial value, so both
 * paths store values on one scale. The sum is registered as optimized, so addEntityPropertyMapper
 * skips separate mappers for it.
 */
package com.briberia.monako.map.generated.STBP_4_25_0_0;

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

public final class VideoDataMacroBlockDataMapper extends AbstractEntityMapper {
    private static Log log = LogFactory.getLog(VideoDataMacroBlockDataMapper.class);

    public VideoDataMacroBlockDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataMacroBlockDataMapper.class.getName() + " with OID=" + theOID);
        }

        addOptimizedProperty(aEntity.getProperty("sum"));

    }

    protected void map (ByteBuffer aReadBuffer, long timestamp) throws DataException {

        final MacroBlockData newdata = ((MacroBlockData) data);
        newdata.setTimestamp(timestamp);

        // A raw word of 0x0800 (2048) gives 2048 * 10 / 1024 = 20.0, stored as 20, and 0xFFFF
        // (65535) gives 639.99, truncated to 639.
        newdata.setSum((short) (((aReadBuffer.getShort(index+0) << 16) >>> 16) * 10d / (1 << 10) - 0));

    }

    @Override
    public void reset(long timestamp) throws DataException
    {
        super.reset(timestamp);
        MacroBlockData newdata = (MacroBlockData) data;

        final ProbingProperty sumProperty = (ProbingProperty) getEntity().getProperty("sum");
        if (sumProperty != null) {
            // An initial value of 1024 becomes 10 here.
            newdata.setSum((short) (sumProperty.getInitial() * 10d / (1 << 10) - 0));
        }
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {

        // Optimized properties are handled by this mapper directly.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }

    }

}
