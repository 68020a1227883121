package com.briberia.monako.map.generated.KXFR1_20_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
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
public final class VideoDataVideoFormatDataMapper extends AbstractEntityMapper{
	/**
	 * Commons logger.
	 */
	private static Log log = LogFactory.getLog(VideoDataVideoFormatDataMapper.class);

	/**
	 * Constructor.
	 *
	 * @param theOID		OID of probing plane point model.
	 * @param aEntity		Model entity.
	 * @param aIndex		Index address to parse buffer.
	 * @param aValue		Data of this entity.
	 * @throws DataException Data object cannot be cast to entity type.
	 */
	public VideoDataVideoFormatDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException{
		// After super(), the "format" property is registered as optimized; map() and reset() fetch
		// it by that name.
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()){
			log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoFormatDataMapper.class.getName() + " with OID=" + theOID);
		}

		// Optimization addOptimizedPrimitiveProperties:
		this.addOptimizedProperty(aEntity.getProperty("format"));

	}

	/**
	 * Map given buffer at reader index data.
	 * 
	 * @param aReadBuffer the IO Buffer to convert into data.
	 * @param timestamp date of the buffer
	 * @throws DataException  Problem occurs during map.
	 */
	protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		final VideoFormatData newdata = (VideoFormatData)this.data;
		newdata.setTimestamp(timestamp);
		// The low 6 bits of the short at index+0 give a code from 0 to 63; 0x0047 gives 0x07. It
		// is stored as the VideoFormats value named by the model state the code selects, and the
		// buffer needs at least index+2 bytes.
		newdata.setFormat(VideoFormats.getEnum(this.getOptimizedProperty("format").getStateProperty((short)(aReadBuffer.getShort(index + 0) & 0x3F)).getName()).getValue());
	}


	/**
	 * Reset data according to initial values.
	 *
	 * @param timestamp timestamp of reset.
	 * @throws DataException problem occurs during reset.
	 */
	@Override
	public void reset(final long timestamp) throws DataException {
		super.reset(timestamp);
		final VideoFormatData newdata = (VideoFormatData)this.data;

		// Reset format in data.
		final ProbingProperty formatProperty = (ProbingProperty)this.getEntity().getProperty("format");
		// Without a "format" property in the model, the value left by the parent reset stays.
		if(formatProperty != null){
			// The initial is a raw format code, translated as in map().
			newdata.setFormat(VideoFormats.getEnum(this.getOptimizedProperty("format").getStateProperty((short)formatProperty.getInitial()).getName()).getValue());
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
		if(!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())){
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}	

}
