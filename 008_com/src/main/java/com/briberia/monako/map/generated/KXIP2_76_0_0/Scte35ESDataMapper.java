package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.Scte35ESData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper for struct Scte35ESData
 */
public final class Scte35ESDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(Scte35ESDataMapper.class);
	
	/**
	 * Constructor
	 * @param theOID
	 * @param aEntity
	 * @param aIndex
	 * @param aValue
	 * @throws DataException
	 */
	public Scte35ESDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		// Unlike the bitrate mapper, this constructor registers no optimized properties itself, so
		// the filter in addEntityPropertyMapper excludes only what the base class marks.
		super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
		{ log.debug("At index " + aIndex + "; created mapper " + Scte35ESDataMapper.class.getName() + " with OID=" + theOID); }
	
	} // constructor


	/**
	 * Associate new entity property
	 * The fifo ones are not added on purpose
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Optimized properties are kept out of the regular mapper list so they are not mapped
		// twice.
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
		// Nothing is read from the buffer here; only the timestamp of the struct is updated.
		Scte35ESData newdata = (Scte35ESData)data;
		newdata.setTimestamp(timestamp);
	} // map


	/**
	 * Releases data properties to their initial value
	 * @param timestamp to use to notify if flushing changed some info
	 * @throws DataException
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		// Only the base reset runs; this struct has no properties of its own restored here.
		super.reset(timestamp);
		// reset values
		Scte35ESData newdata = (Scte35ESData)data;
	} // reset

} // Scte35ESDataMapper
