/*
 * Decodes a single sequence number from a shared byte buffer into IRFeedbackData. The constructor
 * registers the sequence property as optimized, so addEntityPropertyMapper turns away any separate
 * mapper for it. map reads the value at offset zero relative to index. reset restores it from the
 * model's initial value when the entity defines the property.
 */
package com.briberia.monako.map.generated.STBP_4_25_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.IRFeedbackData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class IRFeedbackDataMapper extends AbstractEntityMapper {
    private static Log log = LogFactory.getLog(IRFeedbackDataMapper.class);

    public IRFeedbackDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + IRFeedbackDataMapper.class.getName() + " with OID=" + theOID);
        }

        addOptimizedProperty(aEntity.getProperty("sequence"));

    }

    protected void map (ByteBuffer aReadBuffer, long timestamp) throws DataException {

        final IRFeedbackData newdata = ((IRFeedbackData) data);
        newdata.setTimestamp(timestamp);

        // Four bytes are read, but the shift pair keeps only the low 16 bits, unsigned: an int of
        // 0x00012345 gives 0x2345, which is 9029. Which bytes form those bits depends on the
        // buffer's byte order.
        newdata.setSequence((aReadBuffer.getInt(index+0) << 16) >>> 16);

    }

    @Override
    public void reset(long timestamp) throws DataException
    {
        super.reset(timestamp);
        IRFeedbackData newdata = (IRFeedbackData) data;

        final ProbingProperty sequenceProperty = (ProbingProperty) getEntity().getProperty("sequence");
        // The initial value is stored as it is, without the 16-bit masking used in map.
        if (sequenceProperty != null) {
            newdata.setSequence(sequenceProperty.getInitial());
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
