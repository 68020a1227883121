package com.briberia.monako.map.generated.KMX_3921_28_0_0;

import com.briberia.monako.data.entity.EmptyProbingData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * The Class EmptyProbingDataMapper is responsible for moving data from the
 * received S-Block into the domain EmptyProbingData that represents a loose
 * analogy to the card's S-Block structure.
 * 
 * Note: This is an auto-generated class!
 * 
 */
public final class EmptyProbingDataMapper extends AbstractEntityMapper {

  // the logging instance to be used
  private static Log log = LogFactory
      .getLog(EmptyProbingDataMapper.class);






	/**
	 * creates a new mapper instance for the given arguments.
	 *
	 * @param theOID   The OID of this mapper
	 * @param aEntity  Reference to the entity
	 * @param aIndex   The index in the data record to start reading from
	 * @param aValue   The mapped Entity data the data should be written to.
	 * @throws DataException if a mapping exception is occuring.
	 */
	public EmptyProbingDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
        if(log.isDebugEnabled()) {
          log.debug("At index "+aIndex+"; created mapper "+EmptyProbingDataMapper.class.getName()+" with OID=" + theOID);
        }
	}

  /**
   * Do the mapping for the given ByteBuffer aReadBuffer.
   *
   * @param aReadBuffer The ByteBuffer that contains the new data.
   * @throws DataException if a mapping exception is occuring.
   **/
	protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		// Nothing is read from aReadBuffer, so a buffer of any length, including an empty one, is
		// accepted, and only the timestamp changes. The cast still requires the data to be an
		// EmptyProbingData, or a ClassCastException follows.
		EmptyProbingData newdata = (EmptyProbingData)(this.data);

		// set timestamp of new data record
		newdata.setTimestamp(timestamp);

	}

  /**
   * Resets all properties of this mapper
   * @param time
   *          current time while we call reset()
   * @throws DataException if a reset exception is happening
   */
	@Override
	public void reset(final long time) throws DataException {
		// This class restores no property values of its own, so whatever the base reset does is
		// the whole reset.
		super.reset(time);

		final EmptyProbingData newdata = (EmptyProbingData)(this.data);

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
    	// This class registers no optimized properties in its constructor, so a mapper is dropped
    	// here only if the base class reports its property as optimized.
    	if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
        	super.addEntityPropertyMapper(aPropertyMapper);
    	}
	}
}
