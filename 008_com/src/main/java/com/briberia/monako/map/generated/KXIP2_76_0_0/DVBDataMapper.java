/*
 * Fills a DVBData entity with four subtitle counters read from the buffer at offsets relative to
 * index, and restores them from the model's initial values on reset. The constructor registers the
 * four fields as optimized properties, and addEntityPropertyMapper then refuses property mappers
 * for those ids, so map and reset are the only writers of these values. Unlike the bitrate mapper,
 * map reads with whatever byte order the buffer already has.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.monako.data.entity.DVBData;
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

public final class DVBDataMapper extends AbstractEntityMapper {
    
    private static Log log = LogFactory.getLog(DVBDataMapper.class);

    public DVBDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + DVBDataMapper.class.getName() + " with OID=" + theOID);
        }
        // Each id registered here is skipped by addEntityPropertyMapper below.
        addOptimizedProperty(aEntity.getProperty("DVBSubtitlePageSyntax"));
        addOptimizedProperty(aEntity.getProperty("DVBSubtitleCLUTSyntax"));
        addOptimizedProperty(aEntity.getProperty("DVBSubtitleObjectSyntax"));
        addOptimizedProperty(aEntity.getProperty("DVBSubtitlePageTimeout"));
    }

    @SuppressWarnings("unused") 
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // The timestamp is set before the four fields are read from the buffer.
        final DVBData newdata = (DVBData)data;
        newdata.setTimestamp(timestamp);
        // Four consecutive 32-bit words start one byte past index, at offsets +1, +5, +9 and +13,
        // so with index 10 they start at 11, 15, 19 and 23. The mask clears the sign bit, so
        // 0xFFFFFFFF is stored as 0x7FFFFFFF and no value is negative.
        newdata.setDVBSubtitlePageSyntax((int)(aReadBuffer.getInt(index + 0x1) & 0x7fffffff));
        newdata.setDVBSubtitleCLUTSyntax((int)(aReadBuffer.getInt(index + 0x5) & 0x7fffffff));
        newdata.setDVBSubtitleObjectSyntax((int)(aReadBuffer.getInt(index + 0x9) & 0x7fffffff));
        newdata.setDVBSubtitlePageTimeout((int)(aReadBuffer.getInt(index + 0xd) & 0x7fffffff));

    }

    @Override
    public void reset(long timestamp) throws DataException {
        // Base reset first; each field then returns to its initial value only when the entity
        // defines that property.
        super.reset(timestamp);
        final DVBData newdata = (DVBData)data;
        final ProbingProperty DVBSubtitlePageSyntaxProperty = (ProbingProperty) getEntity().getProperty("DVBSubtitlePageSyntax");
        if (DVBSubtitlePageSyntaxProperty != null) {
            newdata.setDVBSubtitlePageSyntax(DVBSubtitlePageSyntaxProperty.getInitial());
        }
        final ProbingProperty DVBSubtitleCLUTSyntaxProperty = (ProbingProperty) getEntity().getProperty("DVBSubtitleCLUTSyntax");
        if (DVBSubtitleCLUTSyntaxProperty != null) {
            newdata.setDVBSubtitleCLUTSyntax(DVBSubtitleCLUTSyntaxProperty.getInitial());
        }
        final ProbingProperty DVBSubtitleObjectSyntaxProperty = (ProbingProperty) getEntity().getProperty("DVBSubtitleObjectSyntax");
        if (DVBSubtitleObjectSyntaxProperty != null) {
            newdata.setDVBSubtitleObjectSyntax(DVBSubtitleObjectSyntaxProperty.getInitial());
        }
        final ProbingProperty DVBSubtitlePageTimeoutProperty = (ProbingProperty) getEntity().getProperty("DVBSubtitlePageTimeout");
        if (DVBSubtitlePageTimeoutProperty != null) {
            newdata.setDVBSubtitlePageTimeout(DVBSubtitlePageTimeoutProperty.getInitial());
        }
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Mappers for optimized ids are dropped without an error.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
