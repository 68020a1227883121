/*
 * Reads four 16-bit parts from eight bytes at the mapper's index into a SerialNumberData entity,
 * in the buffer's byte order. The constructor registers the four parts as optimized, so
 * addEntityPropertyMapper skips per-property mappers for them and map sets them directly. reset
 * refills each part from its property's initial value once the base reset has run.
 */
package com.briberia.monako.map.generated.KXAXO2_16_23_1_0;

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

public final class SerialNumberDataMapper extends AbstractEntityMapper {
	
	private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);
	
	public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper.class.getName() + " with OID=" + theOID);
		}
		
		// Each name registered here must match a setter in map and a lookup in reset; otherwise
		// that part is filtered out of addEntityPropertyMapper yet never written.
		addOptimizedProperty(aEntity.getProperty("part1"));
		addOptimizedProperty(aEntity.getProperty("part3"));
		addOptimizedProperty(aEntity.getProperty("part4"));
		addOptimizedProperty(aEntity.getProperty("part2"));
	}
	
	
	
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException  {
		SerialNumberData newdata = (SerialNumberData)data;
		newdata.setTimestamp(timestamp);
		// Offsets follow the part number, not the order of these lines: part1 sits at 0, part2 at
		// 2, part3 at 4 and part4 at 6. The buffer therefore needs eight readable bytes from
		// index, or the absolute getShort throws IndexOutOfBoundsException.
		newdata.setPart1((short)aReadBuffer.getShort(index+0));
		newdata.setPart3((short)aReadBuffer.getShort(index+4));
		newdata.setPart4((short)aReadBuffer.getShort(index+6));
		newdata.setPart2((short)aReadBuffer.getShort(index+2));
	}
	
	/**
	 * Calculate possible static properties for this mapper.
	 * 
	 */
	public void reset (long timestamp) throws DataException {
		// The base reset runs first. After it, a part whose property is absent from the entity is
		// not touched here.
		super.reset(timestamp);
		SerialNumberData newdata = (SerialNumberData)data;
		
		ProbingProperty part1Property = (ProbingProperty)getEntity().getProperty("part1");
		if (part1Property != null) {
			// The initial value is narrowed to short, so a wider value keeps only its low 16 bits:
			// 70000 becomes 4464.
			newdata.setPart1( (short)part1Property.getInitial());
		}
		
		ProbingProperty part3Property = (ProbingProperty)getEntity().getProperty("part3");
		if (part3Property != null) {
			newdata.setPart3( (short)part3Property.getInitial());
		}
		
		ProbingProperty part4Property = (ProbingProperty)getEntity().getProperty("part4");
		if (part4Property != null) {
			newdata.setPart4( (short)part4Property.getInitial());
		}
		
		ProbingProperty part2Property = (ProbingProperty)getEntity().getProperty("part2");
		if (part2Property != null) {
			newdata.setPart2( (short)part2Property.getInitial());
		}
		
	}
	
	
	/**
	 * Mappers for the four optimized parts are dropped because map and reset already set those
	 * fields; every other mapper goes to the base class.
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!(isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) ) ) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
	
	
}
