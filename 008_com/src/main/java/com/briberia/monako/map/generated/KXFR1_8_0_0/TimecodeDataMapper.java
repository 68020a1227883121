/*
 * Decodes eight consecutive bytes of a read buffer into the LTC0 to LTC7 fields of a TimecodeData
 * entity, then runs the inherited parseDateAndTimecode step on them. The constructor marks the
 * eight LTC properties as optimized. addEntityPropertyMapper uses that set to drop per-property
 * mappers for them, since map writes those fields directly. reset first restores the base state
 * and then reloads each LTC field from its model property's initial value.
 */
package com.briberia.monako.map.generated.KXFR1_8_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class TimecodeDataMapper extends com.briberia.monako.map.basic.TimecodeDataMapper
{
	private static Log log = LogFactory.getLog(TimecodeDataMapper.class);
	
	public TimecodeDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException 
	{
		super(theOID, aEntity, aIndex, aValue);
		
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + TimecodeDataMapper.class.getName() + " with OID=" + theOID);
			
		}
		addOptimizedProperty(((Entity)aEntity).getProperty("LTC0"));
		addOptimizedProperty(((Entity)aEntity).getProperty("LTC1"));
		addOptimizedProperty(((Entity)aEntity).getProperty("LTC2"));
		addOptimizedProperty(((Entity)aEntity).getProperty("LTC3"));
		addOptimizedProperty(((Entity)aEntity).getProperty("LTC4"));
		addOptimizedProperty(((Entity)aEntity).getProperty("LTC5"));
		addOptimizedProperty(((Entity)aEntity).getProperty("LTC6"));
		addOptimizedProperty(((Entity)aEntity).getProperty("LTC7"));
	}

	/**
	 * Uses absolute get, so the buffer's position does not move. The byte at index itself is
	 * skipped and LTCn comes from index+n+1; with index 16, LTC0 is byte 17 and LTC7 is byte 24. A
	 * buffer whose limit is not above index+8 makes get throw IndexOutOfBoundsException.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException 
	{
		TimecodeData newdata = (TimecodeData) data;
		newdata.setTimestamp(timestamp);

		newdata.setLTC0((byte)(aReadBuffer.get(index +1) & 0xff));
		newdata.setLTC1((byte)(aReadBuffer.get(index +2) & 0xff));
		newdata.setLTC2((byte)(aReadBuffer.get(index +3) & 0xff));
		newdata.setLTC3((byte)(aReadBuffer.get(index +4) & 0xff));
		newdata.setLTC4((byte)(aReadBuffer.get(index +5) & 0xff));
		newdata.setLTC5((byte)(aReadBuffer.get(index +6) & 0xff));
		newdata.setLTC6((byte)(aReadBuffer.get(index +7) & 0xff));
		newdata.setLTC7((byte)(aReadBuffer.get(index +8) & 0xff));
		// Called only after the timestamp and all eight fields have been written from this buffer.
		parseDateAndTimecode();
	}
	
	@Override
	public void reset(long timestamp) throws DataException 
	{
		// The base reset runs first so the per-field initial values below override it; a property
		// missing from the model keeps whatever the base reset left.
		super.reset(timestamp);

		TimecodeData newdata = (TimecodeData) data;
	
		ProbingProperty LTC0Property = (ProbingProperty)getEntity().getProperty("LTC0");
		if (LTC0Property != null) {
			// The initial value is narrowed to a byte, so only its low 8 bits survive; an initial
			// value of 300 becomes 44.
			newdata.setLTC0((byte)LTC0Property.getInitial());
		}
	
		ProbingProperty LTC1Property = (ProbingProperty)getEntity().getProperty("LTC1");
		if (LTC1Property != null) {
			newdata.setLTC1((byte)LTC1Property.getInitial());
		}
	
		ProbingProperty LTC2Property = (ProbingProperty)getEntity().getProperty("LTC2");
		if (LTC2Property != null) {
			newdata.setLTC2((byte)LTC2Property.getInitial());
		}
	
		ProbingProperty LTC3Property = (ProbingProperty)getEntity().getProperty("LTC3");
		if (LTC3Property != null) {
			newdata.setLTC3((byte)LTC3Property.getInitial());
		}
	
		ProbingProperty LTC4Property = (ProbingProperty)getEntity().getProperty("LTC4");
		if (LTC4Property != null) {
			newdata.setLTC4((byte)LTC4Property.getInitial());
		}
	
		ProbingProperty LTC5Property = (ProbingProperty)getEntity().getProperty("LTC5");
		if (LTC5Property != null) {
			newdata.setLTC5((byte)LTC5Property.getInitial());
		}
	
		ProbingProperty LTC6Property = (ProbingProperty)getEntity().getProperty("LTC6");
		if (LTC6Property != null) {
			newdata.setLTC6((byte)LTC6Property.getInitial());
		}
	
		ProbingProperty LTC7Property = (ProbingProperty)getEntity().getProperty("LTC7");
		if (LTC7Property != null) {
			newdata.setLTC7((byte)LTC7Property.getInitial());
		}
	}
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
