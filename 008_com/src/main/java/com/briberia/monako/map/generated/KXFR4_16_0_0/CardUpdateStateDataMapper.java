/*
 * Copies two 16-bit update status values from the read buffer into a CardUpdateStateData entity in
 * one step. The constructor marks both properties as optimized, so addEntityPropertyMapper drops
 * separate property mappers for them and map reads them directly, while reset restores each from
 * its model property's initial value.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

import com.briberia.monako.data.entity.CardUpdateStateData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class CardUpdateStateDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(CardUpdateStateDataMapper.class);

    // --------------------------------------------------------
    // Constructor
    // --------------------------------------------------------



    /**
     * Public Constructor
     * @param theOID The path in MIB tree
     * @param aEntity The corresponding data model entity
     * @param aIndex
     * @param aValue The Entity of data properties.
     * @throws DataException
     */
    public CardUpdateStateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
    throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        // The guard skips building the message string when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("At index "+aIndex+"; created mapper "+CardUpdateStateDataMapper.class.getName()+" with OID="+theOID);
        }
            // Registering these ids in the constructor is what makes later addEntityPropertyMapper
            // calls skip their mappers.
            addOptimizedProperty(aEntity.getProperty("firstUpdateStatus"));
            addOptimizedProperty(aEntity.getProperty("secondUpdateStatus"));
    }


    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // this.data must be a CardUpdateStateData; any other type fails here with
        // ClassCastException.
        CardUpdateStateData newdata = (CardUpdateStateData) this.data;
        newdata.setTimestamp(timestamp);
        // Absolute reads leave the buffer position untouched and need four bytes from index, e.g.
        // index 6 covers bytes 6 to 9; a shorter buffer throws IndexOutOfBoundsException.
        newdata.setFirstUpdateStatus((short)(aReadBuffer.getShort(this.index)));
        newdata.setSecondUpdateStatus((short)(aReadBuffer.getShort(this.index+2)));
    }



    @Override
    public void reset(long timestamp) throws DataException {
        // The base reset runs first, so the initial values below are the last ones written.
        super.reset(timestamp);

        CardUpdateStateData newdata = (CardUpdateStateData) this.data;

        ProbingProperty firstUpdateStatusProperty = (ProbingProperty)super.getEntity().getProperty("firstUpdateStatus");
        // A missing property leaves the field as it was; a property that is not a ProbingProperty
        // fails on the cast above.
        if (firstUpdateStatusProperty != null) {
                newdata.setFirstUpdateStatus((short)firstUpdateStatusProperty.getInitial());
        }

        ProbingProperty secondUpdateStatusProperty = (ProbingProperty)super.getEntity().getProperty("secondUpdateStatus");
        if (secondUpdateStatusProperty != null) {
                newdata.setSecondUpdateStatus((short)secondUpdateStatusProperty.getInitial());
        }

    }
    // ------------------------------------------------------------
    // Mappers of individual entity properties
    // ------------------------------------------------------------
    /* (non-Javadoc)
     * @see com.briberia.monako.map.AbstractEntityMapper#addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper)
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
    throws DataMapperException {
        // Ids registered as optimized in the constructor are filtered out here, so only mappers
        // for other properties reach the base class.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            // do not add this mapper, if it has an Optimized variant.
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
