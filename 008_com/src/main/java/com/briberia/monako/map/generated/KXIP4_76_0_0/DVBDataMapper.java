/*
 * Decodes a DVB subtitle record from the buffer into a DVBData object. The constructor registers
 * the four subtitle counters as optimized properties, so addEntityPropertyMapper drops the
 * per-property mappers those ids would otherwise get. map reads all four counters straight from
 * the buffer, starting just after the byte at the mapper's index. reset first runs the base reset
 * and then sets each counter back to its model initial value, and the next map overwrites them
 * with fresh readings.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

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

public final class DVBDataMapper extends AbstractEntityMapper
{
    /**
     * The logger.
     */
    private static Log log = LogFactory.getLog(DVBDataMapper.class);

    /**
     * Creates a new instance.
     * 
     * @param theOID
     *            the OID of the model attribute to map for; if null or empty,
     *            one will be generated for it
     * @param aEntity
     *            the entity to read from
     * @param aIndex
     *            the index in the data from which to read from
     * @param aValue
     *            the entity data property to map to
     */
    public DVBDataMapper(String theOID, Entity aEntity, int aIndex,
            EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled())
        {
            log.debug("At index " + aIndex + "; created mapper "
                    + DVBDataMapper.class.getName()
                    + " with OID=" + theOID);
        }
        
        // Optimise property handling
        addOptimizedProperty(aEntity.getProperty("DVBSubtitlePageSyntax"));
        addOptimizedProperty(aEntity.getProperty("DVBSubtitleCLUTSyntax"));
        addOptimizedProperty(aEntity.getProperty("DVBSubtitleObjectSyntax"));
        // reset looks up these same four names and addEntityPropertyMapper checks the registered
        // ids, so a rename has to be made in each place.
        addOptimizedProperty(aEntity.getProperty("DVBSubtitlePageTimeout"));
    }

    /**
     * {@inheritDoc}
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        DVBData newdata = (DVBData) data;
        newdata.setTimestamp(timestamp);
        // The four ints sit one after another, 4 bytes apart, from index+1 through index+16, and a
        // shorter buffer throws IndexOutOfBoundsException. These are absolute reads, so they leave
        // the buffer position alone and use whatever byte order the buffer currently has.
        newdata.setDVBSubtitlePageSyntax(
                aReadBuffer.getInt(index + 1) & 0x7fffffff);
        // The 0x7fffffff mask clears the sign bit so that each counter is stored as zero or
        // positive; for example, 0xFFFFFFFF is stored as 2147483647.
        newdata.setDVBSubtitleCLUTSyntax(
                aReadBuffer.getInt(index + 5) & 0x7fffffff);
        newdata.setDVBSubtitleObjectSyntax(
                aReadBuffer.getInt(index + 9) & 0x7fffffff);
        newdata.setDVBSubtitlePageTimeout(
                aReadBuffer.getInt(index + 13) & 0x7fffffff);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset(long timestamp) throws DataException
    {
        // The base reset has to run first, and only after it are the counters set to their initial
        // values.
        super.reset(timestamp);
        DVBData newdata = (DVBData) data;
        
            // If the entity has no such property, the counter keeps its current value; if the
            // property is not a ProbingProperty, the cast throws ClassCastException.
            ProbingProperty DVBSubtitlePageSyntaxProperty = (ProbingProperty) getEntity()
                .getProperty("DVBSubtitlePageSyntax");
        if (DVBSubtitlePageSyntaxProperty != null)
        {
            newdata.setDVBSubtitlePageSyntax(
                    DVBSubtitlePageSyntaxProperty.getInitial());
        }
        
        
            ProbingProperty DVBSubtitleCLUTSyntaxProperty = (ProbingProperty) getEntity()
                .getProperty("DVBSubtitleCLUTSyntax");
        if (DVBSubtitleCLUTSyntaxProperty != null)
        {
            newdata.setDVBSubtitleCLUTSyntax(
                    DVBSubtitleCLUTSyntaxProperty.getInitial());
        }
        
        
            ProbingProperty DVBSubtitleObjectSyntaxProperty = (ProbingProperty) getEntity()
                .getProperty("DVBSubtitleObjectSyntax");
        if (DVBSubtitleObjectSyntaxProperty != null)
        {
            newdata.setDVBSubtitleObjectSyntax(
                    DVBSubtitleObjectSyntaxProperty.getInitial());
        }
        
        
            ProbingProperty DVBSubtitlePageTimeoutProperty = (ProbingProperty) getEntity()
                .getProperty("DVBSubtitlePageTimeout");
        if (DVBSubtitlePageTimeoutProperty != null)
        {
            newdata.setDVBSubtitlePageTimeout(
                    DVBSubtitlePageTimeoutProperty.getInitial());
        }
        
        
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // Mappers whose ids were registered as optimized are skipped because map writes those
        // fields itself; all other mappers go to the base class.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
