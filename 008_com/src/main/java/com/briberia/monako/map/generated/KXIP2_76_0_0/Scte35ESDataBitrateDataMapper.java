package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper for struct BitrateData
 */
public final class Scte35ESDataBitrateDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(Scte35ESDataBitrateDataMapper.class);
	
	/**
	 * Constructor
	 * @param theOID
	 * @param aEntity
	 * @param aIndex
	 * @param aValue
	 * @throws DataException
	 */
	public Scte35ESDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
		{ log.debug("At index " + aIndex + "; created mapper " + Scte35ESDataBitrateDataMapper.class.getName() + " with OID=" + theOID); }
	
		// keep a list of fifo properties for this one
		addOptimizedProperty(aEntity.getProperty("bitratePackets"));
		addOptimizedProperty(aEntity.getProperty("bitrateTime"));

	} // constructor


	/**
	 * Associate new entity property
	 * The fifo ones are not added on purpose
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	} // addEntityPropertyMapper


	/**
	 * Specific offline mapping for struct status property other than fifo
	 * @param aReadBuffer to map data from
	 * @param timestamp at which mapping is been done
	 * @throws DataException
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The offline path only stamps the time. Packet count and time come from mapFifo alone.
		BitrateData newdata = (BitrateData)data;
		newdata.setTimestamp(timestamp);
	} // map


	/**
	 * Specific optimized mapping for struct fifo 
	 * Map data from buffer to fifo properties
	 * @param aReadBuffer to map data from
	 * @param timestamp at which mapping is been done
	 * @throws DataException
	 */
	protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		BitrateData newdata = (BitrateData)data;
		// The order must be set before both reads. It changes this buffer object, so later readers
		// of the same buffer also see little-endian order.
		aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
		
		// The 4-byte little-endian read at absolute index 1 covers bytes 1 to 4, and the mask
		// keeps only bytes 1 to 3, so byte 4 is dropped. For example, bytes 10 27 00 FF read as
		// 0xFF002710, which masks to 0x002710, or 10000. The result always lies in 0 to 16777215
		// and is never negative.
		int offset = aReadBuffer.getInt(1) & 0x00ffffff; // keep only the low 24 bits
		newdata.setBitratePackets(offset);
		// This absolute read takes bytes 5 to 12, so the buffer must hold at least 13 bytes or an
		// IndexOutOfBoundsException is thrown. Absolute gets leave the position unchanged.
		newdata.setBitrateTime(aReadBuffer.getLong( 5 ));
		// recalculate bitrate
		newdata.adjustBitrate(); 
	} // mapFifo


	/**
	 * Releases data properties to their initial value
	 * @param timestamp to use to notify if flushing changed some info
	 * @throws DataException
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		// The base reset runs first, so these initial values are applied after whatever it
		// restores.
		super.reset(timestamp);
		// reset values
		BitrateData newdata = (BitrateData)data;
		// A property missing from the entity is left untouched rather than cleared.
		ProbingProperty bitratePacketsProperty = (ProbingProperty) getEntity().getProperty("bitratePackets");
		if (bitratePacketsProperty != null) // reset with initial value
		    newdata.setBitratePackets(bitratePacketsProperty.getInitial());
		ProbingProperty bitrateTimeProperty = (ProbingProperty) getEntity().getProperty("bitrateTime");
		if (bitrateTimeProperty != null) // reset with initial value
		    newdata.setBitrateTime(bitrateTimeProperty.getInitial());
	} // reset

} // Scte35ESDataBitrateDataMapper
