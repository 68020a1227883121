package com.briberia.monako.map.basic;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.PrimitivePropertyData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.sam.TextStatusProperty;

/**
 * The mapper of a data-driven text status: the value is computed from the data of its parent
 * (generated subclasses) and handed to one of the setData methods. Used as is, it reads the value
 * from the buffer like its parent class.
 */
public class DataDrivenTextStatusMapper extends TextStatusMapper {

    public DataDrivenTextStatusMapper(String theOID, TextStatusProperty aModelProperty, int index,
            TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    public void setData(byte value, long timestamp) throws DataException {
        setData((int) value, timestamp);
    }

    public void setData(short value, long timestamp) throws DataException {
        setData((int) value, timestamp);
    }

    public void setData(int value, long timestamp) throws DataException {
        maskedValue = value;
        setValue(value, timestamp);
    }

    public void setData(float value, long timestamp) throws DataException {
        if (propertyData instanceof PrimitivePropertyData) {
            maskedValue = (int) value;
            ((PrimitivePropertyData) propertyData).setValue((double) value);
        } else {
            setData((int) value, timestamp);
        }
    }
}
