package com.briberia.monako.map.generated.KXFR4_16_0_0;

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
 * GLOBAL Mapper type: AbstractEntityMapper
 */
public final class VideoDataVideoFormatDataMapper extends AbstractEntityMapper {


    private static Log log = LogFactory.getLog(VideoDataVideoFormatDataMapper.class);



    /**
     * Construct an entity mapper with the specified parameters.
     *
     * @param aEntity theClass defining this entity.
     * @param aIndex  the starting index (in the overall device input stream) for this
     *                entity mapper.
     * @param aValue
     * @throws DataException
     */
    public VideoDataVideoFormatDataMapper(
                                          final String theOID, final Entity aEntity, final int aIndex,
                                          final EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);


        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoFormatDataMapper.class.getName() + " with OID=" + theOID);
        }

        // Registering "format" as optimized keeps its property mapper out of the superclass, so
        // map() and reset() alone set the field. It must be registered before property mappers are
        // added, or the filter will not drop them.
        this.addOptimizedProperty(aEntity.getProperty("format"));
    }

    /**
     * The short is read in the buffer's byte order. Masking with 0x3f gives a state index from 0
     * to 63; for example, 0x01C5 gives 5. That state's name is looked up in VideoFormats and the
     * enum value is stored.
     */
    @Override
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        VideoFormatData newdata = (VideoFormatData) data;

        newdata.setTimestamp(timestamp);

        // The low 6 bits of the short at 'index' select the format state.
        newdata.setFormat(VideoFormats.getEnum(
                                               this.getOptimizedProperty("format").getStateProperty(
                                                                                                    (short) (
                                                                                                    0x3f & aReadBuffer.getShort(index + 0)
                                                                                                    )).getName()).getValue());
    }

    public void reset(final long timestamp) throws DataException {
        super.reset(timestamp);
        VideoFormatData newdata = (VideoFormatData) data;

        // Apply the entity's initial value where one is defined.
        ProbingProperty formatProperty = (ProbingProperty) getEntity().getProperty("format");
        // If the entity has no "format" property, the format stays as the superclass reset left
        // it.
        if (formatProperty != null) {
            // The initial value is cast to short and resolved through the same state table as
            // map(), but without the 0x3f mask.
            newdata.setFormat(VideoFormats.getEnum(this.getOptimizedProperty("format").getStateProperty((short) formatProperty.getInitial()).getName()).getValue());
        }
    }

    /**
     * Add an EntityPropertyMapper.
     */
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            // Only call the superclass to add if 'property' is not an optimized property id.
            super.addEntityPropertyMapper(aPropertyMapper);
        }

    }

}
