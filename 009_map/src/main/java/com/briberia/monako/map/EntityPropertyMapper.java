package com.briberia.monako.map;

import com.briberia.monako.data.State;
import com.briberia.monako.data.entity.EntityPropertyData;
import com.briberia.monako.data.entity.PrimitivePropertyData;
import com.briberia.monako.data.entity.StatePropertyData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.lang.mutable.Mutable;

/**
 * The interpreted mapper of one entity property: it extracts the masked and shifted value at the
 * property index of the buffer, applies the property rule, and stores the result in the property
 * data (a number, or the state of that key for a property with states).
 */
public class EntityPropertyMapper extends AbstractPropertyMapper {

    public EntityPropertyMapper(String theOID, ProbingProperty aModelProperty, int index,
            EntityPropertyData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * @return the model property of this mapper
     */
    public ProbingProperty getEntityProperty() {
        return modelProperty;
    }

    /**
     * @see AbstractPropertyMapper#map(ByteBuffer, long)
     */
    public void map(ByteBuffer aBuffer, long timestamp) throws DataException {
        maskedValue = toMaskedValue(aBuffer);
        setValue(maskedValue, timestamp);
    }

    /**
     * Puts the property back to its initial value.
     */
    public void reset(long timestamp) throws DataException {
        maskedValue = (int) rawInitialValue;
        setValue(maskedValue, timestamp);
    }

    /**
     * Stores the given raw value in the property data: as the state of that key for a property
     * with states, else as a number through the property rule.
     */
    protected void setValue(int aRawValue, long timestamp) throws DataException {
        if (propertyData instanceof StatePropertyData) {
            StatePropertyData stateData = (StatePropertyData) propertyData;
            State state = stateData.getState(aRawValue);
            if (state != null) {
                stateData.setCurrentState(state, timestamp);
            }
        } else if (propertyData instanceof PrimitivePropertyData) {
            Mutable result = applyRule(aRawValue);
            ((PrimitivePropertyData) propertyData).setValue((Number) result.getValue());
        }
    }
}
