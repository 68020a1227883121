/*
 * Decodes one video format value for an entity. map reads a single word at index and takes bits 8
 * to 13 as a state index of the model's format property. It stores the VideoFormats value whose
 * name matches that state. reset applies the same lookup to the property's initial value.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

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

public final class VideoDataVideoFormatDataMapper extends AbstractEntityMapper
{
    private static Log log = LogFactory.getLog(VideoDataVideoFormatDataMapper.class);

    public VideoDataVideoFormatDataMapper(String theOID,
      Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()){
            log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoFormatDataMapper.class.getName() +
                                " with OID=" + theOID);
        }
        // The id must match the one passed to getOptimizedProperty in map and reset.
        // addEntityPropertyMapper uses it to keep a separate format mapper out of the base class.
        addOptimizedProperty(aEntity.getProperty("format"));
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.map.AbstractEntityMapper#map(java.nio.ByteBuffer, long)
     */
    protected void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException
    {
        VideoFormatData olddata = (VideoFormatData) data;
        VideoFormatData newdata = olddata;
        
        newdata.setTimestamp(timestamp);

        // For a word 0x8C12, sign extension gives the int 0xFFFF8C12. Then >>> 8 yields
        // 0x00FFFF8C, and & 63 leaves 12, which selects state 12.
        newdata.setFormat(
            VideoFormats.getEnum(
                        (getOptimizedProperty("format"))
                        .getStateProperty((short)((aReadBuffer.getShort(index + 0) >>> 8) & 63))
                .getName()).getValue());//format
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.map.AbstractEntityMapper#reset(long)
     */
    @Override
    public void reset(final long timestamp) throws DataException
    {
        super.reset(timestamp);
        
        VideoFormatData newdata = (VideoFormatData) data;
        
        // Skipped when the entity has no format property. The initial value is used as the state
        // index without the shift and mask that map applies.
        ProbingProperty formatProperty = (ProbingProperty) getEntity().getProperty("format");//format
        if(formatProperty != null)
        {
            newdata.setFormat(
                VideoFormats.getEnum(
                    (getOptimizedProperty("format"))
                    .getStateProperty((short) formatProperty.getInitial())
                .getName()).getValue());
        }
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.map.AbstractEntityMapper#addEntityPropertyMapper(EntityPropertyMapper)
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
        throws DataMapperException 
    {
        if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) == false) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
