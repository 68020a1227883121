/*
 * Decodes eight timecode bytes into TimecodeData, building on the basic TimecodeDataMapper, which
 * provides parseDateAndTimecode. The constructor marks LTC0 to LTC7 as optimized. map copies the
 * eight bytes starting at index into those fields, swapping each adjacent pair, and then calls
 * parseDateAndTimecode. reset restores each byte to its model initial value, and
 * addEntityPropertyMapper drops property mappers for the optimized bytes.
 */
package com.briberia.monako.map.generated.KMX_49N1_56_0_0;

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

/**
 * The generated mapper for entity TimecodeData.
 */
public final class TimecodeDataMapper extends com.briberia.monako.map.basic.TimecodeDataMapper {
	private static Log log = LogFactory.getLog(TimecodeDataMapper.class);

	/**
	 * @see com.briberia.monako.map.basic.TimecodeDataMapper#TimecodeDataMapper(String, Entity, int, EntityData)
	 */
	public TimecodeDataMapper(String theOID, Entity aEntity, int aIndex, final EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + TimecodeDataMapper.class.getName() + " with OID=" + theOID);
		}

		// Registers the eight byte properties so that addEntityPropertyMapper skips separate
		// mappers for them.
		addOptimizedProperty(	aEntity.getProperty("LTC0"));
		addOptimizedProperty(	aEntity.getProperty("LTC1"));
		addOptimizedProperty(	aEntity.getProperty("LTC2"));
		addOptimizedProperty(	aEntity.getProperty("LTC3"));
		addOptimizedProperty(	aEntity.getProperty("LTC4"));
		addOptimizedProperty(	aEntity.getProperty("LTC5"));
		addOptimizedProperty(	aEntity.getProperty("LTC6"));
		addOptimizedProperty(	aEntity.getProperty("LTC7"));
	}

	protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		TimecodeData newdata = (TimecodeData) data;
		// The timestamp is set before the bytes, on the same shared data object that
		// parseDateAndTimecode is called for afterwards.
		newdata.setTimestamp(timestamp);
		// Bytes are swapped pairwise in the buffer
		newdata.setLTC0			(		(byte)(aReadBuffer.get(index + 1) & 0xFF) );
		// Buffer bytes 0x12 at index and 0x34 at index+1 give LTC0 = 0x34 and LTC1 = 0x12; the
		// same swap repeats for each later pair up to index+7.
		newdata.setLTC1			(		(byte)(aReadBuffer.get(index + 0) & 0xFF) );
		newdata.setLTC2			(		(byte)(aReadBuffer.get(index + 3) & 0xFF) );
		newdata.setLTC3			(		(byte)(aReadBuffer.get(index + 2) & 0xFF) );
		newdata.setLTC4			(		(byte)(aReadBuffer.get(index + 5) & 0xFF) );
		newdata.setLTC5			(		(byte)(aReadBuffer.get(index + 4) & 0xFF) );
		newdata.setLTC6			(		(byte)(aReadBuffer.get(index + 7) & 0xFF) );
		newdata.setLTC7			(		(byte)(aReadBuffer.get(index + 6) & 0xFF) );
		
		// Called only after all eight LTC bytes have been stored for this read.
		parseDateAndTimecode();
	}

	/**
	 * After the base reset, each LTC byte whose property exists is set to its initial value cast
	 * to a byte. parseDateAndTimecode is not called here, unlike in map.
	 */
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		TimecodeData newdata = (TimecodeData) data;
		ProbingProperty LTC0Property = (ProbingProperty) getEntity().getProperty("LTC0");
		if(LTC0Property != null) {
			newdata.setLTC0( (byte) LTC0Property.getInitial() );
		}
		ProbingProperty LTC1Property = (ProbingProperty) getEntity().getProperty("LTC1");
		if(LTC1Property != null) {
			newdata.setLTC1( (byte) LTC1Property.getInitial() );
		}
		ProbingProperty LTC2Property = (ProbingProperty) getEntity().getProperty("LTC2");
		if(LTC2Property != null) {
			newdata.setLTC2( (byte) LTC2Property.getInitial() );
		}
		ProbingProperty LTC3Property = (ProbingProperty) getEntity().getProperty("LTC3");
		if(LTC3Property != null) {
			newdata.setLTC3( (byte) LTC3Property.getInitial() );
		}
		ProbingProperty LTC4Property = (ProbingProperty) getEntity().getProperty("LTC4");
		if(LTC4Property != null) {
			newdata.setLTC4( (byte) LTC4Property.getInitial() );
		}
		ProbingProperty LTC5Property = (ProbingProperty) getEntity().getProperty("LTC5");
		if(LTC5Property != null) {
			newdata.setLTC5( (byte) LTC5Property.getInitial() );
		}
		ProbingProperty LTC6Property = (ProbingProperty) getEntity().getProperty("LTC6");
		if(LTC6Property != null) {
			newdata.setLTC6( (byte) LTC6Property.getInitial() );
		}
		ProbingProperty LTC7Property = (ProbingProperty) getEntity().getProperty("LTC7");
		if(LTC7Property != null) {
			newdata.setLTC7( (byte) LTC7Property.getInitial() );
		}
	}

	/**
	 * Only property ids not registered in the constructor reach the basic mapper.
	 */
	public void addEntityPropertyMapper( final EntityPropertyMapper aPropertyMapper ) throws DataMapperException {
		if(! isOptimizedProperty( aPropertyMapper.getModelProperty().getId() )) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
