package com.briberia.monako.map.generated.KMX_3921_28_0_0;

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
 * 
 * The Class CardRearDataMapper is responsible for moving data from the
 * received S-Block into the domain CardRearData that represents a loose
 * analogy to the card's S-Block structure.
 * 
 * Note: This is an auto-generated class!
 * 
 */
public final class CardRearDataMapper extends AbstractEntityMapper {

  // the logging instance to be used
  private static Log log = LogFactory
      .getLog(CardRearDataMapper.class);






	/**
	 * creates a new mapper instance for the given arguments.
	 *
	 * @param theOID   The OID of this mapper
	 * @param aEntity  Reference to the entity
	 * @param aIndex   The index in the data record to start reading from
	 * @param aValue   The mapped Entity data the data should be written to.
	 * @throws DataException if a mapping exception is occuring.
	 */
	public CardRearDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
        if(log.isDebugEnabled()) {
          log.debug("At index "+aIndex+"; created mapper "+CardRearDataMapper.class.getName()+" with OID=" + theOID);
        }



		// check properties that are read by PropertyMappers 
		addOptimizedProperty(aEntity.getProperty("rearMismatch"));
	}

  /**
   * Do the mapping for the given ByteBuffer aReadBuffer.
   *
   * @param aReadBuffer The ByteBuffer that contains the new data.
   * @throws DataException if a mapping exception is occuring.
   **/
	protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		// No offset is probed here. The word is always read at index+0, so the rear record must
		// start exactly at index. For example, words 0x0002 and 0xFFFF both give 1, and 0x0001
		// gives 0. The cast requires the data to be a CardRearData.
		CardRearData newdata = (CardRearData)(this.data);

		// set timestamp of new data record
		newdata.setTimestamp(timestamp);

		// set value for property "rearMismatch" (bit 1 of the first short) in card rear probe
		newdata.setRearMismatch((byte) (aReadBuffer.getShort(this.index+0) >>> 1 & 0x0001));
	}

  /**
   * Resets all properties of this mapper
   * @param time
   *          current time while we call reset()
   * @throws DataException if a reset exception is happening
   */
	@Override
	public void reset(final long time) throws DataException {
		// The base reset runs first, so the initial rearMismatch value set below overrides
		// anything it writes to that field.
		super.reset(time);

		final CardRearData newdata = (CardRearData)(this.data);

		// reset rear mismatch
		ProbingProperty rearMismatchProperty = (ProbingProperty)getEntity().getProperty("rearMismatch");
		// If the entity has no rearMismatch property, the reset is skipped and the last mapped
		// value stays. If the property is not a ProbingProperty, the cast above throws.
		if(rearMismatchProperty!=null) {
			newdata.setRearMismatch((byte)rearMismatchProperty.getInitial());
		}
	}

	/**
	 * Adds the given property mapper unless its property is already mapped
	 * directly by this mapper.
	 *
	 * @param aPropertyMapper the property mapper to add
	 * @throws DataMapperException if the mapper cannot be added
	 */
	@Override
	public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    	// rearMismatch is the only property this constructor registers, so only a property mapper
    	// for it is dropped here.
    	if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
        	super.addEntityPropertyMapper(aPropertyMapper);
    	}
	}
}
