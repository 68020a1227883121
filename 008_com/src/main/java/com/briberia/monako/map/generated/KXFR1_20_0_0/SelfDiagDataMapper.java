package com.briberia.monako.map.generated.KXFR1_20_0_0;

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
 * No optimized properties are registered here, so map reads no bytes and only stamps the time.
 * Other properties still go through the base mappers.
 */
public final class SelfDiagDataMapper extends AbstractEntityMapper {

    private static Log log = LogFactory.getLog(SelfDiagDataMapper.class);

    /**
     * Constructor.
     *
     * @param theOID   object identifier in snmp format as string
     * @param aEntity  static model Entity information for this mapper
     * @param aIndex   resolved index into snmp byte array
     * @param aValue   destination value
     */
    public SelfDiagDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + SelfDiagDataMapper.class.getName() + " with OID=" + theOID);
        }

    }

    /**
     * Maps the contents of the byte buffer starting at the given index. The mapper must maintain its own internal index.
     *
     * @param aReadBuffer the buffer to read from
     * @param timestamp   the debug timestamp
     * @throws DataException if destination data point could not be set with source data
     */
    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        // data must be a SelfDiagData, or the cast throws ClassCastException.
        SelfDiagData newdata = (SelfDiagData)data;

        // The buffer is not read, and its position is left unchanged.
        newdata.setTimestamp( timestamp );


    }


    /**
     * Reset all PropertyMappers created for this SelfDiagDataMapper.
     *
     * @param timestamp the debug timestamp to store as last update
     * @throws DataException
     */
    @Override
    public void reset(long timestamp) throws DataException {

        // Reset delegates entirely to the base class, because no fields here carry initial values.
        super.reset(timestamp);

        SelfDiagData newdata = (SelfDiagData)data;


    }

    /**
     * Only ids marked optimized are filtered, and this class marks none itself.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if( !isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) ) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
