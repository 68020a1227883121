package com.briberia.monako.map.generated.KXFR1S_20_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SerialNumberData;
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
 * Entity mapper for {@link SerialNumberData}.
 * 
 * @see SerialNumberData
 */
public final class SerialNumberDataMapper extends AbstractEntityMapper {
	
	/** Class log instance. */
	private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);
	
	/** General constructor signature. 
	 * @param theOID An OID for this mapper
	 * @param aEntity the <code>Entity</code> model associated with this mapper
	 * @param aIndex index in the received byte array (aReadBuffer)
	 * @param aValue the field the values will be read into
	 * @exception DataException if an error occurs
	 */
	public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue ) throws DataException {
		super(theOID, aEntity, aIndex, aValue );
		// The guard skips building the message string when debug logging is off.
		if ( log.isDebugEnabled() ) {
			log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper.class.getName() + " with OID=" + theOID );
		}
		// ---- initialize mappers for all optimized properties
		addOptimizedProperty(aEntity.getProperty("part1"));
		// All four parts are registered as optimized, so map() sets them itself and
		// addEntityPropertyMapper drops their separate mappers.
		addOptimizedProperty(aEntity.getProperty("part2"));
		addOptimizedProperty(aEntity.getProperty("part3"));
		addOptimizedProperty(aEntity.getProperty("part4"));
		// ---- end initialize mappers
	}

	/** Maps byte data read from <code>aReadBuffer</code> to Java types of the fields in the <code>Entity</code> model. */
	@Override
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The same data instance is updated on every call; it must be a SerialNumberData or the
		// cast throws.
		SerialNumberData newdata = (SerialNumberData) this.data;
		newdata.setTimestamp(timestamp);
		// ---- call set-method on fieldData for all fields in the model
		newdata.setPart1((short)aReadBuffer.getShort(index));
		newdata.setPart2((short)aReadBuffer.getShort(index+2));
		newdata.setPart3((short)aReadBuffer.getShort(index+4));
		// Four shorts at offsets 0, 2, 4 and 6; with index 10 the reads cover bytes 10 to 17, so
		// the buffer must hold index+8 bytes or the read throws.
		newdata.setPart4((short)aReadBuffer.getShort(index+6));
		// ---- end call set-method on fieldData for all fields in the model
	}

	/** Initialize entity properties to provide probing behavior. */
	@Override
	public void reset(long timestamp) throws DataException {
		// The base reset runs first, then each part takes its model's initial value.
		super.reset(timestamp);
		SerialNumberData newdata = (SerialNumberData) data;
		// ---- reset all floating point and integer properties
		ProbingProperty part1Property = (ProbingProperty) getEntity().getProperty("part1");
		// A part missing from the model keeps its current value; getInitial() is narrowed to short
		// and wraps outside -32768..32767.
		if ( part1Property != null ) {
			newdata.setPart1( (short) part1Property.getInitial());
		}
		ProbingProperty part2Property = (ProbingProperty) getEntity().getProperty("part2");
		if ( part2Property != null ) {
			newdata.setPart2( (short) part2Property.getInitial());
		}
		ProbingProperty part3Property = (ProbingProperty) getEntity().getProperty("part3");
		if ( part3Property != null ) {
			newdata.setPart3( (short) part3Property.getInitial());
		}
		ProbingProperty part4Property = (ProbingProperty) getEntity().getProperty("part4");
		if ( part4Property != null ) {
			newdata.setPart4( (short) part4Property.getInitial());
		}
		// ---- end reset floating point and integer properties
	}

	/** Add a property mapper unless the mapper has an optimized function. */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Optimized properties are already set in map(), so only the others get their own mapper.
		if ( ! this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) ) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
