package com.briberia.monako.map.generated.STBP_2_SDI_51_0_0;

import com.briberia.monako.data.entity.EntityPropertyData;
import com.briberia.monako.data.entity.SwOptionData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDriveEntityPropertyMapper;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

/**
 * Property mapper whose value comes from the parent SwOptionData, not from the read buffer.
 */
public final class SwOptionDataMapper_irLearning
	extends DataDriveEntityPropertyMapper
{
	private byte key;

	/**
	 * Constructor.
	 *
	 * @param theOID OID of the property.
	 */
	public SwOptionDataMapper_irLearning(final String theOID,
		final ProbingProperty aModelProperty, final int index, final EntityPropertyData aDataProperty)
		throws DataException
	{
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * Map the option state held by the parent software option data.
	 * 
	 * @param aReadBuffer The ByteBuffer containing the monitoring points
	 * @param timestamp The (System) timestamp of the request
	 * @throws DataException In case of failure
	 */
	public void map(final ByteBuffer aReadBuffer, final long timestamp)
		throws DataException
	{
		// The state is looked up with this property's own data object. The cast throws
		// ClassCastException if the parent is not SwOptionData.
		key = ((SwOptionData)data.getParent()).getOptionState(data);
		this.setData(key, timestamp);
	}
}
