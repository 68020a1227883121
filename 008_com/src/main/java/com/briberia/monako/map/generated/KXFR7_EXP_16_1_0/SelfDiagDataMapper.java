/*
 * Maps a SelfDiagData record without copying any fields from the read buffer: map only stamps the
 * record with the read time, and reset leaves the work to the base class. The constructor
 * registers no optimized properties, so addEntityPropertyMapper passes on to the base class any
 * property mapper that the base class does not report as optimized.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SelfDiagData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class SelfDiagDataMapper
    extends AbstractEntityMapper
{
    /**
     * Shared by all instances and used only for the debug message at construction.
     */
    private static Log log = LogFactory.getLog(SelfDiagDataMapper.class);

    public SelfDiagDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
        throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + 
                SelfDiagDataMapper.class.getName() + " with OID=" + theOID);
        }
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp)
        throws DataException
    {
        // The value given to the constructor must be a SelfDiagData, or this cast throws
        // ClassCastException.
        final SelfDiagData newdata = (SelfDiagData) data;
        newdata.setTimestamp(timestamp);

    }

    public void reset(long timestamp)
        throws DataException
    {
        // Reset nested entity mappers
        super.reset(timestamp);

        SelfDiagData newdata = (SelfDiagData) data;

    }

    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
        throws DataMapperException
    {
        // Only add if it isn't optimized already
        if (!isOptimizedProperty(
            aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
