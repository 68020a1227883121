/*
 * Reads two 16-bit update status values from the read buffer, at the mapper's index and index+2.
 * It stores them, with the timestamp, in the shared data object. Both status properties are marked
 * optimized in the constructor, so addEntityPropertyMapper drops generic mappers for them. reset
 * restores each status from its property's initial value.
 */
package com.briberia.monako.map.generated.KXFR7_1_1_0;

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

	//
	// Public methods
	//
	public CardUpdateStateDataMapper(final String theOID, final Entity aEntity, 
		final int aIndex, final EntityData aValue) throws DataException {

		super(theOID, aEntity, aIndex, aValue);

		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper "
				+ CardUpdateStateDataMapper.class.getName() 
				+ " with OID=" + theOID);
		}

		/*
		 * Register optimized property mappers.
		 */
		addOptimizedProperty(aEntity.getProperty("firstUpdateStatus"));
		// Registered in the constructor so that the check in addEntityPropertyMapper already knows
		// both ids when mappers are offered.
		addOptimizedProperty(aEntity.getProperty("secondUpdateStatus"));
	}

	//
	// Protected methods
	//
	protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		// The data object passed at construction must be a CardUpdateStateData, or this cast
		// throws.
		CardUpdateStateData newdata = (CardUpdateStateData)data;

		// Set timestamp.
		newdata.setTimestamp(timestamp);

		// Copy data from the read buffer.
		newdata.setFirstUpdateStatus((short) (aReadBuffer.getShort(index)));
		// The two statuses occupy index to index+3 and are read in the buffer's byte order. Under
		// big-endian order, bytes 0x00 0x02 at index+2 give secondUpdateStatus = 2. The buffer
		// position is not changed.
		newdata.setSecondUpdateStatus((short) (aReadBuffer.getShort(index + 2)));
	}

	@Override
	public void reset(final long timestamp)
		throws DataException {

		// The superclass reset runs before the initial values below are written.
		super.reset(timestamp); // (Required) Call super

		CardUpdateStateData newdata = (CardUpdateStateData)data;

		// A null property leaves firstUpdateStatus unchanged, and a non-probing property makes the
		// cast throw. The (short) cast keeps the low 16 bits of the initial value.
		ProbingProperty firstUpdateStatusProperty = (ProbingProperty)getEntity().getProperty("firstUpdateStatus");
		if (firstUpdateStatusProperty != null) {
			newdata.setFirstUpdateStatus((short)firstUpdateStatusProperty.getInitial());
		}

		ProbingProperty secondUpdateStatusProperty = (ProbingProperty)getEntity().getProperty("secondUpdateStatus");
		if (secondUpdateStatusProperty != null) {
			newdata.setSecondUpdateStatus((short)secondUpdateStatusProperty.getInitial());
		}
	}

	@Override
	public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper)	
		throws DataMapperException {

		// Only add mappers for properties that are not optimized.
		if (!isOptimizedProperty((aPropertyMapper.getModelProperty()).getId())) {
			// Drops mappers for firstUpdateStatus and secondUpdateStatus, which were registered in
			// the constructor.
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
