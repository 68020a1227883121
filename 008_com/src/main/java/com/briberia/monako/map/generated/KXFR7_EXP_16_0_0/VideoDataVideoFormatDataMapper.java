/*
 * Decodes the video format record into VideoFormatData. map takes the low six bits of the short at
 * the mapper's index and looks that state number up in the format property's state table. It then
 * stores the matching VideoFormats value. reset performs the same lookup with the property's
 * initial value. addEntityPropertyMapper stops the optimized format property from also getting a
 * generic mapper.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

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
 * <pre>
 * <b>Project:<i> KXFR7_EXP_16_0_0 </i></b>
 * <b>Entity name:<i>VideoData.VideoFormat </i></b>
 * </pre> */
public final class VideoDataVideoFormatDataMapper extends AbstractEntityMapper
{
    /**
     * Static; it is used only for the creation trace.
     */
    private static Log log = LogFactory.getLog(VideoDataVideoFormatDataMapper.class);

    /**
     * aIndex is the buffer offset of the format short. The constructor registers format so that
     * getOptimizedProperty can find it later.
     */
    public VideoDataVideoFormatDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled())
        {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoFormatDataMapper.class.getName() + " with OID=" + theOID);
        }

        //-------------------------------------
        // OPTIMIZED PROPERTIES

        this.addOptimizedProperty(aEntity.getProperty("format"));
    }

    // -----------------------------------------------------------------------------------------------------------------

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // Updated in place; the base class owns the data object.
        VideoFormatData newdata = (VideoFormatData) data;
        // Next the format is decoded: a raw short of 0x00C3 masked with 0x3f gives state 3, and
        // VideoFormats.getEnum converts that state property's name into the stored value. After
        // the mask the state is always between 0 and 63.
        newdata.setTimestamp(timestamp);

        //------------------------
        // Simple enums properties (offset = 0, length = 2, mask = 0x3f)

		newdata.setFormat(VideoFormats.getEnum(this.getOptimizedProperty("format").
                getStateProperty((short) (aReadBuffer.getShort(index + 0) & 0x3f)).
                getName()).getValue());
    }

    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public void reset(long timestamp) throws DataException
    {
        // The base reset runs before the format is restored, so the format set below is the one
        // that stays.
        super.reset(timestamp);

        VideoFormatData newdata = (VideoFormatData) data;

        // Simple enums properties
        ProbingProperty formatProperty = (ProbingProperty) getEntity().getProperty("format");
        // If the model has no format property, the format is left unchanged.
        if (formatProperty != null)
        {
            // The initial value is read as a state number, exactly like the masked bits in map.
            newdata.setFormat(VideoFormats.getEnum(this.getOptimizedProperty("format").
                    getStateProperty((short) formatProperty.getInitial()).
                    getName()).getValue());
        }

    }

    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // format is decoded directly in map, so its generic mapper is skipped.
        if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
