/*
 * Decodes six 32-bit performance counters from fixed offsets in a shared byte buffer into a
 * CodecInfoData object, three for the hq group and three for the lq group. The constructor
 * registers those six properties as optimized. map then writes them straight from the buffer, and
 * reset writes their model initial values. addEntityPropertyMapper turns away separate mappers for
 * the registered properties, so each value has a single writer.
 */
package com.briberia.monako.map.generated.STBP_4_25_0_0;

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

    public CodecInfoDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + CodecInfoDataMapper.class.getName() + " with OID=" + theOID);
        }

        // Each registered name is filtered out in addEntityPropertyMapper, so keep this list in
        // step with the setters in map and the lookups in reset.
        addOptimizedProperty(aEntity.getProperty("hqPerfI"));
        addOptimizedProperty(aEntity.getProperty("hqPerfP"));
        addOptimizedProperty(aEntity.getProperty("hqPerfB"));
        addOptimizedProperty(aEntity.getProperty("lqPerfI"));
        addOptimizedProperty(aEntity.getProperty("lqPerfP"));
        addOptimizedProperty(aEntity.getProperty("lqPerfB"));

    }

    protected void map (ByteBuffer aReadBuffer, long timestamp) throws DataException {

        final CodecInfoData newdata = ((CodecInfoData) data);
        newdata.setTimestamp(timestamp);

        // Offsets are relative to index: the first group fills bytes 28 to 39 and the second fills
        // 56 to 67, four bytes each. The zero-width shifts leave the int as read, so a counter
        // with its top bit set arrives negative. Byte order follows the buffer's setting.
        newdata.setHqPerfI((aReadBuffer.getInt(index+28) << 0) >>> 0);

        newdata.setHqPerfP((aReadBuffer.getInt(index+32) << 0) >>> 0);

        newdata.setHqPerfB((aReadBuffer.getInt(index+36) << 0) >>> 0);

        newdata.setLqPerfI((aReadBuffer.getInt(index+56) << 0) >>> 0);

        newdata.setLqPerfP((aReadBuffer.getInt(index+60) << 0) >>> 0);

        newdata.setLqPerfB((aReadBuffer.getInt(index+64) << 0) >>> 0);

    }

    @Override
    public void reset(long timestamp) throws DataException
    {
        // The superclass reset runs first, and the counters are then overwritten with their model
        // defaults.
        super.reset(timestamp);
        CodecInfoData newdata = (CodecInfoData) data;

        // Each property is checked for null separately, so a model that lacks some counters still
        // resets the others.
        final ProbingProperty hqPerfIProperty = (ProbingProperty) getEntity().getProperty("hqPerfI");
        if (hqPerfIProperty != null) {
            newdata.setHqPerfI(hqPerfIProperty.getInitial());
        }
        final ProbingProperty hqPerfPProperty = (ProbingProperty) getEntity().getProperty("hqPerfP");
        if (hqPerfPProperty != null) {
            newdata.setHqPerfP(hqPerfPProperty.getInitial());
        }
        final ProbingProperty hqPerfBProperty = (ProbingProperty) getEntity().getProperty("hqPerfB");
        if (hqPerfBProperty != null) {
            newdata.setHqPerfB(hqPerfBProperty.getInitial());
        }
        final ProbingProperty lqPerfIProperty = (ProbingProperty) getEntity().getProperty("lqPerfI");
        if (lqPerfIProperty != null) {
            newdata.setLqPerfI(lqPerfIProperty.getInitial());
        }
        final ProbingProperty lqPerfPProperty = (ProbingProperty) getEntity().getProperty("lqPerfP");
        if (lqPerfPProperty != null) {
            newdata.setLqPerfP(lqPerfPProperty.getInitial());
        }
        final ProbingProperty lqPerfBProperty = (ProbingProperty) getEntity().getProperty("lqPerfB");
        if (lqPerfBProperty != null) {
            newdata.setLqPerfB(lqPerfBProperty.getInitial());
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
