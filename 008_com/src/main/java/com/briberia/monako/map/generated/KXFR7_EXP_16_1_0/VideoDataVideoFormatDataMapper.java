/*
 * Reads a single 6-bit video format code from the first 16-bit word of its block and stores the
 * matching VideoFormats value in VideoFormatData. The constructor registers the format property as
 * optimized. That lets map and reset resolve it through getOptimizedProperty, and it makes
 * addEntityPropertyMapper drop its ordinary mapper. reset reapplies the model's initial format
 * after the superclass reset.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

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

/**
 * <p>
 * Title: VideoDataVideoFormatDataMapper.java
 * </p>
 *
 * <p>
 * Description: The basic mapper implementation for some video format status
 * fields
 * </p>
 */
public final class VideoDataVideoFormatDataMapper extends AbstractEntityMapper
{
    private static Log log =
            LogFactory.getLog(VideoDataVideoFormatDataMapper.class);

    public VideoDataVideoFormatDataMapper(String theOID, Entity aEntity,
            int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled())
        {
            log.debug(
                        "At index " + aIndex + "; created mapper " +
                        VideoDataVideoFormatDataMapper.class.getName() +
                        " with OID=" + theOID);
        }

        // Optimized properties
        addOptimizedProperty(aEntity.getProperty("format"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException
    {
        VideoFormatData newdata = (VideoFormatData) data;
        newdata.setTimestamp(timestamp);
        // For example, the word 0x00C7 masked with 0x3F gives 7. State property 7 of format then
        // supplies a name that VideoFormats.getEnum converts into the stored value. The mask
        // clears any sign bits, so negative shorts still yield 0..63.
        newdata.setFormat(VideoFormats.getEnum(
                getOptimizedProperty("format").getStateProperty(
                        (short) (aReadBuffer.getShort((int) (index + 0)) & 0x003F)).getName()).getValue());
    }

    @Override
    public void reset(long timestamp) throws DataException
    {
        super.reset(timestamp);
        VideoFormatData newdata = (VideoFormatData) data;
        ProbingProperty formatProperty =
                (ProbingProperty) getEntity().getProperty("format");
        // The model's initial value is used as a format code and resolved through the same state
        // lookup as in map.
        if (formatProperty != null)
            newdata.setFormat(VideoFormats.getEnum(
                    getOptimizedProperty("format").getStateProperty(
                            (short) formatProperty.getInitial()).getName()).getValue());
    }

    /**
     * Only the format mapper is dropped here; every other property mapper reaches the superclass.
     */
    @Override
    public void addEntityPropertyMapper(
            EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // Optimized properties are mapped directly, so their property mappers are skipped
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
