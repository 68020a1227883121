/*
 * Decodes one timecode record from a shared read buffer into the TimecodeData object held by the
 * inherited mapper, starting at the mapper's index. The constructor registers the eight LTC bytes
 * and videoFormat as optimized properties. As a result, addEntityPropertyMapper refuses nested
 * mappers for these fields, and map and reset write them directly instead. map stamps the time,
 * copies the LTC bytes, decodes a 6-bit format code from the word just before the index, and then
 * calls parseDateAndTimecode. reset runs the inherited reset first and then overlays each field
 * with its model property's initial value.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.TimecodeDataMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <code>VideoDataTimecodeDataMapper</code> is a
 * <code>TimecodeDataMapper</code> instance extended to parse the following fields:
 * LTC0 to LTC7 and videoFormat of class: TimecodeData
 */

public final class VideoDataTimecodeDataMapper extends TimecodeDataMapper {
    private static Log log = LogFactory.getLog(VideoDataTimecodeDataMapper.class);

    /**
     * Constructs a new <code>VideoDataTimecodeDataMapper</code>.
     */
    public VideoDataTimecodeDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws com.briberia.monako.data.exception.DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataTimecodeDataMapper.class.getName() + " with OID=" + theOID);
        }    // End of if

        // Add optimized properties
        addOptimizedProperty(aEntity.getProperty("LTC0"));
        // Each name registered here is read directly by map and reset and skipped by
        // addEntityPropertyMapper, so adding or removing a field means changing all three places.
        addOptimizedProperty(aEntity.getProperty("LTC1"));
        addOptimizedProperty(aEntity.getProperty("LTC2"));
        addOptimizedProperty(aEntity.getProperty("LTC3"));
        addOptimizedProperty(aEntity.getProperty("LTC4"));
        addOptimizedProperty(aEntity.getProperty("LTC5"));
        addOptimizedProperty(aEntity.getProperty("LTC6"));
        addOptimizedProperty(aEntity.getProperty("LTC7"));
        addOptimizedProperty(aEntity.getProperty("videoFormat"));
    }    // End of constructor

    /**
     * Performs the map operation.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException {
        // The cast assumes the data object passed to the constructor is a TimecodeData; any other
        // type fails here with ClassCastException.
        TimecodeData newdata = (TimecodeData) data;
        newdata.setTimestamp(timestamp);

        // LTC bytes are read pairwise swapped within each 16-bit word
        newdata.setLTC0((byte) aReadBuffer.get(index + 3));
        // These reads cover bytes index+2 through index+9, and the format read uses index-2 and
        // index-1, so the buffer must span index-2 to index+9; absolute get and getShort throw
        // IndexOutOfBoundsException outside it.
        newdata.setLTC1((byte) aReadBuffer.get(index + 2));
        newdata.setLTC2((byte) aReadBuffer.get(index + 5));
        newdata.setLTC3((byte) aReadBuffer.get(index + 4));
        // For example, bytes 0x12 and 0x34 at index+6 and index+7 give LTC4 = 0x34 and LTC5 =
        // 0x12.
        newdata.setLTC4((byte) aReadBuffer.get(index + 7));
        newdata.setLTC5((byte) aReadBuffer.get(index + 6));
        newdata.setLTC6((byte) aReadBuffer.get(index + 9));
        newdata.setLTC7((byte) aReadBuffer.get(index + 8));
        // 6-bit video format code taken from the high byte of the word before the timecode
        newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)((aReadBuffer.getShort(index - 2) >>> 8)&0x3F)).getName()).getValue());

        // Called last, once all eight LTC bytes and the format of this frame are stored on the
        // shared data object.
        parseDateAndTimecode();
    }    // End of map()

    /**
     * Performs the reset operation.
     */
    @Override
    public void reset(long timestamp) throws com.briberia.monako.data.exception.DataException

    {
        // The inherited reset runs first so the values below override it for these nine fields; a
        // field whose property is missing keeps what the inherited reset left.
        super.reset(timestamp);

        TimecodeData newdata = (TimecodeData) data;
        com.briberia.monako.sam.ProbingProperty LTC0Property;
        com.briberia.monako.sam.ProbingProperty LTC1Property;
        com.briberia.monako.sam.ProbingProperty LTC2Property;
        com.briberia.monako.sam.ProbingProperty LTC3Property;
        com.briberia.monako.sam.ProbingProperty LTC4Property;
        com.briberia.monako.sam.ProbingProperty LTC5Property;
        com.briberia.monako.sam.ProbingProperty LTC6Property;
        com.briberia.monako.sam.ProbingProperty LTC7Property;
        com.briberia.monako.sam.ProbingProperty videoFormatProperty;

        // Properties are looked up by name on the entity each time; a null result skips the field,
        // while a property of another type fails the cast.
        LTC0Property = (com.briberia.monako.sam.ProbingProperty) getEntity().getProperty("LTC0");
        // The (byte) cast keeps only the low eight bits, so an initial value of 300 becomes 44.
        if (LTC0Property != null) newdata.setLTC0((byte) LTC0Property.getInitial());
        LTC1Property = (com.briberia.monako.sam.ProbingProperty) getEntity().getProperty("LTC1");
        if (LTC1Property != null) newdata.setLTC1((byte) LTC1Property.getInitial());
        LTC2Property = (com.briberia.monako.sam.ProbingProperty) getEntity().getProperty("LTC2");
        if (LTC2Property != null) newdata.setLTC2((byte) LTC2Property.getInitial());
        LTC3Property = (com.briberia.monako.sam.ProbingProperty) getEntity().getProperty("LTC3");
        if (LTC3Property != null) newdata.setLTC3((byte) LTC3Property.getInitial());
        LTC4Property = (com.briberia.monako.sam.ProbingProperty) getEntity().getProperty("LTC4");
        if (LTC4Property != null) newdata.setLTC4((byte) LTC4Property.getInitial());
        LTC5Property = (com.briberia.monako.sam.ProbingProperty) getEntity().getProperty("LTC5");
        if (LTC5Property != null) newdata.setLTC5((byte) LTC5Property.getInitial());
        LTC6Property = (com.briberia.monako.sam.ProbingProperty) getEntity().getProperty("LTC6");
        if (LTC6Property != null) newdata.setLTC6((byte) LTC6Property.getInitial());
        LTC7Property = (com.briberia.monako.sam.ProbingProperty) getEntity().getProperty("LTC7");
        if (LTC7Property != null) newdata.setLTC7((byte) LTC7Property.getInitial());
        videoFormatProperty = (com.briberia.monako.sam.ProbingProperty) getEntity().getProperty("videoFormat");
        // The initial value is taken as a state code and sent through the same
        // state-to-VideoFormats lookup as map, but without the 6-bit mask; an initial of 5 selects
        // the same state as a raw field of 5.
        if (videoFormatProperty != null) newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)videoFormatProperty.getInitial()).getName()).getValue());
    }    // End of reset()

    /**
     * Adds an instance of <code>AbstractEntityPropertyMapper</code> as a
     * nested mapper.
     *
     * @param    aPropertyMapper    an instance of <code>AbstractEntityPropertyMapper</code> to nest.
     *
     * @throws DataMapperException    if adding the mapper object fails
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws com.briberia.monako.map.DataMapperException

    {
        // Nested mappers for optimized properties are dropped because map and reset already set
        // those fields; all others go to the inherited list.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
    }    // End of addEntityPropertyMapper()

}
