package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.DeviceData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractDataMapper;
import com.briberia.monako.map.EntityMapper;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Device;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The mapper of a device (card, head...): it holds the mappers of the entities of the device. Its
 * own properties are read by their mappers; the entities are read by theirs.
 */
public class DeviceMapper extends AbstractDataMapper {

    /** The model of the device */
    protected final Device device;

    /** The mappers of the entities of this device */
    private final List<EntityMapper> entityMappers = new ArrayList<EntityMapper>();

    private EntityMapper[] entityMapperArray;

    public DeviceMapper(String theOID, int theIndex, DeviceData theData, Device theDevice) throws DataException {
        super(theOID, theIndex, theData, theDevice);
        this.device = theDevice;
    }

    public Device getDevice() {
        return device;
    }

    public void addEntityMapper(EntityMapper anEntityMapper) {
        entityMappers.add(anEntityMapper);
        entityMapperArray = null;
    }

    public List<EntityMapper> getEntityMappers() {
        return entityMappers;
    }

    public EntityMapper[] getEntityMapperArray() {
        if (entityMapperArray == null || entityMapperArray.length != entityMappers.size()) {
            entityMapperArray = entityMappers.toArray(new EntityMapper[entityMappers.size()]);
        }
        return entityMapperArray;
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        data.setTimestamp(timestamp);
    }

    /**
     * Resets the properties and the entities of this device.
     */
    public void reset(long timestamp) throws DataException {
        for (EntityPropertyMapper property : getEntityPropertyMapperArray()) {
            property.reset(timestamp);
        }
        for (EntityMapper entity : getEntityMapperArray()) {
            entity.reset(timestamp);
        }
    }
}
