/*
 * Decodes a timecode block from the read buffer into a TimecodeData object: eight LTC bytes and a
 * 6-bit video format code, each taken at a fixed offset from the mapper's index. The constructor
 * registers those nine properties as optimized. That registration lets map resolve the format
 * through getOptimizedProperty, and it makes addEntityPropertyMapper drop the ordinary mappers for
 * those properties. map stamps the data, fills every field and then calls the inherited
 * parseDateAndTimecode. reset first lets the superclass reset the data, then writes each
 * property's model initial value where the entity defines that property.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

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
 * <p>
 * Title: VideoDataTimecodeDataMapper.java
 * </p>
 *
 * <p>
 * Description: The basic mapper implementation for a timecode component entity
 * </p>
 */
public final class VideoDataTimecodeDataMapper extends
        TimecodeDataMapper
{
    /**
     * One logger is shared by all instances; it is used only for the construction trace.
     */
    private static Log log =
            LogFactory.getLog(VideoDataTimecodeDataMapper.class);

    /**
     * aIndex is only logged here; map reads its fields at offsets added to the inherited index.
     */
    public VideoDataTimecodeDataMapper(String theOID, Entity aEntity,
            int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);

        // The guard skips building the message string when debug logging is off.
        if (log.isDebugEnabled())
        {
            log.debug(
                        "At index " + aIndex + "; created mapper " +
                        VideoDataTimecodeDataMapper.class.getName() +
                        " with OID=" + theOID);
        }

        // Optimized properties
        addOptimizedProperty(aEntity.getProperty("LTC0"));
        addOptimizedProperty(aEntity.getProperty("LTC1"));
        addOptimizedProperty(aEntity.getProperty("LTC2"));
        addOptimizedProperty(aEntity.getProperty("LTC3"));
        addOptimizedProperty(aEntity.getProperty("LTC4"));
        addOptimizedProperty(aEntity.getProperty("LTC5"));
        addOptimizedProperty(aEntity.getProperty("LTC6"));
        addOptimizedProperty(aEntity.getProperty("LTC7"));
        // videoFormat must be registered here because both map and reset resolve its state names
        // through getOptimizedProperty("videoFormat").
        addOptimizedProperty(aEntity.getProperty("videoFormat"));
    }

    /**
     * Each LTC byte is read with an absolute get at index+18 to index+25, so the buffer's position
     * is never moved by these reads.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException
    {
        TimecodeData newdata = (TimecodeData) data;
        newdata.setTimestamp(timestamp);
        newdata.setLTC0((byte) aReadBuffer.get((int) (index + 18)));
        newdata.setLTC1((byte) aReadBuffer.get((int) (index + 19)));
        newdata.setLTC2((byte) aReadBuffer.get((int) (index + 20)));
        newdata.setLTC3((byte) aReadBuffer.get((int) (index + 21)));
        newdata.setLTC4((byte) aReadBuffer.get((int) (index + 22)));
        newdata.setLTC5((byte) aReadBuffer.get((int) (index + 23)));
        newdata.setLTC6((byte) aReadBuffer.get((int) (index + 24)));
        newdata.setLTC7((byte) aReadBuffer.get((int) (index + 25)));
        // The format code is the 16-bit word at index+16 masked to its low 6 bits, giving 0..63;
        // for example 0x1C85 & 0x3F = 5. Code 5 picks a state property of videoFormat, and that
        // state's name is turned into a VideoFormats value.
        newdata.setVideoFormat(VideoFormats.getEnum(
                getOptimizedProperty("videoFormat").getStateProperty(
                        (short) (aReadBuffer.getShort((int) (index + 16))& 0x003F)).getName()).getValue());

        // This call comes only after every LTC byte and the format of this sample are stored, so
        // the inherited parse step runs on a complete update.
        parseDateAndTimecode();

    }

    /**
     * The superclass reset runs first. Model initial values then override it, and fields whose
     * property is absent from the entity keep whatever that reset left.
     */
    @Override
    public void reset(long timestamp) throws DataException
    {
        super.reset(timestamp);
        TimecodeData newdata = (TimecodeData) data;
        // The cast throws ClassCastException if the entity maps this name to a property that is
        // not a ProbingProperty.
        ProbingProperty LTC0Property =
                (ProbingProperty) getEntity().getProperty("LTC0");
        if (LTC0Property != null)
            newdata.setLTC0((byte) LTC0Property.getInitial());
        ProbingProperty LTC1Property =
                (ProbingProperty) getEntity().getProperty("LTC1");
        if (LTC1Property != null)
            newdata.setLTC1((byte) LTC1Property.getInitial());
        ProbingProperty LTC2Property =
                (ProbingProperty) getEntity().getProperty("LTC2");
        if (LTC2Property != null)
            newdata.setLTC2((byte) LTC2Property.getInitial());
        ProbingProperty LTC3Property =
                (ProbingProperty) getEntity().getProperty("LTC3");
        if (LTC3Property != null)
            newdata.setLTC3((byte) LTC3Property.getInitial());
        ProbingProperty LTC4Property =
                (ProbingProperty) getEntity().getProperty("LTC4");
        if (LTC4Property != null)
            newdata.setLTC4((byte) LTC4Property.getInitial());
        ProbingProperty LTC5Property =
                (ProbingProperty) getEntity().getProperty("LTC5");
        if (LTC5Property != null)
            newdata.setLTC5((byte) LTC5Property.getInitial());
        ProbingProperty LTC6Property =
                (ProbingProperty) getEntity().getProperty("LTC6");
        if (LTC6Property != null)
            newdata.setLTC6((byte) LTC6Property.getInitial());
        ProbingProperty LTC7Property =
                (ProbingProperty) getEntity().getProperty("LTC7");
        if (LTC7Property != null)
            newdata.setLTC7((byte) LTC7Property.getInitial());
        ProbingProperty videoFormatProperty =
                (ProbingProperty) getEntity().getProperty("videoFormat");
        // The initial value is treated as the same 6-bit code that map reads, so both paths go
        // through the same state-property lookup.
        if (videoFormatProperty != null)
            newdata.setVideoFormat(VideoFormats.getEnum(
                    getOptimizedProperty("videoFormat").getStateProperty(
                            (short) videoFormatProperty.getInitial()).getName()).getValue());

    }

    /**
     * Mappers for the properties registered in the constructor are dropped, since map writes those
     * fields directly; all others go to the superclass.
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
