/*
 * Decodes a video format code from a shared byte buffer into VideoFormatData. map extracts a 6-bit
 * index from the first 16-bit word and uses it to pick a state of the optimized format property.
 * It looks up that state's name in VideoFormats and stores the enum's value. reset runs the same
 * lookup on the model's initial value. The format property is registered as optimized, so
 * addEntityPropertyMapper skips a separate mapper for it.
 */
package com.briberia.monako.map.generated.STBP_4_25_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataVideoFormatDataMapper extends AbstractEntityMapper {
    private static Log log = LogFactory.getLog(VideoDataVideoFormatDataMapper.class);

    public VideoDataVideoFormatDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoFormatDataMapper.class.getName() + " with OID=" + theOID);
        }

        addOptimizedProperty(aEntity.getProperty("format"));

    }

    protected void map (ByteBuffer aReadBuffer, long timestamp) throws DataException {

        final VideoFormatData newdata = ((VideoFormatData) data);
        newdata.setTimestamp(timestamp);

        // The format index is held in bits 8..13 of the first short.
        newdata.setFormat(VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short) ((aReadBuffer.getShort(index+0) << 18) >>> 26)).getName()).getValue());

    }

    @Override
    public void reset(long timestamp) throws DataException
    {
        super.reset(timestamp);
        VideoFormatData newdata = (VideoFormatData) data;

        final ProbingProperty formatProperty = (ProbingProperty) getEntity().getProperty("format");
        if (formatProperty != null) {
            // The initial value is used directly as a state index, without the bit extraction that
            // map applies.
            newdata.setFormat(VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short) formatProperty.getInitial()).getName()).getValue());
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
