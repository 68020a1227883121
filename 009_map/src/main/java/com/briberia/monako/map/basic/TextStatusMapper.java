package com.briberia.monako.map.basic;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.StatusProperty;
import com.briberia.monako.sam.TextStatusProperty;

/**
 * The mapper of a text status: the value read from the buffer gives its text, either the name of
 * the state of that key (text status with states) or the formatted value.
 */
public class TextStatusMapper extends EntityPropertyMapper implements StatusMapper {

    public TextStatusMapper(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
            throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    public StatusData getStatus() {
        return (StatusData) propertyData;
    }

    public StatusProperty getStatusProperty() {
        return (StatusProperty) modelProperty;
    }
}
