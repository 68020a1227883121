/*
 * Decodes a crosspoint entity: two single bytes, input device id and input id, are read from the
 * buffer into an XPointData. The class builds on AbstractXPointMapper. The constructor marks both
 * ids as optimized, so addEntityPropertyMapper adds no generic mappers for them. reset applies the
 * base reset and then each probing property's initial value.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_32_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.XPointData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractXPointMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class XPointDataMapper extends AbstractXPointMapper {

   /** 
    * Logger for this class
    */
    private static Log log = LogFactory.getLog(XPointDataMapper.class);

    /**
     * Creates the mapper for the given entity
     * @param theOID    for the given entity
     * @param entity    for the given entity
     * @param index    the index where the entity starts
     * @param value    the entity value
     * @throws DataException if the mapper cannot be created
     */
    public XPointDataMapper(String theOID, Entity entity, int index, EntityData value) throws DataException {
        super(theOID, entity, index, value);

        // Skips building the string when debug logging is disabled.
        if (log.isDebugEnabled()) {
            log.debug("At index " + index + "; created mapper " + XPointDataMapper.class.getName() + " with OID=" + theOID);            
        }

        // These two registrations are what the isOptimizedProperty filter below checks against.
        this.addOptimizedProperty(entity.getProperty("inputDeviceId"));
        this.addOptimizedProperty(entity.getProperty("inputId"));
    }

    protected void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        final XPointData newdata = (XPointData) data;
        newdata.setTimestamp(timestamp);


        // Absolute single-byte reads. With index 10, the device id is byte 10 and the input id is
        // byte 11, so two bytes from index must be inside the buffer.
        newdata.setInputDeviceId(aReadBuffer.get(index));
        newdata.setInputId(aReadBuffer.get(index + 1));
    }
    
    @Override
    public void reset(final long timestamp) throws DataException {
        // The base reset comes first; the two initial values below are then applied over it.
        super.reset(timestamp);
        final XPointData newdata = (XPointData) data;

        // A null lookup leaves the field as super.reset left it. Unlike the other mappers, the
        // initial value is passed on without a cast.
        final ProbingProperty inputDeviceIdProperty = (ProbingProperty) getEntity().getProperty("inputDeviceId");
        if (inputDeviceIdProperty != null) {
            newdata.setInputDeviceId(inputDeviceIdProperty.getInitial());
        }
        final ProbingProperty inputIdProperty = (ProbingProperty) getEntity().getProperty("inputId");
        if (inputIdProperty != null) {
            newdata.setInputId(inputIdProperty.getInitial());
        }
}

    @Override
    public void addEntityPropertyMapper(final EntityPropertyMapper propertyMapper) throws DataMapperException{
        // Optimized ids are skipped because map sets them directly; other properties go to the
        // base class.
        if(!isOptimizedProperty(propertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(propertyMapper);
    }

}
