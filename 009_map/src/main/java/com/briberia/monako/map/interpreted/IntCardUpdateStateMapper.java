/*
 * Reads a card's two update statuses straight from the buffer. For each of the properties named by
 * the two constants, it takes that property's offset in the entity model and reads a short at the
 * entity index plus the offset. The data is stamped first, and if the model lacks a property, that
 * status is left unchanged.
 */
package com.briberia.monako.map.interpreted;

import com.briberia.monako.data.entity.CardUpdateStateData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.CardUpdateStateMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

/**
 * The interpreted mapper of the update state entity of a card: the two update statuses are the
 * shorts at the offsets of the "firstUpdateStatus" and "secondUpdateStatus" properties.
 */
public final class IntCardUpdateStateMapper extends CardUpdateStateMapper {

    public static final String FIRST_UPDATE_STATUS = "firstUpdateStatus";

    public static final String SECOND_UPDATE_STATUS = "secondUpdateStatus";

    public IntCardUpdateStateMapper(String theOID, Entity aEntity, int aIndex, CardUpdateStateData aValue)
            throws DataException {
        super(theOID, aEntity, aIndex, aValue);
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        CardUpdateStateData state = getCardUpdateStateData();
        state.setTimestamp(timestamp);
        // The property is looked up by name on every map call; the cast requires the model to
        // declare it as a probing property.
        ProbingProperty first = (ProbingProperty) entity.getProperty(FIRST_UPDATE_STATUS);
        if (first != null) {
            // Absolute get: with index 40 and offset 4, the short comes from bytes 44 and 45 in
            // the buffer's byte order, and the buffer position does not move.
            state.setFirstUpdateStatus(aReadBuffer.getShort(index + first.getOffset()));
        }
        ProbingProperty second = (ProbingProperty) entity.getProperty(SECOND_UPDATE_STATUS);
        if (second != null) {
            state.setSecondUpdateStatus(aReadBuffer.getShort(index + second.getOffset()));
        }
    }
}
