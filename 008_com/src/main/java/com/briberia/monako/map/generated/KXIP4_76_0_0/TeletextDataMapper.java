package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TeletextData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A class used for mapping data for the entity TeletextData
 *
 * This class was generated automatically.
 * DO NOT MODIFY
 */
public final class TeletextDataMapper extends AbstractEntityMapper
{
    /**
     * One logger shared by every instance of this mapper.
     */
    private static Log log = LogFactory.getLog(TeletextDataMapper.class);

    /**
     * Mapper for a TeletextData entity. This constructor registers no optimized properties of its
     * own.
     */
    public TeletextDataMapper(String theOID, Entity aEntity, int aIndex,
                                    EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        // The guard keeps the debug string from being built when debug logging is off.
        if (log.isDebugEnabled())
            log.debug("At index "+aIndex+"; created mapper " + TeletextDataMapper.class.getName() + " with OID="+theOID);
    }

    /**
     * Contains the access-specific code required to map data into the object
     * @param aReadBuffer a ByteBuffer containing the data
     * @param timestamp the timestamp the data was gathered at
     */
     protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The cast throws ClassCastException if data is not a TeletextData.
        TeletextData newdata = (TeletextData)data;

        // Only the timestamp is set; aReadBuffer is not read here.
        newdata.setTimestamp(timestamp);

     }

    /**
     * A method for resetting all entity childs to their default state
     */
    public void reset(long timestamp) throws DataException {
        // invoke the super class implementation
        super.reset(timestamp);

        TeletextData newdata = (TeletextData)data;

    }

    /**
     * A method used for un-filtering properties from the fifo read requests
     * After every read request fifo data is reset; when adding mappers we first check the property against the internal list
     * and only add the mapper if the property is not optimized
     * @see #addOptimizedProperty(com.briberia.monako.sam.Property)
     */
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {

        // Optimized properties get no mapper of their own; any other property mapper is passed to
        // the superclass.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);

    }

}
