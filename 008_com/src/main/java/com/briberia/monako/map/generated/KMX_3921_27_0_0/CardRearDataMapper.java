package com.briberia.monako.map.generated.KMX_3921_27_0_0;

import com.briberia.monako.data.entity.CardRearData;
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

/**
 * Mapper class for Entity name: CardRear
 * 
 */
public final class CardRearDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(CardRearDataMapper.class);

	/**
	 * Default simple constructor
	 */
	public CardRearDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);

		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + this.getClass().getName() + " with OID=" + theOID);
		}


		// rearMismatch is decoded directly in map(), so its child mapper is excluded by
		// addEntityPropertyMapper().
		this.addOptimizedProperty(aEntity.getProperty("rearMismatch"));
	}

	/**
	 * Reads bit 1 of the 16-bit word at this mapper's index, with the offset fixed at 0 and no
	 * probing lookup. For example, the word 0x0003 gives 1 and 0x0001 gives 0.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		CardRearData newdata = (CardRearData) this.data;
		newdata.setTimestamp(timestamp);
		/**
		 * Create the data property value object from the raw data read from aReadBuffer and set it in the entity data object
		 */
		newdata.setRearMismatch((byte)((aReadBuffer.getShort((int) this.index + 0) >>> 1) & 0x01));
	}

	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		CardRearData newdata = (CardRearData) this.data;

		/**
		 * rearMismatch : rearMismatch
		 */
		ProbingProperty rearMismatchProperty = (ProbingProperty) getEntity().getProperty("rearMismatch");
		// A missing rearMismatch property leaves the current value untouched after the base reset.
		if(rearMismatchProperty != null){
			newdata.setRearMismatch((byte)rearMismatchProperty.getInitial());
		}
	}

	/**
	 * Override the addEntityPropertyMapper() so that we do not automatically add all the property mapper children. Only the non-optimized property mappers are added
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
}
