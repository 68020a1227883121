package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.EntityPropertyData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.ProbingProperty;

/**
 * The mapper of a data-driven entity property: its value is computed from the data of its parent
 * (generated subclasses) and handed to {@link #setData(byte, long)}.
 */
public class DataDriveEntityPropertyMapper extends EntityPropertyMapper {

    public DataDriveEntityPropertyMapper(String theOID, ProbingProperty aModelProperty, int index,
            EntityPropertyData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    public void setData(byte value, long timestamp) throws DataException {
        maskedValue = value;
        setValue(value, timestamp);
    }
}
