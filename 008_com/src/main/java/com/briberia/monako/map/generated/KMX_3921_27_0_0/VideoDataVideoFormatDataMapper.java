package com.briberia.monako.map.generated.KMX_3921_27_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <code>VideoDataVideoFormatDataMapper</code> is a
 * <code>AbstractEntityMapper</code> instance extended to parse the following fields:
 * format of class: VideoFormatData
 */

public final class VideoDataVideoFormatDataMapper extends AbstractEntityMapper  {
    private static Log log = LogFactory.getLog(VideoDataVideoFormatDataMapper.class);


    /**
     * Constructs a new <code>VideoDataVideoFormatDataMapper</code>.
     */
    public VideoDataVideoFormatDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws com.briberia.monako.data.exception.DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoFormatDataMapper.class.getName() + " with OID=" + theOID);
        }    // End of if

        // Add optimized properties
        addOptimizedProperty(aEntity.getProperty("format"));
    }    // End of constructor

    /**
     * Performs the map operation.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException {
        // Only the word at index is read, so the buffer must hold index + 2 bytes. The read is
        // absolute and leaves the position unchanged.
        VideoFormatData newdata = (VideoFormatData) data;
        newdata.setTimestamp(timestamp);

        // This is the high byte of the word, masked to six bits. getShort sign-extends, but & 0x3F
        // drops those bits, so 0xC5xx gives 5. The code becomes a state name and then a
        // VideoFormats value.
        newdata.setFormat(VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short)((aReadBuffer.getShort(index + 0) >>> 8)&0x3F)).getName()).getValue());
    }    // End of map()


    /**
     * Performs the reset operation.
     */
    @Override
    public void reset(long timestamp) throws com.briberia.monako.data.exception.DataException

    {
        // The base reset runs first. The model initial value then overrides it, unless the entity
        // has no format property.
        super.reset(timestamp);

        VideoFormatData newdata = (VideoFormatData) data;
        com.briberia.monako.sam.ProbingProperty formatProperty;

        formatProperty = (com.briberia.monako.sam.ProbingProperty) getEntity().getProperty("format");
        if (formatProperty != null) newdata.setFormat(VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short)formatProperty.getInitial()).getName()).getValue());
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
        // format is filled directly by map() and reset(), so a nested mapper for it is dropped.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
    }    // End of addEntityPropertyMapper()

}
