package com.briberia.monako.map.generated.KXAXO2_64_53_0_0;

import com.briberia.monako.data.entity.DiscoveryData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractDiscoveryMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 *  This DataMapper reads the discovery data from the device data layout.
 *
 */
public final class DiscoveryDataMapper extends AbstractDiscoveryMapper {

	// Logging Support
	private static Log log = LogFactory.getLog(DiscoveryDataMapper.class);
	

	/**
	 * No offsets are probed here. map reads fixed positions relative to index, so a layout change
	 * means editing the numbers in map.
	 */
	public DiscoveryDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);

		if(log.isDebugEnabled())
		{
			log.debug("At index "+aIndex+"; created mapper "+DiscoveryDataMapper.class.getName()+" with OID="+theOID);
		}
		
		// Registered as optimized so addEntityPropertyMapper skips separate mappers for these
		// five; map sets all of them itself.
		addOptimizedProperty( aEntity.getProperty("head0Enabled"));
		addOptimizedProperty( aEntity.getProperty("head1Enabled"));
		addOptimizedProperty( aEntity.getProperty("head2Enabled"));
		addOptimizedProperty( aEntity.getProperty("head3Enabled"));
		addOptimizedProperty( aEntity.getProperty("maxVideoCardCountForFrameType"));
		
	}

	/**
	 * Update the DiscoveryData from fixed locations in the read buffer.
	 * @param aReadBuffer The byte buffer of memory read from the device in order for the data to be updated
	 * @param timestamp The timestamp applied to the updated data.
	 */
	protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {

		// Reads straddle index. head0 and head1 are 1016 and 890 bytes before it, head2 and head3
		// are 1116 and 1242 after it, and each pair is 126 bytes apart. index must be at least
		// 1016 and the limit at least index+1244, or getShort throws IndexOutOfBoundsException.
		// With index 1016, head0 reads bytes 0 and 1. head0 and head2 take bit 0, head1 and head3
		// take bit 1.
		DiscoveryData newdata = (DiscoveryData) data;

		// Set the timestamp before doing any data updates.
		newdata.setTimestamp(timestamp);

		// Update the data from the appropriate location in the readBuffer
		newdata.setHead0Enabled((short) ((aReadBuffer.getShort(index-1016) & 0x1)));

		newdata.setHead1Enabled((short) ((aReadBuffer.getShort(index-890) >>> 1) & 0x1));

		newdata.setHead2Enabled((short) ((aReadBuffer.getShort(index+1116) & 0x1)));

		newdata.setHead3Enabled((short) ((aReadBuffer.getShort(index+1242) >>> 1) & 0x1));

		
		// The count is always 4 and does not depend on the buffer.
		newdata.setMaxVideoCardCountForFrameType(4);

	}

	@Override

	/**
	 * Resets the properties to their initial values.
	 *
	 * @param timestamp	The timestamp of when this is done.
	 */
	public void reset(final long timestamp) throws DataException {
		super.reset(timestamp);

		DiscoveryData newdata = (DiscoveryData) data;
		
		// Get the information for the property
				ProbingProperty head0EnabledProperty = (ProbingProperty) getEntity().getProperty("head0Enabled");

				//Update the property if it is defined
				if(head0EnabledProperty != null)
				{
					newdata.setHead0Enabled((short) head0EnabledProperty.getInitial());
				}
		
		// Get the information for the property
				ProbingProperty head1EnabledProperty = (ProbingProperty) getEntity().getProperty("head1Enabled");

				//Update the property if it is defined
				if(head1EnabledProperty != null)
				{
					newdata.setHead1Enabled((short) head1EnabledProperty.getInitial());
				}
		
		// Get the information for the property
				ProbingProperty head2EnabledProperty = (ProbingProperty) getEntity().getProperty("head2Enabled");

				//Update the property if it is defined
				if(head2EnabledProperty != null)
				{
					newdata.setHead2Enabled((short) head2EnabledProperty.getInitial());
				}
		
		// Get the information for the property
				ProbingProperty head3EnabledProperty = (ProbingProperty) getEntity().getProperty("head3Enabled");

				//Update the property if it is defined
				if(head3EnabledProperty != null)
				{
					newdata.setHead3Enabled((short) head3EnabledProperty.getInitial());
				}
		
		// Get the information for the property
				ProbingProperty maxVideoCardCountForFrameTypeProperty = (ProbingProperty) getEntity().getProperty("maxVideoCardCountForFrameType");

				//Update the property if it is defined
				if(maxVideoCardCountForFrameTypeProperty != null)
				{
					// Writes the same constant 4 as map, not the property's initial value; the
					// property only decides whether the value is set.
					newdata.setMaxVideoCardCountForFrameType(4);
				}
		
	}
	
	@Override
	/**
	 *
	 * Add an entity property mapper unless its property is handled by this mapper's optimized set.
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException 
	{
		//Add the entity property mapper only if it is not in the optimized set
		if( !isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		{
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}	
}
