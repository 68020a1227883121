package com.briberia.monako.map;

import com.briberia.monako.data.entity.EntityPropertyData;
import com.briberia.monako.map.basic.TimecodeDataMapper;
import com.briberia.monako.sam.Mask;
import com.briberia.monako.sam.Property;

/**
 * A mapper of one property (measurement, simple property or status) of an entity.
 */
public interface PropertyMapper extends Mapper {

    public Mask getMask();

    public Property getModelProperty();

    public boolean isStatus();

    public void setTimecodeDataMapper(TimecodeDataMapper timecodeMapper);

    public EntityPropertyData getEntityPropertyData();
}
