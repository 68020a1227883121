/*
 * Decodes one timecode record from a shared byte buffer into a TimecodeData object, with every
 * read made relative to the mapper's index offset. The constructor registers the eight LTC bytes
 * and videoFormat as optimized properties. map then reads them at fixed offsets, resolves the
 * format through the entity's state property table and calls parseDateAndTimecode last. reset
 * restores each property from its model initial value. addEntityPropertyMapper keeps the optimized
 * properties out of the generic per-property mappers, so this class is the only writer of those
 * fields.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.TimecodeDataMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <pre>
 * <b>Project:<i> KXFR7_EXP_16_0_0 </i></b>
 * <b>Entity name:<i>VideoData.Timecode </i></b>
 * </pre> */
public final class VideoDataTimecodeDataMapper extends TimecodeDataMapper
{
    /**
     * Static and shared by all instances; it is used only for the creation trace in the
     * constructor.
     */
    private static Log log = LogFactory.getLog(VideoDataTimecodeDataMapper.class);

    /**
     * aIndex is the byte offset of this record inside the buffers later passed to map, and every
     * read there is made relative to it.
     */
    public VideoDataTimecodeDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled())
        {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataTimecodeDataMapper.class.getName() + " with OID=" + theOID);
        }

        //-------------------------------------
        // OPTIMIZED PROPERTIES

        this.addOptimizedProperty(aEntity.getProperty("LTC0"));
        this.addOptimizedProperty(aEntity.getProperty("LTC1"));
        this.addOptimizedProperty(aEntity.getProperty("LTC2"));
        this.addOptimizedProperty(aEntity.getProperty("LTC3"));
        this.addOptimizedProperty(aEntity.getProperty("LTC4"));
        this.addOptimizedProperty(aEntity.getProperty("LTC5"));
        this.addOptimizedProperty(aEntity.getProperty("LTC6"));
        this.addOptimizedProperty(aEntity.getProperty("LTC7"));
        // videoFormat must be registered here because map and reset both fetch it again through
        // getOptimizedProperty to turn a raw state number into a VideoFormats value.
        this.addOptimizedProperty(aEntity.getProperty("videoFormat"));
    }

    // -----------------------------------------------------------------------------------------------------------------

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // The data object held by the base class is updated in place on each call rather than
        // replaced.
        TimecodeData newdata = (TimecodeData) data;
        newdata.setTimestamp(timestamp);

        //------------------------
        // Simple properties

        newdata.setLTC0((byte ) (aReadBuffer.get(index + 18)));
        // The eight LTC bytes sit one after another at index+18 through index+25, starting with
        // LTC0. Each is stored as the raw signed byte with no masking.
        newdata.setLTC1((byte ) (aReadBuffer.get(index + 19)));
        newdata.setLTC2((byte ) (aReadBuffer.get(index + 20)));
        newdata.setLTC3((byte ) (aReadBuffer.get(index + 21)));
        newdata.setLTC4((byte ) (aReadBuffer.get(index + 22)));
        newdata.setLTC5((byte ) (aReadBuffer.get(index + 23)));
        newdata.setLTC6((byte ) (aReadBuffer.get(index + 24)));
        newdata.setLTC7((byte ) (aReadBuffer.get(index + 25)));

        //------------------------
        // Simple enums properties (offset = 16, length = 2, mask = 0x3f)

		newdata.setVideoFormat(VideoFormats.getEnum(this.getOptimizedProperty("videoFormat").
                getStateProperty((short) (aReadBuffer.getShort(index + 16) & 0x3f)).
                getName()).getValue());

        // This is called only after all LTC bytes and videoFormat are stored, so anything it reads
        // from data reflects this record. videoFormat came from the low six bits of the short at
        // index+16, so a raw 0x0147 gives state 7, whose state property name is then looked up in
        // VideoFormats.
        this.parseDateAndTimecode();
    }

    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public void reset(long timestamp) throws DataException
    {
        // The base reset runs first, so the values assigned below are the ones left in place.
        super.reset(timestamp);

        TimecodeData newdata = (TimecodeData) data;

        // Simple properties
        ProbingProperty LTC0Property = (ProbingProperty) getEntity().getProperty("LTC0");
        // A property absent from the entity model yields null, and the field is then left as it
        // was instead of failing.
        if (LTC0Property != null)
        {
            newdata.setLTC0((byte) LTC0Property.getInitial());
        }
        ProbingProperty LTC1Property = (ProbingProperty) getEntity().getProperty("LTC1");
        if (LTC1Property != null)
        {
            newdata.setLTC1((byte) LTC1Property.getInitial());
        }
        ProbingProperty LTC2Property = (ProbingProperty) getEntity().getProperty("LTC2");
        if (LTC2Property != null)
        {
            newdata.setLTC2((byte) LTC2Property.getInitial());
        }
        ProbingProperty LTC3Property = (ProbingProperty) getEntity().getProperty("LTC3");
        if (LTC3Property != null)
        {
            newdata.setLTC3((byte) LTC3Property.getInitial());
        }
        ProbingProperty LTC4Property = (ProbingProperty) getEntity().getProperty("LTC4");
        if (LTC4Property != null)
        {
            newdata.setLTC4((byte) LTC4Property.getInitial());
        }
        ProbingProperty LTC5Property = (ProbingProperty) getEntity().getProperty("LTC5");
        if (LTC5Property != null)
        {
            newdata.setLTC5((byte) LTC5Property.getInitial());
        }
        ProbingProperty LTC6Property = (ProbingProperty) getEntity().getProperty("LTC6");
        if (LTC6Property != null)
        {
            newdata.setLTC6((byte) LTC6Property.getInitial());
        }
        ProbingProperty LTC7Property = (ProbingProperty) getEntity().getProperty("LTC7");
        if (LTC7Property != null)
        {
            newdata.setLTC7((byte) LTC7Property.getInitial());
        }

        // Simple enums properties
        ProbingProperty videoFormatProperty = (ProbingProperty) getEntity().getProperty("videoFormat");
        // The initial value is treated as a state number and resolved through the same
        // state-property and VideoFormats lookup that map applies to the raw bits.
        if (videoFormatProperty != null)
        {
            newdata.setVideoFormat(VideoFormats.getEnum(this.getOptimizedProperty("videoFormat").
                    getStateProperty((short) videoFormatProperty.getInitial()).
                    getName()).getValue());
        }

    }

    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // Optimized properties are decoded directly in map, so a separate mapper for one of them
        // is dropped without error. Any other property mapper goes to the base class.
        if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
