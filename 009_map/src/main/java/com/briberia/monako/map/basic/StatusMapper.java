package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.map.PropertyMapper;
import com.briberia.monako.sam.StatusProperty;

/**
 * A mapper of one status of an entity.
 */
public interface StatusMapper extends PropertyMapper {

    public StatusData getStatus();

    public StatusProperty getStatusProperty();
}
