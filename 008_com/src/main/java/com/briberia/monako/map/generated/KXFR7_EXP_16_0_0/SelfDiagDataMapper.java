package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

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

/**
 * Mapper for Entity SelfDiag, which provide mechanism to
 * knows when is due to start mapping data to Model data classes.
 */
public final class SelfDiagDataMapper extends AbstractEntityMapper {

    private static Log log = LogFactory.getLog(SelfDiagDataMapper.class);

    /**
     * @param theOID      String representing entity OID
     * @param aEntity     Sentity entity
     * @param aIndex      Byte index to provide current Data from given Index in entity
     * @param aValue      Entity Property Data
     * @throws DataException
     *          DataException thrown during mapper creation
     */
    public SelfDiagDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        // This constructor marks no properties as optimised.
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + SelfDiagDataMapper.class.getName() + " with OID=" + theOID);
        }
    }

    /**
     * This method map Binary data from buffer into Entity Property.
     *
     * @param aReadBuffer
     *          Binary data
     * @param timestamp
     *            timestamp at which the event occured
     * @throws DataException
     *          Thrown when fail to map data
     */
    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        SelfDiagData newdata = (SelfDiagData) data;
        // Only the timestamp changes on each event. No bytes are read from the buffer, so its
        // contents and index are not checked here.
        newdata.setTimestamp(timestamp);

    }

    @Override
    public void reset(long timestamp) throws DataException
    {
        // Nothing beyond the base reset is initialised, because no properties are given initial
        // values here.
        super.reset(timestamp);

        SelfDiagData newdata = (SelfDiagData)data;

    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Each mapper whose id is not optimised is passed to the base class. This class marks none
        // as optimised itself.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
