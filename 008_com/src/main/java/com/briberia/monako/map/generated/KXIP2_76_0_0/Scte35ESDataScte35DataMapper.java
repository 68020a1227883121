package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractScte35FifoMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper for struct Scte35Data
 */
public final class Scte35ESDataScte35DataMapper extends AbstractScte35FifoMapper {

	private static Log log = LogFactory.getLog(Scte35ESDataScte35DataMapper.class);
	
	/**
	 * Constructor
	 * @param theOID
	 * @param aEntity
	 * @param aIndex
	 * @param aValue
	 * @throws DataException
	 */
	public Scte35ESDataScte35DataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
		{ log.debug("At index " + aIndex + "; created mapper " + Scte35ESDataScte35DataMapper.class.getName() + " with OID=" + theOID); }
	
	} // constructor


	/**
	 * Associate new entity property
	 * The fifo ones are not added on purpose
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Optimized properties are skipped so only the fifo parser fills them.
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
		Scte35Data newdata = (Scte35Data)data;
		// The timestamp is set before old received data is cleared from the same buffer, so the
		// struct is stamped even if clearing changes nothing.
		newdata.setTimestamp(timestamp);
        // clear old received data
        clearOldData(aReadBuffer);
	} // map

	/**
	 * Parses the scte35 packets of the given fifo
	 * @param aReadBuffer to map data from
	 * @param timestamp at which mapping is been done
	 * @throws DataException
	 */
	protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		Scte35Data newdata = (Scte35Data)data;
		// The whole buffer is handed to the inherited parser. The timestamp is not applied on this
		// path.
		parse(aReadBuffer);
	} // mapFifo


	/**
	 * Releases data properties to their initial value
	 * @param timestamp to use to notify if flushing changed some info
	 * @throws DataException
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		// Only the base reset runs; no struct field is restored here.
		super.reset(timestamp);
		// reset values
		Scte35Data newdata = (Scte35Data)data;
	} // reset

} // Scte35ESDataScte35DataMapper
