/*
 * Decodes two 16-bit status words from a shared read buffer into a CardUpdateStateData object. The
 * constructor marks both status properties optimized, so addEntityPropertyMapper keeps generic
 * mappers off them. map reads both words straight from the buffer, and reset falls back to each
 * property's initial value.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_1_1_0;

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

	public CardUpdateStateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + CardUpdateStateDataMapper.class.getName() + " with OID="
					+ theOID);
		}
		addOptimizedProperty(aEntity.getProperty("firstUpdateStatus"));
		addOptimizedProperty(aEntity.getProperty("secondUpdateStatus"));
	}

	/**
	 * Both absolute getShort calls use the buffer's byte order, which is big-endian unless
	 * changed, and they leave the position untouched. The four bytes from index to index + 3 must
	 * lie below the limit. For example, bytes 0x80 0x01 give the signed short -32767.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		CardUpdateStateData newdata = (CardUpdateStateData) data;
		newdata.setTimestamp(timestamp);

		newdata.setFirstUpdateStatus((short) (aReadBuffer.getShort(index)));
		newdata.setSecondUpdateStatus((short) (aReadBuffer.getShort(index+2)));
	}

	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		CardUpdateStateData newdata = (CardUpdateStateData) data;
		
		ProbingProperty firstUpdateStatusProperty = (ProbingProperty) getEntity().getProperty("firstUpdateStatus");
		if (firstUpdateStatusProperty != null) {
			// The cast truncates the initial value to its low 16 bits, so 0x10005 is stored as 5.
			newdata.setFirstUpdateStatus((short) firstUpdateStatusProperty.getInitial());
		}
		
		ProbingProperty secondUpdateStatusProperty = (ProbingProperty) getEntity().getProperty("secondUpdateStatus");
		if (secondUpdateStatusProperty != null) {
			newdata.setSecondUpdateStatus((short) secondUpdateStatusProperty.getInitial());
		}
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Optimized ids are skipped without error, and all others reach the base class.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
