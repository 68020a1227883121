package com.briberia.monako.map.generated.KXFR1_20_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.TimecodeDataMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Probing plan point that will handle raw conversion of data stored in the probing plan.
 * This class have optimized properties with complex types.
 * 
 */
public final class VideoDataTimecodeDataMapper extends TimecodeDataMapper{
	/**
	 * Commons logger.
	 */
	private static Log log = LogFactory.getLog(VideoDataTimecodeDataMapper.class);

	/**
	 * Constructor.
	 *
	 * @param theOID		OID of probing plane point model.
	 * @param aEntity		Model entity.
	 * @param aIndex		Index address to parse buffer.
	 * @param aValue		Data of this entity.
	 * @throws DataException Data object cannot be cast to entity type.
	 */
	public VideoDataTimecodeDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException{
		// Each property registered as optimized below is filled only by map() and reset();
		// addEntityPropertyMapper drops any separate mapper for it.
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()){
			log.debug("At index " + aIndex + "; created mapper " + VideoDataTimecodeDataMapper.class.getName() + " with OID=" + theOID);
		}

		// Optimization addOptimizedPrimitiveProperties:
		this.addOptimizedProperty(aEntity.getProperty("LTC0"));
		this.addOptimizedProperty(aEntity.getProperty("LTC1"));
		this.addOptimizedProperty(aEntity.getProperty("LTC2"));
		this.addOptimizedProperty(aEntity.getProperty("LTC3"));
		this.addOptimizedProperty(aEntity.getProperty("LTC4"));
		this.addOptimizedProperty(aEntity.getProperty("LTC5"));
		this.addOptimizedProperty(aEntity.getProperty("LTC6"));
		this.addOptimizedProperty(aEntity.getProperty("LTC7"));
		// map() and reset() fetch this entry by name through getOptimizedProperty, so it has to
		// stay registered here.
		this.addOptimizedProperty(aEntity.getProperty("videoFormat"));

	}

	/**
	 * Map given buffer at reader index data.
	 * 
	 * @param aReadBuffer the IO Buffer to convert into data.
	 * @param timestamp date of the buffer
	 * @throws DataException  Problem occurs during map.
	 */
	protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		final TimecodeData newdata = (TimecodeData)this.data;
		newdata.setTimestamp(timestamp);
		// LTC0 to LTC7 are the eight consecutive bytes at index+18 through index+25. The reads are
		// absolute, so the buffer position does not move, and the buffer must hold at least
		// index+26 bytes.
		newdata.setLTC0((byte)aReadBuffer.get(index + 18)); 
		newdata.setLTC1((byte)aReadBuffer.get(index + 19)); 
		newdata.setLTC2((byte)aReadBuffer.get(index + 20)); 
		newdata.setLTC3((byte)aReadBuffer.get(index + 21)); 
		newdata.setLTC4((byte)aReadBuffer.get(index + 22)); 
		newdata.setLTC5((byte)aReadBuffer.get(index + 23)); 
		newdata.setLTC6((byte)aReadBuffer.get(index + 24)); 
		newdata.setLTC7((byte)aReadBuffer.get(index + 25)); 
		// The mask keeps the low 6 bits of the short at index+16, giving a code from 0 to 63;
		// 0x01C5 gives 0x05. The stored value is the VideoFormats value named by the model state
		// that the code selects, not the raw code.
		newdata.setVideoFormat(VideoFormats.getEnum(this.getOptimizedProperty("videoFormat").getStateProperty((short)(aReadBuffer.getShort(index + 16) & 0x3F)).getName()).getValue());
		// This runs only after every field from this buffer has been stored in the data object.
		this.parseDateAndTimecode();
	}

	/**
	 * Reset data according to initial values.
	 *
	 * @param timestamp timestamp of reset.
	 * @throws DataException problem occurs during reset.
	 */
	@Override
	public void reset(final long timestamp) throws DataException {
		// The parent reset runs first and the model initials below override it. A field whose
		// property is absent from the model keeps what the parent reset left.
		super.reset(timestamp);
		final TimecodeData newdata = (TimecodeData)this.data;

		// Reset LTC0 in data.
		final ProbingProperty LTC0Property = (ProbingProperty)this.getEntity().getProperty("LTC0");
		if(LTC0Property != null){
			// Initials are narrowed to a byte, so an initial of 300 is stored as 44.
			newdata.setLTC0((byte)LTC0Property.getInitial());
		} 

		// Reset LTC1 in data.
		final ProbingProperty LTC1Property = (ProbingProperty)this.getEntity().getProperty("LTC1");
		if(LTC1Property != null){
			newdata.setLTC1((byte)LTC1Property.getInitial());
		} 

		// Reset LTC2 in data.
		final ProbingProperty LTC2Property = (ProbingProperty)this.getEntity().getProperty("LTC2");
		if(LTC2Property != null){
			newdata.setLTC2((byte)LTC2Property.getInitial());
		} 

		// Reset LTC3 in data.
		final ProbingProperty LTC3Property = (ProbingProperty)this.getEntity().getProperty("LTC3");
		if(LTC3Property != null){
			newdata.setLTC3((byte)LTC3Property.getInitial());
		} 

		// Reset LTC4 in data.
		final ProbingProperty LTC4Property = (ProbingProperty)this.getEntity().getProperty("LTC4");
		if(LTC4Property != null){
			newdata.setLTC4((byte)LTC4Property.getInitial());
		} 

		// Reset LTC5 in data.
		final ProbingProperty LTC5Property = (ProbingProperty)this.getEntity().getProperty("LTC5");
		if(LTC5Property != null){
			newdata.setLTC5((byte)LTC5Property.getInitial());
		} 

		// Reset LTC6 in data.
		final ProbingProperty LTC6Property = (ProbingProperty)this.getEntity().getProperty("LTC6");
		if(LTC6Property != null){
			newdata.setLTC6((byte)LTC6Property.getInitial());
		} 

		// Reset LTC7 in data.
		final ProbingProperty LTC7Property = (ProbingProperty)this.getEntity().getProperty("LTC7");
		if(LTC7Property != null){
			newdata.setLTC7((byte)LTC7Property.getInitial());
		} 

		// Reset videoFormat in data.
		final ProbingProperty videoFormatProperty = (ProbingProperty)this.getEntity().getProperty("videoFormat");
		if(videoFormatProperty != null){
			// The initial is treated as a raw format code and translated the same way as in map().
			newdata.setVideoFormat(VideoFormats.getEnum(this.getOptimizedProperty("videoFormat").getStateProperty((short)videoFormatProperty.getInitial()).getName()).getValue());
		}
	}

	/**
	 * Add a new property mapper to this one, unless its property is already
	 * optimized at this level.
	 * 
	 * @param aPropertyMapper  Property mapper to add.
	 * @throws DataMapperException cannot add property mapper.
	 */
	@Override
	public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Optimized properties are filled directly by map(), so a mapper for one of them is
		// silently dropped rather than added.
		if(!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())){
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}	

}
